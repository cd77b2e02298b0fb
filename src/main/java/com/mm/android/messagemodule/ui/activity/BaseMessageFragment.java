/*
 * Subclasses supply the layout, the adapter and what each pull direction does; onCreateView only
 * connects the two pulls to onPullDownRefresh and onPullUpRefresh. Results come back as
 * android.os.Message objects through handleNewerMessage or handleOlderMessage, and both end in
 * showResult. showResult stops the refresh, builds the adapter on the first list and afterwards
 * replaces its items. The adapter field stays null until that first successful result, and the
 * other paths check for this.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A message list of the message module: its layout holds a pull-to-refresh list (common_list);
 * a pull from the top loads newer messages, from the bottom older ones, and their results
 * (what 1 with the list, else what 2) replace the list's items.
 */
public abstract class BaseMessageFragment<T> extends BaseFragment {
    protected SwipeListAdapter<T> adapter;
    protected PullToRefreshListView refreshListView;
    /**
     * The shared MessageManager singleton, so every message list works against the same remembered
     * query range.
     */
    protected MessageManager messageRepository = MessageManager.getInstance();

    /**
     * The layout must contain a PullToRefreshListView with id common_list, which onCreateView
     * looks up and casts.
     */
    protected abstract int getLayoutResId();

    protected abstract void onPullDownRefresh();

    protected abstract void onPullUpRefresh();

    /**
     * Receives a fresh copy of the first result's items, not the list sent in the Message.
     */
    protected abstract SwipeListAdapter<T> createAdapter(ArrayList<T> itemList);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.common_list);
        // OnRefreshListener2 reports the two pull directions separately, which is what lets top
        // and bottom pulls start different loads.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullUpRefresh();
            }
        });
        return view;
    }

    /** Replaces the list's items with the message's list. */
    protected void handleMessage(Message msg) {
        // Before the first result there is no adapter, and showResult builds one instead of coming
        // here.
        if (adapter != null) {
            // msg.obj must hold a List of the adapter's item type. The cast is unchecked, so a
            // wrong type only fails when an item is used.
            adapter.replaceItems((List<T>) msg.obj);
            adapter.notifyDataSetChanged();
        }
    }

    protected void handleNewerMessage(Message msg) {
        showResult(msg);
    }

    protected void handleOlderMessage(Message msg) {
        showResult(msg);
    }

    /** A list shows (a new adapter when there was none); what 2 with 4003 is the end of the list, else a failure. */
    private void showResult(Message msg) {
        // The refresh ends first, for success and failure alike, so the spinner stops on any
        // reply.
        refreshListView.onRefreshComplete();
        if (msg.what == 1) {
            List<T> items = (List<T>) msg.obj;
            if (adapter == null) {
                // The first list gets its own ArrayList copy, so later changes to the list in
                // msg.obj do not reach the adapter.
                adapter = createAdapter(new ArrayList<T>(items));
                refreshListView.setAdapter(adapter);
            } else {
                handleMessage(msg);
            }
            // An empty result does not call disableEditMode, so the edit state stays as it was.
            if (!items.isEmpty()) {
                enableEditMode();
            }
        } else if (msg.arg1 != 4003) {
            showToast(R.string.message_message_initfailed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Hook for subclasses with an edit mode. It is called after a non-empty list shows and does
     * nothing here.
     */
    protected void enableEditMode() {
    }

    protected void disableEditMode() {
    }

    /** Loads the list again, as a pull from the top. */
    protected void reloadMessages() {
        // Goes through the list's own refreshing state rather than calling onPullDownRefresh
        // directly.
        refreshListView.setRefreshing(true);
    }

    /** Ends the refresh under way, so that a new one can start. */
    protected void cancelPendingTasks() {
        refreshListView.onRefreshComplete();
    }

    protected void hideLoadingView() {
        // Same call as cancelPendingTasks: it ends the list's refreshing state and nothing else.
        refreshListView.onRefreshComplete();
    }

    protected void showToast(int resId, int duration) {
        showCustomToastRes(resId, duration);
    }

    protected void showProgressDialog(int layoutId) {
        showProgressRes(layoutId);
    }

    protected void dismissProgressDialog() {
        hideProgressRes();
    }
}
