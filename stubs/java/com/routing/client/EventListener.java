package com.routing.client;

import com.d.routing.JsonEvent;

/** Stand-in for the routing client's push listener. */
public interface EventListener {
    void onEvent(JsonEvent event);
}
