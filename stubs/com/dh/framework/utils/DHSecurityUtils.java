package com.dh.framework.utils;

import java.util.Base64;

/** Stand-in for the platform SDK's security helpers (the SDK is not rebuilt). */
public class DHSecurityUtils {

    public static class Base64Utils {

        /** Plain Base64, without line breaks. */
        public static String encode(byte[] data) {
            return Base64.getEncoder().encodeToString(data);
        }
    }
}
