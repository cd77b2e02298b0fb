/*
 * Plays back a recorded span on cell 0 of a PlayWindow, then takes a snapshot and a short
 * recording from the playing cell and stops it. A span without recordings must fail with
 * INetSDK.NET_NO_RECORD_FOUND and a failed status. Times are whole hours of one fixed day in the
 * default time zone, given in seconds, which is the unit the camera's beginTime and endTime take.
 */
package com.mm.uc;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.PlayerComponentApi;
import com.mm.Api.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Playback of a recorded file in a play window, with a snapshot and a recording taken from the
 * window while it plays; a time without recordings is refused with the SDK's code.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayWindowPlaybackTest {

    private final List<int[]> results = new ArrayList<>();
    /**
     * Every play-time report, in arrival order; the first must equal the requested begin time.
     */
    private final List<Time> times = new ArrayList<>();

    private PlayWindow window() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        window.setPlayerEventListener(new BasePlayerEventListener() {
            @Override
            public void onPlayerResult(int nChannel, int retCode, int streamType) {
                results.add(new int[]{nChannel, retCode});
            }

            @Override
            public void onPlayerTime(int nChannel, Time time) {
                times.add(time);
            }
        });
        return window;
    }

    private static DirectPBCamera recording(int fromHour, int toHour) {
        DirectPBCamera camera = new DirectPBCamera();
        camera.loginParam.deviceID = "1";
        camera.loginParam.loginType = 2;
        camera.loginParam.domain = "127.0.0.1";
        camera.loginParam.port = 37777;
        camera.loginParam.user = "admin";
        camera.loginParam.passWord = "admin123";
        camera.channel = 0;
        camera.beginTime = seconds(fromHour);
        camera.endTime = seconds(toHour);
        return camera;
    }

    /**
     * Clearing the calendar first zeroes the minutes' leftovers and the milliseconds, so the
     * result is an exact second. The default time zone applies, and the same hour gives the same
     * value throughout a run.
     */
    private static long seconds(int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Clears earlier results so that the single-result check counts only this play. The poll gives
     * up after about 10 seconds, and the check then fails.
     */
    private void play(PlayWindow window, DirectPBCamera camera) throws InterruptedException {
        results.clear();
        window.addCamera(0, camera);
        window.playAsync(0);
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
    }

    @Test
    public void recordedFilePlaysAndIsSnappedAndRecorded() throws Exception {
        PlayWindow window = window();
        play(window, recording(8, 9));
        assertEquals(1, results.get(0)[1]);
        // The first time reported must equal the span's begin, seconds(8).
        assertEquals(seconds(8), times.get(0).toSeconds());

        File picture = File.createTempFile("snap", ".png");
        // snapShot must return 1, and the file must decode as an image, so a file that is empty or
        // never written fails the test.
        assertEquals(1, window.snapShot(0, picture.getPath()));
        assertNotNull(BitmapFactory.decodeFile(picture.getPath()));

        // A unique name in the temp directory keeps one run from meeting a recording left by
        // another.
        File video = new File(picture.getParent(), "record-" + System.nanoTime() + ".dav");
        assertEquals(1, window.startRecord(0, video.getPath(), 0));
        assertTrue(window.isRecording(0));
        window.stopRecord(0);
        assertFalse(window.isRecording(0));
        video.delete();
        picture.delete();

        window.stop(0);
        assertEquals(PlayerComponentApi.STATUS_STOPED, window.getPlayerStatus(0));
    }

    @Test
    public void timeWithoutRecordingsIsRefused() throws Exception {
        PlayWindow window = window();
        play(window, recording(12, 13));
        assertEquals(INetSDK.NET_NO_RECORD_FOUND, results.get(0)[1]);
        assertEquals(PlayerComponentApi.STATUS_FAILED, window.getPlayerStatus(0));
    }
}
