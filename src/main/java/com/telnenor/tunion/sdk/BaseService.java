package com.telnenor.tunion.sdk;

import android.content.Context;

/** A service the SDK registry can hold. */
public interface BaseService {
    void init(Context context);
}
