/*
 * Plays a camera described by JSON in window 2 through PlayerComponentApi and watches the result
 * through a dynamic proxy of IWindowCall. The proxy logs each on* callback as its name followed by
 * the window index, adds the result code for onPlayerResult, and answers false to any boolean
 * method. One PlayWindowManager is shared by PlayerComponentApi and WindowControlApi, so a play
 * started through one shows as playing through the other.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The newer window component plays a device camera in a window through its SDK player: the
 * window listener hears the result and the played stream, and a stop clears the playing flag.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerComponentApiTest {

    @Test
    public void cameraPlaysInAWindowAndStops() throws Exception {
        List<String> events = new ArrayList<>();
        IWindowCall listener = (IWindowCall) Proxy.newProxyInstance(IWindowCall.class.getClassLoader(),
                new Class<?>[]{IWindowCall.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("on")) {
                        // For example, onPlayerResult(2, 1) is logged as onPlayerResult2:1 and
                        // onStreamPlayed(2) as onStreamPlayed2. The logging reads args[0], so
                        // every on* callback must take at least one argument.
                        events.add(method.getName() + args[0] + (method.getName().equals("onPlayerResult") ? ":" + args[1] : ""));
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        PlayWindowManager manager = new PlayWindowManager();
        PlayerComponentApi api = new PlayerComponentApi(manager);
        WindowControlApi window = new WindowControlApi(manager);
        api.setWindowListener(listener);
        api.addCamera(2, new LCOpenSDK_PlayWindow(), "{\"className\":\"DirectRTCamera\",\"channel\":0,"
                + "\"loginParam\":{\"deviceID\":\"1\",\"loginType\":2,\"domain\":\"127.0.0.1\",\"port\":37777,"
                + "\"user\":\"admin\",\"passWord\":\"admin123\"}}");
        api.play(2);
        // Waits up to 500 rounds of 20 ms for the stream callback, idling the main looper so that
        // posted callbacks are delivered.
        for (int i = 0; i < 500 && !events.contains("onStreamPlayed2"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(events.contains("onPlayerResult2:1"));
        assertTrue(events.contains("onStreamPlayed2"));
        assertTrue(window.isWinIndexPlaying(2));
        assertTrue(api.isStreamPlayed(2));

        api.stop(2);
        assertFalse(window.isWinIndexPlaying(2));
        // Nothing plays in window 5, and the test expects stopAudio to answer -1 for it.
        assertEquals(-1, api.stopAudio(5));
    }
}
