package com.ali.auth.third.core.model;

/** Stand-in for the auth SDK's RPC answer. */
public class RpcResponse<T> {
    public T returnValue;
}
