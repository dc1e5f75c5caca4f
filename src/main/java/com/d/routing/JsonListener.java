/*
 * Callback contract for receiving a JSON object through onJson.
 */
package com.d.routing;

import org.json.JSONObject;

public interface JsonListener {
    void onJson(JSONObject jsonObject);
}
