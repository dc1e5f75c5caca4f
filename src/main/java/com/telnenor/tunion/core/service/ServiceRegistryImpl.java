/*
 * Keeps services in two maps guarded by one read-write lock: an index from each type to its
 * entries in registration order, and a map from each handle to its entry. register adds one shared
 * ServiceEntry to the list of every given type and returns a Registration; lookup and lookupAll
 * read the index under the read lock and filter by attribute equality; unregister removes the
 * handle and strips the entry from each type list, dropping lists that become empty. Attribute
 * updates through a handle write into the entry's own map, so they affect later lookups.
 */
package com.telnenor.tunion.core.service;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ServiceRegistryImpl implements ServiceRegistry {
    /**
     * Lists start at capacity 2 and keep insertion order, which decides the entry a plain lookup
     * returns.
     */
    private Map<Class<?>, List<ServiceEntry>> serviceIndex = new HashMap<Class<?>, List<ServiceEntry>>();
    /**
     * Keyed by Registration, whose equality rests on a random id, so only the very handle returned
     * by register can remove its entry.
     */
    private Map<ServiceHandle, ServiceEntry> handles = new HashMap<ServiceHandle, ServiceEntry>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    @Override
    public ServiceHandle register(final Class<?>[] serviceTypes, final Object serviceInstance, Map<String, String> attributes) {
        if (serviceTypes == null || serviceTypes.length == 0 || serviceInstance == null)
            throw new IllegalArgumentException("service types and instance must not be null");
        ServiceEntry service = new ServiceEntry();
        service.instance = serviceInstance;
        service.serviceTypes = serviceTypes;
        // Synchronized because Registration.updateAttributes writes to this map without taking the
        // registry lock while lookups read it.
        service.attributes = Collections.synchronizedMap(new HashMap<String, String>());
        if (attributes != null) {
            for (Map.Entry<String, String> attr : attributes.entrySet()) {
                // Pairs with a null key or value are skipped, so a filter never matches on a null
                // attribute.
                if (attr.getKey() != null && attr.getValue() != null)
                    service.attributes.put(attr.getKey(), attr.getValue());
            }
        }
        lock.writeLock().lock();
        try {
            // A type listed twice adds the entry to the same list twice; unregister walks the same
            // array and removes one copy per listing.
            for (Class<?> type : serviceTypes) {
                List<ServiceEntry> services = serviceIndex.get(type);
                if (services == null) {
                    services = new ArrayList<>(2);
                    serviceIndex.put(type, services);
                }
                services.add(service);
            }
            // The handle shares the entry's attribute map instead of copying it.
            Registration registration = new Registration(this, service.attributes);
            handles.put(registration, service);
            return registration;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public <T> T lookup(final Class<T> type, final Map<String, String> attributes) {
        lock.readLock().lock();
        try {
            List<ServiceEntry> services = serviceIndex.get(type);
            // An unknown type gives null rather than an exception.
            if (services == null || services.size() == 0) return null;
            // Without a filter the earliest entry wins: registering A then B under one type
            // returns A until A is unregistered.
            if (attributes == null || attributes.size() == 0) {
                return type.cast(services.get(0).instance);
            }
            // Every filter pair must be present with an equal value, while extra entry attributes
            // are ignored; filter {env=prod} matches {env=prod, region=eu} but not {env=test} or
            // an entry without env.
            for (ServiceEntry e : services) {
                boolean matched = true;
                for (Map.Entry<String, String> a : attributes.entrySet()) {
                    String v = e.attributes.get(a.getKey());
                    if (v == null || !v.equals(a.getValue())) {
                        matched = false;
                        break;
                    }
                }
                // First match in registration order; type.cast throws ClassCastException if the
                // instance is not of the requested type.
                if (matched) return type.cast(e.instance);
            }
            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public <T> T[] lookupAll(final Class<T> type, final Map<String, String> attributes) {
        lock.readLock().lock();
        try {
            List<ServiceEntry> services = serviceIndex.get(type);
            // Array.newInstance creates an array whose runtime component type is the requested
            // type, so the unchecked cast holds; no entries give a length-0 array, never null.
            if (services == null || services.size() == 0) return (T[]) Array.newInstance(type, 0);
            if (attributes == null || attributes.size() == 0) {
                T[] arr = (T[]) Array.newInstance(type, services.size());
                for (int i = 0, size = services.size(); i < size; i++)
                    arr[i] = type.cast(services.get(i).instance);
                return arr;
            }
            List<T> list = new ArrayList<>(services.size());
            for (ServiceEntry e : services) {
                boolean matched = true;
                for (Map.Entry<String, String> a : attributes.entrySet()) {
                    String v = e.attributes.get(a.getKey());
                    if (v == null || !v.equals(a.getValue())) {
                        matched = false;
                        break;
                    }
                }
                if (matched) list.add(type.cast(e.instance));
            }
            // An exactly sized array makes toArray fill and return that same array.
            return list.toArray((T[]) Array.newInstance(type, list.size()));
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public Object unregister(final ServiceHandle handle) {
        if (handle == null)
            return null;
        lock.writeLock().lock();
        try {
            // An unknown handle, or one already removed, yields null, so a second unregister of
            // the same handle returns null.
            final ServiceEntry service = handles.remove(handle);
            if (service != null) {
                if (service.serviceTypes != null) {
                    for (final Class<?> type : service.serviceTypes) {
                        final List<ServiceEntry> services = serviceIndex.get(type);
                        final Iterator<ServiceEntry> itr = services.iterator();
                        while (itr.hasNext()) {
                            // Compared by identity so only this entry goes even if another has
                            // equal fields; the break removes one copy per listed type.
                            if (itr.next() == service) {
                                itr.remove();
                                break;
                            }
                        }
                        // Removing the emptied list keeps the index free of empty lists, leaving
                        // lookup's null path and lookupAll's empty-array path to handle unknown
                        // types.
                        if (services.size() == 0) serviceIndex.remove(type);
                    }
                }
                // The removed instance is handed back so the caller can release it.
                return service.instance;
            } else
                return null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Handle returned by register; it keeps its registry to unregister itself and the entry's live
     * attribute map to update it.
     */
    static class Registration implements  ServiceHandle {
        /**
         * A random UUID string gives each handle its own identity for equals and hashCode,
         * independent of the registry and attributes.
         */
        private final String id = UUID.randomUUID().toString();
        private ServiceRegistry registry;
        private Map<String, String> attributes;

        public Registration(final ServiceRegistry registry,
                Map<String, String> attributes) {
            this.registry = registry;
            this.attributes = attributes;
        }

        @Override
        public void updateAttributes(Map<String, String> Attributes) {
            // Adds or overwrites pairs, skipping null keys or values; keys missing from the
            // argument keep their old values, so attributes cannot be removed this way.
            if (Attributes != null) {
                for (Map.Entry<String, String> attr : Attributes.entrySet()) {
                    if (attr.getKey() != null && attr.getValue() != null)
                        attributes.put(attr.getKey(), attr.getValue());
                }
            }
        }

        @Override
        public void unregister() {
            // Delegates to the owning registry, which takes its write lock.
            registry.unregister(this);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses only id, in line with equals, so handles work as HashMap keys: the result is 31
            // * 1 + id.hashCode().
            result = prime * result + (this.id == null ? 0 : this.id.hashCode());
            return result;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj)
                return true;
            // An exact class comparison instead of instanceof keeps equals symmetric if a subclass
            // appears.
            if (obj == null || this.getClass() != obj.getClass())
                return false;
            Registration other = (Registration) obj;
            return this.id.equals(other.id);
        }
     }


    /**
     * Mutable holder shared by every type list it is indexed in and by the handle map; its
     * serviceTypes array is what unregister walks.
     */
    static class ServiceEntry {
        public Class<?>[] serviceTypes;
        public Object instance;
        public Map<String, String> attributes;
    }
}
