package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.reward.view.RewardActivity;
import com.cyralin.eastfirst.business.thirdplatform.login.SinaLoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoNewsRepository;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.manager.MessageStore;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.SettingActivity;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.widget.NewsDetailEastMarkHeaderView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastnews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import testsupport.AppServerTest;

/**
 * The sign-in screen (job Q8) reached from its openers, signed out, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppServerTest {

    @Before
    public void setUp() throws Exception {
        super.setUp();
        UserManager.getInstance().refreshKey(null);
        assertTrue(waitFor(() -> UserManager.getInstance().getKey() != null));
    }

    private Intent open(Class<? extends Activity> screen, String key, String type) {
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl("https://" + System.getProperty("eastnews.server") + "/page/" + key + ".html");
        info.setType(type);
        info.setTopic(key);
        info.setPreload(1);
        info.setDfh_uid("dfh001");
        return new Intent(context, screen).putExtra("topNewsInfo", info).putExtra("type", type)
                .putExtra("index", "0").putExtra("from", "test");
    }

    /** The reader's device has the app of this package (QQ sign-in needs QQ's, the mine page's 微信 WeChat's). */
    private void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    /** Taps a sign-in button of the screen opener started; the signed-in screen's result goes back to opener. */
    private void signInFrom(Activity opener, int button, Class<? extends Activity> platformScreen) throws Exception {
        Intent open = next(opener, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        login.findViewById(button).performClick();
        Robolectric.buildActivity(platformScreen, next(login, platformScreen)).setup();
        assertTrue(waitFor(login::isFinishing));
        shadowOf(opener).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** The shown view of the author page's rows that matches, once the author has come. */
    private static View authorRowView(EastMarkDetailActivity page, Predicate<View> match) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.listView);
        final View[] found = new View[1];
        assertTrue(waitFor(() -> {
            for (int i = 0; found[0] == null && i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                if (row instanceof NewsDetailEastMarkHeaderView && find((View) row, v -> v instanceof TextView
                        && "每日精选".equals(((TextView) v).getText().toString())) != null) {
                    found[0] = find((View) row, v -> v.getVisibility() == View.VISIBLE && match.test(v));
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static TextView subscribeButton(EastMarkDetailActivity page) throws Exception {
        return (TextView) authorRowView(page, v -> v instanceof EastMarkSubscribeView);
    }

    // Q8/D2: "+ 订阅" signed out opens the sign-in screen; its back arrow leaves the page as it was;
    // the next time a QQ sign-in brings the reader back subscribed, and the server keeps it.
    @Test
    public void subscribeOnAuthorPageAfterQQSignIn() throws Exception {
        install("com.tencent.mobileqq");
        Intent article = open(EastMarkDetailActivity.class, "dongfanghao001", "dongfanghao");
        EastMarkDetailActivity page = Robolectric.buildActivity(EastMarkDetailActivity.class, article).setup().get();
        final TextView subscribe = subscribeButton(page);
        subscribe.performClick();
        Intent open = next(page, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        find(find(login.getWindow().getDecorView(), v -> v instanceof TitleBar), v -> v instanceof TextView
                && "返回".equals(((TextView) v).getText().toString())).performClick();
        assertTrue(login.isFinishing());
        shadowOf(page).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertEquals("+ 订阅", subscribe.getText().toString());
        assertFalse(LoginHelper.getInstance(context).isLogin());

        subscribe.performClick();
        signInFrom(page, R.id.btn_login_qq, QQLoginActivity.class);
        assertTrue(waitFor(() -> "已订阅".equals(subscribe.getText().toString())));
        EastMarkDetailActivity again = Robolectric.buildActivity(EastMarkDetailActivity.class, article).setup().get();
        final TextView shown = subscribeButton(again);
        assertTrue(waitFor(() -> "已订阅".equals(shown.getText().toString())));
    }

    // Q8/D6: 打赏 signed out opens the sign-in screen; after a QQ sign-in (RESULT_OK) the reward page opens.
    @Test
    public void rewardOpensAfterQQSignIn() throws Exception {
        install("com.tencent.mobileqq");
        EastMarkDetailActivity page = Robolectric.buildActivity(EastMarkDetailActivity.class,
                open(EastMarkDetailActivity.class, "dongfanghao001", "dongfanghao")).setup().get();
        authorRowView(page, v -> v instanceof TextView && "打赏".equals(((TextView) v).getText().toString())).performClick();
        signInFrom(page, R.id.btn_login_qq, QQLoginActivity.class);
        next(page, RewardActivity.class);
    }

    // Q8/D1: a comment written signed out opens the sign-in screen and goes out after a Weibo sign-in.
    @Test
    public void commentSentAfterWeiboSignIn() throws Exception {
        NewsDetailHardwareActivity page = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(NewsDetailHardwareActivity.class, "toutiao005", "toutiao")).setup().get();
        final View bar = page.findViewById(R.id.fab);
        assertTrue(waitFor(() -> bar.getVisibility() == View.VISIBLE));
        find(bar, v -> v instanceof TextView && page.getString(R.string.comment_write).equals(((TextView) v).getText().toString())).performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(input, v -> v instanceof EditText)).setText("登录后再评");
        find(input, v -> v instanceof TextView && "发送".equals(((TextView) v).getText().toString())).performClick();
        signInFrom(page, R.id.btn_login_sina, SinaLoginActivity.class);
        final ListView list = (ListView) page.findViewById(R.id.listView);
        assertTrue(waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                if (row instanceof CommentInfo && "登录后再评".equals(((CommentInfo) row).getContent())) {
                    return LoginHelper.getInstance(context).getAccid().equals(((CommentInfo) row).getUserid());
                }
            }
            return false;
        }));
    }

    // Q8/S5: the mine page's phone entry opens the sign-in screen; a QQ sign-in there shows the signed-in mine page.
    @Test
    public void minePagePhoneEntrySignsIn() throws Exception {
        install("com.tencent.mobileqq");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        main.findViewById(R.id.layout_sj).performClick();
        signInFrom(main, R.id.btn_login_qq, QQLoginActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_user_bar).getVisibility());
        assertEquals(LoginHelper.getInstance(main).getLoginInfo(main).getNickname(),
                ((TextView) main.findViewById(R.id.tv_login_tip)).getText().toString());
    }

    // S5: the mine page's QQ entry, tapped where its picture (QQ) shows, starts the QQ sign-in.
    @Test
    public void minePageQQEntryStartsQQSignIn() throws Exception {
        install("com.tencent.mobileqq");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapAt(main.findViewById(R.id.iv_qq));
        next(main, QQLoginActivity.class);
    }

    // S5: with WeChat on the phone the mine page shows 微信 in 微博's place; a tap where it shows signs in as the
    // WeChat user (platform 4) and the mine page shows the user.
    @Test
    public void minePageWeChatEntrySignsIn() throws Exception {
        install("com.tencent.mm");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(main.findViewById(R.id.iv_sina).isShown());
        tapAt(main.findViewById(R.id.iv_wechat));
        assertTrue(waitFor(() -> LoginHelper.getInstance(main).isLogin()));
        assertEquals(4, LoginHelper.getInstance(main).getLoginInfo(main).getPlatform());
        assertEquals(LoginHelper.getInstance(main).getLoginInfo(main).getNickname(),
                ((TextView) main.findViewById(R.id.tv_login_tip)).getText().toString());
    }

    /** A visit of the mine page: the reader taps 搜索, then 我的. */
    private static void visitMine(MainActivity main) throws Exception {
        tapAt(main.findViewById(R.id.rb_bottom_search));
        tapAt(main.findViewById(R.id.rb_bottom_mine));
    }

    // Signed in, a bonus above 10 on one visit of the mine page (two tasks: the first feedback, and a read
    // in the video detail logic, which no screen opens) and 10 or less on a later one (another account on the phone)
    // saves the points-reduce notice once; the mine page's 消息 and the 我的 tab show the unread dot, and 消息 lists
    // it and clears the mine page's dot.
    @Test
    public void pointsReduceNoticeSavedOnceWhenBonusFalls() throws Exception {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        visitMine(main);
        tapAt(main.findViewById(R.id.iv_wechat));
        assertTrue(waitFor(() -> LoginHelper.getInstance(main).isLogin()));
        main.findViewById(R.id.rl_feedback).performClick();
        OfflineFeedbackActivity chat = Robolectric.buildActivity(OfflineFeedbackActivity.class, next(main, OfflineFeedbackActivity.class)).setup().get();
        ((EditText) chat.findViewById(R.id.tv_write_post)).setText("页面打不开");
        chat.findViewById(R.id.send_button).performClick();
        new VideoNewsRepository().recordNewsRead("video001");
        final TextView bonus = (TextView) main.findViewById(R.id.tv_bonus);
        assertTrue(waitFor(null, 10, () -> { visitMine(main); return "20".equals(bonus.getText().toString()); }));
        visitMine(main);
        main.findViewById(R.id.layout_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(main, SettingActivity.class)).setup().get();
        tapAt(find(settings.getWindow().getDecorView(), v -> v instanceof TextView && "退出登录".equals(((TextView) v).getText().toString())));
        tapAt(main.findViewById(R.id.iv_qq));
        Robolectric.buildActivity(QQLoginActivity.class, next(main, QQLoginActivity.class)).setup();
        assertTrue(waitFor(() -> LoginHelper.getInstance(main).isLogin()));
        final MessageStore messages = MessageStore.getInstance(main);
        final int before = messages.getUnreadCount();
        visitMine(main);
        assertTrue(waitFor(() -> messages.getUnreadCount() == before + 1));
        visitMine(main);
        assertEquals(before + 1, messages.getUnreadCount());
        View mineDot = find(main.findViewById(R.id.vp_content_pager), v -> v.getId() == R.id.img_newmsg);
        assertEquals(View.VISIBLE, mineDot.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_radiogroup).findViewById(R.id.img_newmsg).getVisibility());
        tapAt(main.findViewById(R.id.img_msg));
        ListView list = (ListView) find(Robolectric.buildActivity(MessageActivity.class, next(main, MessageActivity.class)).setup()
                .get().getWindow().getDecorView(), v -> v instanceof ListView);
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString()
                .startsWith(main.getString(R.string.invite_push_points_reduce_title)));
        visitMine(main);
        assertEquals(View.INVISIBLE, mineDot.getVisibility());
    }

    // A cancelled sign-in leaves the screen open with the app's error toast.
    @Test
    public void cancelledSignInStaysOpen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_sina).performClick();
        SinaLoginNotifier.getInstance().notifyResult(1);
        assertEquals(login.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
