package com.cyralin.eastfirst.common.view.fragemnt;

/**
 * Marks a channel news fragment.
 */
public interface NewsFragmentCallback {
}
