package com.renreto.app.util;

/**
 * "code" values of the v3 replies {code, message, data}.
 */
public class URLString {
    /** success */
    public static String defaultCode = "0";
    /** the login has expired (the same code as the v1 error 2103) */
    public static String sessionOutCode = "2103";
}
