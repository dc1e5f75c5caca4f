package com.cyralin.eastfirst.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.domain.interactor.helper.ApiRequestHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.JPushHelper;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.manager.MessageStore;
import com.cyralin.eastfirst.common.domain.interactor.signin.SignInManager;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.adapter.ContactsAdapter;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.newstopic.NewsTopicActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.PushNewsActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.PushDialog;
import com.cyralin.eastnews.R;
import com.google.gson.Gson;
import com.oa.eastfirst.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import testsupport.AppServerTest;

/**
 * Start and shell of the app (jobs S1-S11) against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppServerTest {

    /** The host has no device id; the app reads ANDROID_ID as one. */
    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "shelltest01");
    }

    /** Class names of the screens the activity started, oldest first. */
    private static java.util.List<String> started(android.app.Activity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return names;
    }

    // S6, and a first-commit screen on SwipeBackBySystemActivity / BaseActivity / TitleBar.
    @Test
    public void pushHistoryShowsDaySectionsFromServer() throws Exception {
        PushNewsActivity activity = Robolectric.buildActivity(PushNewsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.stickListview);
        assertNotNull(activity.findViewById(R.id.titleBar));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        TextView firstHeader = (TextView) list.getChildAt(0).findViewById(R.id.tv_title_name);
        assertTrue(Arrays.asList("今天", "昨天", "2天前").contains(firstHeader.getText().toString()));
    }

    // The first day's header stays pinned at the top when its section, taller than the list, is scrolled past the
    // header's height, and after the list is laid out again.
    @Test
    public void pushHistoryKeepsDayHeaderPinnedPastItsHeight() throws Exception {
        PushNewsActivity activity = Robolectric.buildActivity(PushNewsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.stickListview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 480, 100);
        final String day = ((TextView) list.getChildAt(0)).getText().toString();
        java.util.function.Predicate<View> pinned = v -> v.getParent() == list && v instanceof TextView
                && v.getTop() + v.getTranslationY() == 0 && day.equals(((TextView) v).getText().toString());
        list.scrollBy(0, list.getChildAt(0).getHeight() + 1);
        assertNotNull(find(list, pinned));
        list.requestLayout();
        list.measure(width, height);
        list.layout(0, 0, 480, 100);
        assertNotNull(find(list, pinned));
    }

    // N11 rule: a first start is located by the server; at a later start the location stand-in's fix
    // 内蒙古自治区 is kept as 内蒙古 (three characters): the province the requests send and the city
    // channel is looked up by.
    @Test
    public void locatedInnerMongoliaKeepsThreeCharacters() throws Exception {
        System.setProperty("eastnews.location", "内蒙古自治区,呼和浩特市,新城区,40.84,111.75");
        try {
            for (int start = 0; start < 2; start++) {
                resetSingletons(com.cyralin.eastfirst.business.location.LocationManager.class);
                RuntimeEnvironment.getApplication().onCreate();
                assertTrue(waitFor(() -> !PreferenceUtils.getString(context, "location_key", "").isEmpty()));
            }
            assertTrue(waitFor(() -> "内蒙古".equals(PreferenceUtils.getString(context, "gps_city_cache_key", null))));
            assertEquals("内蒙古", AppState.imei);
        } finally {
            System.clearProperty("eastnews.location");
        }
    }

    // S1: skip on the splash starts the main screen with the splash's intent tag.
    @Test
    public void splashSkipStartsMainScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("IntentTag", 3);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();
        splash.findViewById(R.id.tv_pass).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("IntentTag", 0));
        assertTrue(splash.isFinishing());
    }

    // S2: the splash asks the ad endpoint and shows the ads in its two slots; the skip button counts down.
    @Test
    public void splashShowsAdsFromAdEndpoint() throws Exception {
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> splash.findViewById(R.id.iv_ad_a).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad_b).getVisibility());
        final TextView skip = (TextView) splash.findViewById(R.id.tv_pass);
        final String first = skip.getText().toString();
        assertTrue(first, first.matches(".*\\d+s"));
        assertTrue(waitFor(() -> skip.getText().toString().matches(".*\\d+s") && !skip.getText().toString().equals(first)));
    }

    // S3: the bottom bar switches pages and highlights the chosen tab; the first Back only warns.
    @Test
    public void mainTabsSwitchPagesAndFirstBackWarns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content_pager);
        assertEquals(4, pager.getAdapter().getCount());
        TextView search = (TextView) main.findViewById(R.id.rb_bottom_search);
        search.performClick();
        assertEquals(2, pager.getCurrentItem());
        int red = main.getResources().getColor(R.color.main_red_day);
        assertEquals(red, ((GradientDrawable) search.getCompoundDrawables()[1].getCurrent()).getColor().getDefaultColor());
        TextView mine = (TextView) main.findViewById(R.id.rb_bottom_mine);
        assertNotEquals(red, ((GradientDrawable) mine.getCompoundDrawables()[1].getCurrent()).getColor().getDefaultColor());
        assertNotEquals(red, ((TextView) main.findViewById(R.id.tv_news)).getCurrentTextColor());
        main.findViewById(R.id.rb_bottom_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** The update prompts (CommonHintDialog) that show. */
    private static long updatePrompts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d instanceof com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog).count();
    }

    // S3: the server has a newer version; a start a day after the last update check offers it once, and 取消 closes it.
    @Test
    public void startADayAfterTheLastCheckOffersUpdateOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> updatePrompts() == 1));
        ShadowDialog.reset();
        long day = 24 * 60 * 60 * 1000L;
        PreferenceUtils.put(context, "days", PreferenceUtils.get(context, "days", 0L) - day);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> updatePrompts() == 1));
        assertFalse(waitFor(null, 20, () -> updatePrompts() > 1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        tapAt(find(prompt.getWindow().getDecorView(), v -> v instanceof TextView && "取消".equals(((TextView) v).getText().toString())));
        assertEquals(0, updatePrompts());
    }

    // S3: an IntentTag handed on by the splash opens its page from the main screen.
    @Test
    public void mainScreenDispatchesIntentTag() {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("url", "http://x/topic.html");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("IntentTag", 2).putExtra("IntentExtraBundle", bundle);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertTrue(started(main).contains(NewsTopicActivity.class.getName()));
    }

    private static NotifyMsgEntity pushMessage() {
        NewsPushInfo info = new Gson().fromJson("{\"content\":\"推送新闻\",\"url\":\"http://x/a.html\"}", NewsPushInfo.class);
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(20);
        msg.setData(info);
        return msg;
    }

    // S4: a pushed news item (code 20) shows the push dialog on the top screen.
    @Test
    public void pushNoticeShowsDialogOnTopScreen() {
        PushNewsActivity screen = Robolectric.buildActivity(PushNewsActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(screen, PushNewsActivity.class);
        ActivityManager am = (ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        screen.update(null, pushMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PushDialog && dialog.isShowing());
    }

    // S4: with no task list (the host's case) the screen is not on top and shows nothing.
    @Test
    public void pushNoticeWithoutTaskListShowsNoDialog() {
        PushNewsActivity screen = Robolectric.buildActivity(PushNewsActivity.class).setup().get();
        screen.update(null, pushMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PushDialog);
    }

    // S5: the mine tab holds the user page (its header views side by side), whose entries open other screens.
    @Test
    public void minePageOpensPushHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.rl_user_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_third_part).getVisibility());
        assertNull(overlap(main.findViewById(R.id.rl_title)));
        main.findViewById(R.id.rl_push_news).performClick();
        assertTrue(started(main).contains(PushNewsActivity.class.getName()));
    }

    // The sign-in entry notice saved at the first start shows the 我的 tab's dot; the mine page's 消息
    // lists it, and back on the mine page (its task row once opened) both dots are gone, also after a restart.
    @Test
    public void messageCentreListsNoticeAndClearsDots() throws Exception {
        resetSingletons(MessageStore.class);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = start.get();
        final View tabDot = main.findViewById(R.id.rl_radiogroup).findViewById(R.id.img_newmsg);
        assertTrue(waitFor(() -> tabDot.getVisibility() == View.VISIBLE));
        tapAt(main.findViewById(R.id.rb_bottom_mine));
        View mineDot = main.findViewById(R.id.vp_content_pager).findViewById(R.id.img_newmsg);
        assertEquals(View.VISIBLE, mineDot.getVisibility());
        tapAt(main.findViewById(R.id.rl_task_center));
        tapAt(main.findViewById(R.id.img_msg));
        start.pause();
        ListView list = (ListView) find(Robolectric.buildActivity(MessageActivity.class, started(MessageActivity.class))
                .setup().get().getWindow().getDecorView(), v -> v instanceof ListView);
        String notice = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        assertTrue(notice.startsWith(main.getString(R.string.sign_enter_changed_push_title) + "\n"
                + main.getString(R.string.sign_enter_changed_push_content) + "\n" + MessageInfo.formatTime(System.currentTimeMillis()).substring(0, 10)));
        start.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, mineDot.getVisibility());
        assertEquals(View.INVISIBLE, tabDot.getVisibility());
        resetSingletons(MessageStore.class);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageStore.getInstance(again).getUnreadCount());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.rl_radiogroup).findViewById(R.id.img_newmsg).getVisibility());
    }

    // S5: signed in from the mine page, the reader sees there at once the user, then how many of the
    // server's daily tasks are left; signed out, the signed-out page.
    @Test
    public void minePageShowsUnfinishedTaskCount() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        main.findViewById(R.id.layout_sina).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        while (!SinaLoginActivity.class.getName().equals(signIn.getComponent().getClassName())) {
            signIn = shadowOf(main).getNextStartedActivity();
        }
        Robolectric.buildActivity(SinaLoginActivity.class, signIn).setup();
        assertTrue(waitFor(() -> SignInManager.getInstance().getSignStatus(main) == 1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_user_bar).getVisibility());
        assertEquals(LoginHelper.getInstance(main).getLoginInfo(main).getNickname(),
                ((TextView) main.findViewById(R.id.tv_login_tip)).getText().toString());
        // the lucky-bag prompt holds the line until the task centre has been opened
        final TextView line = (TextView) main.findViewById(R.id.tv_sign_earn_integral);
        assertTrue(waitFor(() -> line.getVisibility() == View.GONE));
        main.findViewById(R.id.rl_task_center).performClick();
        assertTrue(waitFor(Duration.ofMillis(100), 100,
                () -> main.getString(R.string.un_finished_daily_prompt, 7).equals(line.getText().toString())));
        LoginHelper.getInstance(main).logout();
        assertEquals(View.GONE, main.findViewById(R.id.rl_user_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_third_part).getVisibility());
        assertEquals(main.getString(R.string.task_sign_text), line.getText().toString());
    }

    // S7: history loads from the server; a sent text is echoed and the send succeeds.
    @Test
    public void feedbackLoadsHistoryAndSendsText() throws Exception {
        OfflineFeedbackActivity chat = Robolectric.buildActivity(OfflineFeedbackActivity.class).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.listView);
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(waitFor(() -> rows.getCount() > 0));
        final int before = rows.getCount();
        ((EditText) chat.findViewById(R.id.tv_write_post)).setText("页面打不开");
        chat.findViewById(R.id.send_button).performClick();
        assertEquals(before + 1, rows.getCount());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_fail_laoding).getVisibility());
        // the send succeeds, the sync after it brings the service's answer
        assertTrue(waitFor(() -> rows.getCount() == before + 2));
        View answer = ((android.view.ViewGroup) rows.getView(before + 1, null, null)).getChildAt(0);
        assertTrue(((TextView) answer).getText().toString().contains("页面打不开"));
    }

    // S8: push start-up takes the tag group from the server.
    @Test
    public void pushSetupTagsFromServerGroup() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "jpush_registration_id", "rid01");
        final JPushHelper helper = JPushHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.startJpush();
        assertEquals(7, JPushInterface.pushStartHour);
        assertEquals(22, JPushInterface.pushEndHour);
        assertTrue(waitFor(() -> helper.getTagSet() != null));
        assertTrue(helper.getTagSet().contains(AppConstants.jpTagOpen));
    }

    // S9: the launch report runs once, on the first screen that resumes.
    @Test
    public void launchReportRunsOnFirstResume() {
        AppState.wifiOnly = false;
        Robolectric.buildActivity(PushNewsActivity.class).setup();
        assertTrue(AppState.wifiOnly);
    }

    // S10: the signed SMS-code request reaches the server.
    @Test
    public void signedSmsCodeRequestIsAnswered() throws Exception {
        final AtomicInteger status = new AtomicInteger();
        new ApiRequestHelper().postSigned("13800000000", "1234", new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                status.set(response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                status.set(-1);
            }
        });
        assertTrue(waitFor(() -> status.get() != 0));
        assertEquals(200, status.get());
    }

    // S11 rule: a contact list sorted by lower-case letters still heads each letter's first row.
    @Test
    public void contactsShowCatalogLetterOnFirstRowOfSection() {
        Gson gson = new Gson();
        ContactsAdapter adapter = new ContactsAdapter(RuntimeEnvironment.getApplication());
        adapter.setContacts(Arrays.asList(
                gson.fromJson("{\"sortLetters\":\"a\",\"peopleName\":\"An\"}", ContactInfo.class),
                gson.fromJson("{\"sortLetters\":\"a\",\"peopleName\":\"Ai\"}", ContactInfo.class),
                gson.fromJson("{\"sortLetters\":\"b\",\"peopleName\":\"Bo\"}", ContactInfo.class)));
        assertEquals(View.VISIBLE, adapter.getView(0, null, null).findViewById(R.id.txt_catalog).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.txt_catalog).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, null, null).findViewById(R.id.txt_catalog).getVisibility());
    }
}
