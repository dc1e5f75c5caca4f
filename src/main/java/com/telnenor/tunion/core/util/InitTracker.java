/*
 * Logging-only trackers for SDK lifecycle events: each method formats a message and writes it
 * through TUnionLog, with no other effect. init stores the app key in a static field that
 * InitStat.trackSuccess reads back, so a success logged before init shows "appkey=null", while
 * trackFailure takes the key as an argument instead. Logger and Tracker offer static methods, and
 * the other three trackers are reached through shared instances.
 */
package com.telnenor.tunion.core.util;

import android.app.Application;
import android.content.Context;

/** SDK usage trackers (init, sign-in, token, trade page), written to the SDK log. */
public class InitTracker {
    public static final InitStat tracker = new InitStat();
    public static final LoginStat loginTracker = new LoginStat();
    public static final TokenStat tokenTracker = new TokenStat();
    static String appKey;

    public static void init(Context context, Application application, String key) {
        appKey = key;
        TUnionLog.log("tracker init appkey=" + key);
    }

    public static class InitStat {
        public void trackFailure(String reason, String key) {
            TUnionLog.log("init failed:" + reason + " appkey=" + key);
        }

        public void trackSuccess() {
            TUnionLog.log("init success appkey=" + appKey);
        }
    }

    public static class LoginStat {
        public void trackLoginStart(String type) {
            TUnionLog.log("login start " + type);
        }

        public void trackLoginSuccess() {
            TUnionLog.log("login success");
        }

        public void trackLoginFailure(String reason) {
            TUnionLog.log("login failed:" + reason);
        }

        public void trackLoginFailure() {
            // The argument-free form logs the failure reason as "cancelled".
            trackLoginFailure("cancelled");
        }

        public void trackLogout() {
            TUnionLog.log("logout");
        }
    }

    public static class TokenStat {
        public void trackTokenRequest() {
            TUnionLog.log("token request");
        }

        public void trackTokenError(String reason) {
            TUnionLog.log("token error:" + reason);
        }

        public void trackTokenNetworkError(String reason) {
            TUnionLog.log("token network error:" + reason);
        }
    }

    public static class Logger {
        public static void onShow() {
            TUnionLog.log("trade show");
        }

        public static void onConvert() {
            TUnionLog.log("trade convert");
        }

        public static void onError(String reason) {
            TUnionLog.log("trade convert error:" + reason);
        }
    }

    public static class Tracker {
        public static void track(String event) {
            TUnionLog.log("track:" + event);
        }
    }
}
