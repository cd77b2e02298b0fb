/*
 * Robolectric tests that run app tasks, models and screens against a loopback cloud server started
 * for each test. setUp starts the server, and tearDown stops it and then closes and clears the
 * account database helper. Most tests register and log in an account through CloudManager, bind a
 * device directly, and then exercise the code under test. Asynchronous work is made to wait: await
 * hands a main-looper Handler to a call and pumps the looper until a message arrives, and the
 * screen helpers poll a view's enabled state or the activity's finishing flag while idling the
 * main looper.
 */
package com.mm.android.saas;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.cloud.buss.task.BindDeviceTask;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.ErrorCode;
import com.company.NetSDK.DeviceDirectory;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.TestCloud;
import com.mm.android.direct.cloud.playback2.RecordQueryFactory;
import com.mm.android.direct.cloud.search.RecordSearchTask;
import com.mm.android.mobilecommon.entity.CloudResult;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.usermodule.account.AccountCancellationActivity;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.EncryptionVerifyModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.PasswordModelImpl;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SirenConfigActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.playmodule.mvp.model.PlayDataModel;
import com.mm.db.Device;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a device, searching and playing its cloud records and its video encryption password, an account's check code, a play screen's device login, a device's ability switch and closing the account, through the routed SaaS provider on the loopback stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SaasProviderTest {
    private CloudServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // The helper is closed before clearHelper runs, while getHelper can still return it.
        DatabaseHelper.getHelper(context, "ann@example.com").close();
        DatabaseHelper.clearHelper();
    }

    /**
     * Binds a serial as the logged-in account through BindDeviceTask and returns the code its
     * callback reports. task.get() blocks until the background part ends, and idling the main
     * looper then runs what AsyncTask posted there. If the callback is never reached, result[0]
     * stays 0.
     */
    private int bind(String sn) throws Exception {
        DeviceEntity device = new DeviceEntity();
        device.setSN(sn);
        device.setDeviceName("Yard");
        device.setPassWord("");
        // One-element array, so that the lambda can store the code it receives.
        final int[] result = {0};
        BindDeviceTask task = new BindDeviceTask(null, new double[] {0, 0}, code -> result[0] = code, "",
                device, "", "ann@example.com", context);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void bindTaskBindsTheDeviceToTheAccountAndKeepsIt() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        cloud.register("ann@example.com", "secret1", "DE");
        cloud.register("bob@example.com", "secret2", "DE");
        cloud.login("ann@example.com", "secret1");

        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, bind("SN0100"));
        // The serial now counts as bound and is the first entry of the provider's device list.
        assertTrue(ProviderLocator.getSaasProvider().isDeviceBound("SN0100", 0));
        assertEquals("SN0100", ProviderLocator.getSaasProvider().getDeviceList(0).get(0).getSn());
        // the name goes to the cloud after the bind (its task runs before the sync's), so the sync keeps it
        new com.cloud.buss.task.DeviceListTask(context, "ann@example.com", cloud.getSession("password"), null).execute().get();
        // The name set at bind time is still there after the device list sync above.
        assertEquals("Yard", DeviceDao.getInstance(context, "ann@example.com").getDeviceBySN("SN0100").getDeviceName());
        // Bound again by the same account counts as bound; another account's bind is refused.
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, bind("SN0100"));
        // Switching the login to the second account makes the same serial return DEVICE_BINDING
        // instead of SUCCESS.
        cloud.login("bob@example.com", "secret2");
        assertEquals(ErrorCode.ServiceErrorCode.DEVICE_BINDING, bind("SN0100"));
    }

    @Test
    public void cloudRecordsOfAChannelAreFoundAndGetAPlayAddress() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        cloud.register("ann@example.com", "secret1", "DE");
        cloud.login("ann@example.com", "secret1");
        cloud.bindDevice("SN0200", "Yard", "admin", "pw");
        // Two records on channels 1 and 0; the query below asks for channel 1, so only "rec-a" may
        // come back.
        server.addRecord("SN0200", 1, "rec-a");
        server.addRecord("SN0200", 0, "rec-b");
        DeviceEntity device = new DeviceEntity();
        device.setSN("SN0200");
        device.setDevPlatform(2);
        RecordQuery query = new RecordQuery();
        query.setDeviceSn("SN0200");
        query.setChannelIndex(1);

        // The search starts from an empty list; the assertions require exactly the one record on
        // the queried channel.
        List<RecordInfo> records = new RecordSearchTask(device).searchRecords(query, new ArrayList<RecordInfo>(), 0);
        assertEquals(1, records.size());
        assertEquals("rec-a", records.get(0).getId());

        final CloudResult[] played = {null};
        // played[0] is read right after call returns, so the assertions expect onNext to have run
        // before that. onError stores nothing, so any error leaves played[0] null and the
        // assertions below cannot pass.
        new RecordQueryFactory().createQuery(records.get(0)).call(new Subscriber<CloudResult>() {
            public void onNext(CloudResult result) {
                played[0] = result;
            }

            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }
        });
        // The play URL is built from the device serial and the record id.
        assertEquals("/cloudrecord/SN0200/rec-a", played[0].getPlayUrl());
        assertEquals("SN0200", played[0].getDeviceSn());
    }

    /**
     * Lets a lambda pass the waiting handler into the model call it makes.
     */
    private interface Call {
        void run(Handler handler);
    }

    /** The message a model's call sends its handler. */
    private static Message await(Call call) throws Exception {
        // Holder for the copied message, written on the main looper and read by the polling loop.
        final Message[] answer = {null};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message because the original is recycled once
                // handleMessage returns; if several messages arrive in one idle, only the last
                // copy is kept.
                answer[0] = Message.obtain(msg);
            }
        };
        call.run(handler);
        // Up to 1000 rounds of 20 ms, about 20 seconds; on timeout this returns null, and callers
        // reading what or obj then fail.
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a model's HandlerSubscriber holds the handler weakly; a screen keeps it as a field
        java.lang.ref.Reference.reachabilityFence(handler);
        return answer[0];
    }

    @Test
    public void videoEncryptionPasswordIsSetCheckedAndClosed() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        cloud.register("ann@example.com", "secret1", "DE");
        cloud.login("ann@example.com", "secret1");
        cloud.bindDevice("SN0300", "Hall", "admin", "pw");
        PasswordModelImpl model = new PasswordModelImpl();
        // The new password is sent encrypted with the serial as key, the same way device
        // credentials are sent elsewhere in this file.
        String password = SecurityUtils.encryptAesWithKey("video1", "SN0300");

        // None set yet: "" checks, and its token sets the password.
        String token = ((VerifyEncryptInfo) await(h -> model.verifyEncryptPassword("SN0300", "", h)).obj).getAccessToken();
        // The token returned by the empty-password check lets the password be set; what is 1 on
        // success.
        assertEquals(1, await(h -> new EncryptionVerifyModel().modifyEncryptionPassword("SN0300", password, token, h)).what);

        // Once a password is set, the empty password no longer checks: what is 2 and arg1 is 2027.
        Message wrong = await(h -> model.verifyEncryptPassword("SN0300", "", h));
        assertEquals(2, wrong.what);
        assertEquals(2027, wrong.arg1);
        // Checking the real password returns the token needed to close encryption.
        String closeToken = ((VerifyEncryptInfo) await(h -> model.verifyEncryptPassword("SN0300", password, h)).obj).getAccessToken();
        // A token the cloud did not issue is refused.
        assertEquals(2, await(h -> model.closeVideoEncryption("SN0300", "not-the-token", h)).what);
        assertEquals(1, await(h -> model.closeVideoEncryption("SN0300", closeToken, h)).what);
        // After closing, the empty password checks again, which shows that the password was
        // removed.
        assertEquals(1, await(h -> model.verifyEncryptPassword("SN0300", "", h)).what);
    }

    @Test
    public void theCheckCodeSentToAnAccountIsCheckedByTheCloud() throws Exception {
        UniAccountUniversalInfo account = UniAccountUniversalInfo.createChangeEmailInfo("new@example.com",
                UniAccountUniversalInfo.Usage.Register);
        // The code is not read from a mailbox; the server records it under the address and usage,
        // and the next line reads it from there.
        assertEquals(1, await(h -> ProviderLocator.getAccountProvider().sendValidCode(account, h)).what);
        String sent = server.getValidCode("new@example.com", "Register");
        assertNotNull(sent);

        // Picks a code that is sure to differ from the one sent: "111111" when "000000" was sent,
        // and "000000" otherwise.
        account.setValideCode(sent.equals("000000") ? "111111" : "000000");
        Message wrong = await(h -> ProviderLocator.getAccountProvider().verifyValidCode(account, h));
        assertEquals(2, wrong.what);
        assertEquals(23021, wrong.arg1);
        account.setValideCode(sent);
        assertEquals(1, await(h -> ProviderLocator.getAccountProvider().verifyValidCode(account, h)).what);
    }

    @Test
    public void theRegisterCodeRequestSendsTheSmsCodeTyped() throws Exception {
        // The SMS code request and the register request share the "Register" usage under which the
        // server files the code.
        assertEquals(1, await(h -> ProviderLocator.getAccountProvider().requestSmsCode("015112345678", h)).what);
        String sent = server.getValidCode("015112345678", "Register");
        assertEquals(1, await(h -> ProviderLocator.getAccountProvider().requestRegisterCode("015112345678", sent, h)).what);
    }

    @Test
    public void playScreensLogInToACloudDeviceBySerial() throws Exception {
        // A device directory file with one entry whose serial and password match the logins below;
        // it takes effect through the DeviceDirectory.PROPERTY system property.
        File devices = File.createTempFile("devices", ".txt");
        devices.deleteOnExit();
        try (FileWriter out = new FileWriter(devices)) {
            out.write("device 127.0.0.1 37777 SN0400 admin admin123 4 NVR 4.001.0000000.1 3c:ef:8c:00:00:04\n");
        }
        System.setProperty(DeviceDirectory.PROPERTY, devices.getPath());
        try {
            // The user name and passwords are encrypted with the serial as key before the model
            // sees them.
            String user = SecurityUtils.encryptAesWithKey("admin", "SN0400");
            // A wrong password is answered with what 2.
            Message refused = await(h -> new PlayDataModel().loginDevice("SN0400", user, SecurityUtils.encryptAesWithKey("nope", "SN0400"), h));
            assertEquals(2, refused.what);
            Message done = await(h -> new PlayDataModel().loginDevice("SN0400", user, SecurityUtils.encryptAesWithKey("admin123", "SN0400"), h));
            assertEquals(1, done.what);
            assertEquals(Boolean.TRUE, done.obj);
        } finally {
            // Cleared in finally so that later tests do not read this temporary directory.
            System.clearProperty(DeviceDirectory.PROPERTY);
        }
    }

    /**
     * Opens the siren settings screen for a Device whose ip field holds the serial and waits up to
     * about 20 seconds for the switch to become enabled. If time runs out, the view comes back
     * still disabled and the caller's assertions fail.
     */
    private static ImageView sirenSwitch(String sn) throws Exception {
        Device device = new Device();
        device.setIp(sn);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SirenConfigActivity.class).putExtra("device", device);
        SirenConfigActivity screen = Robolectric.buildActivity(SirenConfigActivity.class, intent).setup().get();
        ImageView view = screen.findViewById(R.id.devices_setting_switch);
        for (int i = 0; i < 1000 && !view.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    @Test
    public void sirenSwitchKeepsTheStateItSetInTheCloud() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        cloud.register("ann@example.com", "secret1", "DE");
        cloud.login("ann@example.com", "secret1");
        cloud.bindDevice("SN0500", "Porch", "admin", "pw");

        ImageView view = sirenSwitch("SN0500");
        assertTrue(view.isEnabled());
        // A freshly bound device starts with the switch off.
        assertFalse(view.isSelected());
        view.performClick();
        // Polls again while the switch is disabled after the click.
        for (int i = 0; i < 1000 && !view.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.isSelected());
        // A second screen reads the state anew, so the selected state must come from the cloud.
        assertTrue(sirenSwitch("SN0500").isSelected());
    }

    /**
     * Opens the cancellation screen, taps confirm and polls until the button is enabled again or
     * the screen is finishing, for at most about 20 seconds.
     */
    private static AccountCancellationActivity confirmCancellation() throws Exception {
        AccountCancellationActivity screen = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        View confirm = screen.findViewById(R.id.confirm_btn);
        confirm.performClick();
        for (int i = 0; i < 1000 && !confirm.isEnabled() && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void anAccountIsClosedOnlyOnceItsDevicesAreGone() throws Exception {
        CloudManager cloud = CloudManager.getInstance();
        cloud.register("ann@example.com", "secret1", "DE");
        cloud.login("ann@example.com", "secret1");
        cloud.bindDevice("SN0600", "Shed", "admin", "pw");

        // While a device is still bound, cancellation is refused: the screen stays open and the
        // account stays logged in.
        assertFalse(confirmCancellation().isFinishing());
        assertTrue(cloud.isLoggedIn());

        cloud.unbindDevice("SN0600");
        // After unbinding, the screen finishes and the account is logged out, and logging in again
        // returns MAIL_NOT_SIGNED_UP.
        assertTrue(confirmCancellation().isFinishing());
        assertFalse(cloud.isLoggedIn());
        assertEquals(ErrorCode.ServiceErrorCode.MAIL_NOT_SIGNED_UP, cloud.login("ann@example.com", "secret1"));
    }
}
