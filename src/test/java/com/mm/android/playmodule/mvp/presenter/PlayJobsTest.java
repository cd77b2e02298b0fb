package com.mm.android.playmodule.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.playmodule.mvp.contract.PlayContract3;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.contract.PlaybackContract;
import com.mm.android.playmodule.mvp.contract.motion.MotionDetectView;
import com.mm.android.playmodule.p_areadetect.RegionInfo;
import com.mm.android.playmodule.playback.WinCellInfo;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The play screens' jobs through their presenters and the play window: live preview opens chosen
 * channels in windows and closes them; playback asks the device for a day's recordings and plays
 * them; a drawn detect area is saved. The screens are stood for by proxies that record what the presenters tell them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    private final List<Object[]> playResults = new ArrayList<>();
    private final List<Object[]> queryResults = new ArrayList<>();
    private Activity activity;
    /** The presenters hold their screens weakly. */
    private final List<Object> views = new ArrayList<>();
    private int deviceId;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(2);
        assertTrue(DeviceDbManager.getInstance().insertDevice(device));
        deviceId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(deviceId, new String[]{"Door", "Yard"});
    }

    private int channel(int num) {
        return ChannelDbManager.getInstance().getChannel(deviceId, num).getId();
    }

    /** A screen that records the play and query results and runs the tasks it is handed. */
    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        V view = (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "isActive":
                    return true;
                case "getViewContext":
                case "getContext":
                case "getContext2":
                    return activity;
                case "onPlayResult":
                    playResults.add(args);
                    return null;
                case "notifyQueryRecordResult":
                    queryResults.add(args);
                    return null;
                case "runOnView":
                case "runPlayTask":
                case "checkNonWifiPlay":
                    ((Runnable) args[0]).run();
                    return null;
                default:
                    return zero(method.getReturnType());
            }
        });
        views.add(view);
        return view;
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }

    private PlayWindow window() {
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        return window;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void livePreviewOpensChannelsInWindowsAndClosesThem() throws InterruptedException {
        PlayPresenter2 presenter = new PlayPresenter2(view(PlayContract3.View2.class));
        presenter.init(2, 2, window());
        presenter.setChannelList(Arrays.asList(channel(1), channel(0)));
        waitFor(() -> presenter.isWindowPlaying(0) && presenter.isWindowPlaying(1));
        assertTrue(presenter.isWindowPlaying(0));
        assertTrue(presenter.isWindowPlaying(1));
        // the windows hold the channels in the order chosen
        assertEquals(String.valueOf(channel(1)), presenter.getWindowInfo(0).getChannelId());
        assertEquals(String.valueOf(channel(0)), presenter.getWindowInfo(1).getChannelId());

        presenter.stopAllWindows();
        assertFalse(presenter.isWindowPlaying(0));
        assertFalse(presenter.isWindowPlaying(1));
        assertNull(presenter.getWindowInfo(0));
    }

    private static Calendar day(int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        return c;
    }

    private Bundle request(int channelId, int day) {
        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        Calendar start = day(0);
        start.add(Calendar.DAY_OF_MONTH, day);
        Calendar end = day(23);
        end.add(Calendar.DAY_OF_MONTH, day);
        args.putSerializable("startTime", start.getTime());
        args.putSerializable("endTime", end.getTime());
        args.putInt("playbackType", 0);
        return args;
    }

    @Test
    public void playbackPlaysADaysRecordingsAndReportsADayWithout() throws InterruptedException {
        PlaybackPresenter2 presenter = new PlaybackPresenter2(view(PlaybackContract.PlaybackView.class));
        presenter.init(1, 1, window());
        presenter.handleBundle(request(channel(0), 0), -1);
        waitFor(() -> presenter.isPlaying(0));
        assertTrue(presenter.isPlaying(0));
        WinCellInfo info = presenter.getWinCellInfo(0);
        assertNotNull(info);
        // the device's two recordings of channel 0 that day: 8:00-8:30 and 9:00-9:10
        assertEquals(2, info.getClipRects().size());
        assertEquals(8 * 3600, info.getClipRects().get(0).start);
        assertEquals(9 * 3600 + 600, info.getClipRects().get(1).end);

        // the day after has no recordings: the query's result is shown, nothing plays
        presenter.stopWindow(0);
        presenter.handleBundle(request(channel(0), 1), -1);
        waitFor(() -> !queryResults.isEmpty());
        assertEquals(1, queryResults.size());
        assertFalse(presenter.isPlaying(0));
    }

    @Test
    public void aDrawnDetectAreaIsSaved() {
        MotionDetectPresenter presenter = new MotionDetectPresenter(view(MotionDetectView.class));
        presenter.init(1, 1, window());
        RegionInfo region = new RegionInfo();
        region.nRegionRow = 2;
        region.nRegionCol = 3;
        region.byRegion = new byte[2][3];
        Bundle args = new Bundle();
        args.putInt("integer_param", PlayHelperConstants.TYPE_REGION_INFO);
        args.putSerializable("regionInfo", region);
        presenter.initFromBundle(args);
        assertEquals(2, presenter.getAreaSize()[0]);
        assertEquals(3, presenter.getAreaSize()[1]);

        byte[][] drawn = {{1, 1, 0}, {0, 1, 1}};
        Intent result = presenter.buildResultIntent(drawn);
        RegionInfo saved = (RegionInfo) result.getSerializableExtra("regionInfo");
        assertTrue(Arrays.deepEquals(drawn, saved.byRegion));
    }
}
