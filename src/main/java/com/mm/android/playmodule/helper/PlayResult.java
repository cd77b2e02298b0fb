/*
 * Immutable holder passed to a presenter's playCameraInWindow. Both references are stored as
 * given, with no copy, so changes their owner makes to the list or map show through the getters.
 */
package com.mm.android.playmodule.helper;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

import java.util.List;
import java.util.Map;

/** The cameras a play request made for the windows, with the params that go with them. */
public class PlayResult {
    private final List<Camera> cameras;
    private final Map<String, Object> extraParams;

    public PlayResult(List<Camera> cameras, Map<String, Object> extraParams) {
        this.cameras = cameras;
        this.extraParams = extraParams;
    }

    public List<Camera> getCameras() {
        return cameras;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    /**
     * Returns the same map as getExtraParams under a second name.
     */
    public Map<String, Object> getExtraParam() {
        return extraParams;
    }
}
