/*
 * A null cell is ignored, and any type other than 0 or 1 does nothing.
 */
package com.mm.uc;

/**
 * Stand-in for the window component's image strategy (not served anywhere): type 0 shows a
 * cell's control buttons for a play state, type 1 its surface; state 0 (stopped) shows the open
 * button and the placeholder, any other state hides them and shows the video.
 */
public class ControlImageStrategy {
    private final int mType;

    public ControlImageStrategy(int type) {
        mType = type;
    }

    public int getStategyType() {
        return mType;
    }

    public void showPlayViewImage(CellWindow cell, int state) {
        if (cell == null) {
            return;
        }
        if (mType == 0) {
            if (state == 0) {
                cell.showOpenBtn();
            } else {
                cell.hideOpenBtn();
            }
        } else if (mType == 1) {
            if (state == 0) {
                cell.hidePlayRander();
            } else {
                cell.showPlayRander();
            }
        }
    }
}
