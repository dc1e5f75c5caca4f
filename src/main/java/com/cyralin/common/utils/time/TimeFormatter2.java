package com.cyralin.common.utils.time;

/** TimeFormatter under the name the ad holders use. */
public class TimeFormatter2 extends TimeFormatter {
}
