/*
 * Backs a list of DeviceInfo rows in which at most one row is selected. toggleSelection records or
 * clears a single selected index and asks the list to redraw. getView then shows the select icon
 * only on the row whose position matches that index, and rows are recycled through a ViewHolder
 * kept as each row's tag.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

import java.util.List;

/**
 * 在线设备列表显示及选中用适配器
 */
public class DeviceSelectAdapter extends BaseAdapter {
    /**
     * Holds the two child views of a row so a recycled row skips findViewById; it is stored as the
     * row view's tag.
     */
    static class ViewHolder {
        TextView nameText;
        ImageView selectIcon;
    }
    
    private List<DeviceInfo> devices;
    private LayoutInflater inflater;
    /**
     * Index into devices of the chosen row, or -1 when nothing is chosen.
     */
    private int selectedPosition = -1;

    public DeviceSelectAdapter(Context context, List<DeviceInfo> devices){
        inflater = LayoutInflater.from(context);
        this.devices = devices;
    }
    
    public void toggleSelection(int position){
        // Tapping the selected row again clears the selection: toggling 2 then 2 leaves -1, while
        // toggling 2 then 5 leaves 5.
        if (selectedPosition == position) {
            selectedPosition = -1;
        }else {
            selectedPosition = position;
        }
        // Redraws the visible rows so the old row hides its icon and the new row shows it.
        notifyDataSetChanged();
    }
    
    public int getSelectedPosition(){
        return selectedPosition;
    }
    
    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.device_online_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.device_name);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.device_select);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        DeviceInfo info = devices.get(position);
        holder.nameText.setText(info.getName());
        // Both branches set visibility because a recycled row may still show the icon from the row
        // it displayed before.
        if(position == selectedPosition){
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
