/*
 * Carries a JSONObject as the event payload together with the event source, and getJson returns it
 * as it was given.
 */
package com.d.routing;

import java.util.EventObject;

import org.json.JSONObject;

public class JsonEvent extends EventObject {
    private JSONObject json;
    public JsonEvent(Object source,JSONObject _json) {
        super(source);
        this.json=_json;
    }
    public JSONObject getJson(){
        return this.json;
    }
}
