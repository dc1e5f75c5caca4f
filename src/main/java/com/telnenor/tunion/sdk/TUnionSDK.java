/*
 * Declares the SDK entry: asynchronous init with app key and secret, service lookup by class, a
 * debug-log switch, teardown, and the plugin load status.
 */
package com.telnenor.tunion.sdk;

import android.app.Application;
import android.content.Context;

/** The SDK entry: init, service access, debug log, teardown. */
public interface TUnionSDK extends TUnionCoreService {
    enum PLUGIN_LOAD_STATUS { INITIAL, INCOMPLETED, COMPLETED }

    void asyncInit(Context context, Application application, String appKey, String appSecret, TUnionSDKInitCallback callback);

    <T> T getService(Class<T> serviceClass);

    void setEnableDebugLog(boolean enabled);

    void onDestroy();

    PLUGIN_LOAD_STATUS getStatus();
}
