package com.mm.buss.alarm;

import com.mm.db.AlarmBoxDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The alarm box's sound on the device stand-in: the sound chosen (0-based) is what the box
 * reports afterwards (1-based).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundTest {
    private final List<int[]> results = new ArrayList<>();

    private static AlarmBoxDevice box() {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(2);
        box.setId(13);
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord("admin123");
        return box;
    }

    private int[] await() throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void theChosenSoundIsWhatTheBoxReports() throws Exception {
        new SoundSetTask(box(), code -> results.add(new int[]{code}), 2).execute();
        assertEquals(0, await()[0]);
        new SoundQueryTask(box(), (code, sound) -> results.add(new int[]{code, sound})).execute();
        int[] result = await();
        assertEquals(0, result[0]);
        assertEquals(3, result[1]);
    }
}
