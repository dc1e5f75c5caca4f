/*
 * Reports a share's outcome as a toast, one fixed string each for failure, success and
 * cancellation; platform name, action code, error and result map are ignored, and the context only
 * resolves the strings.
 */
package com.cyralin.eastfirst.business.share.view;

import android.content.Context;

import com.cyralin.eastfirst.business.share.presenter.helper.ShareCallback;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.HashMap;

public class ShareResultToaster implements ShareCallback {
    private Context context;

    public ShareResultToaster(Context context){
        this.context=context;
    }
    @Override
    public void onShareError(String platformName, int action, Throwable t) {
        AppContextHolder.showToast(context.getResources().getString(R.string.share_failed));
    }

    @Override
    public void onShareSuccess(String platformName, int action, HashMap<String, Object> res) {
        AppContextHolder.showToast(context.getResources().getString(R.string.share_completed));
    }

    @Override
    public void onShareCancel(String platformName, int action) {
        AppContextHolder.showToast(context.getResources().getString(R.string.share_canceled));
    }
}
