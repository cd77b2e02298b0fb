package com.mm.android.messagemodule.phone;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.AppResources;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushMsgDao;
import com.mm.db.PushMsgHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab lists the stored push messages; a tapped one is read and opens its detail; the
 * filter shows one kind of device's messages; delete clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCenterFragmentTest {

    @Test
    public void storedMessageIsListedOpenedFilteredAndDeleted() throws Exception {
        Device device = new Device();
        device.setType(0);
        device.setDeviceName("Yard");
        device.setIp("yard.local");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin");
        DeviceDbManager.getInstance().insertDevice(device);
        int deviceId = DeviceDbManager.getInstance().getDevicesByType(0).get(0).getId();
        ChannelDbManager.getInstance().addChannel(deviceId, 2, "Channel");
        PushMsgHolder holder = new PushMsgHolder();
        holder.setDevName("Yard");
        holder.setDeviceId(deviceId);
        holder.setChnNum("1");
        holder.setAlarmType("CrossLineDetection");
        holder.setDateTime("2026-12-14 10:00:00");
        holder.setBelong(true);
        holder.setParseMsg("Yard::" + deviceId + "::1::CrossLineDetection::2026-12-14 10:00:00::0::2::0::0::false::Human::null::/snap/1.jpg");
        PushMsgDao.getInstance().insert(holder);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushCenterFragment fragment = new PushCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) activity.findViewById(MessageModuleResources.id.device_listview);
        waitForRows(list, 1);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertTrue(PushMsgDao.getInstance().queryByType(0).get(0).isRead());
        assertEquals(PerimeterDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(MessageModuleResources.id.title_filter).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(MessageModuleResources.id.push_vto_message).performClick();
        waitForRows(list, 0);
        filter.findViewById(MessageModuleResources.id.push_camera_message).performClick();
        waitForRows(list, 1);

        activity.findViewById(MessageModuleResources.id.message_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(AppResources.Id.common_alertdialog_confirm).performClick();
        waitForRows(list, 0);
        assertFalse(PushMsgDao.getInstance().hasUnread());
    }

    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getCount() - 1 != rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getCount() - 1);
    }
}
