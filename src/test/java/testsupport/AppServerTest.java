/*
 * Base for tests that drive the app under Robolectric against the test servers. Set-up binds the
 * app's context before each test, and tear-down signs the user out so login state never carries
 * from one test to the next. signIn starts a third-party login from a blank host activity, checks
 * which screen it opens, runs that screen and waits on the main looper for the callback. next
 * pulls started intents off an activity's queue, skipping those of other classes.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.business.thirdplatform.callback.ThirdLoginCallBack;
import com.cyralin.eastfirst.business.thirdplatform.manager.ThirdLoginManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A stand-in-server test on the app's context that signs the reader out after each test. */
public abstract class AppServerTest extends ServerTest {
    protected Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // App code reads its context from AppContextHolder, so this has to run before the test
        // touches it.
        AppContextHolder.init(context);
    }

    @After
    public void logOut() {
        LoginHelper.getInstance(context).logout();
    }

    /** Signs in on a platform (3 QQ, 5 Weibo) through its sign-in screen on the stand-in SDK; the signed-in user. */
    protected static LoginInfo signIn(int platform, Class<? extends Activity> signInScreen) throws Exception {
        // A one-slot array, as the anonymous callback cannot assign to a local.
        final LoginInfo[] result = new LoginInfo[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdLoginManager.getInstance().login(host, platform, true, new ThirdLoginCallBack() {
            @Override
            public void onError(int p, int errorCode) {
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                result[0] = loginInfo;
            }
        });
        // The login call is expected to start the platform's sign-in screen from the host.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(signInScreen.getName(), started.getComponent().getClassName());
        // Building that screen with the captured intent runs its lifecycle, which completes the
        // login and calls onSuccess.
        Robolectric.buildActivity(signInScreen, started).setup();
        assertTrue(waitFor(() -> result[0] != null));
        return result[0];
    }

    /** The next screen of class screen that from started (earlier ones skipped). */
    protected static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Each call consumes one queued intent; a null means the queue is used up and the
        // assertNotNull fails.
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
