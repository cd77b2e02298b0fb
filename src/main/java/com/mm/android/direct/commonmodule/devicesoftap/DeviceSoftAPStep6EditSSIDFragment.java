/*
 * Asks for the password of the encrypted access point chosen in step 5, which it reads from
 * "ssidInfo" in the arguments, and sends it to the device through WlanPasswordTask. onCreate
 * stores the Bundle, and onCreateView builds the views and fills in the SSID name. The next button
 * starts the task, and onResult moves to step 7 on success or back to the step 5 list on failure.
 * Every move forwards the same Bundle, so "ssids" and the login keys stay available.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.commonmodule.device.WlanPasswordTask;
import com.mm.buss.commonmodule.device.WlanPasswordTask.WlanPasswordTaskListener;

import java.io.UnsupportedEncodingException;

public class DeviceSoftAPStep6EditSSIDFragment extends BaseFragment
		implements
			OnClickListener,
			WlanPasswordTaskListener {

	private PasswordEditTextEasy4Ip passwordEdit;
	private TextView ssidText;
	/**
	 * Set in showSsid and passed to the task, so it stays null when there are no arguments.
	 */
	private NET_WLAN_ACCESSPOINT_INFO accessPoint;
	private Bundle arguments;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.device_soft_ap_step6_edit_ssid,
				container, false);
		initViews(contentView);
		
		// Must follow initViews because it writes into ssidText.
		showSsid();
		return contentView;
	}
	
	private void initData() {
		if (getActivity() != null) {
			((DeviceSoftAPActivity) getActivity())
					.setCurrentFragment(this);
		}
		// Taken in onCreate so it is ready before onCreateView calls showSsid.
		arguments = this.getArguments();
	}

	private void initViews(View contentView) {
		View titlev = contentView
				.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_title);
		TextView titleText = (TextView) titlev.findViewById(R.id.title_center);
		titleText.setText(R.string.add_devices_wifi);
		ImageView backView = (ImageView) titlev
				.findViewById(R.id.title_left_image);
		backView.setBackgroundResource(R.drawable.title_manage_back_btn);
		backView.setOnClickListener(this);

		ssidText = (TextView) contentView
				.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_name);
		
		passwordEdit = (PasswordEditTextEasy4Ip) contentView
				.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_password);
		
		View nextButton = contentView
				.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_next_btn);
		nextButton.setOnClickListener(this);
	}
	
	private void showSsid(){
		// Without arguments the name field is left as laid out and accessPoint stays unset.
		if (arguments != null) {
			accessPoint = (NET_WLAN_ACCESSPOINT_INFO) arguments.getSerializable("ssidInfo"); 
			try {
				// The full szSSID byte array is decoded as UTF-8, the same way as in the step 5
				// list.
				ssidText.setText(new String(accessPoint.szSSID,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {

		if (CommonHelper2.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.title_left_image:
			// The forwarded Bundle still holds "ssids", so step 5 rebuilds the same list.
			DeviceSoftAPStep5ShowWifiListFragment fragment = new DeviceSoftAPStep5ShowWifiListFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment);
			break;
		case R.id.deivce_soft_ap_step6_edit_ssid_next_btn:
			// The input is trimmed, so a password of only spaces is rejected, and the trimmed
			// value is what gets sent.
			if ("".equals(passwordEdit.getText().toString().trim())) {
				showErrorToast(R.string.common_msg_pwd_modify_pwd_not_null, 0);
			} else {
				// Dismissed in onResult once the task reports back.
				showProgressDialog(R.string.common_msg_wait, false);
				String ip = arguments.getString("deviceIP");
				String user = arguments.getString("userName");
				String pwd = arguments.getString("password");
				new WlanPasswordTask(this, ip, user, pwd, accessPoint, passwordEdit.getText().toString().trim()).execute();
			}
			break;
		}

	}

	/**
	 * Uses commitAllowingStateLoss so the switch still goes through when onResult arrives after
	 * state has been saved.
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
		// Unlike step 5, a failure here returns to the access point list so the user can choose
		// again.
		if (result == 1) {
			showErrorToast(R.string.emap_save_success, 20000);
			DeviceSoftAPStep7ConfirmNetFragment fragment = new DeviceSoftAPStep7ConfirmNetFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment);
		} else {
			showErrorToast(R.string.emap_save_failed, 0);
			DeviceSoftAPStep5ShowWifiListFragment fragment = new DeviceSoftAPStep5ShowWifiListFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment);
		}
	}

	@Override
	public void handleMessage2(Message msg) {
		
	}

}
