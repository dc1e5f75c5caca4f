package com.cyralin.eastfirst.business.thirdplatform.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;
import com.tencent.tauth.Tencent;

/** Which sign-in / share apps are usable on this device. */
public class ThirdPlatformUtils {

    public static boolean isWechatInstalled() {
        try {
            AppContextHolder.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** QQ sign-in needs the QQ app (SSO); without it the user is told and nothing starts. */
    public static boolean checkQQLogin(Activity activity, Tencent tencent) {
        if (tencent != null && tencent.isSupportSSOLogin(activity)) {
            return true;
        }
        AppContextHolder.showToast(activity.getString(R.string.qq_not_installed));
        return false;
    }
}
