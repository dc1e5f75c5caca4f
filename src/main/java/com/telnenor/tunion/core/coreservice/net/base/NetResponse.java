/*
 * Carries either a parsed result with its cache headers or a NetException, and is built only
 * through success and error. isSuccess checks only that error is null, so a success with a null
 * result still counts as success. The nested listeners are the callbacks a request hands results
 * and errors to.
 */
package com.telnenor.tunion.core.coreservice.net.base;

import java.util.Map;

/** Parsed answer of a request: a result or an error. */
public class NetResponse<T> {
    public final T result;
    public final NetException error;
    /** Caching headers of the answer (nothing is cached). */
    public final Map<String, String> cacheEntry;

    private NetResponse(T result, Map<String, String> cacheEntry, NetException error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> NetResponse<T> success(T result, Map<String, String> cacheEntry) {
        return new NetResponse<>(result, cacheEntry, null);
    }

    public static <T> NetResponse<T> error(NetException error) {
        return new NetResponse<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(NetException error);
    }
}
