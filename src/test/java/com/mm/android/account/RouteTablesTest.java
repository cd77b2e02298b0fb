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

// The plain Application until the app's MyApplication (which starts the router) is in the build.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {

    @Test
    public void aProviderPathOfTheTablesGivesOneProvider() {
        com.alibaba.android.arouter.b.a.a(RuntimeEnvironment.getApplication());
        Object first = com.alibaba.android.arouter.b.a.a().a("/FlutterModule/provider/FlutterFunProvider").j();
        Object again = com.alibaba.android.arouter.b.a.a().a("/FlutterModule/provider/FlutterFunProvider").j();

        assertTrue(first instanceof FlutterModuleEntry);
        assertSame(first, again);
        assertEquals(FlutterHelpActivity.class, ((ActivityClassProvider) first).getActivityClass());
    }
}
