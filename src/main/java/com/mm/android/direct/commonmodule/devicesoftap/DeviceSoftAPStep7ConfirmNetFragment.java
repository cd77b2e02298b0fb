/*
 * Final confirmation screen after the Wi‑Fi settings have been sent. Choosing "yes" builds a
 * device record for the activity's device type and logs in on a worker thread. If login works it
 * also queries the device type string to set isDb, and then, on the UI thread, it shows an error
 * dialog or moves to the matching step 8 fragment. "Re-add" restarts the wizard at step 1 with no
 * arguments, and the close button ends the soft AP flow through the activity. There is no back
 * button on this screen.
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

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog.OnButtonClickListener;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.logic.utility.CommonUtils2;

import java.util.UUID;

public class DeviceSoftAPStep7ConfirmNetFragment extends BaseFragment
		implements
			OnClickListener {

	private Bundle arguments;

	private int deviceId;

	/**
	 * Starts false and is only ever set to true. The worker thread writes it; the UI callback
	 * reads it and passes it on as "isDB".
	 */
	private boolean isDb = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.device_soft_ap_step7_confirm_net,
				container, false);
		initViews(contentView);
		return contentView;
	}
	
	private void initData() {
		if (getActivity() != null) {
			((DeviceSoftAPActivity) getActivity())
					.setCurrentFragment(this);
		}
		
		arguments = this.getArguments();
	}

	private void initViews(View contentView) {
		View titlev = contentView
				.findViewById(R.id.deivce_soft_ap_step7_confirm_net_title);
		TextView titleText = (TextView) titlev.findViewById(R.id.title_center);
		titleText.setText(R.string.add_devices_wifi);
		ImageView backView = (ImageView) titlev
				.findViewById(R.id.title_left_image);
		// Hidden because this step only offers close, re-add or confirm.
		backView.setVisibility(View.INVISIBLE);
		
		ImageView closeView = (ImageView) titlev
				.findViewById(R.id.title_right_image);
		closeView.setBackgroundResource(R.drawable.common_title_close);
		closeView.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(this);
		
		View yes = contentView.findViewById(R.id.deivce_soft_ap_step7_confirm_net_yes);
		View reAdd = contentView.findViewById(R.id.deivce_soft_ap_step7_confirm_net_readd);
		yes.setOnClickListener(this);
		reAdd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

		if (CommonHelper2.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.title_right_image:
			if (getActivity() != null) {
				((DeviceSoftAPActivity) getActivity()).closeSoftAP();
			}
			break;
		case R.id.deivce_soft_ap_step7_confirm_net_readd:
			restartGuide();
			break;
		case R.id.deivce_soft_ap_step7_confirm_net_yes:
			startConfig();
			
			break;
		}

	}
	
	@Override
	public void handleMessage2(Message msg) {
		
		
	}
	
	private void restartGuide(){
		// The new step 1 gets no arguments, so the wizard starts over without the collected
		// values.
		DeviceSoftAPStep1GuideFragment fragment = new DeviceSoftAPStep1GuideFragment();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(R.id.device_soft_ap_content, fragment);
		trans.commitAllowingStateLoss();
	}
	
	private void replaceFragment(BaseFragment fragment){
		FragmentTransaction trans = this.getFragmentManager()
				.beginTransaction();
		trans.replace(R.id.device_soft_ap_content, fragment);
		trans.commitAllowingStateLoss();
	}
	
	/**
	 * The device's "deviceSN" is stored in the ip field; user name and password come from the
	 * wizard arguments.
	 */
	public Device createAlarmDevice() {
		AlarmBoxDevice device = new AlarmBoxDevice();
		device.setUid(UUID.randomUUID().toString().trim());
		device.setType(2);
		device.setDeviceName("Default");
		device.setIp(arguments.getString("deviceSN"));
		device.setDeviceType(0);
		device.setUserName(arguments.getString("userName"));
		device.setPassWord(arguments.getString("password"));
		device.setId(999);
		return device;
	}

	/**
	 * Built like the alarm device, but with type 1 and a fixed port string.
	 */
	public Device createDoorDevice() {
		DoorDevice device = new DoorDevice();
		device.setType(1);
		device.setUid(UUID.randomUUID().toString().trim());
		device.setDeviceType(0);
		device.setDeviceName("Default");
		device.setPort("37777");
		device.setIp(arguments.getString("deviceSN"));
		device.setUserName(arguments.getString("userName"));
		device.setPassWord(arguments.getString("password"));
		device.setId(999);
		return device;
	}

	/**
	 * Any device type other than DOOR or ALARM logs in with an empty Device.
	 */
	public Device createDefaultDevice() {
		return new Device();
	}

	private void startConfig() {

		// Dismissed in the UI callback after the login attempt finishes.
		showProgressDialog(getString(R.string.common_msg_wait), false);
		// Captured before the thread starts, so the worker code does not call getActivity later.
		final DeviceSoftAPActivity activity = (DeviceSoftAPActivity) getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Device device = null;
				if (activity.getDeviceType()
						.equals("DOOR")) {
					device = createDoorDevice();
				} else if (activity.getDeviceType()
						.equals("ALARM")) {
					device = createAlarmDevice();
				} else {
					device = createDefaultDevice();
				}
				// Blocking call on the worker thread; a handle of 0 means login failed.
				final LoginHandle loginHandle = LoginModule.getInstance().login(device);
				if (loginHandle.handle != 0) {
					StringBuffer sb = new StringBuffer();
					SDKDEV_VERSION_INFO deviceVersionInfo = new SDKDEV_VERSION_INFO();
					
					// 15: query the device version info
					if (INetSDK.QueryDevState(loginHandle.handle, 15, deviceVersionInfo, 5000) == true) {
						// Example: a decoded type string containing "DB" or "DS" sets isDb; any
						// other string leaves it false.
						sb.append(CommonUtils2.decodeCString(deviceVersionInfo.szDevType));
						String deviceType = sb.toString();
						if (deviceType.contains("DB") || deviceType.contains("DS")) {
							isDb = true;
						}
					}
				}
				// Dialogs and fragment changes must run on the main thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						DeviceDbManager.getInstance().deleteDevice(deviceId);

						// A failed login shows an alert whose only button closes it, leaving the
						// user on this screen.
						if (loginHandle.handle == 0) {
							if (getActivity() == null) {
								return;
							}
							CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(
									getActivity());
							builder.setMessage(R.string.device_soft_ap_step7_confirm_error_tips2)
									.setConfirmButton(R.string.common_confirm,
											new OnButtonClickListener() {
												@Override
												public void onClick(
														CommonAlertDialog dlg,
														int btnType) {
													dlg.dismiss();
												}
											}).show();
						} else {
							// The fragment may have been detached while the worker ran, so it
							// stops here without an activity.
							if (getActivity() == null) {
								return;
							}
							// Only door devices get the "isDB" flag; other types besides DOOR and
							// ALARM stay on this screen.
							if (((DeviceSoftAPActivity) getActivity()).getDeviceType()
									.equals("DOOR")) {
								arguments.putBoolean("isDB", isDb);
								DeviceSoftAPStep8EditDeviceDoorFragment fragment = new DeviceSoftAPStep8EditDeviceDoorFragment();
								fragment.setArguments(arguments);
								replaceFragment(fragment);
							} else if (((DeviceSoftAPActivity) getActivity()).getDeviceType()
									.equals("ALARM")) {
								DeviceSoftAPStep8EditDeviceFragment fragment = new DeviceSoftAPStep8EditDeviceFragment();
								fragment.setArguments(arguments);
								replaceFragment(fragment);
							}

						}
					}
				});
			}
		}).start();

	}

}
