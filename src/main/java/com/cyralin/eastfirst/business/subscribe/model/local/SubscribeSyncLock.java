/*
 * Lazily created singleton whose getSubscribeList flattens the loaded account categories into the
 * accounts marked subscribed. The class lock is held while walking them, which is the lock other
 * cache users share.
 */
package com.cyralin.eastfirst.business.subscribe.model.local;

import android.content.Context;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Guards the account subscription caches (its class is the lock) and lists the accounts the
 * reader subscribes to, from the loaded account categories.
 */
public class SubscribeSyncLock {
    private static SubscribeSyncLock instance;

    /**
     * Synchronized, so concurrent first calls create a single instance; the context is not used.
     */
    public static synchronized SubscribeSyncLock getInstance(Context context) {
        if (instance == null) {
            instance = new SubscribeSyncLock();
        }
        return instance;
    }

    public ArrayList<SubscribeSecondLevelInfo> getSubscribeList() {
        ArrayList<SubscribeSecondLevelInfo> result = new ArrayList<>();
        // The category list is fetched before taking the lock; only the walk over it is guarded.
        List<DongFangHaoSubscribeFirstLevelInfo> categories = DongFangHaoSubscribeManager.getInstance().getFirstLevelList();
        synchronized (SubscribeSyncLock.class) {
            for (DongFangHaoSubscribeFirstLevelInfo category : categories) {
                // A category with a null sub list contributes nothing.
                if (category.getSub_list() == null) {
                    continue;
                }
                for (DongFangHaoSubscribeSecondLevelInfo account : category.getSub_list()) {
                    // isdy 1 marks a subscribed account. The position is result.size() before the
                    // add, so numbers run on across categories in walk order. If category A has
                    // two subscribed accounts and B has one, they get 0, 1 and 2.
                    if (account.getIsdy() == 1) {
                        result.add(new SubscribeSecondLevelInfo(account.getName(), account.getImg(), result.size(),
                                category.getMaintype_pinyin()));
                    }
                }
            }
        }
        return result;
    }
}
