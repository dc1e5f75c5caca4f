package com.cyralin.eastfirst.utils;

/** NewsNavigator under the name the banner uses. */
public class NewsOpenHelper extends NewsNavigator {
}
