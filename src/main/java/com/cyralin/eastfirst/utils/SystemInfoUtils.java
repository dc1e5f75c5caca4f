package com.cyralin.eastfirst.utils;

/** DeviceInfoUtils under the name the channel and banner requests use. */
public class SystemInfoUtils extends DeviceInfoUtils {
}
