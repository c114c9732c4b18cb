/*
 * Checks whether a string has the shape of a mobile number.
 */
package com.misanix.dpush.common.utils;

import android.text.TextUtils;

/**
 * 验证手机号
 *
 */
public class PhoneNumUtils {

    /*
    * 验证手机号规则
    * */
    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole string to fit, so the input must be exactly 11 digits,
        // starting with 1 and then a digit from 3 to 9.
        String telRegex = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
