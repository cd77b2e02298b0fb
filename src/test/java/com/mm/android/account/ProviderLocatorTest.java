package com.mm.android.account;

import android.app.Application;

import com.mm.android.fluttermodule.entry.FlutterModuleEntry;
import com.mm.android.fluttermodule.me.FlutterHelpActivity;
import com.mm.android.navigation2.ActivityClassProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// The plain Application, with the router started as MyApplication starts it, until MyApplication
// is in the build.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderLocatorTest {

    @Test
    public void aProviderPathOfTheRouteTablesGivesOneProvider() {
        com.alibaba.android.arouter.b.a.a(RuntimeEnvironment.getApplication());
        ActivityClassProvider first = ProviderLocator.getFlutterFunProvider();
        ActivityClassProvider again = ProviderLocator.getFlutterFunProvider();

        assertTrue(first instanceof FlutterModuleEntry);
        assertSame(first, again);
        assertEquals(FlutterHelpActivity.class, first.getActivityClass());
    }
}
