/*
 * Hosts PushCenterFragment in a bare FragmentActivity and checks its message list against messages
 * stored through the DAOs beforehand. The fragment loads rows off the main thread, so waitForRows
 * polls the adapter while idling the main looper. The adapter always holds one row besides the
 * messages, which is why position 1 holds the first message. Given source and msg arguments, the
 * fragment acts on that notification as soon as it is added. The helpers store a recorder with
 * channels, an alarm box, and unread messages.
 */
package com.mm.android.messagemodule.phone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.utils.AlarmDisplayUtils;
import com.mm.db.AlarmBoxDao;
import com.mm.db.AlarmPart;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.TestDevices;
import com.mm.db.MessageDao;
import com.mm.db.Messages;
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
import static org.junit.Assert.assertNull;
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
        // A two-channel recorder whose stored message carries NonMotor as its target, which the
        // row shows after the alarm type.
        int deviceId = insertYard(2);
        storeMessage(deviceId, "1", "CrossLineDetection", "Yard::" + deviceId + "::1::CrossLineDetection::2026-12-14 10:00:00::0::2::0::0::false::NonMotor::null::/snap/1.jpg");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushCenterFragment fragment = new PushCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) activity.findViewById(MessageModuleResources.id.device_listview);
        waitForRows(list, 1);
        // getView builds the row at position 1 straight from the adapter, so the check does not
        // depend on which rows the ListView has laid out.
        View row = list.getAdapter().getView(1, null, list);
        // The row title is the alarm type's display text, a dash, and then the target object's
        // text.
        assertEquals(AlarmDisplayUtils.getPushTypeText(activity, "CrossLineDetection") + "-" + activity.getString(AppResources.StringResources.alarm_object_nonmotor),
                ((TextView) row.findViewById(MessageModuleResources.id.push_type_name)).getText().toString());

        // The click marks the stored message read and starts PerimeterDetailActivity for this
        // cross-line message.
        list.performItemClick(row, 1, 0);
        assertTrue(PushMsgDao.getInstance().queryByType(0).get(0).isRead());
        assertEquals(PerimeterDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(MessageModuleResources.id.title_filter).performClick();
        // The filter opens as a popup window, and its content view is taken from the latest popup
        // Robolectric recorded for the application.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The push_vto_message filter leaves no rows for this recorder's message, and the
        // push_camera_message filter brings it back.
        filter.findViewById(MessageModuleResources.id.push_vto_message).performClick();
        waitForRows(list, 0);
        filter.findViewById(MessageModuleResources.id.push_camera_message).performClick();
        waitForRows(list, 1);

        // Delete asks first; only the confirm button of the latest dialog clears the messages,
        // after which none is listed and none is unread.
        activity.findViewById(MessageModuleResources.id.message_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(AppResources.Id.common_alertdialog_confirm).performClick();
        waitForRows(list, 0);
        assertFalse(PushMsgDao.getInstance().hasUnread());
    }

    @Test
    public void filterAndDeleteShowOnARowBelowTheLocalCloudSwitch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PushCenterFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // subscribe, local, cloud, filter and delete need more than a small phone's width: two rows
        View cloud = activity.findViewById(MessageModuleResources.id.cloud);
        // getLocationOnScreen puts the top edge in at[1], so both views starting at or below the
        // cloud switch's bottom edge shows they sit on a second row.
        int[] at = new int[2];
        cloud.getLocationOnScreen(at);
        int below = at[1] + cloud.getHeight();
        activity.findViewById(MessageModuleResources.id.title_filter).getLocationOnScreen(at);
        assertTrue(at[1] >= below);
        activity.findViewById(MessageModuleResources.id.title_delete).getLocationOnScreen(at);
        assertTrue(at[1] >= below);
    }

    @Test
    public void alarmBoxNotificationOpensTheLinkedCamerasEvents() {
        // The recorder whose channel 1 the box's part links to.
        int cameraId = insertYard(2);
        insertBox();
        // The part ties channel 3 of box BOX1 to the recorder's channel 1 through that channel's
        // database id.
        AlarmPart part = new AlarmPart();
        part.setAlarmboxsn("BOX1");
        part.setChannelID(3);
        part.setAssDeviceChannelId(ChannelDbManager.getInstance().getChannel(cameraId, 1).getId());
        AlarmBoxDao.getInstance().savePart(part);
        // A stored message for box BOX1 on channel 3; its database id is read back by serial
        // because the notification text must end with it.
        Messages message = new Messages();
        message.setDeviceSN("BOX1");
        message.setChannelNum(3);
        MessageDao.getInstance().insertMessage(message);
        int messageId = MessageDao.getInstance().getMessagesBySn("BOX1").get(0).getId();

        // The source value and the msg text, whose fields hold the box's name, uid, channel, alarm
        // type, time and message id, make the fragment act on this notification as soon as it is
        // added.
        Bundle arguments = new Bundle();
        arguments.putInt("source", 10);
        arguments.putString("msg", "Box::BOX-UID::3::AlarmBoxAlarm::2026-12-14 10:00:05::" + messageId);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushCenterFragment fragment = new PushCenterFragment();
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Because the box's channel has a part linked to a recorder channel, the fragment starts
        // EventsTabActivity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsTabActivity.class.getName(), opened.getComponent().getClassName());

        // Only create runs on the events screen; the pending fragment transactions are then
        // executed so the content fragment and its arguments can be read.
        EventsTabActivity events = Robolectric.buildActivity(EventsTabActivity.class, opened).create().get();
        assertTrue(events.findViewById(R.id.tag_live).isSelected());
        events.getSupportFragmentManager().executePendingTransactions();
        Bundle live = events.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getArguments();
        // The content fragment gets a message rewritten for the recorder: its name and id, the
        // linked channel 1, a null alarm type, and the notification's time.
        assertEquals("Yard::" + cameraId + "::1::null::2026-12-14 10:00:05", live.getString("msg"));
    }

    @Test
    public void alarmBoxZoneWithoutPartIsListedAndItsNotificationOpensNothing() throws Exception {
        ProviderLocator.getAppProvider().setLocalMessageFilter(0); // all messages (the app provider outlives a test)
        // A recorder message is listed alongside the box's message, so two rows are expected.
        int deviceId = insertYard(2);
        storeMessage(deviceId, "1", "CrossLineDetection", "Yard::" + deviceId + "::1::CrossLineDetection::2026-12-14 10:00:00::0::2::0::0::false::NonMotor::null::/snap/1.jpg");
        insertBox();
        Messages message = new Messages();
        message.setDeviceSN("BOX1");
        message.setChannelNum(5);
        MessageDao.getInstance().insertMessage(message);
        // A push message for the box, found by uid, on channel 5; no AlarmPart is stored for that
        // channel.
        PushMsgHolder holder = new PushMsgHolder();
        holder.setUid("BOX-UID");
        holder.setChnNum("5");
        holder.setAlarmType("AlarmLocal");
        holder.setDateTime("2026-12-14 10:00:05");
        holder.setType(2);
        PushMsgDao.getInstance().insert(holder);

        Bundle arguments = new Bundle();
        arguments.putInt("source", 10);
        arguments.putString("msg", "Box::BOX-UID::5::AlarmLocal::2026-12-14 10:00:05::" + MessageDao.getInstance().getMessagesBySn("BOX1").get(0).getId());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushCenterFragment fragment = new PushCenterFragment();
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Both messages are listed, yet with no part linking channel 5 the notification starts no
        // activity.
        waitForRows((ListView) activity.findViewById(MessageModuleResources.id.device_listview), 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void faceComparisonWithoutFaceAttributesOpensItsDetail() throws Exception {
        int deviceId = insertYard(1);
        // A one-channel recorder with a face comparison on channel 0, whose parsed text holds the
        // group, similarity and name the row and detail show, but no face attributes.
        storeMessage(deviceId, "0", "FaceComparision", "Yard::" + deviceId + "::0::FaceComparision::2026-12-14 10:00:00::0::2::0::Staff::85::/obj.jpg::/cand.jpg::/ori.jpg::Ann::Channel::0::false");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PushCenterFragment()).commitNow();
        ListView list = (ListView) activity.findViewById(MessageModuleResources.id.device_listview);
        waitForRows(list, 1);
        View row = list.getAdapter().getView(1, null, list);
        // The row title joins the group and the person's name with a dash after a fixed prefix.
        assertEquals("Face match: Staff-Ann", ((TextView) row.findViewById(MessageModuleResources.id.push_type_name)).getText().toString());
        list.performItemClick(row, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceDetectDetail.class.getName(), opened.getComponent().getClassName());

        // The detail is only created, which is enough for it to fill the similarity as a
        // percentage and the name from the started intent.
        FaceDetectDetail detail = Robolectric.buildActivity(FaceDetectDetail.class, opened).create().get();
        assertEquals("85%", ((TextView) detail.findViewById(MessageModuleResources.id.similarity)).getText().toString());
        assertEquals("Ann", ((TextView) detail.findViewById(MessageModuleResources.id.person_name)).getText().toString());
    }

    /** An alarm box "Box" (serial BOX1, uid BOX-UID). */
    private static void insertBox() {
        Device box = new Device();
        box.setType(2);
        box.setDeviceName("Box");
        // The serial BOX1 is stored in the ip field, and the messages and parts in these tests use
        // the same serial.
        box.setIp("BOX1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord("admin");
        box.setUid("BOX-UID");
        DeviceDbManager.getInstance().insertDevice(box);
    }

    /** A recorder "Yard" with the given number of channels; its id. */
    private static int insertYard(int channels) {
        // storeRecorder returns the stored recorder's id, and addChannel then stores its channels
        // under that id.
        int deviceId = TestDevices.storeRecorder("Yard", "yard.local", "admin", channels);
        ChannelDbManager.getInstance().addChannel(deviceId, channels, "Channel");
        return deviceId;
    }

    /** A stored, unread push message of the recorder, as the push handler keeps it. */
    private static void storeMessage(int deviceId, String channel, String alarmType, String parsed) {
        PushMsgHolder holder = new PushMsgHolder();
        holder.setDevName("Yard");
        holder.setDeviceId(deviceId);
        holder.setChnNum(channel);
        holder.setAlarmType(alarmType);
        // Every message gets the same fixed time; only the fields the list and its detail screens
        // read are set.
        holder.setDateTime("2026-12-14 10:00:00");
        holder.setBelong(true);
        holder.setParseMsg(parsed);
        PushMsgDao.getInstance().insert(holder);
    }

    /**
     * Polls up to 500 times at 50 ms, idling the main looper between reads, until the adapter's
     * count minus its one extra row equals rows. If time runs out, the final assertion fails and
     * shows the last count.
     */
    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getCount() - 1 != rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getCount() - 1);
    }
}
