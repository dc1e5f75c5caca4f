/*
 * A shared single instance whose report() logs a mine_tab event with no extra value through
 * EventReporter.
 */
package com.cyralin.eastfirst.utils.helper;

import com.cyralin.eastfirst.utils.stats.EventReporter;

/** Event for opening the mine tab. */
public class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        EventReporter.report("mine_tab", null);
    }
}
