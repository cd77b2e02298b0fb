/*
 * Reports drags from touch events. After the finger lifts, it checks getScrollX every 50 ms on the
 * caller's handler: a changed position means the view is still flinging, and an unchanged one
 * means it has stopped. Without setHandler no checks run, so only TOUCH_SCROLL is reported.
 * notifyType sends IDLE and FLING only when the type changes, but sends TOUCH_SCROLL on every
 * move.
 */
package com.mm.android.direct.widget.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells its listener how it scrolls: TOUCH_SCROLL while a finger
 * drags it, FLING while it keeps moving after the finger lifts, IDLE once it stops. The stop is
 * found by checking the scroll position on the given handler until it no longer changes.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    private static final int CHECK_DELAY = 50;

    private Handler handler;
    private ScrollViewListener listener;
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * -1 until the first lift. Each lift sets it to the position the first check compares against.
     */
    private int lastScrollX = -1;

    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            // Equal positions 50 ms apart mean the view has stopped. For example, a lift at x=100
            // with a check at 180 gives FLING and another check, and 180 again then gives IDLE. A
            // lift with no fling gives IDLE at the first check.
            if (getScrollX() == lastScrollX) {
                notifyType(ScrollType.IDLE);
            } else {
                lastScrollX = getScrollX();
                notifyType(ScrollType.FLING);
                // The checker reposts itself until the position holds still.
                handler.postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (handler != null) {
                    // A new drag cancels any pending check, so an IDLE from the earlier lift
                    // cannot arrive mid-drag.
                    handler.removeCallbacks(scrollChecker);
                }
                notifyType(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handler != null) {
                    // Stored before the first check, so the check compares against the position at
                    // lift.
                    lastScrollX = getScrollX();
                    handler.postDelayed(scrollChecker, CHECK_DELAY);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling and flinging still happen.
        return super.onTouchEvent(ev);
    }

    private void notifyType(ScrollType type) {
        // TOUCH_SCROLL passes every time; IDLE and FLING pass only when they differ from the last
        // type sent.
        if (type != scrollType || type == ScrollType.TOUCH_SCROLL) {
            scrollType = type;
            if (listener != null) {
                listener.onScrollChanged(type);
            }
        }
    }
}
