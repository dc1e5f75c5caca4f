package com.telnenor.tunion.core.service;

import java.util.Map;

/** Handle of one registration: changes its attributes or removes it. */
public interface ServiceHandle {
    void updateAttributes(Map<String, String> attributes);

    void unregister();
}
