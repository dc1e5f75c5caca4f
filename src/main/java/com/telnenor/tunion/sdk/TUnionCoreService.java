package com.telnenor.tunion.sdk;

/** Marker type under which the service registry keeps the SDK core. */
public interface TUnionCoreService {
}
