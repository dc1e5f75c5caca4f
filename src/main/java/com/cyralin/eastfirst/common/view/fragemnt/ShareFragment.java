package com.cyralin.eastfirst.common.view.fragemnt;

/**
 * A page that can share its news and show the share reward tip.
 */
public interface ShareFragment {
    void share(String url, String title, String content, String imageUrl, String channel, String extra, String source);

    void showShareReward();
}
