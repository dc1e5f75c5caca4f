package testsupport;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.utils.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A stand-in-server test on the app's context that signs the reader out after each test. */
public abstract class AppServerTest extends ServerTest {
    protected Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
    }

    @After
    public void logOut() {
        LoginHelper.getInstance(context).logout();
    }
}
