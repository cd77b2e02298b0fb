/*
 * Runs the forgotten video-password screen for a device bound to a logged-in account on the test
 * cloud server. Asking for a check code makes the server issue one for the account, and the screen
 * then names the account. A wrong code leaves the screen open with a toast.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.direct.gdmssphone.R;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A forgotten video password's check code, on the loopback stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionForgetPwdActivityTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks the condition, then sleeps 20 ms and idles the main looper, for up to 1000 rounds
     * (about 20 s). The final assert fails the test if the condition never held.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void aCheckCodeGoesToTheAccountAndAWrongOneIsRefused() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, cloud.register("ann@example.com", "secret1", "DE"));
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, cloud.login("ann@example.com", "secret1"));
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, cloud.bindDevice("SN0001", "Gate", "admin", "pw"));
        // The provider locator must route the forget-password screen to this activity.
        assertEquals(EncryptionForgetPwdActivity.class, ProviderLocator.getConfigProvider().getForgetPwdActivity());

        EncryptionForgetPwdActivity screen = Robolectric.buildActivity(EncryptionForgetPwdActivity.class,
                new Intent().putExtra("devSN", "SN0001")).setup().get();
        screen.findViewById(R.id.b_encryption_get_code).performClick();
        // The server holds a ResetPassword code for the account once the request has reached it.
        waitUntil(() -> server.getValidCode("ann@example.com", "ResetPassword") != null);
        waitUntil(() -> ((TextView) screen.findViewById(R.id.b_encryption_tip)).getText().toString().contains("ann@example.com"));

        // Picks whichever of two six-digit codes differs from the issued one, so the entered code
        // is surely wrong.
        String wrong = "000000".equals(server.getValidCode("ann@example.com", "ResetPassword")) ? "111111" : "000000";
        ((EditText) screen.findViewById(R.id.et_valid_code)).setText(wrong);
        ((EditText) screen.findViewById(R.id.new_password_edit)).setText("video2");
        screen.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused code shows a toast but does not close the screen.
        assertFalse(screen.isFinishing());
    }
}
