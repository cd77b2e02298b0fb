/*
 * Tests the live preview fragment against a device held by DeviceDirectory. Each test calls open,
 * which fakes a mounted storage card with space, a connected network of the given type and a
 * stored two-channel device. open then adds PreviewFragment with the chosen channel ids and takes
 * its private presenter by reflection. Checks go through PlayPresenter2's window state, the
 * fragment's control bars (whose buttons are tagged with their text resource ids), files written
 * under external storage, or DeviceDirectory's record of what the device received.
 * forgetEarlierScreens runs before each test and unregisters leftover preview fragments from the
 * default EventBus, which outlives each test.
 */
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

import com.company.NetSDK.DeviceDirectory;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import android.view.MotionEvent;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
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
    /**
     * Database ids of the device's first and second channels, set by open.
     */
    private int door;
    private int yard;
    private FragmentActivity activity;
    private PreviewFragment fragment;

    private PlayPresenter2 open(int networkType) {
        return open(networkType, true);
    }

    /**
     * With both false, only the door channel is passed and only window 0 is expected to play.
     */
    private PlayPresenter2 open(int networkType, boolean both) {
        // a phone's memory card, with room for pictures and recordings
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks as total, free and available for the storage directory, so
        // free-space checks pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network type decides the path: TYPE_MOBILE makes the windows wait for the user's
        // agreement, TYPE_WIFI plays at once.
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
        // The new device's id is read from the database's "devices" sequence because insertDevice
        // only reports success.
        int deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
        door = ChannelDbManager.getInstance().getChannel(deviceId, 0).getId();
        yard = ChannelDbManager.getInstance().getChannel(deviceId, 1).getId();

        Bundle args = new Bundle();
        // The yard is listed first so the test can see that windows follow the chosen order:
        // window 0 gets the yard and window 1 the door.
        args.putIntegerArrayList("gIds", new ArrayList<>(both ? Arrays.asList(yard, door) : Arrays.asList(door)));
        fragment = PreviewFragment.newInstance(args);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The presenter is private and read by field name, so renaming that field breaks every
        // test here.
        return ReflectionHelpers.getField(fragment, "presenter");
    }

    /** The preview screens of earlier tests hear no more events (a favourites tap there would count as a double tap here). */
    @Before
    public void forgetEarlierScreens() {
        // typesBySubscriber is EventBus's private map of registered subscribers; its keys are
        // copied because unregister changes the map during the loop.
        java.util.Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof com.mm.android.playmodule.preview.BasePreviewFragment) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    private static void waitForWindows(PlayPresenter2 presenter) throws InterruptedException {
        waitForWindows(presenter, 2);
    }

    private static void waitForWindows(PlayPresenter2 presenter, int count) throws InterruptedException {
        // Only the first and the count-th windows are checked; if they never play, the loop ends
        // after about ten seconds and the assertions that follow fail.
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
        // A window's channel id is the channel's database id as text.
        assertEquals(String.valueOf(yard), presenter.getWindowInfo(0).getChannelId());
        assertEquals(String.valueOf(door), presenter.getWindowInfo(1).getChannelId());

        // Snapshot writes the selected window's picture (the local settings take one by default)
        presenter.captureSnapshot(PlayHelperConstants.CURRENT_WINDOW);
        // Pictures land in a "snapshot" folder at the storage root; exactly one .jpg shows that
        // only the selected window was captured.
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "snapshot").listFiles();
        assertTrue(pictures != null && pictures.length == 1 && pictures[0].getName().endsWith(".jpg"));

        presenter.closeWindow(0);
        assertFalse(presenter.isWindowPlaying(0));
        // Closing clears the window's info, not only its stream.
        assertNull(presenter.getWindowInfo(0));
        assertTrue(presenter.isWindowPlaying(1));
    }

    @Test
    public void oneChosenChannelKeepsPlayingAndRecords() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI, false);
        waitForWindows(presenter, 1);
        // Twenty more rounds after the stream starts check that it is still playing a while later,
        // not only at first.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        PlayWindowStore store = ReflectionHelpers.getField(presenter, "windowStore");
        assertTrue(presenter.isWindowPlaying(0));
        // The window store's own stream flag is checked as well as the presenter's view of it.
        assertTrue(store.isStreamPlaying(0));
        // Window 0 is the only one playing, so it is the current window the recording starts on.
        presenter.toggleRecord(PlayHelperConstants.CURRENT_WINDOW);
        assertTrue(store.isRecording(0));
    }

    @Test
    public void leavingThePageWhileChannelsPlayStopsThem() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        // Removing the fragment is enough to stop both windows; nothing else is called on the
        // presenter.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(presenter.isWindowPlaying(0));
        assertFalse(presenter.isWindowPlaying(1));
    }

    @Test
    public void inTheMainScreenTheLiveAndPlaybackButtonsCanBeTapped() throws InterruptedException {
        CCTVMainActivity main = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        int[] tabs = new int[2];
        // Expected button labels: the first row for tab 0, the second for tab 1.
        String[][] pages = {{"Snapshot", "Record", "Sound", "Settings", "Alarm", "Colour"}, {"Play", "Snapshot", "Record", "Sound"}};
        for (int tab = 0; tab < 2; tab++) {
            main.selectTab(tab);
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // tabs[1] becomes the top edge of the tab bar in window coordinates.
            main.findViewById(R.id.start_main_tabs).getLocationInWindow(tabs);
            for (String word : pages[tab]) {
                ArrayList<View> found = new ArrayList<>();
                main.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
                View button = null;
                for (View view : found) {
                    // findViewsWithText matches text that contains the word, ignoring case, so
                    // only a Button whose text equals the word is kept, the last such one found;
                    // if none matches, button stays null and the next line throws.
                    button = view instanceof Button && word.equals(((Button) view).getText().toString()) ? view : button;
                }
                // A height above zero shows the button was laid out.
                assertTrue(word, button.getHeight() > 0);
                // the controls scroll inside the page, which ends above the tabs
                View page = (View) button.getParent();
                // Assumes each button sits somewhere inside a ScrollView and climbs to the nearest
                // one.
                while (!(page instanceof ScrollView)) {
                    page = (View) page.getParent();
                }
                int[] at = new int[2];
                page.getLocationInWindow(at);
                // The scroll view's bottom edge must not go below the tab bar's top edge.
                assertTrue(word, at[1] + page.getHeight() <= tabs[1]);
            }
        }
    }

    @Test
    public void onMobileDataTheWindowsWaitForTheUsersAgreement() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_MOBILE);
        waitForWindows(presenter);
        // On mobile data nothing plays, so the wait above runs its full ten seconds before these
        // checks.
        assertFalse(presenter.isWindowPlaying(0));
        assertFalse(presenter.isWindowPlaying(1));
        // one question stands for the last window asked; agreeing plays it
        Dialog asked = ShadowDialog.getLatestDialog();
        // The question dialog's confirm button is found by the shared common id.
        asked.findViewById(AppResources.Id.common_alertdialog_confirm).performClick();
        // Only window 1 is expected to start after agreeing.
        for (int i = 0; i < 500 && !presenter.isWindowPlaying(1); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isWindowPlaying(1));
    }

    @Test
    public void thePtzPadMovesTheCameraOfADirectlyLoggedInDevice() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        // The PTZ pop-up's buttons are tagged with their operation type, so the right button is
        // found by tag.
        android.view.ViewGroup pad = (android.view.ViewGroup) fragment.ptzPopWindow.getContentView();
        android.view.View right = pad.findViewWithTag(PTZDispatcher.PtzOperationType.right);
        // A down then an up at the same point make one tap.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the selected window (0) shows the yard, the recorder's channel 1; one step of the setting (5)
        int[] at = null;
        // The device's PTZ record for channel 1 stays null until the command arrives, so it is
        // polled for up to 200 rounds of 20 ms.
        for (int i = 0; i < 200 && at == null; i++) {
            at = DeviceDirectory.bySerial("4M0123PAZ00001").ptz.get(1);
            Thread.sleep(20);
        }
        assertEquals(5, at[0]);
        assertEquals(0, at[1]);
    }

    private static void tap(android.view.View bar, int textId) {
        // Buttons in the control bars carry their text resource id as tag.
        bar.findViewWithTag(textId).performClick();
    }

    /** Split, then the float view's choice of that many windows. */
    private void split(String count) {
        tap(fragment.topControlView, PlayModuleResources.PlayStrings.play_split);
        ArrayList<View> found = new ArrayList<>();
        fragment.floatView.findViewsWithText(found, count, View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains the count is taken from the float view's choices.
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void tapWindow(int index) {
        com.mm.uc.PlayWindow window = ReflectionHelpers.getField(fragment, "playWindow");
        android.graphics.Rect cell = new android.graphics.Rect();
        ((View) window.getWindow(index)).getHitRect(cell);
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        // The up follows the down 50 ms later at the same point: a short tap that selects the
        // cell.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void afterAMaximiseSplitFourShowsFourWindowsAndTheTappedOneCloses() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        // Choosing one window maximises the selected one; choosing four afterwards must bring all
        // four cells back.
        split("1");
        split("4");
        com.mm.uc.PlayWindow window = ReflectionHelpers.getField(fragment, "playWindow");
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, ((View) window.getWindow(i)).getVisibility());
        }
        tapWindow(1);
        // Close acts on window 1, the one just tapped, and leaves window 0 playing.
        tap(fragment.topControlView, PlayModuleResources.PlayStrings.play_close);
        assertTrue(presenter.isWindowPlaying(0));
        assertFalse(presenter.isWindowPlaying(1));
    }

    @Test
    public void oneChannelChosenWhileTheSecondWindowIsSelectedPlaysThereFullSizeAndRecords() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        tapWindow(1);
        tap(fragment.topControlView, PlayModuleResources.PlayStrings.play_close);
        // the device list gives back the door alone
        android.content.Intent chosen = new android.content.Intent().putIntegerArrayListExtra("gIds", new ArrayList<>(Arrays.asList(door)));
        // Delivers the device list's answer straight to the fragment, with the request and result
        // codes it checks.
        fragment.onActivityResult(120, 1, chosen);
        // After the tap and close, window 1 is the selected one, so the chosen channel is expected
        // there.
        int selected = presenter.getSelectedWindow();
        for (int i = 0; i < 500 && !presenter.isWindowReady(selected, true); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        com.mm.uc.PlayWindow window = ReflectionHelpers.getField(fragment, "playWindow");
        assertTrue(window.isWindowMaximized());
        assertEquals(View.VISIBLE, ((View) window.getWindow(selected)).getVisibility());
        assertEquals(String.valueOf(door), presenter.getWindowInfo(selected).getChannelId());
        tap(fragment.centerControlView, PlayModuleResources.PlayStrings.play_record);
        // The recording runs for over a second between the two taps of the record button.
        Thread.sleep(1100);
        tap(fragment.centerControlView, PlayModuleResources.PlayStrings.play_record);
        // the recording, beside its thumbnail
        File[] recordings = new File(Environment.getExternalStorageDirectory(), "snapshot/video").listFiles((dir, name) -> name.endsWith(".dav"));
        // The ".dav" filter leaves out the thumbnail kept beside the recording, so exactly one
        // file is expected.
        assertTrue(recordings != null && recordings.length == 1);
    }

    @Test
    public void theMaximisedWindowTakesASnapshot() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        // Choosing one window maximises window 0, the selected one, before the snapshot.
        split("1");
        tap(fragment.centerControlView, PlayModuleResources.PlayStrings.play_snapshot);
        // One picture, taken from the maximised window.
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "snapshot").listFiles();
        assertTrue(pictures != null && pictures.length == 1);
    }

    @Test
    public void colourIsReadFromTheChannelAndSentBack() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        waitForWindows(presenter);
        // The colour button opens the colour settings bar, and brightness picks its row.
        tap(fragment.bottomControlView, PlayModuleResources.PlayStrings.play_color);
        tap(fragment.bottomConfigView, PlayModuleResources.PlayStrings.play_brightness);
        android.view.ViewGroup control = ReflectionHelpers.getField(fragment, "colorChildControl");
        // The control's first child is the text that shows the setting and its value.
        android.widget.TextView value = (android.widget.TextView) control.getChildAt(0);
        // the defaults show at once; the channel's own colours come from the device in the background
        for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "color-config".equals(t.getName())); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 200 && !"Brightness 50".contentEquals(value.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Brightness 50", value.getText().toString());
        // One tap of "more" raises the value by 10, from 50 to 60.
        tap(control, PlayModuleResources.PlayStrings.play_more);
        assertEquals("Brightness 60", value.getText().toString());
        // the yard is the recorder's channel 1; the device keeps what was sent
        AV_CFG_VideoColor stored = new AV_CFG_VideoColor();
        // Reads the channel's VideoColor back from the device until brightness reads 60, for at
        // most 200 rounds.
        for (int i = 0; i < 200 && stored.nBrightness != 60; i++) {
            Thread.sleep(20);
            ConfigManager.getNewDevConfig(presenter.getCurrentDevice(), 1, "VideoColor", stored);
        }
        assertEquals(60, stored.nBrightness);
    }

    @Test
    public void alarmFavouritesAndCloseActOnTheSelectedWindow() throws InterruptedException {
        PlayPresenter2 presenter = open(ConnectivityManager.TYPE_WIFI);
        GroupInfo home = new GroupInfo();
        home.setName("Home");
        // The group, holding only the door channel, is saved after the page opens and must still
        // be listed when favourites are shown.
        GroupDao.getInstance().insertWithChannels(home, Arrays.asList(door), RuntimeEnvironment.getApplication(), "");
        waitForWindows(presenter);

        // alarm: the recorder's two alarm outputs, the second on
        tap(fragment.bottomControlView, PlayModuleResources.PlayStrings.play_alarm);
        // The alarm rows sit two private fields deep: alarmPopWindow's outputs, then its
        // popupWindow.
        android.widget.PopupWindow alarm = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment.alarmPopWindow, "outputs"), "popupWindow");
        android.view.ViewGroup rows = (android.view.ViewGroup) alarm.getContentView();
        // Rows appear only once the outputs have been read, so they are polled for up to 200
        // rounds.
        for (int i = 0; i < 200 && rows.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, rows.getChildCount());
        // A row's selected state shows whether that output is on.
        assertFalse(rows.getChildAt(0).isSelected());
        assertTrue(rows.getChildAt(1).isSelected());
        // Dismissed so the next pop-up opens on its own.
        alarm.dismiss();

        // favourites: the saved group is listed
        tap(fragment.topControlView, PlayModuleResources.PlayStrings.play_favorite);
        android.widget.PopupWindow favourites = ReflectionHelpers.getField(fragment, "favPopWindow");
        android.widget.ListView list = favourites.getContentView().findViewById(PlayModuleResources.id.fav_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Home", ((GroupInfo) list.getAdapter().getItem(0)).getName());
        // Dismissed before the close tap so the pop-up does not stay open over the page.
        favourites.dismiss();

        // close: the selected window (0) stops, the other plays on
        tap(fragment.topControlView, PlayModuleResources.PlayStrings.play_close);
        assertFalse(presenter.isWindowPlaying(0));
        assertTrue(presenter.isWindowPlaying(1));
    }
}
