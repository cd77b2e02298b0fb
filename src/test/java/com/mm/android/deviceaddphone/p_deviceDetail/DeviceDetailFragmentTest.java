/*
 * Tests the detail step of adding a device by serial number. save() fills the shared add-device
 * info as a P2P entry for an NVR and hosts DeviceDetailFragment in a plain FragmentActivity. It
 * types a name and password, taps save, and pumps the main looper until one outcome appears: the
 * activity finishing, an alert dialog, a toast, or a started activity. Each test then reads that
 * outcome and what DeviceDbManager and ChannelDbManager stored. clear() resets the shared info and
 * the account's database helper after each test.
 */
package com.mm.android.deviceaddphone.p_deviceDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.p_timezone.TimeZoneConfigActivity;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The device detail step of adding a device by its serial number: the device of stubs/devices.txt
 * is logged in through the app's login layer and saved with its channels; what the user left out
 * or a refused login saves nothing; a device of the cloud account has its time zone set first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailFragmentTest {

    @After
    public void clear() {
        DeviceAddManager.resetAddDeviceInfo();
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), ProviderLocator.getAccountProvider().getUsername(3)).close();
        DatabaseHelper.clearHelper();
    }

    /**
     * Before typing, the fragment must already show the serial from the shared info and the user
     * name "admin". These are checked first, so a missing prefill is reported as such and not as a
     * failed save.
     */
    private static FragmentActivity save(String name, String password) {
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        info.setAddMode(DeviceAddManager.P2P_MODE);
        info.setSn("4M0123PAZ00001");
        info.setInputSN(true);
        info.setDeviceType(DeviceAddManager.NVR_DEVICES);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DeviceDetailFragment.newInstance()).commitNow();

        assertEquals("4M0123PAZ00001", ((TextView) activity.findViewById(R.id.device_edit_sn)).getText().toString());
        assertEquals("admin", ((EditText) activity.findViewById(R.id.device_edit_user_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.device_edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.device_edit_password)).setText(password);
        activity.findViewById(R.id.title_right_image).performClick();
        // Stops at whichever outcome comes first, or after 500 turns of 20 ms. Background login
        // results reach the fragment only through the idled main looper.
        for (int i = 0; i < 500 && !activity.isFinishing() && !(ShadowDialog.getLatestDialog() instanceof CommonAlertDialog) && ShadowToast.getLatestToast() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // save() declares no checked exception, so an interrupt is turned into a test
                // failure.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void aDeviceAddedBySerialNumberIsLoggedInAndSavedWithItsChannels() {
        FragmentActivity activity = save("Shop", "admin123");
        assertTrue(activity.isFinishing());
        Device stored = DeviceDbManager.getInstance().getDeviceByIp("4M0123PAZ00001");
        assertEquals("Shop", stored.getDeviceName());
        assertEquals("admin", stored.getUserName());
        // The stub device has 4 channels, stored in its order. The second one is named "Channel2".
        assertEquals(4, ChannelDbManager.getInstance().getChannelInfos(stored.getId()).size());
        assertEquals("Channel2", ChannelDbManager.getInstance().getChannelInfos(stored.getId()).get(1).getName());
    }

    @Test
    public void aDeviceOfTheCloudAccountHasItsTimeZoneSetBeforeTheDeviceList() throws Exception {
        // the cloud account holds the recorder, as the cloud lists it (platform 2)
        CloudServer server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        Context context = RuntimeEnvironment.getApplication();
        CloudManager cloud = CloudManager.getInstance();
        // The recorder is bound to the cloud account. The list task is then run to completion with
        // get(), so the account's local device list holds the recorder before the save.
        cloud.bindDevice("4M0123PAZ00001", "Shop", "", "");
        new DeviceListTask(context, ProviderLocator.getAccountProvider().getUsername(3), cloud.getSession("password"), null).execute().get();
        // The server is stopped before the save, so the save runs with no cloud server answering.
        server.stop();
        FragmentActivity activity = save("Shop", "admin123");
        // For a cloud device the save starts TimeZoneConfigActivity for a result, passing the
        // DeviceEntity with the same serial.
        Intent timeZone = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TimeZoneConfigActivity.class.getName(), timeZone.getComponent().getClassName());
        assertEquals("4M0123PAZ00001", ((DeviceEntity) timeZone.getSerializableExtra("deviceEntity")).getSN());
        // The step stays open while the time zone is being set.
        assertFalse(activity.isFinishing());
        // Only an OK result, here a preview, finishes the step.
        shadowOf(activity).receiveResult(timeZone, Activity.RESULT_OK, new Intent().putExtra("timeZonePreview", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedLoginOrAMissingNameSavesNothing() {
        // A wrong password gets a login refusal shown in a dialog. The activity stays open and no
        // device is stored.
        FragmentActivity refused = save("Shop", "wrong");
        assertFalse(refused.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(DeviceDbManager.getInstance().getDeviceByIp("4M0123PAZ00001"));

        FragmentActivity unnamed = save("", "admin123");
        assertFalse(unnamed.isFinishing());
        // The toast uses a custom view, so its text is read from that view's toast_text field. The
        // empty name is refused before anything is stored.
        assertEquals(unnamed.getString(R.string.dev_msg_name_null), ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.mm.android.mobilecommon.R.id.toast_text)).getText().toString());
        assertNull(DeviceDbManager.getInstance().getDeviceByIp("4M0123PAZ00001"));
    }
}
