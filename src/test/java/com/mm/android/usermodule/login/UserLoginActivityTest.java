package com.mm.android.usermodule.login;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.usermodule.account.AccountPasswordActivity;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud account's login screen (the UserModule route's), on the loopback stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(CloudConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(CloudConfig.KEY_SERVER_ADDRESS, server.getAddress()).commit();
        CloudConfig.init(context);
        CloudManager.getInstance().initialize(context, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void login(UserLoginActivity screen, String account, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.b_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.b_login_password)).setText(password);
        screen.findViewById(R.id.b_login_button).performClick();
        for (int i = 0; i < 500 && !screen.findViewById(R.id.b_login_button).isEnabled(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aRegisteredAccountLogsInAndBecomesTheAppsAccount() throws Exception {
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, CloudManager.getInstance().register("ann@example.com", "secret1", "DE"));
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        login(screen, "ann@example.com", "wrong");
        assertFalse(screen.isFinishing());
        assertFalse(ProviderLocator.getAccountProvider().isLoggedIn());

        login(screen, "ann@example.com", "secret1");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(ProviderLocator.getAccountProvider().isLoggedIn());
        assertEquals("ann@example.com", ProviderLocator.getAccountProvider().getUsername());
    }

    @Test
    public void theAccountSafetyRouteOpensThePasswordChange() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.alibaba.android.arouter.b.a.a().a("/UserModule/activity/AccountSafetyActivity").navigation(from);
        assertEquals(AccountPasswordActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
