package com.mm.android.direct.commonmodule.c2dm;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.huawei.hms.support.api.push.PushReceiver;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;
import com.mm.db.PushMsgDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device's upgrade result pushed to the phone reaches the app as the upgrade-complete event; an
 * alarm of a subscribed channel passed through the phone maker's push service is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivePushMsgServiceTest {
    private final Listener listener = new Listener();

    public static class Listener {
        final List<AppActionEvent> events = new ArrayList<AppActionEvent>();

        @Subscribe
        public void onEvent(AppActionEvent event) {
            events.add(event);
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void upgradeResultBecomesTheUpgradeEvent() {
        EventBus.getDefault().register(listener);
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("body", "{\"alarmtype\":\"upgrade_complete\",\"msgType\":\"upgradeSuccess\",\"did\":\"4M0123PAZ00001\",\"cid\":\"0\"}");
        Robolectric.buildService(ReceivePushMsgService.class, push).create().startCommand(0, 1);

        assertEquals(1, listener.events.size());
        AppActionEvent event = listener.events.get(0);
        assertEquals(AppActionEvent.UPGRADE_COMPLETE, event.getCode());
        assertEquals("upgradeSuccess", event.getBundle().getString("upgradeState"));
        assertEquals("4M0123PAZ00001", event.getBundle().getString("devSN"));
    }

    @Test
    public void huaweiPassThroughAlarmIsStored() {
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
        int deviceId = DeviceDbManager.getInstance().getDevicesByType(0).get(0).getId();
        ChannelDbManager.getInstance().addChannel(deviceId, 2, "Channel");
        int channelId = ChannelDbManager.getInstance().getChannel(deviceId, 1).getId();
        PushItemStore.getInstance().insert(new PushItem(channelId, deviceId, "4M0123PAZ00001", "VideoMotion", 0, 0));
        int stored = PushMsgDao.getInstance().getCount();

        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra(PushReceiver.EXTRA_MSG,
                "{\"from\":\"huawei\",\"msg\":\"Yard::4M0123PAZ00001::1::VideoMotion::2026-12-14 10:00:00\"}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored + 1, PushMsgDao.getInstance().getCount());

        context.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).setPackage(context.getPackageName()).putExtra(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED")
                .putExtra("pushMsg", "[\"{\\\"from\\\":\\\"huawei\\\",\\\"msg\\\":\\\"Yard::4M0123PAZ00001::1::VideoMotion::2026-12-14 10:05:00\\\"}\"]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored + 2, PushMsgDao.getInstance().getCount());
    }
}
