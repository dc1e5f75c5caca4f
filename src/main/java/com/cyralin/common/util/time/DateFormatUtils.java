package com.cyralin.common.util.time;

import com.cyralin.common.utils.time.TimeFormatter;

/** TimeFormatter under the name the breakfast card uses for dates. */
public class DateFormatUtils extends TimeFormatter {
}
