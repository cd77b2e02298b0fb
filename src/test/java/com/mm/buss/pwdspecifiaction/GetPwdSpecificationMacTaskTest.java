/*
 * Asks for a device's password rule by MAC with GetPwdSpecificationMacTask and checks the code and
 * rule its listener receives. run starts the task and pumps the main looper until exactly one
 * result arrives. That result is kept as the code plus the output object.
 */
package com.mm.buss.pwdspecifiaction;

import android.app.Application;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OUT_PWD_SPECI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The device task that asks a device, by its MAC, for the password rule of its initialization:
 * the result reaches the listener on the main thread, 20000 with the rule or the SDK's error.
 */
@RunWith(RobolectricTestRunner.class)
public class GetPwdSpecificationMacTaskTest {

    private final List<Object[]> results = new ArrayList<>();

    private void run(String mac) throws InterruptedException {
        new GetPwdSpecificationMacTask(mac, (ret, out) -> results.add(new Object[]{ret, out})).execute();
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
    }

    @Test
    public void ruleOfTheDeviceReachesTheListener() throws Exception {
        run("3c:ef:8c:00:00:03");
        // This task reports success as 20000, not 0. The rule then gives length bounds of 8 to 32
        // and the required character classes, trimmed of their buffer padding.
        assertEquals(20000, results.get(0)[0]);
        NET_OUT_PWD_SPECI rule = (NET_OUT_PWD_SPECI) results.get(0)[1];
        assertEquals(8, rule.nMinPwdLen);
        assertEquals(32, rule.nMaxPwdLen);
        assertEquals("Upper,Lower,Number,Special", new String(rule.szType).trim());
    }

    @Test
    public void unknownDeviceGivesTheSdkError() throws Exception {
        // No listed device has this MAC, so the task fails with the connect error and passes no
        // rule object.
        run("00:00:00:00:00:00");
        assertEquals(INetSDK.NET_LOGIN_ERROR_CONNECT, results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }
}
