package com.telnenor.tunion.core.coreservice.net.base;

/** The answer could not be read as expected. */
public class ParseError extends NetException {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
