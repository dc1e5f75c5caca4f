package com.cyralin.eastfirst.utils.helper;

import android.app.Activity;

import com.cyralin.eastfirst.business.ota.presentation.presenter.OtaChecker;

/** The start-up update check: OtaChecker under the name MainActivity uses. */
public class UpdateChecker extends OtaChecker {
    public UpdateChecker(Activity activity) {
        super(activity, 0);
    }

    public void checkUpdate() {
        check();
    }
}
