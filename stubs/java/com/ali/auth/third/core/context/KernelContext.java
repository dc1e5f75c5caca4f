package com.ali.auth.third.core.context;

import android.content.Context;

/** Stand-in for the auth SDK's global state: the app Context. It holds no app key. */
public class KernelContext {
    public static Context context;

    /** The key the SDK was provisioned with: none in this stand-in. */
    public static String getAppKey() {
        return null;
    }
}
