package com.cyralin.common.utils.prefs;

/** PreferenceUtils under the name some adapters use. */
public class PrefsUtils extends PreferenceUtils {
}
