package com.cyralin.eastfirst.utils;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.util.List;

/** Records the plain parameters of a stats post before they are encoded and sent. */
public class HttpUtil {

    public static void recordParams(String url, List<NameValuePair> params) {
        Log.d("HttpUtil", url + " " + params);
    }

    public static void recordCodeParams(String url, List<NameValuePair> params) {
        recordParams(url, params);
    }
}
