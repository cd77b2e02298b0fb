/*
 * Covers the splash screen's branches. A refused signature finishes the screen. A stored password
 * with isOpen 1 leads to PwdDialogActivity with type 1, and a first launch with no country leads
 * to SplashCountrySelectActivity. Allowing storage leads to exactly one country screen, and a
 * delay thread that starts late still asks for storage. Since setup stops at the signature check,
 * the tests reach later steps by calling onActivityResult with request 2, or by reaching into the
 * private handler and startTime fields by reflection.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.Manifest;

import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;

import me.weyye.hipermission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash flow's branches. A build made here fails the signature check, so the flow is
 * entered behind it, where the return from the wireless settings (request 2) resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity start() {
        // setup runs the create, start and resume steps, so the signature check has already run,
        // and the screen is already finishing, when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void signatureRefusedClosesTheSplash() {
        SplashActivity splash = start();
        assertTrue(splash.isFinishing());
        // Refusal finishes the splash without starting any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void passwordProtectionAsksForThePassword() {
        // commit writes synchronously, so the password state is stored before the activity is
        // built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("dss_password", Context.MODE_PRIVATE)
                .edit().putInt("isOpen", 1).putString("password", "1234").commit();
        SplashActivity splash = start();
        // Result code 0 and null data are passed, so resuming the flow depends on the request code
        // alone.
        splash.onActivityResult(2, 0, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PwdDialogActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing type extra fail as well as a wrong one.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void firstLaunchWithoutCountryOpensCountrySelection() {
        SplashActivity splash = start();
        splash.onActivityResult(2, 0, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashCountrySelectActivity.class.getName(), next.getComponent().getClassName());
        // A non-null result means the manifest declares the country screen, so starting it would
        // also work outside the test.
        assertNotNull(next.resolveActivityInfo(splash.getPackageManager(), 0));
    }

    @Test
    public void allowingStorageOpensOneCountryScreen() throws Exception {
        SplashActivity splash = start();
        // the step the splash's delay thread starts after its two seconds
        java.lang.reflect.Field handler = SplashActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(splash)).sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alertdialog_confirm).performClick();
        Intent ask = shadowOf(splash).getNextStartedActivity();
        // The permission activity is built from the intent the splash started, so it receives the
        // permissions that the splash asked for.
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // Clearing the queue leaves only the activities started after the grant to be counted
        // below.
        shadowOf(splash).clearNextStartedActivities();
        // The grant is recorded on the shadow application first, so later permission checks see
        // the storage permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        asking.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashCountrySelectActivity.class.getName(), next.getComponent().getClassName());
        // A second poll returning null proves the country screen was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSlowStartStillAsksForStorage() throws Exception {
        SplashActivity splash = start();
        // the delay thread starts when the two seconds have already passed
        java.lang.reflect.Field startTime = SplashActivity.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        // Setting the start three seconds in the past makes the two-second wait already over.
        // run() is called directly on the test thread, so it finishes before the looper is
        // drained.
        startTime.setLong(splash, System.currentTimeMillis() - 3000L);
        splash.new SplashDelayThread().run();
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog on screen shows the storage prompt still appeared on the late path.
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
