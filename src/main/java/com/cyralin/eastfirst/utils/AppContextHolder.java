/*
 * Holds a static context, taken from the first screen or from AppInstance, and a Handler on the
 * main looper. The resource, inflate, toast and dp helpers all go through getContext, so they work
 * once init has run or AppInstance has a context. The remaining helpers convert values for
 * display: timestamps and date text to relative age text, bytes to a megabyte notice, dp to
 * pixels, and title flag indices to styled badges.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastnews.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** App context, resources, main thread and small formatting helpers shared by the whole app. */
public class AppContextHolder {
    /** Default news title size in sp; the "text_size" preference overrides it. */
    public static int defaultTextSize = 18;
    /**
     * Both start at the default and are replaced by initTheme from the preferences.
     */
    public static int fontSize = defaultTextSize;
    public static int textSizeLevel = defaultTextSize;
    /** Set when the user chose to keep playing video on a mobile network. */
    public static boolean flowRestart;
    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        // The application context is kept rather than the Activity, so the static field does not
        // keep a screen alive.
        if (ctx.getApplicationContext() != null) {
            ctx = ctx.getApplicationContext();
        }
        context = ctx;
        // Seeds AppInstance only when it has no context yet, so a context it already has is not
        // replaced.
        if (AppInstance.getInstance().getContext() == null) {
            AppInstance.getInstance().init(ctx);
        }
    }

    /** Called by screens right after setContentView. */
    public static void setupActivity(Activity activity) {
        init(activity);
    }

    public static void bind(Activity activity) {
        init(activity);
    }

    public static void attach(Activity activity) {
        init(activity);
    }

    /** Loads the user's text size for the list and detail titles. */
    public static void initTheme() {
        // All three size fields and UIUtils.fontSizeType take the same value, which is 18 when
        // nothing is saved.
        fontSize = PreferenceUtils.getInt(getContext(), "text_size", defaultTextSize);
        textSizeLevel = fontSize;
        UIUtils.fontSizeType = fontSize;
    }

    public static Context getContext() {
        // Falls back to AppInstance's context when init has not run; the result can still be null
        // if neither has a context.
        if (context == null) {
            context = AppInstance.getInstance().getContext();
        }
        return context;
    }

    public static Context get() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void runOnUiThread(Runnable r) {
        // On the main thread the task runs at once, before this method returns; on any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static int getColorValue(int resId) {
        return getColor(resId);
    }

    public static int getColorById(int resId) {
        return getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return getContext().getResources().getColorStateList(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    public static Drawable getDrawableById(int resId) {
        return getDrawable(resId);
    }

    public static View inflate(int layoutId) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // Uses the top screen's context when one is open, so the inflated views get its theme.
        // With a null root, the layout's own root layout params are not applied.
        return LayoutInflater.from(top != null ? top : getContext()).inflate(layoutId, null);
    }

    public static View inflateView(int layoutId) {
        return inflate(layoutId);
    }

    public static float dp(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, and adding 0.5 gives 6.
        return (int) (dp(dp) + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through runOnUiThread, so showToast can be called from any thread.
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getUserAgent() {
        // The runtime's default Java HTTP agent, or "" when the property is unset.
        return System.getProperty("http.agent", "");
    }

    /** Time since ts (ms, or s when it has 10 digits) as the list's relative text. */
    public static String formatTime(long ts) {
        // A 10-digit seconds value falls below this bound and a 13-digit millisecond value above
        // it, so seconds are scaled to milliseconds.
        if (ts < 100000000000L) {
            ts *= 1000;
        }
        // Whole minutes, rounded down. A time in the future gives a negative count and so the
        // just-now text.
        long minutes = (System.currentTimeMillis() - ts) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Hours are whole numbers: 119 minutes gives 1.
            return (minutes / 60) + "小时前";
        } else if (minutes < 48 * 60) {
            return "一天前";
        } else if (minutes < 72 * 60) {
            return "两天前";
        }
        // Every age of 72 hours or more shows the three-days text.
        return "三天前";
    }

    public static String formatTs(long ts) {
        return formatTime(ts);
    }

    /** A news date "yyyy-MM-dd HH:mm[:ss]" as relative text; other text is shown as it is. */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            // Text longer than 16 characters includes seconds: 19 characters pick the seconds
            // pattern, and 16 pick the minutes one.
            String pattern = date.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
            return formatTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
        } catch (Exception e) {
            // On any parse failure the text is shown unchanged.
            return date;
        }
    }

    /** "MM-dd HH:mm" of a refresh time; "" when none was saved. */
    public static String formatRefreshTime(long refreshTime) {
        if (refreshTime <= 0) {
            return "";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(refreshTime));
    }

    /** The mobile-data notice for a video of filesize bytes. */
    public static String getFileSizeText(int filesize) {
        // Converts bytes to MiB with one decimal: 5,242,880 bytes gives 5.0.
        return String.format(Locale.CHINA, "非WiFi网络，播放将消耗%.1fM流量", filesize / 1024f / 1024f);
    }

    public static void markFlowRestart() {
        flowRestart = true;
    }

    /** Badge for title flag index (0-7): label from R.array.news_tag_labels, colour by theme. */
    public static void applyTagStyle(TextView textView, int index, boolean night) {
        String[] labels = getContext().getResources().getStringArray(R.array.news_tag_labels);
        // Indices past the label count wrap around: with 3 labels, index 4 shows labels[1].
        textView.setText(labels[index % labels.length]);
        int color = night ? Color.parseColor("#8A3A3A") : Color.parseColor("#F44B50");
        textView.setTextColor(color);
        textView.setPadding(dp2px(2), 0, dp2px(2), 0);
    }

    public static DialogHelper getDialogHelper(Activity activity) {
        return new DialogHelper();
    }

    public static PageExitHelper getExitHelper(Activity activity) {
        return new PageExitHelper();
    }

    /** A touch outside a shown guide view hides it. */
    public static void dispatchTouch(MotionEvent ev, View guide) {
        // Acts only on a touch-down while the guide is visible.
        if (guide == null || guide.getVisibility() != View.VISIBLE || ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Rect rect = new Rect();
        guide.getGlobalVisibleRect(rect);
        // Tests the touch's raw point against the guide's visible rectangle; a touch inside it
        // leaves the guide shown.
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            guide.setVisibility(View.GONE);
        }
    }

    public static void hideGuideOnTouch(MotionEvent ev, View guide) {
        dispatchTouch(ev, guide);
    }
}
