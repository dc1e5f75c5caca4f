/*
 * Keeps one shared instance whose AccountInfo maps platform numbers to LoginInfo and records the
 * current platform. The file "account_info" in the app files folder is read once, when the
 * instance is built, using Java serialization. All the account getters go through getLoginInfo,
 * which returns the current platform's entry, so the user counts as signed in exactly when that
 * entry exists. saveLoginInfo and logout change the map, rewrite the whole file and post
 * NotifyCenter codes. The live-center info is held only in memory.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The signed-in account. Each sign-in platform keeps its LoginInfo in the account map; the last
 * platform signed in with is the current one. The map is kept in a file, so the sign-in survives
 * a restart.
 */
public class LoginHelper {

    private static final String FILE_NAME = "account_info";
    private static LoginHelper instance;

    private final Context context;
    private AccountInfo accountInfo;
    private LiveCenterInfo liveCenterInfo;

    /**
     * Written and read as one serialized object, so the LoginInfo values must be serializable for
     * save to succeed.
     */
    public static class AccountInfo implements Serializable {
        private int curPlatform;
        private HashMap<Integer, LoginInfo> accountMap = new HashMap<>();

        public int getCurPlatform() {
            return curPlatform;
        }

        public HashMap<Integer, LoginInfo> getAccountMap() {
            return accountMap;
        }
    }

    private LoginHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A missing, unreadable or incompatible file leaves accountInfo null, which reads as
        // signed out.
        try (FileInputStream fin = new FileInputStream(new File(this.context.getFilesDir(), FILE_NAME));
             ObjectInputStream in = new ObjectInputStream(fin)) {
            accountInfo = (AccountInfo) in.readObject();
        } catch (Exception e) {
            accountInfo = null;
        }
    }

    /**
     * Only the first caller's context is used to build the instance.
     */
    public static synchronized LoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LoginHelper(context);
        }
        return instance;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public LoginInfo getLoginInfo(Context context) {
        // Returns null when nothing was ever saved, or after logout. For example, save platform 1
        // and then platform 2, so curPlatform is 2. After logout removes entry 2, this returns
        // null even though platform 1's entry remains.
        return accountInfo == null ? null : accountInfo.accountMap.get(accountInfo.curPlatform);
    }

    /**
     * The context argument is ignored here and in the other getters; the result is the same as
     * getLoginInfo.
     */
    public LoginInfo getCachedLoginInfo(Context context) {
        return getLoginInfo(context);
    }

    public LoginInfo getCommonLoginInfo(Context context) {
        return getLoginInfo(context);
    }

    public boolean isLogin() {
        return getLoginInfo(context) != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getAccid() {
        LoginInfo info = getLoginInfo(context);
        return info == null ? null : info.getAccid();
    }

    /**
     * The user id, account id and Tt id getters all return the same accid.
     */
    public String getUid() {
        return getAccid();
    }

    public String getUserId() {
        return getAccid();
    }

    public String getAccountId() {
        return getAccid();
    }

    public String getTtAccid() {
        return getAccid();
    }

    public String getAccidToken() {
        LoginInfo info = getLoginInfo(context);
        return info == null ? null : info.getToken();
    }

    /** Makes info the current account of its platform, writes the account map to the file and posts code 0, then 14 (mine page). */
    public synchronized void saveLoginInfo(LoginInfo info) {
        // The first save creates the holder; later saves reuse it.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        // A second sign-in on the same platform replaces that platform's earlier entry.
        accountInfo.accountMap.put(info.getPlatform(), info);
        accountInfo.curPlatform = info.getPlatform();
        // A failed write is only printed. The in-memory state and the listeners still see the
        // sign-in, but it won't survive a restart.
        save();
        NotifyCenter.getInstance().notifyCode(0);
        NotifyCenter.getInstance().notifyCode(14);
    }

    /** Signs out of the current platform and posts code 2, then 14 (mine page). */
    public synchronized void logout() {
        if (accountInfo != null) {
            // Only the current platform's entry is removed, and curPlatform keeps its value.
            accountInfo.accountMap.remove(accountInfo.curPlatform);
            save();
        }
        // Cleared, and both codes posted, even when nobody was signed in.
        liveCenterInfo = null;
        NotifyCenter.getInstance().notifyCode(2);
        NotifyCenter.getInstance().notifyCode(14);
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)))) {
            out.writeObject(accountInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAvatar(ImageView imageView, LoginInfo info) {
        // Without a picture address nothing is loaded, and the view keeps whatever image it had.
        if (info != null && info.getFigureurl() != null) {
            Glide.with(imageView.getContext()).load(info.getFigureurl()).into(imageView);
        }
    }

    public LiveCenterInfo getLiveCenterInfo() {
        return liveCenterInfo;
    }

    public void setLiveCenterInfo(LiveCenterInfo liveCenterInfo) {
        this.liveCenterInfo = liveCenterInfo;
    }
}
