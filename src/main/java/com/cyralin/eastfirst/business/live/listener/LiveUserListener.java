/*
 * Callbacks for two operations, image upload and user-info update, each in a success and a failure
 * form.
 */
package com.cyralin.eastfirst.business.live.listener;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;

/** Results of LiveUserPresenter. */
public interface LiveUserListener {
    void onImageUploaded(String src);

    void onUploadFailed();

    void onUserInfoUpdated(LiveCenterInfo info);

    void onUserInfoFailed();
}
