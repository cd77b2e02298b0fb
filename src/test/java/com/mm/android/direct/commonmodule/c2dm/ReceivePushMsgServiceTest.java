/*
 * Robolectric tests that feed push messages into the app in two ways. One way starts
 * ReceivePushMsgService with a Firebase message intent whose "body" extra holds JSON. The other
 * broadcasts the phone maker's receive and notification-opened intents to the app's own package.
 * Results are read from the stored message count, from the shadow notification manager and the
 * saved tap intents of its notifications, and from events that Listener collects on the default
 * EventBus. Devices and push subscriptions are stored first, so that an incoming serial and
 * channel match a subscribed channel.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.huawei.hms.support.api.push.PushReceiver;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cctv.push.PushTestService;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.commonmodule.utility.PrivacyAgreementUtils;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.phone.PushCenterFragment;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.dmss.event.PushIntentEvent;
import com.mm.android.playmodule.preview.door.DoorCallingActivity;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;
import com.mm.db.PushMsgDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message handed to the push service: a subscribed channel's alarm is stored, notified and
 * listed; a door station's call while the app is in the background posts the notification whose
 * tap the main screen turns into the calling screen (a door event's tap into the message list); a device's upgrade result reaches the app as the upgrade-complete event;
 * an alarm passed through the phone maker's push service is stored, and its account alarm notified.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivePushMsgServiceTest {
    /**
     * One listener per test instance. Only the tests that watch the bus register it, and
     * unregister runs after every test.
     */
    private final Listener listener = new Listener();

    /**
     * Records, in arrival order, every AppActionEvent and the intent of every PushIntentEvent
     * posted on the default bus, so tests can assert on their count and contents.
     */
    public static class Listener {
        final List<AppActionEvent> events = new ArrayList<AppActionEvent>();
        final List<Intent> pushIntents = new ArrayList<Intent>();

        @Subscribe
        public void onEvent(AppActionEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onPush(PushIntentEvent event) {
            pushIntents.add(event.getIntent());
        }
    }

    /**
     * The default bus outlives each test, so the listener is removed after each test to stop it
     * collecting events from later tests.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
    }

    /** A stored recorder with its second channel subscribed to motion alarms. */
    private static void subscribeYardChannel() {
        Device device = new Device();
        device.setType(0);
        device.setDeviceName("Yard");
        device.setUid("4M0123PAZ00001");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(2);
        DeviceDbManager.getInstance().insertDevice(device);
        // The device id is taken from the first stored type-0 device, so this relies on Yard being
        // the only one.
        int deviceId = DeviceDbManager.getInstance().getDevicesByType(0).get(0).getId();
        ChannelDbManager.getInstance().addChannel(deviceId, 2, "Channel");
        // Channel index 1 is the second channel. The push item subscribes it to VideoMotion by
        // channel id, device id and serial.
        int channelId = ChannelDbManager.getInstance().getChannel(deviceId, 1).getId();
        PushItemStore.getInstance().insert(new PushItem(channelId, deviceId, "4M0123PAZ00001", "VideoMotion", 0, 0));
    }

    @Test
    public void upgradeResultBecomesTheUpgradeEvent() {
        EventBus.getDefault().register(listener);
        // The body holds only upgrade fields and no msg. Its msgType and did must come back as
        // upgradeState and devSN in the event bundle.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("body", "{\"alarmtype\":\"upgrade_complete\",\"msgType\":\"upgradeSuccess\",\"did\":\"4M0123PAZ00001\",\"cid\":\"0\"}");
        // startCommand hands the intent to the service, and the assertions follow directly without
        // idling any looper.
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);

        assertEquals(1, listener.events.size());
        AppActionEvent event = listener.events.get(0);
        assertEquals(AppActionEvent.UPGRADE_COMPLETE, event.getCode());
        assertEquals("upgradeSuccess", event.getBundle().getString("upgradeState"));
        assertEquals("4M0123PAZ00001", event.getBundle().getString("devSN"));
    }

    @Test
    public void subscribedAlarmIsStoredNotifiedAndListed() throws Exception {
        subscribeYardChannel();

        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("body",
                "{\"from\":\"google\",\"msg\":\"Yard::4M0123PAZ00001::1::VideoMotion::2026-12-14 10:00:00\"}");
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);

        // Exactly one message is stored and one notification posted for that single alarm.
        assertEquals(1, PushMsgDao.getInstance().getCount());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PushCenterFragment()).commitNow();
        ListView list = (ListView) activity.findViewById(MessageModuleResources.id.device_listview);
        // The list fills asynchronously, so the test tries up to 100 times, waiting 50 ms and
        // idling the main looper each time, until the adapter reports the 2 rows asserted next.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void cloudMotionAlarmIsNotified() {
        Context context = RuntimeEnvironment.getApplication();
        // The session is saved before the user name is read, and the device and channel are stored
        // in that user's database, so CAM9's channel 0 exists when its alarm arrives.
        CloudManager.getInstance().saveSession("ann@example.org", "0123abcd", "session-1");
        String user = ProviderLocator.getAccountCustomProvider().getUsername(3);
        DeviceEntity device = new DeviceEntity();
        device.setSN("CAM9");
        device.setDeviceName("Porch");
        device.setChannelCount(1);
        DeviceDao.getInstance(context, user).add(device);
        ChannelEntity channel = new ChannelEntity();
        channel.setDeviceSN("CAM9");
        channel.setNum(0);
        channel.setName("Door");
        ChannelDao.getInstance(context, user).add(channel);

        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("body",
                "{\"from\":\"google\",\"msg\":\"Porch::CAM9::0::VideoMotion::2026-12-14 10:00:00\"}");
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);
        // After the service has run, this user's database helper is closed and the helpers held by
        // DatabaseHelper are cleared.
        DatabaseHelper.getHelper(context, user).close();
        DatabaseHelper.clearHelper();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void simulatedPushIsStoredAndNotified() {
        subscribeYardChannel();
        int deviceId = DeviceDbManager.getInstance().getDevicesByType(0).get(0).getId();
        // Adds a second subscription, for CallNoAnswered on channel index 0. The deviceId stored
        // under simlutePush names the device PushTestService works with.
        PushItemStore.getInstance().insert(new PushItem(ChannelDbManager.getInstance().getChannel(deviceId, 0).getId(), deviceId, "4M0123PAZ00001", "CallNoAnswered", 0, 0));
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("simlutePush", Context.MODE_PRIVATE).edit().putInt("deviceId", deviceId).commit();

        Robolectric.buildService(PushTestService.class).create();
        // Idling three seconds of main-looper time runs the service's queued work before the
        // stored count and notification are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(1, PushMsgDao.getInstance().getCount());
        assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void doorCallInTheBackgroundNotifiesTheCallingScreen() {
        DoorDevice door = new DoorDevice();
        door.setType(1);
        door.setDeviceName("Gate");
        door.setUid("5K0456PAZ00002");
        door.setIp("127.0.0.1");
        door.setPort("37778");
        door.setUserName("admin");
        door.setPassWord("vto12345");
        door.setChannelCount(1);
        DeviceDbManager.getInstance().insertDevice(door);
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = context.getPackageName();
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The app's own process is reported as cached, so the call arrives while the app counts as
        // in the background.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));

        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("body",
                "{\"from\":\"google\",\"msg\":\"Gate::5K0456PAZ00002::0::NoAnswerCall::2026-12-14 10:00:00::9901::17\"}");
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Intent call = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(CCTVMainActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(true, call.getBooleanExtra("NoAnswerCall", false));
        // With the privacy agreement set, the main screen built from the tap intent must go on to
        // start the calling screen.
        PrivacyAgreementUtils.setPrivacyAgreed(context, true);
        CCTVMainActivity main = Robolectric.buildActivity(CCTVMainActivity.class, call).setup().get();
        assertEquals(DoorCallingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a door event (not a call) opens the message list, not a call to the station
        push = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("body",
                "{\"from\":\"google\",\"msg\":\"Gate::5K0456PAZ00002::0::ProfileAlarmTransmit::2026-12-14 10:01:00::||{\\\"EventDetail\\\":{\\\"SenseMethod\\\":\\\"DoorMagnetism\\\"}}\"}");
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);
        // The main screen built from this notification's intent must start no activity and must
        // show PushCenterFragment in its content area.
        Intent event = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(CCTVMainActivity.class.getName(), event.getComponent().getClassName());
        main = Robolectric.buildActivity(CCTVMainActivity.class, event).setup().get();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.start_main_content) instanceof PushCenterFragment);
    }

    @Test
    public void huaweiPassThroughAlarmIsStored() {
        subscribeYardChannel();
        // Counts are checked relative to what was stored before, because the receive broadcast and
        // the opened-notification broadcast must each add one message.
        int stored = PushMsgDao.getInstance().getCount();

        Context context = RuntimeEnvironment.getApplication();
        // The package is set so the broadcast reaches the app's own receiver, and idling the main
        // looper delivers it.
        context.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra(PushReceiver.EXTRA_MSG,
                "{\"from\":\"huawei\",\"msg\":\"Yard::4M0123PAZ00001::1::VideoMotion::2026-12-14 10:00:00\"}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored + 1, PushMsgDao.getInstance().getCount());

        context.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).setPackage(context.getPackageName()).putExtra(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED")
                .putExtra("pushMsg", "[\"{\\\"from\\\":\\\"huawei\\\",\\\"msg\\\":\\\"Yard::4M0123PAZ00001::1::VideoMotion::2026-12-14 10:05:00\\\"}\"]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored + 2, PushMsgDao.getInstance().getCount());
    }

    @Test
    public void huaweiAlarmBoxAlarmOpensAsAnAlarmBoxAlarm() {
        subscribeYardChannel();
        EventBus.getDefault().register(listener);
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).setPackage(context.getPackageName()).putExtra(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED")
                .putExtra("pushMsg", "[\"{\\\"dname\\\":\\\"Yard\\\",\\\"did\\\":\\\"4M0123PAZ00001\\\",\\\"cid\\\":\\\"0\\\",\\\"alarmtype\\\":\\\"AlarmBoxAlarm\\\",\\\"time\\\":1765706400}\"]"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(1, listener.pushIntents.size());
        assertEquals("AlarmBoxAlarm", listener.pushIntents.get(0).getStringExtra("pushType"));
    }

    @Test
    public void localAlarmWithAPartNameButNoPushSettingIsNotified() {
        subscribeYardChannel();
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("body",
                "{\"from\":\"google\",\"msg\":\"Yard::4M0123PAZ00001::1::AlarmLocal::2026-12-14 10:00:00::||{\\\"EventDetail\\\":{\\\"SenseMethod\\\":\\\"DoorMagnetism\\\"}}\"}");
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // No push item subscribes AlarmLocal, yet one notification is posted. Its tap intent must
        // carry pushType 2.
        assertEquals(2, shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent().getIntExtra("pushType", -1));
    }

    @Test
    public void huaweiAccountAlarmIsNotified() {
        Context context = RuntimeEnvironment.getApplication();
        CloudManager.getInstance().saveSession("ann@example.org", "0123abcd", "session-1");
        // The payload has no device or msg fields. With a saved session it must still produce
        // exactly one notification.
        context.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).setPackage(context.getPackageName()).putExtra(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED")
                .putExtra("pushMsg", "[\"{\\\"type\\\":\\\"70\\\",\\\"msgType\\\":\\\"Alarm\\\",\\\"alert\\\":{\\\"body\\\":\\\"Porch: motion\\\"}}\"]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
