package com.game.platform;

/**
 * 平台配置
 */
public class PlatformConfig {

    // CMGE
    public final static String TYPE_CMGE = "GP";


    /**
     * 货币类型 单位：CNY（人民币）
     */
    public static String currency = "CNY";

}
