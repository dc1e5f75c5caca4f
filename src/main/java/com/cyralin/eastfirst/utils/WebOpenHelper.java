package com.cyralin.eastfirst.utils;

/** NewsJumper under the name the banner uses. */
public class WebOpenHelper extends NewsJumper {
}
