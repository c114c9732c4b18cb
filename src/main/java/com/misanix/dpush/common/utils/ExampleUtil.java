/*
 * Delegates to StringUtils.isEmpty, so whitespace-only strings also count as empty.
 */
package com.misanix.dpush.common.utils;

/**
 * 推送消息工具
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
