/*
 * Drives the push settings screen under Robolectric against a recorder that TestDevices stores at
 * the loopback address, with a second channel and one stored VideoMotion push item. The open
 * helper stores that device, starts the screen with its id and pumps the main looper until the
 * event list fills, because the list is filled after work off the main thread. The tests then tap
 * list rows or the title's right image and pump the looper until the screen finishes. They check
 * what was handed to PushSelectActivity, what PushItemStore holds, or what the device reports back
 * through INetSDK's MobilePushNotification config. deviceId is set by open or by the refused-login
 * test and read by the later checks.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.company.NetSDK.INetSDK;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.common.PushNode;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.TestDevices;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A local device's push settings open with the channels it pushes already picked, and are saved on the device (also an alarm box's inputs); a refused login frees the screen. */
@RunWith(RobolectricTestRunner.class)
public class PushConfigActivityTest {

    /**
     * Id of the recorder stored by the current test; the save checks look up push items and logins
     * by it.
     */
    private int deviceId;

    /** A recorder that pushes motion of its second channel, its push settings open. */
    private PushConfigActivity open() throws Exception {
        // Stored with the password admin123, which the saving tests need to get through the login;
        // refusedLoginFreesTheScreen stores the same device with another password to get a
        // refusal.
        deviceId = TestDevices.storeRecorder("Recorder", "127.0.0.1", "admin123", 2);
        ChannelDbManager.getInstance().addChannel(deviceId, 2, "Channel");
        // Index 1 is the second channel, so the stored item should later appear as the second,
        // checked push item while the first stays unchecked.
        int channelId = ChannelDbManager.getInstance().getChannel(deviceId, 1).getId();
        // The uid starts out empty; subscriptionIsSavedOnTheDevice checks that after saving the
        // stored item's uid is no longer empty.
        PushItemStore.getInstance().insert(new PushItem(channelId, deviceId, "", "VideoMotion", 0, 0));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushConfigActivity.class).putExtra("deviceId", deviceId);
        PushConfigActivity activity = Robolectric.buildActivity(PushConfigActivity.class, start).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.common_list);
        // 500 rounds of sleeping 50 ms and then running queued main-looper tasks cap the wait at
        // about 25 seconds, after which the caller goes on and its own assertions fail.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * The enable switch shows selected because a push item is stored. The row whose PushNode id is
     * 0 opens PushSelectActivity for result, and its VideoMotion node carries one item per
     * channel, checked only for the second channel that open stored.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void storedSubscriptionIsShownPicked() throws Exception {
        PushConfigActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.common_list);
        assertTrue(activity.findViewById(R.id.push_config_enable_img).isSelected());
        int smart = 0;
        // If no node has id 0, the scan runs past the adapter's end and getItem throws.
        while (((PushNode) list.getAdapter().getItem(smart)).getId() != 0) {
            smart++;
        }
        list.performItemClick(null, smart, 0);
        // Robolectric records the started activity instead of launching it, so the intent and its
        // serialized data extra can be read directly.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PushSelectActivity.class.getName(), select.getComponent().getClassName());
        PushNode motion = null;
        for (PushNode event : (ArrayList<PushNode>) select.getSerializableExtra("data")) {
            if ("VideoMotion".equals(event.getType())) {
                motion = event;
            }
        }
        assertEquals(2, motion.getPushItems().size());
        assertFalse(motion.getPushItems().get(0).isChecked());
        assertTrue(motion.getPushItems().get(1).isChecked());
    }

    @Test
    public void subscriptionIsSavedOnTheDevice() throws Exception {
        // Push way and token go to the application's preferences, where the screen reads them.
        PreferenceHelper.setPushWay(RuntimeEnvironment.getApplication(), "hw");
        PreferenceHelper.setPushToken(RuntimeEnvironment.getApplication(), "token-1");
        // the routed app provider reads the token through the context it was made with
        PreferenceHelper.setPushToken(ProviderLocator.getAppProvider().getAppContext(), "token-1");
        PushConfigActivity activity = open();
        Thread.sleep(600); // a tap within half a second of another is dropped
        activity.findViewById(R.id.title_layout).findViewById(R.id.title_right_image).performClick();
        // Saving logs in and writes to the device off the main thread, so up to 1000 rounds of 50
        // ms are allowed before the checks.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(129, shadowOf(activity).getResultCode());
        // Exactly one item is expected, so saving must not add a second copy of the item open
        // stored.
        List<PushItem> saved = PushItemStore.getInstance().findByDeviceId(deviceId);
        assertEquals(1, saved.size());
        assertEquals("VideoMotion", saved.get(0).getType());
        // The uid was empty when open stored the item, so a non-empty one shows that saving
        // replaced the stored item.
        assertFalse("".equals(saved.get(0).getUid()));
    }

    /** A recorder that refuses the login: switching push on frees the screen again. */
    @Test
    public void refusedLoginFreesTheScreen() throws Exception {
        // No push item or extra channel is stored here and the list isn't awaited; only the login
        // started by the enable switch matters.
        deviceId = TestDevices.storeRecorder("Recorder", "127.0.0.1", "wrong-password", 2);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushConfigActivity.class).putExtra("deviceId", deviceId);
        PushConfigActivity activity = Robolectric.buildActivity(PushConfigActivity.class, start).setup().get();
        Thread.sleep(600); // a tap within half a second of another is dropped
        activity.findViewById(R.id.push_config_enable_img).performClick();
        // The progress is already up right after the click, before any looper task runs, so only
        // the refused login's callback can hide it.
        assertTrue(activity.isProgressShowing());
        // 200 rounds give the refused login about 10 seconds to come back and hide the progress.
        for (int i = 0; i < 200 && activity.isProgressShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isProgressShowing());
    }

    /** The recorder's push capabilities name the direct push: it is given the push service's own address. */
    @Test
    public void directPushDeviceIsGivenThePushService() throws Exception {
        // With push way google, the screen takes the phone's token from the push client
        // initialised on the next line instead of from preferences.
        PreferenceHelper.setPushWay(RuntimeEnvironment.getApplication(), "google");
        FirebaseInstanceId.init(RuntimeEnvironment.getApplication()); // the push client makes the phone's token
        PushConfigActivity activity = open();
        Thread.sleep(600); // a tap within half a second of another is dropped
        activity.findViewById(R.id.title_layout).findViewById(R.id.title_right_image).performClick();
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The buffer is filled from its start and the rest stays as zero chars, which trim removes
        // before the text is parsed as JSON.
        char[] config = new char[8192];
        // The test logs in to the same recorder itself and reads back what the screen wrote, so it
        // checks the device's own state.
        INetSDK.GetNewDevConfig(DeviceLoginHelper.getInstance().login(DeviceDbManager.getInstance().getDeviceById3(deviceId)).handle, "MobilePushNotification", -1, config, config.length, 0, 5000);
        assertEquals("https://fcm.googleapis.com/fcm/send", new JSONObject(new String(config).trim()).getString("pushServerUrl"));
    }

    /** The recorder has two alarm boxes of 8 inputs; picking the second subscribes its inputs 8 to 15. */
    @Test
    @SuppressWarnings("unchecked")
    public void secondAlarmBoxSubscribesItsInputs() throws Exception {
        PreferenceHelper.setPushWay(RuntimeEnvironment.getApplication(), "hw");
        PreferenceHelper.setPushToken(RuntimeEnvironment.getApplication(), "token-1");
        PushConfigActivity activity = open();
        Device recorder = DeviceDbManager.getInstance().getDeviceById3(deviceId);
        // Two enabled boxes of 8 inputs each, so box 0 holds inputs 0 to 7 and box 1 inputs 8 to
        // 15. They are written after open, so the screen can only learn of them when the row is
        // tapped.
        char[] boxes = "{\"params\":{\"table\":[{\"Enable\":true,\"AlarmInCount\":8},{\"Enable\":true,\"AlarmInCount\":8}]}}".toCharArray();
        INetSDK.SetNewDevConfig(DeviceLoginHelper.getInstance().login(recorder).handle, "ExAlarmBox", -1, boxes, boxes.length, 0, 0, 5000);
        ListView list = (ListView) activity.findViewById(R.id.common_list);
        int sensors = 0;
        // Row with PushNode id 14 leads to the alarm-box events; as in the scan above, a missing
        // id runs off the adapter's end.
        while (((PushNode) list.getAdapter().getItem(sensors)).getId() != 14) {
            sensors++;
        }
        list.performItemClick(null, sensors, 0);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult select = null;
        // Unlike the motion row, this row starts PushSelectActivity only after asynchronous work,
        // so the test polls for the started intent up to 400 times.
        for (int i = 0; i < 400 && select == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            select = shadow.getNextStartedActivityForResult();
        }
        ArrayList<PushNode> events = (ArrayList<PushNode>) select.intent.getSerializableExtra("data");
        for (PushNode event : events) {
            if ("AlarmBoxAlarm".equals(event.getType())) {
                // Checks item 1 of each AlarmBoxAlarm node, the second box, as a user would in
                // PushSelectActivity before it returns.
                event.getPushItems().get(1).setChecked(true);
            }
        }
        // Feeds the edited list back through onActivityResult as if PushSelectActivity had
        // returned RESULT_OK.
        shadow.receiveResult(select.intent, Activity.RESULT_OK, new Intent().putExtra("data", events));
        Thread.sleep(600); // a tap within half a second of another is dropped
        activity.findViewById(R.id.title_layout).findViewById(R.id.title_right_image).performClick();
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        char[] config = new char[8192];
        INetSDK.GetNewDevConfig(DeviceLoginHelper.getInstance().login(recorder).handle, "MobilePushNotification", -1, config, config.length, 0, 5000);
        // Box index 1 times 8 inputs gives the first input 8, and 8 + 8 - 1 gives the last, 15;
        // box 0's inputs must not appear.
        assertEquals("[8,9,10,11,12,13,14,15]", new JSONObject(new String(config).trim()).getJSONObject("events").getJSONArray("AlarmBoxAlarm").toString());
    }
}
