/*
 * Final screen of the flow: it loads the configured device from the database by the id in its
 * arguments and, when the preview text is tapped, opens a detail activity chosen by the "from"
 * argument. Each route forwards the whole argument bundle as extras and adds its own keys,
 * starting the activity for a result with its own request code.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.cctv.devicemanager.DeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door.DoorDeviceDetailActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

/**
 * 设备查询成功后的操作Fragment。 预览。
 */
public class Step3Fragment extends BaseFragment implements View.OnClickListener {
	private int subscribeType;// 设备订阅状态
	private Device device;// 设备信息
	private boolean alarmBoxEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smartconfig_step3, container,
				false);
		readArguments();
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 选择第3步
		FragmentActivity parent = getActivity();
		if (parent != null && parent instanceof SmartConfigActivity) {
			((SmartConfigActivity) parent).showStep(3);
			((SmartConfigActivity) parent).setCloseButtonEnabled(true);
		}
	}

	// 读取参数
	private void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			// getInt returns 0 when the key is absent, and that id is still looked up.
			int deviceId = args.getInt("deviceId");
			subscribeType = args.getInt("devSubscribe");
			device = DeviceDbManager.getInstance().getDeviceById3(deviceId);
			alarmBoxEnabled = args.getBoolean("alarmBoxAlarmEnable");
		}
	}

	// 初始化子控件
	private void initViews(View view) {
		TextView textView = (TextView) view.findViewById(R.id.start_preview);
		textView.setOnClickListener(this);
	}

	// 根据来源打开对应的设备详情
	private void startPreview() {
		// Unlike readArguments there is no null check here, so the fragment must have arguments.
		Bundle args = getArguments();
		String from = args.getString("from");
		// equals on the constant handles a null "from"; any other value makes the tap do nothing.
		if ("cctv".equals(from)) {
			Intent intent = new Intent();
			intent.putExtra("deviceType", 5);
			// putExtras runs after putExtra, so a "deviceType" key in the bundle replaces the 5
			// set above.
			intent.putExtras(getArguments());
			openDeviceDetail(intent);
		} else if ("door".equals(from)) {
			openDoorDevice();
		}else if("alarm".equals(from)){
			openAlarmBox(5);
		}
	}
	
	private void openDeviceDetail(Intent intent) {
		// Set after the bundle was copied in, so "add" overrides any "type" the bundle carried.
		intent.putExtra("type", "add");
		intent.setClass(getActivity(), DeviceDetailActivity.class);
		startActivityForResult(intent, 4);
	}
	// 打开门禁设备
	public void openDoorDevice() {
		Intent intent = new Intent();
		// Here the bundle is copied first, so the "type" and "deviceType" values below take
		// precedence.
		intent.putExtras(getArguments());
		intent.putExtra("type", "add");
		intent.putExtra("deviceType", 5);
		intent.setClass(getActivity(), DoorDeviceDetailActivity.class);
		startActivityForResult(intent, 146);
	}
	
	private void openAlarmBox(int id) {

		Intent intent = new Intent(getActivity(), AlarmBoxDetailActivity.class);
		intent.putExtras(getArguments());
		// "type" is an int here, unlike the string "add" used for the other two detail screens.
		intent.putExtra("type", id);
		intent.putExtra("action", 1);
		startActivityForResult(intent, 8);
	}

	@Override
	public void handleMessage2(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击开始预览
		case R.id.start_preview:
			startPreview();
			break;
		default:
			break;
		}
	}
}
