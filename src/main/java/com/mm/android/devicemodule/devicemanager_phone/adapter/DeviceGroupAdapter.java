/*
 * Feeds a two-level expandable list in which each group row is a device and each child row is one
 * of its channels. children.get(i) holds the channels of groups.get(i), so the two lists must stay
 * index-aligned. The caller supplies the layout for each row kind. A single selected (group,
 * child) pair, set in the constructor or through setSelection, decides which child row shows the
 * right-hand mark. Group rows swap their arrow icon as they expand or collapse.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import java.util.List;

/**
 * Device group adapter
 */
public class DeviceGroupAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<Device> groups;
    private List<List<ChannelInfo>> children;

    private int groupLayoutRes;
    private int childLayoutRes;

    /**
     * -1 marks nothing, since no row position is negative; the constructor overwrites both values
     * with the caller's.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public DeviceGroupAdapter(Context context, int groupLayoutRes, int childLayoutRes,
                              List<Device> groups, List<List<ChannelInfo>> children,
                              int selectedGroup, int selectedChild) {
        this.context = context;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
        this.groups = groups;
        this.children = children;
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a null child list, a group index past its end, or a null entry, so a
        // device without channels just shows no children.
        return children != null && groupPosition < children.size() && children.get(groupPosition) != null ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the counts, both getters assume the lists are present and the indexes are in
        // range.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so they repeat across groups: child 0 of every
        // group gets id 0. This matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group layout must contain item_title, item_left_icon and link_list_line, since each
        // is used without a null check.
        ViewHolder holder = ViewHolder.get(groupLayoutRes, convertView, context, parent);

        TextView title = (TextView) holder.getView(R.id.item_title);
        Device device = (Device) getGroup(groupPosition);
        title.setText(device.getDeviceName());

        ImageView leftIcon = (ImageView) holder.getView(R.id.item_left_icon);
        View divider = holder.getView(R.id.link_list_line);
        // Every visual property is set again on each bind, because a reused view may still carry
        // another group's state.
        divider.setBackgroundResource(R.drawable.common_dividerline);
        // Expanded groups show the down arrow; collapsed ones show the select arrow.
        if (isExpanded) {
            leftIcon.setBackgroundResource(R.drawable.common_body_down_n);
        } else {
            leftIcon.setBackgroundResource(R.drawable.devicemanager_arrow_select);
        }
        return holder.getItemView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(childLayoutRes, convertView, context, parent);

        TextView title = (TextView) holder.getView(R.id.item_title);
        ChannelInfo channelInfo = (ChannelInfo) getChild(groupPosition, childPosition);
        title.setText(channelInfo.getName());

        ImageView leftIcon = (ImageView) holder.getView(R.id.item_left_icon);
        leftIcon.setBackgroundResource(R.drawable.common_list_channel_n);

        ImageView rightIcon = (ImageView) holder.getView(R.id.item_right_icon);

        View divider = holder.getView(R.id.link_list_line);
        // Child rows get a different divider drawable from group rows, and every child shows the
        // same channel icon.
        divider.setBackgroundResource(R.drawable.list_item_divider_18dp);

        // Both positions must match, so the same child index under another device stays unmarked.
        if (selectedGroup == groupPosition && selectedChild == childPosition)
            rightIcon.setVisibility(View.VISIBLE);
        else
            rightIcon.setVisibility(View.GONE);

        return holder.getItemView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelection(int groupPosition, int channelPosition) {
        // Only records the pair; the caller must refresh the list before the mark moves.
        selectedGroup = groupPosition;
        selectedChild = channelPosition;
    }
}
