/*
 * Lets a row's surface be dragged left over a bottom view pinned to the right edge, using
 * ViewDragHelper for touch tracking and the settle animation. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent. The helper captures only the surface and clamps it
 * between 0 and minus the bottom view's width; on release, the layout opens or closes. Both open
 * and close go through slideTo, which notifies listeners and records the open flag. onLayout uses
 * that flag to keep an open row open across layout passes, and computeScroll drives the animation
 * frames.
 */
package com.mm.android.mobilecommon.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides open: the first child lies underneath at the right edge (e.g. a delete
 * button), the second child is the row's surface, which the user drags to the left to show the
 * first. Released past half of the underneath width it opens, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Callbacks run in registration order. onStartOpen or onStartClose, then onOpen or onClose,
     * all fire from the same slideTo call, before any animation has finished.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    /**
     * Set by slideTo as soon as a slide starts, not when it settles.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // ViewDragHelper treats a drag as horizontal only when this range is above zero.
                // Without a bottom view, or with a zero-width one, the surface cannot be dragged.
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the surface between fully open and closed: with a 200 px bottom view, left
                // -250 becomes -200 and 30 becomes 0.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Fires while dragging and while the helper settles the surface, but not for the
                // direct offsets in slideTo or onLayout.
                for (SwipeListener listener : listeners) {
                    listener.onUpdate(SwipeLayout.this, left, top);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : listeners) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // Uses integer half: with a 200 px bottom view, releasing at left -101 opens and
                // releasing at -100 closes.
                if (-releasedChild.getLeft() > getDragDistance() / 2) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public View getSurfaceView() {
        // Child order matters: index 0 is the bottom view and index 1 is the surface; with fewer
        // children these return null.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public View getBottomView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        // This width is both the drag limit and the open position, so a bottom view that has not
        // been measured yet gives 0.
        return bottom == null ? 0 : bottom.getWidth();
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        slideTo(-getDragDistance(), true);
    }

    public void close() {
        slideTo(0, false);
    }

    private void slideTo(int left, boolean opening) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // These fire even when the row is already in the requested state.
        for (SwipeListener listener : listeners) {
            if (opening) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
        // Animates only once laid out. smoothSlideViewTo returns false when no movement is needed,
        // and the direct offset below then moves by zero. Before layout the surface jumps straight
        // to the target.
        if (isLaidOut() && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            // Schedules the next frame, where computeScroll keeps the settle going.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Moves by the difference, so the surface lands exactly at the target left.
            surface.offsetLeftAndRight(left - surface.getLeft());
        }
        setOpen(opening);
    }

    private void setOpen(boolean opening) {
        open = opening;
        for (SwipeListener listener : listeners) {
            if (opening) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View bottom = getBottomView();
        if (bottom != null) {
            int width = bottom.getMeasuredWidth();
            // FrameLayout has already placed the children. The bottom view is moved to the right
            // edge, using width r - l because child coordinates are relative to this view.
            bottom.layout(r - l - width, 0, r - l, bottom.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null && open) {
            // The layout pass above put the surface back at its closed place, so the open offset
            // is applied again.
            surface.offsetLeftAndRight(-getDragDistance() - surface.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the slide is still moving, so frames keep being requested until it
        // settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts once the helper sees a drag starting on the surface, taking the touch stream
        // away from child views.
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true for every event keeps the gesture coming here, so the helper can track it
        // through to release.
        return true;
    }
}
