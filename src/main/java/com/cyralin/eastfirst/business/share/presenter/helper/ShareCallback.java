/*
 * Receives one share's outcome, error, success with a result map or cancel, tagged with the
 * platform name and an action code.
 */
package com.cyralin.eastfirst.business.share.presenter.helper;

import java.util.HashMap;

/** Outcome of one share. */
public interface ShareCallback {
    void onShareError(String platformName, int action, Throwable t);

    void onShareSuccess(String platformName, int action, HashMap<String, Object> res);

    void onShareCancel(String platformName, int action);
}
