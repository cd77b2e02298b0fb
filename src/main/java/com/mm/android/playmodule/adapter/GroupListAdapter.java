/*
 * Binds a list of GroupInfo to list rows, each showing the group's name with a count of its
 * channels and a play control that reports the tapped group to a GroupListener. The constructor
 * reads the current account's user id once, and that id decides whether channel ids of 1000000 or
 * more are counted. updateGroups swaps the whole list and asks the list to redraw. The fullScreen
 * flag switches rows to a transparent background with white text.
 */
package com.mm.android.playmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.db.GroupInfo;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private Context context;

    private List<GroupInfo> groups;

    private LayoutInflater inflater;

    private GroupListener listener;

    /**
     * Read once at construction; while it is empty, getView leaves channel ids of 1000000 or more
     * out of each group's count.
     */
    private String userId;

    /**
     * Nonzero selects the full-screen row style.
     */
    private int fullScreen;

    public GroupListAdapter(Context context, List<GroupInfo> groups,int full) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(this.context);
        userId = ProviderLocator.getAccountProvider().getUserId();
        fullScreen=full;
    }

    /**
     * Keeps the given list itself, and notifyDataSetChanged makes the list call getCount and
     * getView again.
     */
    public void updateGroups(List<GroupInfo> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    public interface GroupListener {
        void onPlayGroup(GroupInfo group);
    }

    static class ViewHolder {
        TextView playTextView;

        View playView;

        TextView nameView;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the groups.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(PlayModuleResources.layout.play_preview_favorite_group_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView
                    .findViewById(PlayModuleResources.id.group_name);
            viewHolder.playTextView = (TextView) convertView
                    .findViewById(PlayModuleResources.id.group_play_text);
            viewHolder.playView = convertView.findViewById(PlayModuleResources.id.group_play);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Nothing undoes this style on a recycled row, which works because fullScreen is fixed for
        // the adapter's life and every row gets the same style.
        if (fullScreen!=0){
            convertView.setBackgroundResource(android.R.color.transparent);
            viewHolder.nameView.setTextColor(Color.WHITE);
            viewHolder.playTextView.setTextColor(Color.WHITE);
        }
        List<Integer> channelId = groups.get(position).getChannelIds();
        int count = 0;
        // Example: channel ids [1, 2, 1000005] show "Name(2)" when userId is empty and "Name(3)"
        // when it is not.
        for (int i = 0; i < channelId.size(); i++) {
            if(channelId.get(i) >= 1000000 && TextUtils.isEmpty(userId))
                continue;
            count++;
        }
        viewHolder.nameView.setText(groups.get(position).getName() + "(" + count
                + ")");
        viewHolder.playTextView.setVisibility(View.GONE);
        // A new listener is attached on every bind and captures this position, so a recycled row
        // reports the group it shows now; groups.get runs at click time, against the list current
        // then.
        viewHolder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setListener is called do nothing.
                if (listener != null) {
                    listener.onPlayGroup(groups.get(position));
                }
            }
        });
        return convertView;
    }

}
