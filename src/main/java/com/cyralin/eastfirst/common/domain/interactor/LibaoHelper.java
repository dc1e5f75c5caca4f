package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;

/**
 * The gift-bag dialog on the main screen is shown once per install.
 */
public class LibaoHelper {

    private final Context context;

    public LibaoHelper(Context context) {
        this.context = context;
    }

    public boolean shouldShowDialog() {
        return !PreferenceUtils.getBoolean(context, "libao_dialog_shown", false);
    }

    public void markDialogShown() {
        PreferenceUtils.putBoolean(context, "libao_dialog_shown", true);
    }
}
