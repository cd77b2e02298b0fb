/*
 * List adapter whose rows may contain a SwipeLayout, tracking at most one open row. getView gives
 * each row to SwipeItemMangerImpl, closes an open row whose position may not stay open, and makes
 * the layout's first child a click target that reports to an ItemChildClickListener and closes the
 * row. The SwipeStateListener callbacks onOpen and onClose record the open row, and closeOpenItem
 * uses that record to close it from outside.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.implments.SwipeItemMangerImpl;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeItemInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeListAdapter<T> extends BaseAdapter implements SwipeAdapterInterface, SwipeItemInterface, SwipeItemMangerImpl.SwipeStateListener{

    protected SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);
    private ItemChildClickListener childClickListener;
    /**
     * -1 means no row is recorded as open.
     */
    private int openPosition = -1;
    private SwipeLayout openSwipeLayout;
    private int clearedCount;

    protected Context context;
    protected int layoutResId;
    protected List<T> items;

    public SwipeListAdapter(int layoutResId, List<T> objects, Context context) {
        this.items = objects;
        this.layoutResId= layoutResId;
        this.context = context;
        notifyDataSetChanged();
    }

    public SwipeListAdapter(int layoutResId, List<T> objects, Context context, ItemChildClickListener listener) {
        this(layoutResId, objects, context);
        this.childClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but addItems still needs a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The manager is given initialize for a newly inflated row and updateConvertView for a
        // recycled one, each with the position the view now shows.
        if (convertView == null) {
            viewHolder = ViewHolder.get(layoutResId, convertView, context, parent);
            swipeManager.initialize(viewHolder.getItemView(), position);
        } else {
            viewHolder = ViewHolder.get(layoutResId, convertView, context, parent);
            swipeManager.updateConvertView(viewHolder.getItemView(), position);
        }

        // The layout id may vary by position. A row without that view skips the swipe handling
        // below but is still bound by convert.
        final SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getItemView().findViewById(getSwipeLayoutResourceId(position));

        if (swipeLayout != null) {
            if (!canStayOpen(position) && swipeManager.isOpen(position)) {
                swipeManager.closeItem(position);
            }

            // The listener is set again on every bind so the captured position matches the row's
            // current position. The event code passed is always 0.
            swipeLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener != null) {
                        childClickListener.onChildClick(v.getId(), 0, position);
                    }
                    swipeLayout.close();
                    closeItem(position);
                    openPosition = -1;
                }
            });
        }

        convert(viewHolder, getItem(position), position, parent);

        return viewHolder.getItemView();
    }

    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    /**
     * @return false if an opened item at this position should be closed when bound
     */
    public abstract boolean canStayOpen(int position);

    public void addItems(List<T> list) {
        this.items.addAll(list);
    }

    /**
     * A null list is replaced with a new ArrayList so a later addItems has a list to add to.
     */
    public void clearItems() {
        if (items == null) {
            items = new ArrayList<T>();
        } else {
            items.clear();
        }
        clearedCount = 0;
    }

    public List<T> getItems() {
        return items;
    }
    /**
     * replace items.
     */
    public void replaceItems(List<T> list) {
        // The same list must be skipped, or clearItems would empty it before addItems copied from
        // it, leaving the adapter with no items.
        if (list != items) {
            clearItems();
            addItems(list);
        }
    }

    public abstract void convert(ViewHolder helper, T item, int position, ViewGroup parent);

    @Override
    public void onClose(int position, SwipeLayout swipeLayout) {
        if (openPosition == position) {
            openPosition = -1;
        }
    }

    @Override
    public void onOpen(int position, SwipeLayout swipeLayout) {
        openPosition = position;
        openSwipeLayout = swipeLayout;
    }

    private boolean hasOpenItem() {
        return openPosition != -1;
    }

    /**
     * Returns whether a row was open. For example, after onOpen(3, layout), this closes that
     * layout, resets position 3 in the manager, sets openPosition to -1 and returns true; a second
     * call then returns false.
     */
    public boolean closeOpenItem() {
        boolean hasOpenItem = hasOpenItem();

        if (hasOpenItem) {
            openSwipeLayout.close();
            swipeManager.resetItem(openPosition);
            openPosition = -1;
        }

        return hasOpenItem;
    }

    public interface ItemChildClickListener {
        void onChildClick(int viewId, int eventCode, int position);
    }
}
