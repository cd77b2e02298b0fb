/*
 * Tracks which adapter positions are open in a set, because rows are recycled and a row's own
 * state belongs to whatever position it last showed. Each SwipeLayout gets one RowListener, kept
 * in its tag, whose position field is rewritten on every rebind. Its callbacks update the set and
 * forward to the adapter when the adapter implements SwipeStateListener. initialize must run for a
 * new row and updateConvertView for a recycled one. closeItem changes the set and redraws, so the
 * rebind closes the row.
 */
package com.mm.android.mobilecommon.widget.swipe.implments;

import android.view.View;

import com.mm.android.mobilecommon.widget.swipe.SimpleSwipeListener;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which list rows are open while rows are recycled, and tells the state listener (the
 * adapter) when a row opens or closes.
 */
public class SwipeItemMangerImpl {

    public interface SwipeStateListener {
        void onOpen(int position, SwipeLayout swipeLayout);

        void onClose(int position, SwipeLayout swipeLayout);
    }

    private final SwipeAdapterInterface adapter;
    private final Set<Integer> openPositions = new HashSet<Integer>();

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    /**
     * One per layout, reused across rebinds; the mutable position ties callbacks to the position
     * the row shows now.
     */
    private class RowListener extends SimpleSwipeListener {
        int position;

        @Override
        public void onOpen(SwipeLayout layout) {
            openPositions.add(position);
            if (adapter instanceof SwipeStateListener) {
                ((SwipeStateListener) adapter).onOpen(position, layout);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
            if (adapter instanceof SwipeStateListener) {
                ((SwipeStateListener) adapter).onClose(position, layout);
            }
        }
    }

    private SwipeLayout findLayout(View row, int position) {
        View view = row.findViewById(adapter.getSwipeLayoutResourceId(position));
        return view instanceof SwipeLayout ? (SwipeLayout) view : null;
    }

    /** Sets up a newly made row. */
    public void initialize(View row, int position) {
        SwipeLayout layout = findLayout(row, position);
        if (layout != null) {
            RowListener listener = new RowListener();
            listener.position = position;
            // The tag is how updateConvertView finds this listener later; any other tag on the
            // layout is overwritten.
            layout.setTag(listener);
            layout.addSwipeListener(listener);
        }
    }

    /** Moves a recycled row to its new position, open or closed as that position was. */
    public void updateConvertView(View row, int position) {
        SwipeLayout layout = findLayout(row, position);
        if (layout == null) {
            return;
        }
        // A row without this manager's listener, such as one never passed to initialize, is set up
        // as new.
        if (!(layout.getTag() instanceof RowListener)) {
            initialize(row, position);
            return;
        }
        RowListener listener = (RowListener) layout.getTag();
        // Detached while the row is restored, so the open or close below neither changes the set
        // nor reaches the adapter as if the user had swiped.
        layout.removeSwipeListener(listener);
        listener.position = position;
        // Acts only on a mismatch: if position 5 is in the set but the recycled layout is closed,
        // the layout is opened.
        if (openPositions.contains(position) != layout.isOpen()) {
            if (openPositions.contains(position)) {
                layout.open();
            } else {
                layout.close();
            }
        }
        layout.addSwipeListener(listener);
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    public void closeItem(int position) {
        // Redraws only if the position was open; the rebind then closes the row through
        // updateConvertView.
        if (openPositions.remove(position)) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Forgets the position without redrawing. */
    public void resetItem(int position) {
        // The row on screen keeps its current look until its next rebind brings it in line with
        // the set.
        openPositions.remove(position);
    }
}
