package com.briveno.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
