package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in: the pull-to-refresh library is on no registry the build reaches. This one holds one
 * refreshable view; dragging down from its top (mode PULL_FROM_START or BOTH) asks the listener to
 * refresh, dragging up from its end (PULL_FROM_END or BOTH) asks it for more. onRefreshComplete()
 * ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** The two-way refresh listener. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_DISTANCE_DP = 64;

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The refresh is over. */
    public void onRefreshComplete() {
        // Only clears the flag; the library also scrolls its header or footer back out of view.
        refreshing = false;
    }

    /**
     * Only watches and never takes the gesture, so no loading header or footer is drawn; the
     * library shows one while pulling and refreshing.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
            boolean fromStart = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
            boolean fromEnd = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
            if (pulled > PULL_DISTANCE_DP && fromStart && isReadyForPullStart()) {
                refreshing = true;
                listener.onPullDownToRefresh(this);
            } else if (-pulled > PULL_DISTANCE_DP && fromEnd && isReadyForPullEnd()) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        return false;
    }

    /** Starts a refresh from the start side as a pull would (the view's own scroll is not shown). */
    public void setRefreshing(boolean doScroll) {
        // doScroll is ignored and nothing scrolls into view, unlike the library.
        if (!refreshing && listener != null && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
            refreshing = true;
            listener.onPullDownToRefresh(this);
        }
    }
}
