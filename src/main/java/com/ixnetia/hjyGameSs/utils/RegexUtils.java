/*
 * Checks phone and ID card numbers by pattern only; null input gives false.
 */
package com.ixnetia.hjyGameSs.utils;

import java.util.regex.Pattern;

/**
 * Formats of phone and ID numbers.
 */
public class RegexUtils {
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 8 digits, a month 01 to 12, a day 01 to 31, then 3 digits, 15 in all.
     */
    private static final Pattern ID_CARD15 =
            Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /**
     * 6 digits, a year from 1800 to 2099, month, day, 3 digits and a final digit or X, 18 in all;
     * a day up to 31 passes for any month.
     */
    private static final Pattern ID_CARD18 =
            Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");

    /** 11 digits starting with 1. */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    /** 11 digits starting with 13 to 19. */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isIDCard15(CharSequence input) {
        return input != null && ID_CARD15.matcher(input).matches();
    }

    public static boolean isIDCard18(CharSequence input) {
        return input != null && ID_CARD18.matcher(input).matches();
    }
}
