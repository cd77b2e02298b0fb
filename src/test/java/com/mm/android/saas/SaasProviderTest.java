package com.mm.android.saas;

import android.content.Context;
import android.os.Looper;

import com.cloud.buss.task.BindDeviceTask;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.telberen.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a device through the routed SaaS provider, on the loopback stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SaasProviderTest {
    private CloudServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(CloudConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(CloudConfig.KEY_SERVER_ADDRESS, server.getAddress()).commit();
        CloudConfig.init(context);
        CloudManager.getInstance().initialize(context, false);
    }

    @After
    public void tearDown() {
        server.stop();
        DatabaseHelper.getHelper(context, "ann@example.com").close();
        DatabaseHelper.clearHelper();
    }

    private int bind(String sn) throws Exception {
        DeviceEntity device = new DeviceEntity();
        device.setSN(sn);
        device.setPassWord("");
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
        assertTrue(ProviderLocator.getSaasProvider().isDeviceBound("SN0100", 0));
        assertEquals("SN0100", ProviderLocator.getSaasProvider().getDeviceList(0).get(0).getSn());
        assertNotNull(DeviceDao.getInstance(context, "ann@example.com").getDeviceBySN("SN0100"));
        // Bound again by the same account counts as bound; another account's bind is refused.
        assertEquals(ErrorCode.ServiceErrorCode.SUCCESS, bind("SN0100"));
        cloud.login("bob@example.com", "secret2");
        assertEquals(ErrorCode.ServiceErrorCode.DEVICE_BINDING, bind("SN0100"));
    }
}
