/*
 * A main-thread handler ticks once a second while counting is on. startTimeCount restarts from
 * zero, so any start time set beforehand is lost, and stopTimeCount removes the pending tick.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the window component's record bar (not served anywhere): shows how long the cell
 * has been recording, as HH:mm:ss counted from the start time, once a second.
 */
public class CellWindowRecord extends TextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mSeconds;
    private boolean mCounting;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCounting) {
                mSeconds++;
                refreshRecordbar();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CellWindowRecord(Context context, CellWindow cell) {
        super(context);
        reLoadResource();
        refreshRecordbar();
    }

    public void reLoadResource() {
        setTextColor(Color.RED);
    }

    public void refreshRecordbar() {
        setText(getCurrentRecordTime());
    }

    /** Takes the elapsed time "HH:mm:ss" that the count goes on from. */
    public void setRecordStartTime(String startTime) {
        String[] p = startTime.split(":");
        if (p.length == 3) {
            mSeconds = Long.parseLong(p[0].trim()) * 3600 + Long.parseLong(p[1].trim()) * 60 + Long.parseLong(p[2].trim());
            refreshRecordbar();
        }
    }

    public String getCurrentRecordTime() {
        return String.format(Locale.US, "%02d:%02d:%02d", mSeconds / 3600, mSeconds / 60 % 60, mSeconds % 60);
    }

    public void startTimeCount() {
        mSeconds = 0;
        mCounting = true;
        refreshRecordbar();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopTimeCount() {
        mCounting = false;
        mHandler.removeCallbacks(mTick);
    }

    public void removeAllMsgHandle() {
        stopTimeCount();
    }
}
