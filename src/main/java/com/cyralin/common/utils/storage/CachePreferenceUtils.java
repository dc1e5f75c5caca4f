package com.cyralin.common.utils.storage;

import com.cyralin.common.utils.prefs.PreferenceUtils;

/** PreferenceUtils under the name the video repository uses. */
public class CachePreferenceUtils extends PreferenceUtils {
}
