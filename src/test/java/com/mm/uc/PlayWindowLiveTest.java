/*
 * Plays live video in a PlayWindow using a device login built by camera(), and checks what
 * BasePlayerEventListener hears. playAsync returns at once. waitForResult then polls up to 500
 * times, sleeping 20 ms and idling the main looper each time, so it waits about 10 s at most. Each
 * recorded result keeps the cell index and the return code.
 */
package com.mm.uc;

import android.app.Activity;
import android.app.Application;

import com.mm.Api.DirectRTCamera;
import com.mm.Api.PlayerComponentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Live video of a channel in a play window, as the preview screens open it: a camera of a device
 * of stubs/devices.txt is added to a cell and played; the window's listener hears the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayWindowLiveTest {

    /**
     * This is an instance field, so each test starts with an empty list.
     */
    private final List<int[]> results = new ArrayList<>();

    private PlayWindow window() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        window.setPlayerEventListener(new BasePlayerEventListener() {
            @Override
            public void onPlayerResult(int nChannel, int retCode, int streamType) {
                results.add(new int[]{nChannel, retCode});
            }
        });
        return window;
    }

    /**
     * channel is the device's channel and is separate from the cell index later given to
     * addCamera.
     */
    private static DirectRTCamera camera(String password, int channel) {
        DirectRTCamera camera = new DirectRTCamera();
        camera.loginParam.deviceID = "1";
        camera.loginParam.loginType = 2;
        camera.loginParam.domain = "127.0.0.1";
        camera.loginParam.port = 37777;
        camera.loginParam.user = "admin";
        camera.loginParam.passWord = password;
        camera.channel = channel;
        return camera;
    }

    private void waitForResult() throws InterruptedException {
        // Stops as soon as one result arrives. If none comes within about 10 s, the asserts below
        // fail on an empty list.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void liveVideoOpensInTheCellAndCloses() throws Exception {
        PlayWindow window = window();
        // Camera channel 2 goes into cell 1, and the result reports 1, the cell index, not the
        // channel.
        window.addCamera(1, camera("admin123", 2));
        window.playAsync(1);
        waitForResult();

        assertEquals(1, results.size());
        assertEquals(1, results.get(0)[0]);
        // A retCode of 1 comes together with STATUS_PLAYING and the page handle marking cell 1 as
        // playing.
        assertEquals(1, results.get(0)[1]);
        assertEquals(PlayerComponentApi.STATUS_PLAYING, window.getPlayerStatus(1));
        assertTrue(window.getPageHandle().isWinIndexPlaying(1));
        assertTrue(window.getCamera(1) instanceof DirectRTCamera);

        // The status is read straight after stop with no wait, so stop must take effect
        // synchronously.
        window.stop(1);
        assertEquals(PlayerComponentApi.STATUS_STOPED, window.getPlayerStatus(1));
    }

    @Test
    public void wrongPasswordReachesTheListenerAsTheSdkError() throws Exception {
        PlayWindow window = window();
        window.addCamera(0, camera("wrong", 0));
        window.playAsync(0);
        waitForResult();

        assertEquals(1, results.size());
        // The login failure code arrives unchanged as retCode, and the cell is left in
        // STATUS_FAILED.
        assertEquals(-2147483548, results.get(0)[1]);
        assertEquals(PlayerComponentApi.STATUS_FAILED, window.getPlayerStatus(0));
    }

    @Test
    public void cleaningTheStrategiesKeepsTheCellsCamera() {
        PlayWindow window = window();
        window.addCamera(1, camera("admin123", 2));
        // Clearing the strategies must not remove the camera already placed in cell 1.
        window.cleanStrategy();

        assertTrue(window.isCameraExist(1));
    }
}
