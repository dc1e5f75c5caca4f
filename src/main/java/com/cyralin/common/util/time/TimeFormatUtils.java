package com.cyralin.common.util.time;

import com.cyralin.common.utils.time.TimeFormatter;

/** TimeFormatter under the name the breakfast card uses. */
public class TimeFormatUtils extends TimeFormatter {
}
