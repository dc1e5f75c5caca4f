package com.telnenor.tunion.core.coreservice.net.base;

/** Headers or body could not be built for lack of credentials. */
public class AuthFailureException extends NetException {
    public AuthFailureException(String message) {
        super(message);
    }
}
