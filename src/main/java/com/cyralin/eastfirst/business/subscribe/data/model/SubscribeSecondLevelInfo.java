/*
 * Holds one subscribed account: name, image, list position and category pinyin. Values are set
 * only in the constructor and exposed read-only.
 */
package com.cyralin.eastfirst.business.subscribe.data.model;

/**
 * A subscribed account as the search one-box shows it.
 */
public class SubscribeSecondLevelInfo {
    private String title;
    private String img;
    /**
     * SubscribeSyncLock fills this with the account's position in its result list, counting from
     * 0.
     */
    private int order_num;
    private String maintype_pinyin;

    public SubscribeSecondLevelInfo(String title, String img, int order_num, String maintype_pinyin) {
        this.title = title;
        this.img = img;
        this.order_num = order_num;
        this.maintype_pinyin = maintype_pinyin;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getMaintype_pinyin() {
        return maintype_pinyin;
    }
}
