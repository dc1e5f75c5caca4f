package com.cyralin.common.utils.display;

import com.cyralin.common.utils.screen.ScreenUtils;

/** ScreenUtils under the name the video adapter uses. */
public class DisplayUtils extends ScreenUtils {
}
