package com.briveno.util;

/**
 * 请求header信息
 */

public class AuthHeader {
    /**
     * 授权token请求头名
     */
    public static final String AUTH_TOKEN_HEADER = "X-Auth-Token";
}
