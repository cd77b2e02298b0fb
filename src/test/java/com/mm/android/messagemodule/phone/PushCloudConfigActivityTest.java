package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.R;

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

/** A cloud device's alarm push: the picked channels are subscribed at the cloud and kept with the device. */
@RunWith(RobolectricTestRunner.class)
public class PushCloudConfigActivityTest {
    private String user;

    @After
    public void closeHelper() {
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), user).close();
        DatabaseHelper.clearHelper();
    }

    @Test
    public void pickedChannelIsSubscribedAndKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        user = ProviderLocator.getAccountCustomProvider().getUsername(3);
        DeviceEntity device = new DeviceEntity();
        device.setSN("CAM9");
        device.setDeviceName("Porch");
        device.setDevPlatform(2);
        device.setChannelCount(2);
        device.setAlarmSunscription("0");
        DeviceDao.getInstance(context, user).add(device);
        int id = DeviceDao.getInstance(context, user).getDeviceBySN("CAM9").getId();
        for (int num = 0; num < 2; num++) {
            ChannelEntity channel = new ChannelEntity();
            channel.setDeviceSN("CAM9");
            channel.setNum(num);
            channel.setName("Channel " + num);
            ChannelDao.getInstance(context, user).add(channel);
        }
        PreferenceHelper.setPushToken(context, "token-1");
        ProviderLocator.getAppProvider().setPushIdSent(true);

        Intent start = new Intent(context, PushCloudConfigActivity.class).putExtra("deviceId", id + 1000000);
        PushCloudConfigActivity activity = Robolectric.buildActivity(PushCloudConfigActivity.class, start).setup().get();
        activity.findViewById(R.id.push_config_enable_img).performClick();
        ((ListView) activity.findViewById(R.id.common_list)).performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult spinner = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(spinner.intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("item_selected_ids", new ArrayList<Integer>(Arrays.asList(1))));
        activity.findViewById(R.id.title_layout).findViewById(R.id.title_right_image).performClick();

        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("[]", ChannelDao.getInstance(context, user).getChannelBySNAndNum("CAM9", 0).getAlarmTypeString());
        assertEquals("[\"motionDetect\"]", ChannelDao.getInstance(context, user).getChannelBySNAndNum("CAM9", 1).getAlarmTypeString());
        assertEquals("1", DeviceDao.getInstance(context, user).getDeviceBySN("CAM9").getAlarmSunscription());
    }
}
