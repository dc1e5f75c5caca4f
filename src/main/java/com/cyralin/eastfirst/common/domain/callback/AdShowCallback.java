package com.cyralin.eastfirst.common.domain.callback;

/** Told when a shown ad banner has finished its countdown. */
public interface AdShowCallback {
    void onFinish();
}
