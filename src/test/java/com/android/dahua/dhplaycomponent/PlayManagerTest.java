/*
 * Drives the play manager under Robolectric against a device login at the loopback address.
 * manager builds an activity holding a play window, binds a PlayManager to both, and records every
 * play status into the shared states list. Each play test adds a camera to window 0, plays it, and
 * polls with waitForState until a status arrives; it then checks that first status and the
 * manager's playing flags. The record test checks the return code and that no start was reported.
 */
package com.android.dahua.dhplaycomponent;

import android.app.Activity;

import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.DirectBaseCameraParam;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The play manager opens a channel's live stream in its play window and stops it; the media
 * listener hears the play state, a refused login as a failed play.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {

    /**
     * The listener callback fills this list. JUnit makes a new test instance for each method, so
     * the list starts empty in every test.
     */
    private final List<PlayStatusType> states = new ArrayList<>();

    /**
     * Only the password differs between tests, so the same channel 1 login is expected to either
     * play or be refused.
     */
    private static DirectRTCamera camera(String password) {
        DirectBaseCameraParam param = new DirectBaseCameraParam();
        param.setChannelId(1);
        DirectRTCamera camera = new DirectRTCamera(param);
        camera.loginParam.deviceID = "1";
        camera.loginParam.loginType = 2;
        camera.loginParam.domain = "127.0.0.1";
        camera.loginParam.port = 37777;
        camera.loginParam.user = "admin";
        camera.loginParam.passWord = password;
        return camera;
    }

    private void waitForState() throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds, and idles the main looper
        // each round so posted listener calls run. It returns as soon as one status is recorded,
        // so the tests only see the first status.
        for (int i = 0; i < 500 && states.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private PlayManager manager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        PlayManager manager = new PlayManager();
        manager.init(activity, window);
        manager.setOnMediaPlayListener(new IMediaPlayListener() {
            @Override
            public void onPlayStatus(int winIndex, PlayStatusType type, int code) {
                states.add(type);
            }
        });
        return manager;
    }

    @Test
    public void liveStreamOfAChannelOpensInAWindowAndStops() throws Exception {
        PlayManager manager = manager();
        manager.addCamera(0, camera("admin123"));
        manager.play(0);
        waitForState();

        assertEquals(PlayStatusType.ePlayFirstFrame, states.get(0));
        assertTrue(manager.isPlaying(0));
        assertTrue(manager.isPlayed(0));

        // The flags are checked right after the call, so stop must clear both of them
        // synchronously.
        manager.stop(0);
        assertFalse(manager.isPlaying(0));
        assertFalse(manager.isPlayed(0));
    }

    @Test
    public void refusedLoginIsAFailedPlay() throws Exception {
        PlayManager manager = manager();
        manager.addCamera(0, camera("wrong"));
        manager.play(0);
        waitForState();

        assertEquals(PlayStatusType.ePlayFailed, states.get(0));
        assertFalse(manager.isPlaying(0));
    }

    @Test
    public void recordOnAWindowWithoutAChannelIsNotReportedAsStarted() {
        PlayManager manager = manager();
        final List<Integer> started = new ArrayList<>();
        manager.setOnUserNoteListener(new IUserNoteListener() {
            @Override
            public void onRecordStart(int selectWindowIndex) {
                started.add(selectWindowIndex);
            }
        });
        // Window 0 has no camera here; the test expects a return of 1 and no onRecordStart call.
        assertEquals(1, manager.startRecord(0, new String[]{"record.dav", "record.jpg"}, 0));
        assertTrue(started.isEmpty());
    }
}
