/*
 * Writes an edited motion grid into a CFG_MOTION_INFO in place, through one shared instance that
 * keeps no state.
 */
package com.mm.android.direct.cctv.remoteconfig.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;

/**
 * The motion detect configuration being edited: the area screen hands back the grid drawn on the
 * video, which is copied where the configuration keeps its grid (the first detect window when
 * abDetectRegion is set, else the configuration's own grid).
 */
public class MotionDetectConfigHelper {
    private static final MotionDetectConfigHelper INSTANCE = new MotionDetectConfigHelper();

    public static MotionDetectConfigHelper getInstance() {
        return INSTANCE;
    }

    public void setMotionInfo(CFG_MOTION_INFO motionInfo, byte[][] region) {
        if (motionInfo == null || region == null) {
            return;
        }
        // The target is the array inside motionInfo itself, so the copy changes the caller's
        // configuration without creating a new object.
        byte[][] grid = motionInfo.abDetectRegion ? motionInfo.stuRegion[0].byRegion : motionInfo.byRegion;
        // Only the overlap is copied: a 3-row region into a 2-row grid writes rows 0 and 1 and
        // drops row 2, and grid cells the region does not reach keep their old values.
        for (int r = 0; r < region.length && r < grid.length; r++) {
            for (int c = 0; c < region[r].length && c < grid[r].length; c++) {
                grid[r][c] = region[r][c];
            }
        }
    }
}
