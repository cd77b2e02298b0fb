package com.mm.android.account;

import com.mm.android.fluttermodule.entry.FlutterModuleEntry;
import com.mm.android.fluttermodule.me.FlutterHelpActivity;
import com.mm.android.navigation2.ActivityClassProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProviderLocatorTest {

    @Test
    public void aProviderPathOfTheRouteTablesGivesOneProvider() {
        ActivityClassProvider first = ProviderLocator.getFlutterFunProvider();
        ActivityClassProvider again = ProviderLocator.getFlutterFunProvider();

        assertTrue(first instanceof FlutterModuleEntry);
        assertSame(first, again);
        assertEquals(FlutterHelpActivity.class, first.getActivityClass());
    }
}
