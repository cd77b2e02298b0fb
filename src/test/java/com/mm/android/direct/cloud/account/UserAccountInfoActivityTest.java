package com.mm.android.direct.cloud.account;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.usermodule.account.UpdatePasswordActivity;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen: the password change it opens, which the cloud stand-in checks and keeps, and
 * the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountInfoActivityTest {
    private CloudServer server;
    private final CloudManager cloud = CloudManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(CloudConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(CloudConfig.KEY_SERVER_ADDRESS, server.getAddress()).commit();
        CloudConfig.init(context);
        cloud.initialize(context, false);
        cloud.register("ann@example.com", "secret1", "DE");
        cloud.login("ann@example.com", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changesTheAccountPasswordFromTheAccountScreen() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserAccountInfoActivity.class).putExtra("account", "ann@example.com");
        UserAccountInfoActivity account = Robolectric.buildActivity(UserAccountInfoActivity.class, start).setup().get();
        account.findViewById(R.id.modify_account_password).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), next.getComponent().getClassName());

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, next).setup().get();
        submit(update, "wrong", "secret2", "secret2");
        assertEquals(update.getString(R.string.login_psw_error), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());

        submit(update, "secret1", "secret2", "secret3");
        assertEquals(update.getString(R.string.common_msg_pwd_modify_dif_pwd), ShadowToast.getTextOfLatestToast());

        submit(update, "secret1", "secret2", "secret2");
        assertTrue(update.isFinishing());
        assertEquals(40001, cloud.login("ann@example.com", "secret1"));
        assertEquals(20000, cloud.login("ann@example.com", "secret2"));
    }

    @Test
    public void logoutEndsTheCloudSession() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserAccountInfoActivity.class);
        UserAccountInfoActivity account = Robolectric.buildActivity(UserAccountInfoActivity.class, start).setup().get();
        account.findViewById(R.id.account_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mm.android.mobilecommon.R.id.common_alertdialog_confirm).performClick();
        for (int i = 0; i < 500 && !account.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(account.isFinishing());
        assertFalse(cloud.isLoggedIn());
    }

    private static void submit(UpdatePasswordActivity activity, String old, String pwd, String confirm) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.update_password_old)).setText(old);
        ((TextView) activity.findViewById(R.id.update_password_new)).setText(pwd);
        ((TextView) activity.findViewById(R.id.update_password_confirm)).setText(confirm);
        ShadowToast.reset();
        activity.findViewById(R.id.update_password_submit).performClick();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
