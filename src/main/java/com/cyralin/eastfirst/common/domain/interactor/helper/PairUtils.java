package com.cyralin.eastfirst.common.domain.interactor.helper;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** Form-field helpers for the name/value pair requests. */
public class PairUtils {

    /** Adds the account id as the "accid" field. */
    public static void addEntry(List<BasicNameValuePair> params, String accid) {
        params.add(new BasicNameValuePair("accid", accid));
    }
}
