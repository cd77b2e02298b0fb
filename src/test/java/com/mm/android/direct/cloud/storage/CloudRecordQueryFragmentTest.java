/*
 * Opens CloudRecordQueryFragment for channel 0 of a recorder bound to a logged-in account on the
 * test cloud server. The first test checks the cloud state stored for each channel, that the page
 * lists the channel's record followed by a package entry, and that the package entry opens a page
 * the server serves. The second sets a video encryption password on the device and checks that
 * tapping a record asks for it through the cloud password dialog and then plays. setUp stores the
 * device's channels in the account's database, and tearDown closes it.
 */
package com.mm.android.direct.cloud.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cloud.buss.task.DeviceCloudStateListTask;
import com.cloud.buss.task.DeviceListTask;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.ChannelDao;
import com.mm.Api.PlayerComponentApi;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.uc.PlayWindow;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cloud channel's page: its cloud records, and its package, whose state the app stores and whose page the cloud serves. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordQueryFragmentTest {
    private static final String SN = "4M0123PAZ00001";
    private CloudServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestCloud.startLoggedIn("ann@example.com", "secret1");
        CloudManager cloud = CloudManager.getInstance();
        // The user name and password are sent AES-encrypted with the serial as key.
        cloud.bindDevice(SN, "Recorder", SecurityUtils.encryptAesWithKey("admin", SN), SecurityUtils.encryptAesWithKey("admin123", SN));
        // get waits for the device list task to finish before any test reads channels.
        new DeviceListTask(context, "ann@example.com", cloud.getSession("password"), null).execute().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Closes and drops the account's database helper so the next test opens it afresh.
        DatabaseHelper.getHelper(context, "ann@example.com").close();
        DatabaseHelper.clearHelper();
    }

    @Test
    public void listsTheChannelsCloudRecordsAndItsPackageServedByTheCloud() throws Exception {
        server.addRecord(SN, 0, "rec-a");
        server.addRecord(SN, 1, "rec-b");
        // A package for channel 0 only, whose page later reads 3 days left. Channel 1 gets a
        // record but no package.
        server.addPackage(SN, 0, 3);
        new DeviceCloudStateListTask(context, "ann@example.com").execute().get();
        // The state task stores CLOUD_NORMAL for the channel with a package and CLOUD_NOT_OPEN for
        // the one without.
        assertEquals(DeviceCloudStateListTask.CLOUD_NORMAL, ChannelDao.getInstance(context, "ann@example.com").getChannelBySNAndNum(SN, 0).getCloudState());
        assertEquals(DeviceCloudStateListTask.CLOUD_NOT_OPEN, ChannelDao.getInstance(context, "ann@example.com").getChannelBySNAndNum(SN, 1).getCloudState());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = openChannelPage(host);
        // Two rows: channel 0's single record, rec-a, then the package entry. Channel 1's record
        // is not listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("rec-a", list.getAdapter().getItem(0));

        // Position 1 is the package entry, which starts an activity carrying the page address in
        // the URL extra.
        list.performItemClick(null, 1, 1);
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("URL");
        assertTrue(url, url.startsWith("http://" + server.getAddress() + "/"));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The page calls channel 0 "channel 1" and shows the 3 days given to addPackage.
            assertTrue(html, html.contains("Recorder channel 1: cloud storage, 3 days left"));
        }
    }

    @Test
    public void aTappedRecordOfAnEncryptedDeviceAsksForTheCloudPasswordAndPlaysWithIt() throws Exception {
        server.addRecord(SN, 0, "rec-a");
        // The faq port property gets the server's port, the part of its address after the colon.
        System.setProperty("easy4ip.faq.port", server.getAddress().substring(server.getAddress().indexOf(':') + 1));
        String token = ProviderLocator.getSaasProvider().verifyEncryptPassword(SN, "", 0).getAccessToken();
        // With the access token from the verify call, the device's encryption password becomes
        // video1, encrypted with the serial as key.
        ProviderLocator.getSaasProvider().modifyEncryptionPassword(SN, SecurityUtils.encryptAesWithKey("video1", SN), token, 0);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = openChannelPage(host);
        list.performItemClick(null, 0, 0);
        DialogFragment dialog = null;
        // Waits up to 500 rounds of 20 ms for the tapped record to bring up the cloud password
        // dialog.
        for (int i = 0; i < 500 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("cloudPwdDialogFragment");
        }
        ((EditText) dialog.getDialog().findViewById(R.id.pwd_edit)).setText("video1");
        dialog.getDialog().findViewById(R.id.pwd_confirm_btn).performClick();
        PlayWindow window = null;
        // The play window is the view just before the list in its parent, and the loop waits until
        // its cell 0 reports STATUS_PLAYING.
        for (int i = 0; i < 500 && (window == null || window.getPlayerStatus(0) != PlayerComponentApi.STATUS_PLAYING); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            window = (PlayWindow) ((ViewGroup) list.getParent()).getChildAt(((ViewGroup) list.getParent()).indexOfChild(list) - 1);
        }
        assertEquals(PlayerComponentApi.STATUS_PLAYING, window.getPlayerStatus(0));
    }

    /** Channel 0's page in the host, once it lists its records and the package entry; its list. */
    private static ListView openChannelPage(FragmentActivity host) throws InterruptedException {
        CloudRecordQueryFragment page = new CloudRecordQueryFragment();
        Bundle args = new Bundle();
        args.putString("DEVICE_SNCODE", SN);
        args.putString("CHANNEL_INDEX", "0");
        page.setArguments(args);
        // commitNow adds the page at once, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // Waits up to 500 rounds of 20 ms until the record and the package entry fill the list.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }
}
