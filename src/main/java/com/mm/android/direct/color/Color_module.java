/*
 * Holds one AV_CFG_VideoColor that getColorConfig fills from a device channel, and remembers that
 * device and channel. Callers edit the fields through getVideoColor, then setColorConfig sends the
 * same object back. setColorConfig and resert use the device and channel from the last
 * getColorConfig, so that call must come first.
 */
package com.mm.android.direct.color;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.buss.color.ColorModule;
import com.mm.db.Device;

/** One window's picture colours: read from its channel, changed in place and sent back. */
public class Color_module {
    /** The middle of the 0-100 range, where a reset puts each colour. */
    private static final int DEFAULT_VALUE = 50;
    private final AV_CFG_VideoColor videoColor = new AV_CFG_VideoColor();
    private Device device;
    private int channel;

    public Color_module() {
        // Each colour starts at 50, so the object holds the reset values before any read.
        setDefaults();
    }

    public void getColorConfig(Device device, int channel) {
        this.device = device;
        this.channel = channel;
        ColorModule.instance().getColorConfig(device, channel, videoColor);
    }

    /**
     * Returns the live object, not a copy: changes made to it are exactly what setColorConfig
     * sends.
     */
    public AV_CFG_VideoColor getVideoColor() {
        return videoColor;
    }

    public void setColorConfig() {
        ColorModule.instance().setColorConfig(device, channel, videoColor);
    }

    /** Puts every colour back to the middle and sends it. */
    public void resert() {
        setDefaults();
        setColorConfig();
    }

    private void setDefaults() {
        videoColor.nBrightness = DEFAULT_VALUE;
        videoColor.nContrast = DEFAULT_VALUE;
        videoColor.nSaturation = DEFAULT_VALUE;
        videoColor.nHue = DEFAULT_VALUE;
    }
}
