/*
 * Builds a form of the device IMEI ("ime"), the registration id and the comma-joined tags. It
 * posts the form to the push status address through AppStatReporter.postWithParams.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Tells the push status server which registration id and tags this device has.
 */
public class JPushStatistics {

    public static void statRegistrationIdAndTags(Context context, String registrationId, Set<String> tags) {
        Map<String, String> params = new HashMap<>();
        params.put("ime", DeviceUtils.getImei(context));
        // A null registration id or null tags are sent as empty strings, so all three keys are
        // always present. For example, tags {"a","b"} become "a,b", in the set's iteration order.
        params.put("registrationid", registrationId == null ? "" : registrationId);
        params.put("tags", tags == null ? "" : TextUtils.join(",", tags));
        AppStatReporter.postWithParams(ApiUrls.jpushStatusUrl, params);
    }
}
