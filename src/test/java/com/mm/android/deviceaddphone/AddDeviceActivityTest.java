/*
 * Drives AddDeviceActivity under Robolectric through its add flows and checks both the page shown
 * and the data the flow leaves behind. Most tests start it through open(), which goes via the
 * add-device provider, while one builds the intent itself. current() reads the step shown from the
 * activity's frame. waitFor() waits for a step by idling the main looper between sleeps, so work
 * done off the main thread can land. clear() resets the shared add-device info and the cloud
 * database helper around every test, since tests write to both.
 */
package com.mm.android.deviceaddphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.DeviceDirectory;
import com.mm.android.account.ProviderLocator;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.p_cloudImport.CloudDeviceImportFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchNoWifiFragment;
import com.mm.android.deviceaddphone.p_scan.AddEditFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0Fragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep1GuideFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2AutoWifiFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2SetWifiFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep3EditInfoFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep5ShowWifiListFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep6EditSSIDFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep7ConfirmNetFragment;
import com.mm.android.deviceaddphone.p_wired.WiredStep1PowerTipFragment;
import com.mm.db.DeviceDbManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;

/**
 * The add-device activity, opened by the app's add-device provider with an add way: its entry
 * page, the cloud account's devices imported, and a device set up through its own hotspot
 * (stubs/devices.txt's recorder, its Wi-Fi networks) up to its details.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    /**
     * Set by open() or by a test that builds the activity itself; current() reads its fragments.
     */
    private AddDeviceActivity<?> activity;

    @Before
    @After
    public void clear() {
        // Runs before and after every test, so the add flow's serial number, type and step never
        // carry over from one test to the next.
        DeviceAddManager.resetAddDeviceInfo();
        // the account's cloud list is opened afresh in each test's files
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), ProviderLocator.getAccountProvider().getUsername(3)).close();
        DatabaseHelper.clearHelper();
    }

    private AddDeviceActivity<?> open(int addWay) {
        Application app = RuntimeEnvironment.getApplication();
        // The provider must start AddDeviceActivity itself, and the activity is built from that
        // very intent, so the add way arrives as the provider put it.
        ProviderLocator.getDeviceAddProvider().launchAction(app, addWay);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(AddDeviceActivity.class, started).setup().get();
        // Runs what the activity posted to the main thread while starting, so current() sees the
        // first page.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Fragment current() {
        // The step on show is whichever fragment fills adddevice_framelayout.
        return activity.getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
    }

    private void waitFor(Class<?> step) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 seconds, idling the main looper each round so
        // answers from background work reach the page.
        for (int i = 0; i < 1000 && !step.isInstance(current()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // On a timeout the message names the step expected and the fragment shown.
        assertTrue(step.getSimpleName() + " expected, was " + current(), step.isInstance(current()));
    }

    @Test
    public void theProviderOpensTheAddWaysEntryAndBackThereLeaves() {
        open(101);
        // the search of the local network waits for the phone to be on a Wi-Fi
        assertTrue(current() instanceof OnlineSearchNoWifiFragment);
        // Back on the entry page closes the activity instead of going to another step.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void storeCloudDevice(String storedPassword) {
        Context context = RuntimeEnvironment.getApplication();
        // The row goes into the cloud list keyed by the username of type 3, the list clear()
        // closes. storedPassword is kept as given, with null for no password.
        DeviceEntity cloud = new DeviceEntity();
        cloud.setSN("7C0321PAZ00007");
        cloud.setDeviceName("Porch");
        cloud.setUserName("admin");
        cloud.setPassWord(storedPassword);
        cloud.setPort("37777");
        cloud.setDeviceType(2);
        DeviceDao.getInstance(context, ProviderLocator.getAccountProvider().getUsername(3)).add(cloud);
    }

    @Test
    public void theCloudAccountsDevicesAreImportedIntoTheDeviceList() {
        storeCloudDevice(null);

        open(102);
        assertTrue(current() instanceof CloudDeviceImportFragment);
        // Exactly the one stored device is offered for import.
        assertEquals(1, ((ListView) activity.findViewById(R.id.cloud_import_list)).getAdapter().getCount());
        activity.findViewById(R.id.cloud_import_sure).performClick();
        // The imported device is found by its serial number through getDeviceByIp, and the
        // activity closes after the import.
        assertEquals("Porch", DeviceDbManager.getInstance().getDeviceByIp("7C0321PAZ00007").getDeviceName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCloudDeviceIsImportedWithThePasswordItLogsInWith() {
        // the account's list holds the password as DeviceAddManager.saveDevicePassword stores it
        storeCloudDevice(Easy4IpComponentApi.instance().AesEncrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), "admin123"));

        open(102);
        activity.findViewById(R.id.cloud_import_sure).performClick();
        // The imported password is plain admin123, so the import turns the stored form back with
        // the account's encrypt key.
        assertEquals("admin123", DeviceDbManager.getInstance().getDeviceByIp("7C0321PAZ00007").getPassWord());
    }

    @Test
    public void aWifiCameraChosenByKindAsksItsSerialNumberBeforeItsSetUp() throws Exception {
        open(103);
        GridView grid = activity.findViewById(R.id.add_select_type_grid);
        // Position 1 of the kind grid must be the consumer camera, so the click below picks that
        // kind.
        int wifiCamera = 1;
        assertEquals(DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA, grid.getAdapter().getItem(wifiCamera));
        // The same value serves as both position and id for the click.
        grid.performItemClick(null, wifiCamera, wifiCamera);
        waitFor(AddEditFragment.class);
        ((EditText) activity.findViewById(R.id.enter_code)).setText("9Z0000PAZ09999");
        activity.findViewById(R.id.enter_code_next).performClick();
        waitFor(SmartConfigStep0Fragment.class);
        // The typed serial number reaches the shared add-device info.
        assertEquals("9Z0000PAZ09999", DeviceAddManager.getAddDeviceInfo().getSn());
    }

    @Test
    public void aSetUpAskedForByAnotherScreenAddsTheDeviceByItsSerialNumber() throws Exception {
        // Built by hand as another screen would, with add way 104, the serial number and the NVR
        // type, so the provider is not involved.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("addWay", 104)
                .putExtra("sn", "4M0123PAZ00001").putExtra("deviceType", DeviceAddManager.NVR_DEVICES);
        activity = Robolectric.buildActivity(AddDeviceActivity.class, start).setup().get();
        waitFor(WiredStep1PowerTipFragment.class);
        activity.findViewById(R.id.wired_power_tip_next).performClick();
        // The power tip's next leads to the details page, which already shows the serial number
        // given in the intent.
        waitFor(DeviceDetailFragment.class);
        assertEquals("4M0123PAZ00001", ((TextView) activity.findViewById(R.id.device_edit_sn)).getText().toString());
        ((EditText) activity.findViewById(R.id.device_edit_name)).setText("Shop");
        ((EditText) activity.findViewById(R.id.device_edit_password)).setText("admin123");
        // The title's right button saves; the loop waits up to 500 rounds of 20 ms for the
        // activity to close.
        activity.findViewById(R.id.title_right_image).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The saved device is found by its serial number under the name typed.
        assertEquals("Shop", DeviceDbManager.getInstance().getDeviceByIp("4M0123PAZ00001").getDeviceName());
    }

    @Test
    public void aDeviceSetUpThroughItsHotspotJoinsTheWifiPickedAndIsAddedNext() throws Exception {
        open(103);
        // Fine location is granted and GPS turned on before the hotspot steps start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Here the guide's next leads on to step 3. The last test, with a serial number no device
        // answers for, sees the step 2 pages instead.
        DeviceAddManager.getAddDeviceInfo().setSn("4M0123PAZ00001");
        DeviceAddManager.getAddDeviceInfo().setDeviceType(DeviceAddManager.IPC_C26E);
        AddDeviceNavigator.goApConfigPage(activity.getSupportFragmentManager());
        waitFor(SoftAPStep1GuideFragment.class);

        activity.findViewById(R.id.deivce_soft_ap_step_prepare_next).performClick();
        waitFor(SoftAPStep3EditInfoFragment.class);
        ((EditText) activity.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_password)).setText("admin123");
        activity.findViewById(R.id.deivce_soft_ap_step3_editinfo_next_btn).performClick();
        waitFor(SoftAPStep5ShowWifiListFragment.class);

        ListView networks = activity.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_list);
        // The device's hotspot lists two networks, and the first is picked.
        assertEquals(2, networks.getAdapter().getCount());
        networks.performItemClick(null, 0, 0);
        waitFor(SoftAPStep6EditSSIDFragment.class);
        ((EditText) activity.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_password)).setText("wifi-pass-1");
        Thread.sleep(600); // taps closer than 500 ms apart count as one
        activity.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_next_btn).performClick();
        waitFor(SoftAPStep7ConfirmNetFragment.class);
        // The device must have joined the network picked, HomeNet.
        assertEquals("HomeNet", DeviceDirectory.bySerial("4M0123PAZ00001").joinedWlan);

        activity.findViewById(R.id.deivce_soft_ap_step7_confirm_net_yes).performClick();
        waitFor(DeviceDetailFragment.class);
        // After the confirmation, the add info's ip holds the serial number.
        assertEquals("4M0123PAZ00001", DeviceAddManager.getAddDeviceInfo().getIp());
    }

    @Test
    public void eachResultEventRecordsTheStepOfItsOwnFlow() {
        open(103);
        DeviceAddManager.getAddDeviceInfo().setSn("4M0123PAZ00001");
        // A hotspot result moves the flow to the network confirmation and records the hotspot
        // step.
        new AddDeviceEvent(AddDeviceEvent.EVENT_SOFTAP_RESULT).post();
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof SoftAPStep7ConfirmNetFragment);
        assertEquals(DeviceAddManager.STEP_SOFTAP, DeviceAddManager.getAddDeviceInfo().getStep());

        // A device result moves it to the details page and records STEP_SMART instead.
        new AddDeviceEvent(AddDeviceEvent.EVENT_DEVICE_RESULT).post();
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof DeviceDetailFragment);
        assertEquals(DeviceAddManager.STEP_SMART, DeviceAddManager.getAddDeviceInfo().getStep());
    }

    @Test
    public void aDeviceNotFoundFromItsHotspotShowsThePhonesWifiToJoinByHand() throws Exception {
        open(103);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is set in quotes, as Android reports it; the page at the end must show it
        // without them.
        shadowOf(wifi).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // no device in stubs/devices.txt answers for this serial number
        DeviceAddManager.getAddDeviceInfo().setSn("7C0321PAZ00007");
        AddDeviceNavigator.goApConfigPage(activity.getSupportFragmentManager());
        waitFor(SoftAPStep1GuideFragment.class);

        // the guide's next, without a tap: taps closer than 500 ms apart count as one, across tests too
        AddDeviceNavigator.navigateToApSetup(current());
        waitFor(SoftAPStep2AutoWifiFragment.class);
        // Runs main-thread work scheduled up to 30 seconds ahead, so the automatic step's timed
        // work runs and the page moves on to setting the Wi-Fi by hand.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor(SoftAPStep2SetWifiFragment.class);
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.deivce_soft_ap_step2_setwifi_current_wifi)).getText().toString());
    }
}
