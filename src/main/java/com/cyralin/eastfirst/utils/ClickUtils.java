package com.cyralin.eastfirst.utils;

/** ClickFilter under the name some widgets use. */
public class ClickUtils extends ClickFilter {
}
