package com.cyralin.eastfirst.business.share.view.dialog;

/** How the detail page shares: the normal grid or copy-link first. */
public class ShareMode {
    public static final String NORMAL = ShareDialog.TYPE_NEW;
    public static final String COPY = ShareDialog.TYPE_COPY;
}
