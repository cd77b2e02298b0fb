/*
 * Drives a cloud-bound recorder's settings screens against the running cloud server: renaming, the
 * firmware upgrade offer and its install, live preview, joining a Wi-Fi network and choosing the
 * siren sound. setUp logs in, binds SN with credentials encrypted under the serial, and runs
 * DeviceListTask so the device is stored in the account's DeviceDao. The entity read back from
 * there is what each test hands to its screen. Tests that depend on background work use waitFor,
 * which idles the main looper until a condition holds, and started, which waits for the next
 * launched activity's intent. tearDown stops the server and closes and clears the owner's database
 * helper, so each test begins with a fresh one.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.buss.upgrade.UpGradeServer;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.params.DeviceVersion;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceAlarmSoundListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceWifiConfigListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SirenConfigActivity;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.playmodule.base.PlayActivity;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** A cloud NVR's settings that the cloud or the device answers: its name, firmware and time zone rows, live preview, Wi-Fi and alarm sound. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceSettingsTest {
    /**
     * Serial bound in setUp and used by every test to find the device in DeviceDao and to query it
     * through the saas provider.
     */
    private static final String SN = "4M0123PAZ00001";
    private CloudServer server;
    private Context context;
    /**
     * The device as stored after the cloud list sync. Tests pass it, or its toDevice() form, as
     * the screen's extra.
     */
    private DeviceEntity entity;

    /**
     * Checks done before each idle, so a condition that already holds returns at once. Otherwise
     * it idles the main looper, sleeps 10 ms and tries again, failing with "timed out" after 20
     * seconds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Under Robolectric a launched activity is only recorded, not started, so this waits until the
     * shadow reports one and returns its intent. The one-element array lets the lambda keep the
     * intent it read, since a lambda can only capture effectively final locals. Each call takes
     * the recorded intent out of the shadow's queue.
     */
    private static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Before
    public void setUp() throws Exception {
        server = TestCloud.startLoggedIn("owner@example.com", "pw1");
        context = RuntimeEnvironment.getApplication();
        CloudManager cloud = CloudManager.getInstance();
        // User name and password are encrypted with the serial as the key before binding.
        cloud.bindDevice(SN, "Shop", SecurityUtils.encryptAesWithKey("admin", SN), SecurityUtils.encryptAesWithKey("admin123", SN));
        // the device as the cloud lists it (its platform from stubs/devices.txt)
        String user = ProviderLocator.getAccountCustomProvider().getUsername(3);
        // get() blocks until the task has finished, so the lookup on the next line reads the
        // synced device list.
        new DeviceListTask(context, user, cloud.getSession("password"), null).execute().get();
        entity = DeviceDao.getInstance(context, user).getDeviceBySN(SN);
    }

    @After
    public void tearDown() {
        server.stop();
        // Closing and clearing the cached helper for this account makes the next test open its
        // database anew.
        DatabaseHelper.getHelper(context, "owner@example.com").close();
        DatabaseHelper.clearHelper();
    }

    @Test
    public void theDeviceIsRenamedOnTheCloudAndABlankNameIsRefusedWithAWord() throws Exception {
        Intent intent = new Intent(context, CloudDeviceEditActivity.class).putExtra("device", entity);
        final CloudDeviceEditActivity edit = Robolectric.buildActivity(CloudDeviceEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.devices_setting_edit)).setText("  ");
        // A name of only spaces is expected to be refused at once with the dev_msg_name_null
        // toast, with no waiting.
        edit.findViewById(R.id.devices_setting_save).performClick();
        assertEquals(edit.getString(R.string.dev_msg_name_null), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.devices_setting_edit)).setText("Porch");
        edit.findViewById(R.id.devices_setting_save).performClick();
        // The rename finishes in the background. The screen finishing marks the end, after which
        // the user's DeviceDao must hold the new name.
        waitFor(edit::isFinishing);
        assertEquals("Porch", DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(SN).getDeviceName());
    }

    @Test
    public void theSettingsPageOffersTheNewerFirmwareAndTheDeviceTakesIt() throws Exception {
        Intent intent = new Intent(context, DeviceFunctionActivity.class).putExtra("device", entity.toDevice());
        final DeviceFunctionActivity<?> page = Robolectric.buildActivity(DeviceFunctionActivity.class, intent).setup().get();
        final TextView label = (TextView) page.findViewById(R.id.device_function_cloud_upgrade_value);
        // The upgrade row's label changes to the new-version text only after the page's version
        // check has returned, so the wait comes before any click.
        waitFor(() -> page.getString(R.string.device_function_upgrade_has_new).equals(label.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_function_cloud_time_zone).getVisibility());
        page.findViewById(R.id.device_function_cloud_upgrade).performClick();
        // The upgrade row launches CloudUpgradeActivity with the DeviceVersion under the
        // deviecVersion extra. Its upgrade version is the newer firmware to install.
        Intent offer = started(page);
        assertEquals(CloudUpgradeActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4.002.0000000.1", ((DeviceVersion) offer.getSerializableExtra("deviecVersion")).getUpgradeVersion());

        CloudUpgradeActivity upgrade = Robolectric.buildActivity(CloudUpgradeActivity.class, offer).setup().get();
        upgrade.findViewById(R.id.upgrade).performClick();
        // Confirms the install in the common alert dialog that the upgrade button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alertdialog_confirm).performClick();
        final List<DeviceVersion> versions = new ArrayList<>();
        // Polls the upgrade server until the device reports the new software version. The list is
        // cleared each round because queryDeviceVersion fills the list it is given, and get(0)
        // reads this round's answer.
        waitFor(() -> {
            versions.clear();
            UpGradeServer.instance().queryDeviceVersion(Collections.singletonList(SN), versions);
            return "4.002.0000000.1".equals(versions.get(0).getSWVersion());
        });
        // After the install the soft build equals the upgrade build. CloudUpgradeActivityTest
        // shows that equal builds offer no upgrade.
        assertEquals(versions.get(0).getUpgradeBuild(), versions.get(0).getSoftBuild());
        // The page's own poll sees the finished upgrade and stops, so its toast stays in this test.
        waitFor(() -> upgrade.getString(R.string.device_settings_cloud_upgrade_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSettingsPagesPreviewPlaysTheDevicesChannelLive() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one before the preview is started.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(context, DeviceFunctionActivity.class).putExtra("device", entity.toDevice());
        DeviceFunctionActivity<?> page = Robolectric.buildActivity(DeviceFunctionActivity.class, intent).setup().get();
        // the routed play provider is made once a run; it opens the page from this test's application
        ProviderLocator.getDmssPlayCompatibleProvider().init(context);
        page.findViewById(R.id.device_function_start_preview).performClick();
        // PlayActivity is built from the recorded intent, because Robolectric does not start it.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, started(page)).setup().get();
        // The presenter is read through the private fields currentFragment and presenter, so
        // renaming either field breaks this line.
        BasePlayPresenter<?, ?> presenter = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "currentFragment"), "presenter");
        // Success means window 0 is playing, polled until live playback has begun.
        waitFor(() -> presenter.isWindowPlaying(0));
    }

    @Test
    public void theDeviceListsTheNetworksItSeesAndJoinsOne() throws Exception {
        // The screen gets an empty CurWifiInfo and the entity under deviceEntity. The network list
        // itself comes from the device.
        Intent intent = new Intent(context, DeviceWifiConfigListActivity.class)
                .putExtra("curWifiInfo", new CurWifiInfo()).putExtra("deviceEntity", entity);
        final DeviceWifiConfigListActivity wifi = Robolectric.buildActivity(DeviceWifiConfigListActivity.class, intent).setup().get();
        final ListView list = (ListView) wifi.findViewById(R.id.devices_setting_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("GuestOpen", list.getAdapter().getItem(1));
        // Clicking position 1 chooses GuestOpen. The screen is then expected to finish with result
        // code 302, and the device to report GuestOpen as its current SSID when queried with 5000.
        list.performItemClick(null, 1, 1);
        waitFor(wifi::isFinishing);
        assertEquals(302, shadowOf(wifi).getResultCode());
        assertEquals("GuestOpen", ProviderLocator.getSaasProvider().queryCurWifiInfo(SN, 5000).getSSID());
    }

    @Test
    public void theSirensAlarmSoundIsChosenFromTheDevicesSounds() throws Exception {
        Intent intent = new Intent(context, SirenConfigActivity.class).putExtra("device", entity.toDevice());
        SirenConfigActivity siren = Robolectric.buildActivity(SirenConfigActivity.class, intent).setup().get();
        // The more row on the siren page is expected to launch DeviceAlarmSoundListActivity.
        siren.findViewById(R.id.devices_setting_more).performClick();
        Intent sounds = started(siren);
        assertEquals(DeviceAlarmSoundListActivity.class.getName(), sounds.getComponent().getClassName());

        final DeviceAlarmSoundListActivity choose = Robolectric.buildActivity(DeviceAlarmSoundListActivity.class, sounds).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.sound_list);
        // The count is checked straight after setup with no wait, so the three sounds must already
        // be listed when the screen is created.
        assertEquals(3, list.getAdapter().getCount());
        // getView builds the row at index 2, and clicking it selects that sound. The title's right
        // image then saves the choice.
        list.getAdapter().getView(2, null, list).performClick();
        choose.findViewById(R.id.title_right_image).performClick();
        waitFor(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The device must now report ring index 2 and a non-empty sound list.
        assertEquals(2, ProviderLocator.getSaasProvider().getRingstoneConfig("", SN, 5000).getRingIndex());
        assertFalse(ProviderLocator.getSaasProvider().getRingstoneConfig("", SN, 5000).getList().isEmpty());
    }
}
