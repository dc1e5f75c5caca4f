package com.telnenor.tunion.core.coreservice.net.base;

/** A failed request: transport error, HTTP error status or unreadable answer. */
public class NetException extends Exception {
    public NetException(String message) {
        super(message);
    }

    public NetException(Throwable cause) {
        super(cause);
    }
}
