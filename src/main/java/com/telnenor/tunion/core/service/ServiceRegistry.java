/*
 * Contract for registering one object under several types, finding it by type and exact attribute
 * match, and removing it again by its handle.
 */
package com.telnenor.tunion.core.service;

import java.util.Map;

public interface ServiceRegistry {
    ServiceHandle register(Class<?>[] serviceTypes, Object serviceInstance, Map<String, String> attributes);
    <T> T lookup(final Class<T> type, final Map<String, String> attributes);
    <T> T[] lookupAll(final Class<T> type, final Map<String, String> attributes);
    Object unregister(final ServiceHandle handle);
}
