package com.telnenor.tunion.core.config;

import android.content.Context;

import com.ali.auth.third.core.context.KernelContext;

/** What the host device allows: external trade app jumps and app-to-app sign-in. */
public class EnvUtil {
    static final String TRADE_APP = "com.taobao.taobao";

    /** Pages shown inside the SDK stay here; others may go to the trade app. */
    public static boolean shouldJumpTaobao(boolean isShowInSdk) {
        return !isShowInSdk;
    }

    public static boolean isLoginEnabled() {
        return KernelContext.context != null;
    }

    /** App-to-app sign-in needs the trade app installed; else the H5 page is used. */
    public static boolean isNormalAuthSupported() {
        Context context = KernelContext.context;
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(TRADE_APP, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
