/*
 * Feeds a list view one row per PushNode, taken from a list handed in or from one saved in a
 * Bundle. getView builds a row's layout and its ViewHolder only when no recycled row is given. On
 * every bind it fills the title and, through summary, the joined titles of the node's checked
 * children, hiding that second line when it is empty. The adapter keeps the caller's list object
 * itself, so later changes to that list show once notifyDataSetChanged runs.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists push setting entries: each row shows the entry's title and, below it, the titles of its
 * subscribed children.
 */
public class PushNodeAdapter extends BaseAdapter {
    private final Context context;
    private final List<PushNode> nodes;

    public PushNodeAdapter(Context context, List<PushNode> nodes) {
        this.context = context;
        this.nodes = nodes != null ? nodes : new ArrayList<PushNode>();
    }

    /** An adapter restored from saved state, with the nodes saved under "data". */
    @SuppressWarnings("unchecked")
    public PushNodeAdapter(Bundle savedInstanceState, Context context) {
        // The bundle itself must not be null. When it holds no "data" entry, getSerializable gives
        // null and the other constructor falls back to an empty list.
        this(context, (List<PushNode>) savedInstanceState.getSerializable("data"));
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public PushNode getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when items move or are removed.
        return position;
    }

    /**
     * Keeps the children's order and skips unchecked ones: children A (checked), B (unchecked) and
     * C (checked) give "A, C". With none checked the result is the empty string, which getView
     * then hides.
     */
    static String summary(PushNode node) {
        List<String> titles = new ArrayList<String>();
        for (PushNode child : node.getPushItems()) {
            if (child.isChecked()) {
                titles.add(child.getTitle());
            }
        }
        return TextUtils.join(", ", titles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No row to recycle, so build a vertical row with a black title over a grey summary and
        // keep both views in a ViewHolder.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp turned into pixels by the screen density, e.g. 24 px at density 2.0. The cast
            // truncates, so density 1.33 gives 15 rather than 16.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.title = new TextView(context);
            holder.title.setTextColor(Color.BLACK);
            holder.summary = new TextView(context);
            holder.summary.setTextColor(Color.GRAY);
            row.addView(holder.title);
            row.addView(holder.summary);
            // The holder on the tag is what lets a recycled row skip building its views again.
            row.setTag(holder);
            convertView = row;
        } else {
            // A recycled row is expected to be one built in the branch above, with its ViewHolder
            // on the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        PushNode node = nodes.get(position);
        holder.title.setText(node.getTitle());
        holder.summary.setText(summary(node));
        // Set both ways on every bind, because a recycled row may still be GONE from an earlier
        // node that had no checked children.
        holder.summary.setVisibility(TextUtils.isEmpty(holder.summary.getText()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView summary;
    }
}
