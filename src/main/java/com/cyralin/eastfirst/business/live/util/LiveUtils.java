/*
 * Stateless static helpers for the live screens. They format a millisecond duration as a
 * zero-padded clock string, parse count strings with a floor of 1 or 2 when asked for one, and
 * drop the leading elements of an ArrayList once it is longer than a given size.
 */
package com.cyralin.eastfirst.business.live.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Description: 直播相关工具类
 */

public class LiveUtils {
    /**
     * 视频时长格式
     */
    public static String formatDuration(long duration) {
        // The cast applies to duration before the division, so the milliseconds are truncated to
        // int first. 3725000 ms becomes 3725 s, which is 1 h 2 min 5 s and formats as "01:02:05".
        // Hours of 100 or more print three digits.
        duration = (int) duration / 1000;
        int hour = (int) duration / 3600;
        int minute = (int) duration % 3600 / 60;
        int second = (int) duration % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }


    /**
     * Empty, null or unparseable text counts as 0; with positive set, anything below 1 becomes 1.
     * So "0" gives 1, "abc" gives 1, and "-3" with positive false gives -3.
     */
    public static int parseAtLeastOne(String value, boolean positive) {
        int count = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                count = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (positive && count < 1) {
            count = 1;
        }
        return count;
    }

    public static int parseAtLeastOne(String value) {
        return parseAtLeastOne(value, true);
    }

    /**
     * Same parsing, but with positive set the floor is 2, so "1" gives 2 and "5" stays 5.
     */
    public static int parseAtLeastTwo(String value, boolean positive) {
        int count = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                count = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (positive && count < 2) {
            count = 2;
        }
        return count;
    }

    public static int parseAtLeastTwo(String value) {
        return parseAtLeastTwo(value, true);
    }

    /**
     * 清除列表中的前几个元素
     *
     * @param list
     * @param index 列表长度须大于该值才会清除
     * @param count 移除多少个元素
     */
    public static <E> void removeFirst(ArrayList<E> list, int index, int count) {
        // Runs only when the list is non-null, longer than index, count is positive and the list
        // holds at least count elements. index only gates the call and never picks the position;
        // removal always starts at the front.
        boolean canModify = list != null;
        if (canModify) { // 可以继续修改
            int size = list.size();
            canModify = size > index && count > 0 && size >= count;
        }
        if (canModify) {
            int start = count - 1;
            // Removing from the highest index downwards keeps the indices still to be removed from
            // shifting. With size 5, index 3 and count 2, elements 1 and 0 are removed.
            for (int i = start; i >= 0; i--){
                list.remove(i);
            }
        }

    }
}
