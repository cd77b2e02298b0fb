/*
 * Exercises the account screen against the test cloud server with an account that is already
 * registered and logged in. It covers the password change screen the account screen opens, the
 * logout, and the account data export that needs a mailed code. A click does not start the next
 * activity under Robolectric, so each test reads the started intent and builds that activity
 * itself. Work that completes later is awaited by loops that sleep and idle the main looper,
 * giving up after 500 rounds.
 */
package com.mm.android.direct.cloud.account;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.direct.gdmssphone.R;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.usermodule.account.AccountInfoExportActivity;
import com.mm.android.usermodule.account.UpdatePasswordActivity;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;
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
    /**
     * The process-wide CloudManager, the same instance TestCloud logged in.
     */
    private final CloudManager cloud = CloudManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TestCloud.startLoggedIn("ann@example.com", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
        // The login's device list opened the account's database: the next test starts without it.
        com.cloud.db.DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), "").close();
        com.cloud.db.DatabaseHelper.clearHelper();
    }

    @Test
    public void changesTheAccountPasswordFromTheAccountScreen() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserAccountInfoActivity.class);
        UserAccountInfoActivity account = Robolectric.buildActivity(UserAccountInfoActivity.class, start).setup().get();
        account.findViewById(R.id.modify_account_password).performClick();
        // The click only records the intent, and the password screen is built from it below.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), next.getComponent().getClassName());

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, next).setup().get();
        // A wrong old password shows the password error toast and keeps the screen open.
        submit(update, "wrong", "secret2", "secret2");
        assertEquals(update.getString(R.string.login_psw_error), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());

        // Correct old password, but a confirmation that differs from the new one.
        submit(update, "secret1", "secret2", "secret3");
        assertEquals(update.getString(R.string.common_msg_pwd_modify_dif_pwd), ShadowToast.getTextOfLatestToast());

        submit(update, "secret1", "secret2", "secret2");
        assertTrue(update.isFinishing());
        // The server kept the change: the old password now gets 40001 and the new one 20000.
        assertEquals(40001, cloud.login("ann@example.com", "secret1"));
        assertEquals(20000, cloud.login("ann@example.com", "secret2"));
    }

    @Test
    public void logoutEndsTheCloudSessionAndDropsTheAccountDevicesPushSettings() throws Exception {
        DeviceEntity device = new DeviceEntity();
        device.setSN("SN0001");
        device.setDeviceName("Gate");
        device.setDeviceType(2);
        // The device row goes into the account's own device table so its id can be read back.
        DeviceDao.getInstance(RuntimeEnvironment.getApplication(), "ann@example.com").add(device);
        int id = DeviceDao.getInstance(RuntimeEnvironment.getApplication(), "ann@example.com").getDidByDeviceSn("SN0001");
        // A push setting keyed by that device id plus 1000000, the same key hasDeviceId is asked
        // about at the end.
        PushItemStore.getInstance().insert(new PushItem(0, id + 1000000, "", "VideoMotion", 0, 0));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserAccountInfoActivity.class);
        UserAccountInfoActivity account = Robolectric.buildActivity(UserAccountInfoActivity.class, start).setup().get();
        account.findViewById(R.id.account_logout).performClick();
        // Logout asks for confirmation first, and the confirm button is on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(com.mm.android.mobilecommon.R.id.common_alertdialog_confirm).performClick();
        // Polls up to 500 rounds of 50 ms, because the activity is not finishing right after the
        // click.
        for (int i = 0; i < 500 && !account.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(account.isFinishing());
        assertFalse(cloud.isLoggedIn());
        // The push setting of the account's device is gone after logout.
        assertFalse(PushItemStore.getInstance().hasDeviceId(id + 1000000));
    }

    @Test
    public void exportsTheAccountDataWithTheCodeSentToIt() throws Exception {
        UserAccountInfoActivity account = Robolectric.buildActivity(UserAccountInfoActivity.class).setup().get();
        account.findViewById(R.id.account_info_export).performClick();
        AccountInfoExportActivity export = Robolectric.buildActivity(AccountInfoExportActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        export.findViewById(R.id.confirm_btn).performClick();
        Intent codePage = null;
        // Waits up to 500 rounds of 20 ms until the export screen starts the code page.
        for (int i = 0; i < 500 && codePage == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            codePage = shadowOf(export).getNextStartedActivity();
        }
        UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, codePage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The code page's first fragment holds the code field. et_valid_code is a group whose
        // first child is the text field, and it is filled with the code the server issued for
        // UnBindAccount.
        android.view.View step2 = page.getSupportFragmentManager().getFragments().get(0).getView();
        ((TextView) ((android.view.ViewGroup) step2.findViewById(R.id.et_valid_code)).getChildAt(0)).setText(server.getValidCode("ann@example.com", "UnBindAccount"));
        step2.findViewById(R.id.submit_button).performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The code page was never really started for a result, so its RESULT_OK is handed to the
        // export screen by hand.
        shadowOf(export).receiveResult(codePage, android.app.Activity.RESULT_OK, null);
        assertTrue(export.isFinishing());
        assertEquals(export.getString(R.string.b_account_export_done), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the three fields, presses submit, then waits for a toast; resetting first makes sure
     * the awaited toast comes from this submit, not an earlier one. It returns after 500 rounds
     * even if no toast appears.
     */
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
