package com.cyralin.eastfirst.common.network.api;

/**
 * An answer whose body nobody reads (live state and stats posts).
 */
public class BaseResponse {
}
