/*
 * Two Robolectric tests of MotionDetectPresenter. The first builds the presenter directly over a
 * dynamic proxy of MotionDetectView and a real PlayWindow, and feeds it a RegionInfo through a
 * bundle. It then checks that the grid size is read, and that a drawn byte grid comes back
 * unchanged in the result intent. The second stores a device with one channel, opens
 * DetectAreaActivity for that channel on a connected Wi-Fi network, and takes the presenter out of
 * the activity's fragment by reflection. It then polls the main looper until window 0 plays.
 */
package com.mm.android.playmodule.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.contract.motion.MotionDetectView;
import com.mm.android.playmodule.p_areadetect.RegionInfo;

import com.mm.android.playmodule.p_areadetect.DetectAreaActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Detect area: a region drawn over the play window is saved (handed back to the screen that
 * asked). The detect area screen is stood for by a proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectPresenterTest {

    @Test
    public void aDrawnDetectAreaIsSaved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every view method returns true if its return type is boolean and null otherwise, so
        // isActive is true and any method that returns an object gives null.
        MotionDetectView view = (MotionDetectView) Proxy.newProxyInstance(MotionDetectView.class.getClassLoader(),
                new Class[]{MotionDetectView.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? (Object) Boolean.TRUE : null);
        MotionDetectPresenter presenter = new MotionDetectPresenter(view);
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        // init comes before initFromBundle and gives the presenter the window that the region is
        // drawn over.
        presenter.init(0, 1, window);

        RegionInfo region = new RegionInfo();
        region.nRegionRow = 2;
        region.nRegionCol = 3;
        // The grid is zeroed and its size matches nRegionRow by nRegionCol.
        region.byRegion = new byte[2][3];
        Bundle args = new Bundle();
        // The integer_param key tells the presenter what kind of payload the bundle carries, here
        // a region grid under regionInfo.
        args.putInt("integer_param", PlayHelperConstants.TYPE_REGION_INFO);
        args.putSerializable("regionInfo", region);
        presenter.initFromBundle(args);
        // getAreaSize gives the rows and then the columns read from the RegionInfo: 2 and 3.
        assertEquals(2, presenter.getAreaSize()[0]);
        assertEquals(3, presenter.getAreaSize()[1]);

        byte[][] drawn = {{1, 1, 0}, {0, 1, 1}};
        // The drawn grid is two rows of three, the same size as read above, and deepEquals
        // compares it cell by cell with the grid the intent carries.
        Intent result = presenter.buildResultIntent(drawn);
        RegionInfo saved = (RegionInfo) result.getSerializableExtra("regionInfo");
        assertTrue(Arrays.deepEquals(drawn, saved.byRegion));
        // the presenter holds its screen weakly: keep it until here
        assertTrue(view.isActive());
    }

    /** The detect area screen of a recorder's channel (a device logged in directly): the channel plays under the grid. */
    @Test
    public void theChannelOfADirectDevicePlaysUnderTheArea() throws InterruptedException {
        // The network is set before the activity is built, so the activity starts with Wi-Fi
        // reported as connected.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(1);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        // This is the id the insert just gave the device, read from the table's sequence, so the
        // channel is attached to it.
        int deviceId = DBHelper.getInstance().getSequence("devices");
        // One name for the one channel set with setChannelCount; getChannel(deviceId, 0) then
        // finds it by its index.
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door"});
        RegionInfo region = new RegionInfo();
        region.nRegionRow = 2;
        region.nRegionCol = 3;
        region.byRegion = new byte[2][3];
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetectAreaActivity.class)
                .putExtra("channel_id", ChannelDbManager.getInstance().getChannel(deviceId, 0).getId()).putExtra("regionInfo", region);
        DetectAreaActivity activity = Robolectric.buildActivity(DetectAreaActivity.class, open).setup().get();
        // Two reflective reads, the activity's fragment field and then that fragment's presenter
        // field; renaming either field breaks this line.
        MotionDetectPresenter presenter = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "fragment"), "presenter");
        // Playing starts asynchronously, so each round runs the queued main-looper work and sleeps
        // 20 ms. The loop stops as soon as window 0 plays, or after 300 rounds, about six seconds.
        for (int i = 0; i < 300 && !presenter.isWindowPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isWindowPlaying(0));
    }
}
