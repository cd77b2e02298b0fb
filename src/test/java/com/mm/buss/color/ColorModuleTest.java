/*
 * Reads a channel's colour settings through ColorModule, changes the brightness, writes the
 * settings back and reads them again. One callback on the singleton receives both get and set
 * results, so it appends every code to results, and await waits for a running total instead of a
 * single entry. getColorConfig fills the AV_CFG_VideoColor passed to it, which is why the second
 * read uses a new object.
 */
package com.mm.buss.color;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The live screen's colour controls: a channel's colours are read from the device, a changed
 * brightness is written back, and the next read brings the change.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorModuleTest {

    private final List<Integer> results = new ArrayList<>();

    @Test
    public void aChangedBrightnessIsReadBackFromTheDevice() throws Exception {
        Device device = new Device();
        device.setId(31);
        device.setDeviceType(3);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        ColorModule.instance().setCallback(new ColorModule.ColorCallBack() {
            @Override
            public void onGetColorConfig(int result) {
                results.add(result);
            }

            @Override
            public void onSetColorConfig(int result) {
                results.add(result);
            }
        });
        AV_CFG_VideoColor color = new AV_CFG_VideoColor();
        ColorModule.instance().getColorConfig(device, 2, color);
        await(1);
        assertEquals(50, color.nBrightness);
        // Only the brightness changes. The read-back contrast of 50 shows that the set kept the
        // other fields.
        color.nBrightness = 70;
        ColorModule.instance().setColorConfig(device, 2, color);
        await(2);
        AV_CFG_VideoColor read = new AV_CFG_VideoColor();
        ColorModule.instance().getColorConfig(device, 2, read);
        await(3);
        assertEquals(70, read.nBrightness);
        assertEquals(50, read.nContrast);
        // Get, set and get each reported 0, in that order.
        assertEquals(java.util.Arrays.asList(0, 0, 0), results);
    }

    /**
     * Waits until results holds count entries, for at most 1000 rounds of 20 ms, and asserts
     * nothing itself. A result that never arrives shows up in the assertions that follow.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
