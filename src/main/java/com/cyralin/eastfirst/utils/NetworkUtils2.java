package com.cyralin.eastfirst.utils;

import com.cyralin.common.utils.net.NetworkUtils;

/** NetworkUtils under the name some screens use. */
public class NetworkUtils2 extends NetworkUtils {
}
