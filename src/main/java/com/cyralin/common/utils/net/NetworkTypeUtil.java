package com.cyralin.common.utils.net;

/** NetworkUtils under the name the stream and video lists use. */
public class NetworkTypeUtil extends NetworkUtils {
}
