/*
 * Exercises the cloud module under Robolectric across five tests. The device list task must
 * deliver its callback and post flag events on the default EventBus. A device bound in another
 * session must be listed after signing in on the login screen. Alarm configs and upgrade state
 * must be read into the per-account OrmLite database, and the alarm push JSON builder is checked
 * directly. Tests that open an account database close it and clear the process-wide DatabaseHelper
 * in finally blocks, because the helper otherwise keeps the first account's database for later
 * tests.
 */
package com.cloud.buss;

import android.os.Looper;

import android.widget.EditText;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.DeviceDao;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.telberen.standin.CloudServer;
import com.cloud.buss.upgrade.QueryDeviceStatusTask;
import com.cloud.buss.upgrade.UpGradeModule;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.params.DeviceVersion;
import com.mm.android.mobilecommon.eventbus.event.FlagEvent;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud device tasks when the cloud SDK cannot answer (its stand-in has no device list and no
 * upgrade server): the failure reaches the listeners, the stored devices stay.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTasksTest {
    /**
     * Subscribes to FlagEvent posts and records each one as code:flag in arrival order, so the
     * test can check the order of the query flags.
     */
    public static class Flags {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(FlagEvent event) {
            codes.add(event.getCode() + ":" + event.getFlag());
        }
    }

    @Test
    public void deviceListFailureIsReportedBetweenTheQueryFlags() throws Exception {
        Flags flags = new Flags();
        // Unregistering in finally keeps a failed assertion from leaving this subscriber on the
        // process-wide bus for other tests.
        EventBus.getDefault().register(flags);
        final int[] result = {0};
        try {
            DeviceListTask task = new DeviceListTask(RuntimeEnvironment.getApplication(), "ann", "token", new DeviceListTask.DeviceListCallBack() {
                @Override
                public void deviceListResult(int code) {
                    result[0] = code;
                }
            });
            task.setIsManualRefresh(true);
            task.execute();
            // get blocks until the background work ends; idling the main looper afterwards runs
            // the posted callback and the event deliveries before the asserts.
            task.get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(flags);
        }
        // The callback's -1 code must arrive between a CODE_QUERY_DEVICE_ING flag, whose value is
        // not checked, and a CODE_QUERY_DEVICE_OVER flag set to true.
        assertEquals(-1, result[0]);
        assertEquals(2, flags.codes.size());
        assertTrue(flags.codes.get(0).startsWith("CODE_QUERY_DEVICE_ING:"));
        assertEquals("CODE_QUERY_DEVICE_OVER:true", flags.codes.get(1));
    }

    @Test
    public void aDeviceBoundOnAnotherPhoneIsListedAfterTheLoginHere() throws Exception {
        CloudServer server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        android.content.Context context = RuntimeEnvironment.getApplication();
        try {
            CloudManager cloud = CloudManager.getInstance();
            // The user name and password are encrypted with the serial number as the key before
            // they are passed to the bind call.
            cloud.bindDevice("4M0123PAZ00001", "Recorder", SecurityUtils.encryptAesWithKey("admin", "4M0123PAZ00001"),
                    SecurityUtils.encryptAesWithKey("admin123", "4M0123PAZ00001"));
            // Clearing the session makes the later login go through the login screen, as it would
            // on a second phone.
            cloud.clearSession();

            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.b_login_account)).setText("ann@example.com");
            ((EditText) login.findViewById(R.id.b_login_password)).setText("secret1");
            login.findViewById(R.id.b_login_button).performClick();
            DeviceEntity listed = null;
            // Polls up to 500 times, 20 ms apart, for the device to appear in the account's table,
            // idling the main looper each round so the login and list callbacks can run.
            for (int i = 0; i < 500 && listed == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                listed = DeviceDao.getInstance(context, "ann@example.com").getDeviceBySN("4M0123PAZ00001");
            }
            assertEquals("Recorder", listed.getDeviceName());
            assertEquals(4, listed.getChannelCount());
            // The stored password is encrypted with the session's password as the key, and
            // decrypting it must give back the device's plain password.
            assertEquals("admin123", Easy4IpComponentApi.instance().AesDecrypt256(cloud.getSession("password"), listed.getPassWord()));
        } finally {
            server.stop();
            DatabaseHelper.getHelper(context, "ann@example.com").close();
            DatabaseHelper.clearHelper();
        }
    }

    @Test
    public void alarmConfigsAndUpgradeStateComeFromWhatTheCloudKeeps() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // the process-wide helper keeps the first account's database it was opened for: start on 'cara's
        DatabaseHelper.getHelper(context, "cara").close();
        DatabaseHelper.clearHelper();
        String sn = "4M0123PAZ00001";
        DeviceEntity device = new DeviceEntity();
        device.setSN(sn);
        device.setUserName("admin");
        device.setDeviceType(2);
        // The password is stored encrypted with the key provider's secret key, not as plain text.
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(ProviderLocator.getKeyProvider().getSecretKey(), "admin123"));
        DeviceDao.getInstance(context, "cara").add(device);
        List<com.cloud.db.entity.ChannelEntity> channels = new ArrayList<>();
        // Channels 0 and 1 let the alarm config show one channel with a push type and one without.
        for (int i = 0; i < 2; i++) {
            com.cloud.db.entity.ChannelEntity channel = new com.cloud.db.entity.ChannelEntity();
            channel.setDeviceSN(sn);
            channel.setNum(i);
            channels.add(channel);
        }
        com.cloud.db.dao.ChannelDao.getInstance(context, "cara").updateAll(channels);
        java.util.HashMap<String, ArrayList<Integer>> push = new java.util.HashMap<>();
        push.put("VideoMotion", new ArrayList<>(java.util.Collections.singletonList(1)));
        // VideoMotion is pushed for channel 1 only, and the config is saved with "1" as its first
        // argument before the task reads it back.
        Easy4IpComponentApi.instance().SetAlarmServerConfig("1", com.cloud.utils.JsonUtil.makeAlarmServerConfigBody(push, sn));
        try {
            new com.cloud.buss.task.GetAlarmConfigsTask(context, "cara").execute().get();
            List<com.cloud.db.entity.ChannelEntity> stored = com.cloud.db.dao.ChannelDao.getInstance(context, "cara").getChannelListBySN(sn);
            // Channel 0 ends with an empty alarm type list, channel 1 with the VideoMotion entry,
            // and the device's subscription field becomes "1".
            assertEquals("[]", stored.get(0).getAlarmTypeString());
            assertEquals("[\"VideoMotion\"]", stored.get(1).getAlarmTypeString());
            assertEquals("1", DeviceDao.getInstance(context, "cara").getDeviceBySN(sn).getAlarmSunscription());

            // The upgrade query answers Idle and 0 in the first two entries for this device.
            String[] state = com.cloud.buss.upgrade.UpGradeServer.instance().queryDeviceStatues(DeviceDao.getInstance(context, "cara").getDeviceBySN(sn));
            assertEquals("Idle", state[0]);
            assertEquals("0", state[1]);
        } finally {
            DatabaseHelper.getHelper(context, "cara").close();
            DatabaseHelper.clearHelper();
        }
    }

    @Test
    public void upgradeStateQueryGivesNoVersionForADeviceTheDataFileDoesNotHold() throws Exception {
        DeviceEntity device = new DeviceEntity();
        device.setSN("9Z9999PAZ09999");
        final Object[] answer = new Object[4];
        // The listener fires asynchronously; the test keeps only the result code and the version.
        UpGradeModule.instance().queryDeviceStatue(device, new QueryDeviceStatusTask.QueryDeviceStatueListener() {
            @Override
            public void onQueryDeviceStatueResult(int result, String status, String percent, DeviceVersion version) {
                answer[0] = result;
                answer[1] = version;
            }
        });
        // Waits up to 500 rounds of 50 ms, about 25 seconds, for the result.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A serial that the data file does not hold still reports success, but with a null
        // version.
        assertEquals(Easy4IpComponentApi.RESULT_SUCCESS, answer[0]);
        assertNull(answer[1]);
    }

    @Test
    public void alarmPushBodyKeepsAChannelBeyondTheStoredCount() throws Exception {
        DeviceEntity device = new DeviceEntity();
        device.setSN("4M0123PAZ00001");
        device.setChannelCount(1);
        java.util.HashMap<String, ArrayList<Integer>> push = new java.util.HashMap<>();
        push.put("VideoMotion", new ArrayList<>(java.util.Collections.singletonList(2)));
        // The stored count is 1, yet channel 2 is requested, and the body keeps exactly that one
        // entry with channelid 2, so the count does not filter channels.
        org.json.JSONArray channels = new org.json.JSONObject(com.cloud.utils.JsonUtil.makeAlarmCloudPushRequest(device, push, 0)).getJSONArray("channels");
        assertEquals(1, channels.length());
        assertEquals(2, channels.getJSONObject(0).getInt("channelid"));
    }
}
