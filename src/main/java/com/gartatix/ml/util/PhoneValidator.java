package com.gartatix.ml.util;

import java.util.regex.Pattern;

/**
 * Input rules of the account screens.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$");

    /**
     * Eleven digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Chinese characters, letters or digits only.
     */
    public static boolean isValidNickname(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    /**
     * 6 to 16 letters and digits, with at least one of each.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
