package com.mm.android.playphone.preview.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.AppResources;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Live preview: the chosen channels open in the play windows, in the order chosen, and close; on
 * mobile data they wait until the user agrees to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentTest {
    private int door;
    private int yard;
    private FragmentActivity activity;
    private PreviewFragment fragment;

    private PlayPresenter2 open(int networkType) {
        return open(networkType, true);
    }

    private PlayPresenter2 open(int networkType, boolean both) {
        // a phone's memory card, with room for pictures and recordings
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(2);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        int deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
        door = ChannelDbManager.getInstance().getChannel(deviceId, 0).getId();
        yard = ChannelDbManager.getInstance().getChannel(deviceId, 1).getId();

        Bundle args = new Bundle();
        args.putIntegerArrayList("gIds", new ArrayList<>(both ? Arrays.asList(yard, door) : Arrays.asList(door)));
        fragment = PreviewFragment.newInstance(args);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return ReflectionHelpers.getField(fragment, "presenter");
    }

    private static void waitForWindows(PlayPresenter2 presenter) throws InterruptedException {
        waitForWindows(presenter, 2);
    }

    private static void waitForWindows(PlayPresenter2 presenter, int count) throws InterruptedException {
        for (int i = 0; i < 500 && !(presenter.isWindowPlaying(0) && presenter.isWindowPlaying(count - 1)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void chosenChannelsPlayInTheWindowsAndClose() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        assertTrue(presenter.isWindowPlaying(0));
        assertTrue(presenter.isWindowPlaying(1));
        assertEquals(String.valueOf(yard), presenter.getWindowInfo(0).getChannelId());
        assertEquals(String.valueOf(door), presenter.getWindowInfo(1).getChannelId());

        // Snapshot writes the selected window's picture (the local settings take one by default)
        presenter.captureSnapshot(PlayHelperConstants.CURRENT_WINDOW);
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "snapshot").listFiles();
        assertTrue(pictures != null && pictures.length == 1 && pictures[0].getName().endsWith(".jpg"));

        presenter.closeWindow(0);
        assertFalse(presenter.isWindowPlaying(0));
        assertNull(presenter.getWindowInfo(0));
        assertTrue(presenter.isWindowPlaying(1));
    }

    @Test
    public void oneChosenChannelKeepsPlayingAndRecords() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI, false);
        waitForWindows(presenter, 1);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        PlayWindowStore store = ReflectionHelpers.getField(presenter, "windowStore");
        assertTrue(presenter.isWindowPlaying(0));
        assertTrue(store.isStreamPlaying(0));
        presenter.toggleRecord(PlayHelperConstants.CURRENT_WINDOW);
        assertTrue(store.isRecording(0));
    }

    @Test
    public void leavingThePageWhileChannelsPlayStopsThem() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(presenter.isWindowPlaying(0));
        assertFalse(presenter.isWindowPlaying(1));
    }

    @Test
    public void inTheMainScreenTheLiveAndPlaybackButtonsCanBeTapped() throws InterruptedException {
        CCTVMainActivity main = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        int[] tabs = new int[2];
        String[][] pages = {{"Snapshot", "Record", "Sound", "Settings", "Alarm", "Colour"}, {"Play", "Snapshot", "Record", "Sound"}};
        for (int tab = 0; tab < 2; tab++) {
            main.selectTab(tab);
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            main.findViewById(R.id.a_start_main_tabs).getLocationInWindow(tabs);
            for (String word : pages[tab]) {
                ArrayList<View> found = new ArrayList<>();
                main.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
                View button = null;
                for (View view : found) {
                    button = view instanceof Button && word.equals(((Button) view).getText().toString()) ? view : button;
                }
                assertTrue(word, button.getHeight() > 0);
                // the controls scroll inside the page, which ends above the tabs
                View page = (View) button.getParent();
                while (!(page instanceof ScrollView)) {
                    page = (View) page.getParent();
                }
                int[] at = new int[2];
                page.getLocationInWindow(at);
                assertTrue(word, at[1] + page.getHeight() <= tabs[1]);
            }
        }
    }

    @Test
    public void onMobileDataTheWindowsWaitForTheUsersAgreement() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_MOBILE);
        waitForWindows(presenter);
        assertFalse(presenter.isWindowPlaying(0));
        assertFalse(presenter.isWindowPlaying(1));
        // one question stands for the last window asked; agreeing plays it
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(AppResources.Id.common_alertdialog_confirm).performClick();
        for (int i = 0; i < 500 && !presenter.isWindowPlaying(1); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isWindowPlaying(1));
    }
}
