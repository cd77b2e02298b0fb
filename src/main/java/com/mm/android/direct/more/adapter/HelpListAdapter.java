/*
 * Binds each help entry to a list row. The row shows the entry's id and its title text, hides the
 * icon, shows the arrow, and draws a divider under every row except the last.
 */
package com.mm.android.direct.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.mobilecommon.base.adapter.ArrayListAdapter;
import com.mm.android.mobilecommon.base.adapter.ViewHolder;

public class HelpListAdapter  extends ArrayListAdapter<HelpListItem>{
	
	/**
	 * Kept so that each item's title resource id can be turned into a string.
	 */
	private Context context;

	public HelpListAdapter(Context context, int item_layout_id) {
		super(context, item_layout_id);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, HelpListItem item, int position, ViewGroup parent) {
		TextView itemId = (TextView)helper.findView(R.id.device_item_id);
		TextView itemDescription = (TextView)helper.findView(R.id.device_item_desc);
		
		ImageView thumb = (ImageView)helper.findView(R.id.device_icon);
		ImageView arrow = (ImageView)helper.findView(R.id.device_arrow);
		
		View line = helper.findView(R.id.line);
		
		// The background and text colour are set on every bind because rows are reused.
		helper.getItemView().setBackgroundResource(R.color.color_common_all_list_bg_n);
		itemDescription.setTextColor(Color.WHITE);

		// With 9 items, position 8 is the last and loses its divider. Both branches set visibility
		// so that a reused row does not keep a stale state.
		if(position == getCount()-1){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}

		int titleId = item.getTitleID();
		String title = context.getString(titleId);

		itemId.setText(item.getId());
		itemDescription.setText(title);
		thumb.setVisibility(View.GONE);
		arrow.setVisibility(View.VISIBLE);
	}

}
