/*
 * Drives the main shell through Robolectric. The splash is given a result directly so that it
 * starts CCTVMainActivity, and the fragment in start_main_content is read after pending
 * transactions run. Clicks in the settings persist a default page that a later start from the
 * splash reads, and switchToMenu selects pages by number. The remaining tests check
 * ContainActivity's page choice, the copying of the motion grid and a router path.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;
import com.mm.android.direct.cctv.favorite.view.FavoriteListFragment;
import com.mm.android.direct.cctv.localfile.view.LocalFileFragment;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.account.UserAccountInfoActivity;
import com.mm.android.direct.gdmssphone.setting.UniDefaultPreviewActivity;
import com.mm.android.direct.gdmssphone.setting.UniSettingFragment;
import com.mm.android.direct.more.view.MoreActivity;
import com.mm.android.navigation.NavigationImpl;
import com.mm.android.playphone.preview.camera.PreviewFragment;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell: the splash opens the main screen through the compatible provider, with the
 * privacy statement over it, on the live preview or the default page chosen in the settings; the
 * menu's entries reach every function, the More page and the account page; ContainActivity hosts the page of its index; the main provider hands
 * a drawn motion grid into the motion config.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void theSplashOpensTheMainScreenUnderThePrivacyStatement() {
        assertTrue(ProviderLocator.getDmssCompatibleProvider() instanceof NavigationImpl);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Delivers request code 3 with result 0 and no data directly; the assertions below expect
        // this to start CCTVMainActivity.
        splash.onActivityResult(3, 0, null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(CCTVMainActivity.class.getName(), main.getComponent().getClassName());
        // Also checks that the intent resolves to an activity declared in the manifest.
        assertNotNull(main.resolveActivityInfo(splash.getPackageManager(), 0));
        // no page chosen yet: the main screen opens on the live preview
        CCTVMainActivity screen = Robolectric.buildActivity(CCTVMainActivity.class, main).setup().get();
        // The main screen's first started activity is the privacy page, opened over it.
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(content(screen) instanceof PreviewFragment);
    }

    @Test
    public void theDefaultPageChosenInTheSettingsOpensAtTheNextStart() {
        // Each click stores a default page that the next start from the splash reads; the finally
        // block restores the preview default.
        UniDefaultPreviewActivity settings = Robolectric.buildActivity(UniDefaultPreviewActivity.class).setup().get();
        try {
            settings.findViewById(R.id.default_door_layout).performClick();
            assertTrue(content(startFromTheSplash()) instanceof DoorPreviewFragment);
            // the home page (-1) opens the main screen's first page
            settings.findViewById(R.id.default_home_layout).performClick();
            assertTrue(content(startFromTheSplash()) instanceof PreviewFragment);
        } finally {
            // the settings provider outlives the test's application
            settings.findViewById(R.id.default_preview_layout).performClick();
        }
    }

    @Test
    public void theLivePagesEdgeTitleIconOpensTheChannelPicker() {
        CCTVMainActivity screen = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        // Discards the privacy page started on creation, so the next started activity is the
        // picker's.
        shadowOf(screen).getNextStartedActivity();
        // The icon is the title's child tagged with the Integer 2.
        content(screen).getView().findViewById(R.id.title).findViewWithTag(2).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("multiopen", picker.getStringExtra("type"));
    }

    @Test
    public void theMenuReachesLocalFilesTheMorePageAndTheAccountPage() {
        // Saves a session, so the account page has an account name to receive as its extra.
        CloudManager.getInstance().saveSession("ann@example.com", "md5", "session");
        CCTVMainActivity screen = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        // As the assertions show, 8 opens the menu grid, 6 the favourites and 5 the settings.
        screen.switchToMenu(8, true);
        assertTrue(content(screen) instanceof MenuSettingFragment);
        GridView cells = (GridView) content(screen).getView().findViewById(R.id.normal_index);
        assertEquals(screen.getString(R.string.start_menu_localfile),
                ((TextView) cells.getAdapter().getView(3, null, cells).findViewById(R.id.menu_grid_title)).getText().toString());
        cells.performItemClick(null, 3, 0);
        assertTrue(content(screen) instanceof LocalFileFragment);
        screen.switchToMenu(6, true);
        assertTrue(content(screen) instanceof FavoriteListFragment);

        screen.switchToMenu(5, true);
        assertTrue(content(screen) instanceof UniSettingFragment);
        // The entries list is the second child of the settings page's root view.
        ListView entries = (ListView) ((ViewGroup) content(screen).getView()).getChildAt(1);
        int last = entries.getAdapter().getCount() - 1;
        assertEquals(screen.getString(R.string.user_account_manager), entries.getAdapter().getItem(last));
        // Clears earlier starts, among them the privacy page, so the next started activity is the
        // account page.
        shadowOf(screen).clearNextStartedActivities();
        entries.performItemClick(null, last, 0);
        Intent account = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAccountInfoActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("ann@example.com", account.getStringExtra("account"));
        // the entry before it, the more screen (device password reset, feedback, country)
        entries.performItemClick(null, last - 1, 0);
        assertEquals(MoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMorePagesHomeButtonGoesBackToTheLivePreview() {
        CCTVMainActivity screen = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        screen.switchToMenu(8, true);
        // The left title image of the menu page is the button that goes back to the live preview.
        content(screen).getView().findViewById(R.id.title_left_image).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(content(screen) instanceof PreviewFragment);
    }

    /**
     * Repeats the start from the splash, so each call builds a new main screen that reads the
     * default page currently saved.
     */
    private static CCTVMainActivity startFromTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onActivityResult(3, 0, null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(CCTVMainActivity.class, main).setup().get();
    }

    private static Fragment content(CCTVMainActivity screen) {
        // Runs queued fragment transactions first; otherwise a page that was just requested would
        // not yet be in the container.
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen.getSupportFragmentManager().findFragmentById(R.id.start_main_content);
    }

    @Test
    public void containActivityHostsThePageOfItsIndexWithItsParameters() {
        Bundle params = new Bundle();
        params.putString("DEVICE_SNCODE", "4A01B2");
        params.putString("CHANNEL_INDEX", "0");
        // index_type 12 is expected to select CloudRecordQueryFragment, with index_params becoming
        // its arguments.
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
        // An 18 by 22 grid with a single set cell, which the config's region should match cell for
        // cell.
        byte[][] grid = new byte[18][22];
        grid[3][4] = 1;

        // The config travels in the bundle under seria_param and is updated in place, so the
        // assertions read the same object.
        ProviderLocator.getDmssMainProvider().updateMotionRegion(args, grid);
        assertNotNull(config.byRegion);
        assertEquals(1, config.byRegion[3][4]);
        assertEquals(0, config.byRegion[3][5]);
    }

    @Test
    public void aMainModuleRouteOpensItsScreenWithTheExtrasGiven() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The path is used as it stands, space included; it is expected to open FaqActvivity and
        // pass the int extra through.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MainModule/activity/ FagActivity").withInt("from", 2).navigation(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(FaqActvivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("from", 0));
    }
}
