/*
 * Wraps a single stat into one-element lists, or takes a prepared batch, and sends it to the
 * order-stat address through AppStatReporter.reportJsonStats under the given code.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.eastfirst.api.ApiUrls;

import java.util.ArrayList;

/**
 * Sends channel and subscription events as JSON stat batches (names, types, values) under a code.
 */
public class StatisticsHelper {

    public static void report(int code, String name, String type, String value) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        names.add(name);
        // The type must be decimal integer text. For example, "2" becomes 2, while null or "abc"
        // throws NumberFormatException before anything is sent.
        types.add(Integer.valueOf(type));
        values.add(value);
        reportBatch(code, names, types, values);
    }

    /**
     * The three lists are matched by index, each index describing one stat; report builds them all
     * with length one.
     */
    public static void reportBatch(int code, ArrayList<String> names, ArrayList<Integer> types, ArrayList<String> values) {
        AppStatReporter.reportJsonStats(ApiUrls.orderStatUrl, code, names, types, values);
    }
}
