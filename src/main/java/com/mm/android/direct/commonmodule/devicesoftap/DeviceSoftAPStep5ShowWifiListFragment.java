/*
 * Shows the Wi‑Fi access points the device reported, which arrive in the arguments Bundle under
 * "ssids", and sends the device to the one the user taps. onCreate registers the fragment with the
 * host activity and keeps the Bundle. onCreateView then builds the views and fills the list. An
 * open network (auth mode and encryption algorithm both 0) is sent at once through
 * WlanPasswordTask with an empty password, and onResult moves to step 7 on success. An encrypted
 * network is stored under "ssidInfo" and handed to step 6. The same Bundle travels with every
 * step, so the keys the later steps read (deviceIP, userName, password) come along unchanged.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.commonmodule.device.WlanPasswordTask;
import com.mm.buss.commonmodule.device.WlanPasswordTask.WlanPasswordTaskListener;

import java.io.UnsupportedEncodingException;

public class DeviceSoftAPStep5ShowWifiListFragment extends BaseFragment
		implements
			OnClickListener,
			OnItemClickListener,
			WlanPasswordTaskListener {

	/**
	 * Shown in place of the list when the device reports zero access points; its text leads to
	 * step 4.
	 */
	private View emptyView;
	private ListView listView;
	/**
	 * The adapter reads the accessPoints field directly, so accessPoints must be set before the
	 * adapter is attached.
	 */
	private WifiListAdapter adapter;
	/**
	 * This Bundle object is forwarded to every next fragment, so keys put into it here (such as
	 * "ssidInfo") are visible to them.
	 */
	private Bundle arguments;
	/**
	 * Only the first nCount entries of stuInfo are used as list rows.
	 */
	private NET_OUT_WLAN_ACCESSPOINT accessPoints;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so arguments is already set when showWifiList reads it.
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.device_soft_ap_step5_show_wifi_list, container, false);
		initViews(contentView);
		
		// Must follow initViews because it toggles listView and emptyView.
		showWifiList();
		return contentView;
	}

	private void initData() {
		// The cast assumes the host is DeviceSoftAPActivity; without an activity the fragment is
		// simply not registered.
		if (getActivity() != null) {
			((DeviceSoftAPActivity) getActivity())
					.setCurrentFragment(this);
		}
		
		arguments = this.getArguments();
	}

	private void initViews(View contentView) {
		View titlev = contentView
				.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_title);
		TextView titleText = (TextView) titlev.findViewById(R.id.title_center);
		titleText.setText(R.string.add_devices_wifi);
		ImageView backView = (ImageView) titlev
				.findViewById(R.id.title_left_image);
		backView.setBackgroundResource(R.drawable.title_manage_back_btn);
		backView.setOnClickListener(this);

		ImageView closeView = (ImageView) titlev
				.findViewById(R.id.title_right_image);
		closeView.setBackgroundResource(R.drawable.common_title_close);
		closeView.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(this);
		
		listView = (ListView) contentView.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_list);
		
		emptyView = contentView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none);
		TextView tv = (TextView) contentView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none_text);
		tv.setOnClickListener(this);
	}
	
	private void showWifiList(){
		// If "ssids" is missing, neither branch below runs and both views keep their layout
		// visibility.
		accessPoints = (NET_OUT_WLAN_ACCESSPOINT) arguments.getSerializable("ssids"); 
		// For example, with nCount 3 the list is shown with three rows and the empty view is
		// hidden.
		if (accessPoints != null && accessPoints.nCount > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			if (this.getActivity() != null) {
				// The adapter is only created while attached to an activity, because it needs a
				// Context to inflate rows.
				adapter = new WifiListAdapter(this.getActivity());
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
			}
		}
		
		// With nCount 0 the empty view replaces the list.
		if (accessPoints != null && accessPoints.nCount == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps each list position straight to the same index in accessPoints.stuInfo; the row count is
	 * nCount.
	 */
	private class WifiListAdapter extends BaseAdapter{
		
		private Context context;
		
		public WifiListAdapter(Context ct){
			context = ct;
		}
		
		@Override
		public int getCount() {
			// Uses nCount rather than the array length, so rows stop at nCount even if stuInfo is
			// longer.
			return accessPoints.nCount;
		}

		@Override
		public Object getItem(int position) {
			// Callers index stuInfo by position instead of asking the adapter for an item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as a tag, so lookups happen once per
			// inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.device_soft_ap_step5_show_wifi_list_item, null);
				holder.lockIcon = (ImageView) convertView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_lock);
				holder.ssidText = (TextView) convertView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_text);
				holder.divider = convertView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Set on every call because a recycled view may have been row 0 before.
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			
			// Same open-network test as onItemClick uses; INVISIBLE rather than GONE keeps the row
			// layout aligned.
			if (accessPoints.stuInfo[position].nAuthMode == 0 &&
					accessPoints.stuInfo[position].nEncrAlgr == 0) {
				holder.lockIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.lockIcon.setVisibility(View.VISIBLE);
			}
			
			try {
				// The whole szSSID byte array is decoded as UTF-8.
				holder.ssidText.setText(new String(accessPoints.stuInfo[position].szSSID,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		class ViewHolder {
			View divider;
			ImageView lockIcon;
			TextView ssidText;
		}
	}
	
	@Override
	public void onClick(View v) {

		// A click that comes too soon after the previous one is dropped.
		if (CommonHelper2.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.title_right_image:
			if (getActivity() != null) {
				((DeviceSoftAPActivity) getActivity()).closeSoftAP();
			}
			break;
		case R.id.title_left_image:
			// Going back first logs out of any open device session (-1 means none) and clears the
			// stored handle, then returns to step 3 with the same arguments.
			long loginHandle = ((DeviceSoftAPActivity) getActivity()).getLoginHandle();
			if (loginHandle != -1) {
				INetSDK.Logout(loginHandle);
				((DeviceSoftAPActivity) getActivity()).setLoginHandle(-1);
			}
			DeviceSoftAPStep3EditInfoFragment fragment = new DeviceSoftAPStep3EditInfoFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment);
			break;
		// The empty-list text leads to step 4 with the same arguments.
		case R.id.device_soft_ap_step5_show_wifi_list_none_text:
			DeviceSoftAPStep4WifiConfigFragment frag = new DeviceSoftAPStep4WifiConfigFragment();
			frag.setArguments(arguments);
			replaceFragment(frag);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without arguments a tap is ignored.
		if (arguments != null) {
			if (accessPoints.stuInfo[position].nAuthMode == 0 
					&& accessPoints.stuInfo[position].nEncrAlgr == 0) {
				// The progress dialog stays up until onResult dismisses it.
				showProgressDialog(R.string.common_msg_wait, false);
				String ip = arguments.getString("deviceIP");
				String user = arguments.getString("userName");
				String pwd = arguments.getString("password");
				new WlanPasswordTask(this, ip, user, pwd, accessPoints.stuInfo[position], "").execute();
			} else {
				// Encrypted networks need a password, so the chosen entry goes into the shared
				// Bundle for step 6 to read.
				arguments.putSerializable("ssidInfo",
						accessPoints.stuInfo[position]);
				DeviceSoftAPStep6EditSSIDFragment fragment = new DeviceSoftAPStep6EditSSIDFragment();
				fragment.setArguments(arguments);
				replaceFragment(fragment);
			}
		}
	}
	
	/**
	 * Swaps the wizard container's content; commitAllowingStateLoss lets a late callback such as
	 * onResult still switch screens after state has been saved.
	 */
	private void replaceFragment(BaseFragment fragment){
		FragmentTransaction trans = this.getFragmentManager()
				.beginTransaction();
		trans.replace(R.id.device_soft_ap_content, fragment);
		trans.commitAllowingStateLoss();
	}

	@Override
	public void onResult(int result) {
		dismissProgressDialog();
		// Only 1 counts as success; any other value shows the failure toast and leaves the list on
		// screen.
		if (result == 1) {
			showErrorToast(R.string.emap_save_success, 20000);
			DeviceSoftAPStep7ConfirmNetFragment fragment = new DeviceSoftAPStep7ConfirmNetFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment);
		} else {
			showErrorToast(R.string.emap_save_failed, 0);
		}
	}

	@Override
	public void handleMessage2(Message msg) {
		
	}
}
