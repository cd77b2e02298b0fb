package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.Fragment;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;
import com.mm.android.navigation.NavigationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell: the splash opens the main screen through the compatible provider, with the
 * privacy statement over it; ContainActivity hosts the page of its index; the main provider hands
 * a drawn motion grid into the motion config.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void theSplashOpensTheMainScreenUnderThePrivacyStatement() {
        assertTrue(ProviderLocator.getDmssCompatibleProvider() instanceof NavigationImpl);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onActivityResult(3, 0, null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(CCTVMainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(main.resolveActivityInfo(splash.getPackageManager(), 0));
        assertEquals("-1", main.getBundleExtra("mainPageData").getString("Position"));

        CCTVMainActivity screen = Robolectric.buildActivity(CCTVMainActivity.class, main).setup().get();
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
    }

    @Test
    public void containActivityHostsThePageOfItsIndexWithItsParameters() {
        Bundle params = new Bundle();
        params.putString("DEVICE_SNCODE", "4A01B2");
        params.putString("CHANNEL_INDEX", "0");
        ContainActivity host = Robolectric.buildActivity(ContainActivity.class, new Intent()
                .putExtra("index_type", 12).putExtra("index_params", params)).setup().get();

        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(page instanceof CloudRecordQueryFragment);
        assertEquals("4A01B2", page.getArguments().getString("DEVICE_SNCODE"));
    }

    @Test
    public void aMotionGridDrawnOnTheVideoBecomesTheConfigsRegion() {
        CFG_MOTION_INFO config = new CFG_MOTION_INFO();
        Bundle args = new Bundle();
        args.putSerializable("seria_param", config);
        byte[][] grid = new byte[18][22];
        grid[3][4] = 1;

        ProviderLocator.getDmssMainProvider().updateMotionRegion(args, grid);
        assertNotNull(config.byRegion);
        assertEquals(1, config.byRegion[3][4]);
        assertEquals(0, config.byRegion[3][5]);
    }

    @Test
    public void aMainModuleRouteOpensItsScreenWithTheExtrasGiven() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.alibaba.android.arouter.b.a.a().a("/MainModule/activity/ FagActivity").a("from", 2).navigation(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(FaqActvivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("from", 0));
    }
}
