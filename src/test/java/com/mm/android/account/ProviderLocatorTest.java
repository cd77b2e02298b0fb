/*
 * Checks that each ProviderLocator getter returns the implementation the route tables name, and
 * that repeated calls return the same instance. The providers' own behaviour is then exercised
 * through the returned objects. The account test shows that the account provider reads the session
 * CloudManager saves, and that clearing the account ends the login.
 */
package com.mm.android.account;

import android.support.v4.app.Fragment;

import com.mm.android.accountui.AccountRequester;
import com.mm.android.deviceaddbase.provider.DeviceAddProvider;
import com.mm.android.messagemodule.push.PushConfigProvider;
import com.mm.android.devicemodule.devicemanager_phone.DeviceCompatibleProvider;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.cloud.storage.util.DhFileImageDecoder;
import com.mm.android.fluttermodule.entry.FlutterModuleEntry;
import com.mm.android.fluttermodule.me.FlutterHelpActivity;
import com.mm.android.fragment.ChannelTabProvider;
import com.mm.android.navigation2.ActivityClassProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProviderLocatorTest {

    @Test
    public void aProviderPathOfTheRouteTablesGivesOneProvider() {
        ActivityClassProvider first = ProviderLocator.getFlutterFunProvider();
        ActivityClassProvider again = ProviderLocator.getFlutterFunProvider();

        assertTrue(first instanceof FlutterModuleEntry);
        // Two lookups give the same object, so the provider is cached, not built again on each
        // call.
        assertSame(first, again);
        assertEquals(FlutterHelpActivity.class, first.getActivityClass());
    }

    @Test
    public void theDeviceModulesPathGivesItsProviderWhichKnowsTheAlarmPages() {
        ChannelTabProvider devices = ProviderLocator.getDmssDeviceCompatibleProvider();

        assertTrue(devices instanceof DeviceCompatibleProvider);
        assertSame(devices, ProviderLocator.getDmssDeviceCompatibleProvider());
        // The provider answers true for an alarm-box page and false for a plain Fragment, so it
        // tells device pages apart by their type.
        assertTrue(devices.isDeviceFragment(new AlarmBoxFragment()));
        assertFalse(devices.isDeviceFragment(new Fragment()));
    }

    @Test
    public void thePlayModulesDecodePathGivesTheCloudPictureDecoder() {
        // The decoder is created from a key and a default string. Only its type is checked, not
        // what it decodes.
        assertTrue(ProviderLocator.getDecodeProvider().createImageDecoder("key", "default") instanceof DhFileImageDecoder);
    }

    @Test
    public void theAccountPathGivesTheAccountTheCloudLoginKeeps() {
        // The test depends on starting with no account logged in.
        assertFalse(ProviderLocator.getAccountProvider().isLoggedIn());
        // The session is saved through CloudManager, not through the provider, so the provider is
        // shown to read the same stored account.
        CloudManager.getInstance().saveSession("ann@example.org", "0123abcd", "session-1");

        AccountRequester account = ProviderLocator.getAccountProvider();
        assertTrue(account.isLoggedIn());
        // getUsername(3) is the same call the add-device tests use to name the account's database.
        // Here it returns the saved user name.
        assertEquals("ann@example.org", ProviderLocator.getAccountCustomProvider().getUsername(3));
        assertEquals("0123abcd", account.getEncryptKey());
        assertEquals("session-1", account.getToken());
        // Empty user and password end the login, which also leaves the next test starting logged
        // out.
        account.setAccount("", "");
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void thePushConfigAndDeviceAddPathsGiveTheirProviders() {
        assertTrue(ProviderLocator.getPushConfigProvider() instanceof PushConfigProvider);
        assertTrue(ProviderLocator.getDeviceAddProvider() instanceof DeviceAddProvider);
    }
}
