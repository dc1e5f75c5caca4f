/*
 * Receives the JSON reply or locally built error for a room request; one error path passes null.
 */
package com.live.api;

import org.json.JSONObject;

public  interface ResponseCallback {
    public void onResult(JSONObject msg);
}
