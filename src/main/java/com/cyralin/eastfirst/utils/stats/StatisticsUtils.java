package com.cyralin.eastfirst.utils.stats;

/** EventReporter under the name the image gallery adapter uses. */
public class StatisticsUtils extends EventReporter {
}
