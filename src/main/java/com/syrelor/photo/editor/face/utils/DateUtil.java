/*
 * Wraps the system clock so callers read the current time in milliseconds since the Unix epoch.
 */
package com.syrelor.photo.editor.face.utils;

/**
 * 工具类，获取日期相关
 */

public class DateUtil {

    /**
     * 获取当前时间的毫秒数
     */
    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

}
