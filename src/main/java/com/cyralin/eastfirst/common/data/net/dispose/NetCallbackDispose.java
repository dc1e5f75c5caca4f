package com.cyralin.eastfirst.common.data.net.dispose;

import android.app.Dialog;
import android.content.Context;

/**
 * Receives the outcome of a request: success with its result, a failed request with its status
 * code, or no network. Each outcome closes the waiting dialog, if there is one.
 */
public class NetCallbackDispose {

    protected Context context;
    private final Dialog dialog;

    public NetCallbackDispose(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public boolean OnSucess(Object result) {
        return dismiss();
    }

    public boolean onError(int iReqStatCode) {
        return dismiss();
    }

    public boolean onNotWorkError() {
        return dismiss();
    }

    private boolean dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return true;
    }
}
