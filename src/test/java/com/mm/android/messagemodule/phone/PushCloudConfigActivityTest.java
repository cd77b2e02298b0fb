/*
 * Runs a cloud server for a logged-in account, binds a recorder by serial, syncs the device list
 * into the account's database, and sets a push token, so the cloud subscription list shows the
 * recorder. The test then walks the screens in order: the list row starts PushCloudConfigActivity,
 * push is switched on, channel 1 is picked through a picker's result, and the title button saves.
 * Once the screen finishes with RESULT_OK, a fresh device sync and an alarm-config read show the
 * subscription was kept. The after method stops the server and closes the per-user database
 * helper.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.buss.task.GetAlarmConfigsTask;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cloud recorder's alarm push, from the cloud subscription list: the picked channel is subscribed at the cloud, kept with the device and read back at the next sync. */
@RunWith(RobolectricTestRunner.class)
public class PushCloudConfigActivityTest {
    /**
     * The serial the recorder is bound by; it is also the encryption key for its user name and
     * password, and the key for the channel and device lookups.
     */
    private static final String SN = "4M0123PAZ00001";
    /**
     * The account's user name, set during the test and used by closeHelper to reach the per-user
     * database helper.
     */
    private String user;
    private CloudServer server;

    /**
     * Runs after each test, whether it passes or not, so neither the server nor the per-user
     * helper carries over into other tests.
     */
    @After
    public void closeHelper() {
        server.stop();
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), user).close();
        DatabaseHelper.clearHelper();
    }

    @Test
    public void pickedChannelIsSubscribedAndKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        CloudManager cloud = CloudManager.getInstance();
        // The user name and password are AES-encrypted with the serial as key before binding.
        cloud.bindDevice(SN, "Shop", SecurityUtils.encryptAesWithKey("admin", SN), SecurityUtils.encryptAesWithKey("admin123", SN));
        // The user name read here selects the account's database for every DAO and task below.
        user = ProviderLocator.getAccountCustomProvider().getUsername(3);
        // execute().get() waits for the task, so the recorder is stored before the list opens.
        new DeviceListTask(context, user, cloud.getSession("password"), null).execute().get();
        PreferenceHelper.setPushToken(context, "token-1");
        ProviderLocator.getAppProvider().setPushIdSent(true);

        // the cloud subscription list (type 1) shows the recorder, which opens its cloud push settings
        DevicePushActivity devices = Robolectric.buildActivity(DevicePushActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ListView rows = (ListView) devices.findViewById(R.id.device_listview);
        shadowOf(Looper.getMainLooper()).idle();
        // The recorder's row is the last visible child of the list.
        int row = rows.getChildCount() - 1;
        rows.performItemClick(rows.getChildAt(row), row, 0);
        // The row starts the cloud push settings for a result, and that intent is reused to build
        // the settings screen.
        Intent start = shadowOf(devices).getNextStartedActivityForResult().intent;
        PushCloudConfigActivity activity = Robolectric.buildActivity(PushCloudConfigActivity.class, start).setup().get();
        activity.findViewById(R.id.push_config_enable_img).performClick();
        ((ListView) activity.findViewById(R.id.common_list)).performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult spinner = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(spinner.intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("item_selected_ids", new ArrayList<Integer>(Arrays.asList(1))));
        // The right image in the title saves, and the save reaches the cloud off the main thread.
        activity.findViewById(R.id.title_layout).findViewById(R.id.title_right_image).performClick();

        // Waits up to 500 times at 50 ms, idling the main looper, for the screen to finish after
        // the save.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // the next sync lists the recorder afresh, and its alarm configs are read back from the cloud
        new DeviceListTask(context, user, cloud.getSession("password"), null).execute().get();
        new GetAlarmConfigsTask(context, user).execute().get();
        // Channel 0 was not picked, so its alarm types read back as an empty JSON array, while
        // channel 1 reads back motionDetect and the device's subscription field reads "1".
        assertEquals("[]", ChannelDao.getInstance(context, user).getChannelBySNAndNum(SN, 0).getAlarmTypeString());
        assertEquals("[\"motionDetect\"]", ChannelDao.getInstance(context, user).getChannelBySNAndNum(SN, 1).getAlarmTypeString());
        assertEquals("1", DeviceDao.getInstance(context, user).getDeviceBySN(SN).getAlarmSunscription());
    }
}
