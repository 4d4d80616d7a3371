/*
 * Holds HTTP status codes as plain ints, with 0 marking an unset code.
 */
package com.gartatix.ml.im;

public class HttpCodes {
    public static int CODE_UNSET = 0;
    /**
     * 获取成功
     */
    public static int CODE_OK = 200;

    /**
     * 页面未找到
     */
    public static int CODE_NOT_FOUND = 404;
}
