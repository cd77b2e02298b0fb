/*
 * Lists solar power units. Each row shows the unit's name, its id and a status icon picked for
 * online, offline or alarm. The constructor copies the given items into a separate full list,
 * while the displayed list starts empty, so rows appear only after setItems hands over a list. Row
 * views are inflated once, and their child views are cached in a holder kept in the view's tag.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;

import java.util.ArrayList;
import java.util.List;

public class SolarSystemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SolarSystemItem> items;
	private List<SolarSystemItem> allItems;

	private int viewType;

	public SolarSystemAdapter(Context context, int viewType, List<SolarSystemItem> items) {
		inflater = LayoutInflater.from(context);
		this.viewType = viewType;

		// allItems gets its own copy of the items, so later changes to the caller's list do not
		// reach it.
		allItems = new ArrayList<SolarSystemItem>();
		this.items = new  ArrayList<SolarSystemItem>();
		allItems.addAll(items);
	}

	/**
	 * Replaces the shown list by reference; getCount reads it directly, so the caller must notify
	 * the adapter before the list view picks up the new size.
	 */
	public void setItems(List<SolarSystemItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SolarViewHolder holder = null;
		// The item is fetched before the branch, so new and reused rows bind from the same object.
		SolarSystemItem item = items.get(position);
		if (convertView == null) {
			holder = new SolarViewHolder();
			convertView = inflater.inflate(R.layout.device_module_solar_row_item, null);
			// This plain background is set only on first inflation, and the root view's selector
			// below is reapplied on every bind.
			convertView.setBackgroundResource(R.color.color_common_all_list_bg_n);
			holder.rootView = convertView.findViewById(R.id.root);
			holder.dividerLine = convertView.findViewById(R.id.solar_item_line);
			holder.idLabelText = (TextView)convertView.findViewById(R.id.solar_id_label);
			holder.idText = (TextView)convertView.findViewById(R.id.solar_id);
			holder.arrowIcon = (ImageView)convertView.findViewById(R.id.solar_rightarrow);
			holder.nameText = (TextView)convertView.findViewById(R.id.solar_name);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.solar_status);
			
			convertView.setTag(holder);
		} else {
			holder = (SolarViewHolder)convertView.getTag();
		}
		
		holder.rootView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
		// A status matching none of the three known values, null included, falls back to the
		// offline icon, like a real offline unit.
		if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE) {
			holder.statusIcon.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_online_n);
		} else if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE) {
			holder.statusIcon.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_offline_n);
		} else if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_ALARM) {
			holder.statusIcon.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_alarm_n);
		} else {
			holder.statusIcon.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_offline_n);
		}
		
		// Name and id are set on every bind, because a reused row still holds the previous unit's
		// text.
		holder.nameText.setText(item.getName());
		holder.idText.setText(item.getId());

		return convertView;
	}

	private static class SolarViewHolder {
		View rootView;
		TextView idLabelText;
		TextView idText;
		ImageView arrowIcon;
		TextView nameText;
		ImageView statusIcon;
		View dividerLine;
	}

}
