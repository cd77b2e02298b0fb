/*
 * Shows a help menu whose entries come from a raw XML resource, filtered by the app's function
 * list, plus three fixed entries. Tapping a row builds a locale-specific asset URL from the row's
 * html file name and opens it in WebViewActivity. The right title button opens a feedback page in
 * CommonWebViewActivity. Both the back image and the back key finish with the reverse slide
 * animation. The adapter reads mData directly, so the list built in onCreate is what it shows.
 */
package com.mm.android.direct.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.more.CommonWebViewActivity;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HelpListActivity extends BaseActivity {
	
	private static final String URL_CN = "https://mobile.cloudportal.example/feedback/feedback.jsp?lang=cn";
	private static final String URL_EN = "https://mobile.cloudportal.example/feedback/feedback.jsp";

	private MyAdapter adapter;

	private List<HelpItem> mData;

	private String helpPathPrefixEN = "file:///android_asset/help/html-en/";
	private String helpPathPrefixZH = "file:///android_asset/help/html-zh/";
	private String helpPathPrefixPO = "file:///android_asset/help/html-po/";
	private String helpPathPrefixVI = "file:///android_asset/help/html-vi/";
	private String helpPathPrefixSP = "file:///android_asset/help/html-sp/";

	/**
	 * SAX listeners fill one shared currentItem, and the item end listener stores a copy of it.
	 * Without copyObj every stored entry would alias the same object. Because the object is
	 * reused, an item that omits a child keeps the previous item's value for that field.
	 */
	private List<HelpItem> parseDemosXml() {

		final List<HelpItem> items = new ArrayList<HelpItem>();
		final HelpItem currentItem = new HelpItem();

		final String[] functionItems = UIUtility.getFunctionItems(this);

		RootElement root = new RootElement("items");

		Element item = root.getChild("item");
		item.setEndElementListener(new EndElementListener() {

			@Override
			public void end() {
				// When functionItems is null every item is kept. Otherwise only ids "-1", "-2" or
				// ids found in functionItems are kept.
				boolean add = false;
				if (functionItems != null) {
					if (currentItem.id.equals("-1")
							|| currentItem.id.equals("-2"))
						add = true;
					else
						for (int i = 0; i < functionItems.length; ++i) {
							if (functionItems[i].equals(currentItem.id)) {
								add = true;
								break;
							}
						}
					if (!add)
						return;
				}
				items.add(currentItem.copyObj());
			}
		});

		// get item->title value
		Element name = item.getChild("title");
		name.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {

				// resolve the string resource named in the XML
				int titleID = getResources().getIdentifier(body, null,
						getPackageName());
				currentItem.titleID = titleID;
			}
		});

		Element id = item.getChild("id");
		id.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {

				currentItem.id = body;
			}
		});

		// get item->htmlFile value
		Element imageID = item.getChild("htmlFile");
		imageID.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {

				currentItem.helpFileName = body;
			}
		});

		// A read or parse failure is rethrown unchecked, so it aborts onCreate rather than showing
		// a partial list.
		try {
			Xml.parse(this.getResources().openRawResource(R.raw.help_listitems),
					Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return items;
	}

	/**
	 * Overload with its own signature, not an override of Activity.startActivity. It passes the
	 * page URL and the title string resource under the keys the web view activity reads, uses
	 * request code 1 and plays the forward slide.
	 */
	private void startActivity(String URL, int resID, Class<?> cls) {
		Intent intent = new Intent();
		intent.putExtra("URL", URL);
		intent.putExtra("title_center", resID);
		intent.setClass(this, cls);
		this.startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * One help row: title string resource id, id text shown in the row, and html file name
	 * relative to the locale folder.
	 */
	class HelpItem {
		public int titleID;
		public String id;
		public String helpFileName;

		/**
		 * Field-by-field copy, so later parser callbacks that change currentItem do not alter
		 * stored entries.
		 */
		public HelpItem copyObj() {

			HelpItem item = new HelpItem();
			item.id = this.id;
			item.titleID = this.titleID;
			item.helpFileName = this.helpFileName;
			return item;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listtree_fragment);
		
		View view = UIUtility.getRootView(this);
		
		((TextView) view.findViewById(R.id.title_center))
				.setText(R.string.fun_help);

		ImageView back = (ImageView) view.findViewById(R.id.title_left_image);
		back.setBackgroundResource(R.drawable.title_back_btn_s);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});

		ImageView feedback = (ImageView) findViewById(R.id.title_right_image);
		feedback.setBackgroundResource(R.drawable.common_nav_feedback);
		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the country code is checked: "CN" selects the lang=cn page, every other
				// country the default page.
				String URL;
				String country = Locale.getDefault().getCountry();
				if (country.equals("CN"))
					URL = URL_CN;
				else
					URL = URL_EN;
				Intent intent = new Intent();
				intent.putExtra("URL", URL);
				intent.putExtra("title_center", R.string.fun_feedback);
				intent.setClass(HelpListActivity.this, CommonWebViewActivity.class);
				HelpListActivity.this.startActivityForResult(intent, 1);
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setBackgroundResource(R.color.common_color);

		// The returned list is a mutable ArrayList, so the fixed entries below can be appended.
		// They bypass the functionItems filter and land after the XML entries in the order ids 9,
		// 8, 10.
		mData = parseDemosXml();
		
		HelpItem item;
		item = new HelpItem();
		item.id = "8";
		item.titleID = R.string.fun_door;
		item.helpFileName = "help_VideoTalk.html";
		
		HelpItem item2;
		item2 = new HelpItem();
		item2.id = "9";
		item2.titleID = R.string.fun_alarm_box;
		item2.helpFileName = "help_AlarHub.html";
		
		HelpItem item3;
		item3 = new HelpItem();
		item3.id = "10";
		item3.titleID = R.string.faq_text;
		item3.helpFileName = "help_FAQ.html";
		
		mData.add(item2);
		mData.add(item);
		mData.add(item3);

		// The same list is passed to the adapter, so getCount and getView stay consistent with the
		// ArrayAdapter's own copy.
		adapter = new MyAdapter(this, R.layout.device_item, mData);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View layout,
					int position, long id) {

				int resID = mData.get(position).titleID;
				
				String helpPathPrefix;

				String country = Locale.getDefault().getCountry();

				String helpFileName;
				helpPathPrefix = helpPathPrefixEN;
				Log.i("info", "country=" + country);
				if (country.equals("CN")) {
					helpPathPrefix = helpPathPrefixZH;
				} else if (country.equals("ES")) {
					helpPathPrefix = helpPathPrefixSP;
				} else if (country.equals("PL")) {
					helpPathPrefix = helpPathPrefixPO;
				} else if (country.equals("VN")) {
					helpPathPrefix = helpPathPrefixVI;
				} else {
					helpPathPrefix = helpPathPrefixEN;
				}
				helpFileName = mData.get(position).helpFileName;
				String URL = helpPathPrefix + helpFileName;

				startActivity(URL, resID, WebViewActivity.class);

			}
		});
	}
	
	/**
	 * The back key mirrors the back image: finish, then the reverse animation. It is consumed
	 * here, so the default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds each row from mData rather than from the list held by ArrayAdapter.
	 */
	private class MyAdapter extends ArrayAdapter<Object> {

		private LayoutInflater mInflater = null;
		private int mResouce;

		@SuppressWarnings("rawtypes")
		public MyAdapter(Context context, int resource, List objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);
			mResouce = resource;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflation with a null parent, then one-time setup of the background and white text.
			// These never change per row, so recycled views need no reset for them. The holder is
			// kept in the view's tag to skip repeated lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(mResouce, null);
				holder.deviceId = (TextView) convertView
						.findViewById(R.id.device_item_id);
				holder.deviceName = (TextView) convertView
						.findViewById(R.id.device_item_desc);
				holder.deviceImage = (ImageView) convertView
						.findViewById(R.id.device_icon);
				holder.deviceArrow = (ImageView) convertView
						.findViewById(R.id.device_arrow);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setBackgroundResource(R.color.colour_common_title_gray);

				holder.deviceName.setTextColor(0xFFFFFFFF);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The divider is hidden only on the last row. It must be made visible again on other
			// rows because a recycled view may come from the last position.
			if (position == this.getCount() - 1) {
				holder.line.setVisibility(View.GONE);
			} else { 
				holder.line.setVisibility(View.VISIBLE);
			}

			String deviceId = mData.get(position).id;
			int id = mData.get(position).titleID;
			// Turns the stored resource id into display text at bind time, so the title follows
			// the current locale.
			String deviceName = HelpListActivity.this.getString(id);

			// bindView
			holder.deviceId.setText(deviceId);
			holder.deviceName.setText(deviceName);
			// Help rows show no icon but always show the arrow.
			holder.deviceImage.setVisibility(View.GONE);
			holder.deviceArrow.setVisibility(View.VISIBLE);

			return convertView;
		}

		class ViewHolder {
			TextView deviceName;
			TextView deviceId;
			ImageView deviceImage;
			ImageView deviceArrow;
			View line;
		}
	}
}
