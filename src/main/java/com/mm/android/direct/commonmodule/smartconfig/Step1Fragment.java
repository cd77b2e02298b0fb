/*
 * First setup step, where the user confirms the connected Wi-Fi network and enters its password.
 * On each resume it warns on Android 8.1 and later if GPS is off, then refreshes the shown SSID.
 * It compares the SSID with the one saved last time in the "dss_config" preferences under
 * "WIFISSID", and clears the password when the network has changed. Next checks Wi-Fi again, adds
 * "ssid" and "ssidPassword" to the arguments received from SmartConfigActivity, and swaps in
 * Step2Fragment on the back stack. The password field is limited by an input filter that measures
 * the current text in UTF-8 bytes.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class Step1Fragment extends BaseFragment implements View.OnClickListener {
	private TextView ssidView;
	private TextView nextButton;
	private EditText passwordInput;
	private ImageView showPasswordToggle;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smartconfig_step1, container, false);
		
		ssidView = (TextView) view.findViewById(R.id.ssid);
		nextButton = (TextView) view.findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		showPasswordToggle = (ImageView) view.findViewById(R.id.display_password);
		showPasswordToggle.setOnClickListener(this);
		
		passwordInput = (EditText) view.findViewById(R.id.wifi_pwd);
		InputFilter[] inputFilters = new InputFilter[] {
			new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					CharSequence result = "";

					try {
						// An edit is accepted whole or rejected whole. Existing text is measured
						// in UTF-8 bytes and the incoming text in characters, and the sum must not
						// exceed 64. For example, 60 bytes already typed plus a 5-character paste
						// gives 65, so "" is returned and nothing is inserted. The whole current
						// text is counted, including any part the edit replaces.
						int dataLength = dest.toString().getBytes("utf-8").length;
						int srcLength = source.toString().length();

						if ((dataLength + srcLength) <= 64) {
							result = source;
						}
					} catch (UnsupportedEncodingException e) {
						ThrowableExtension.printStackTrace(e);
					}

					// Returning source keeps the edit; returning "" drops it, which also happens
					// if the encoding lookup throws.
					return result;
				}
			}
		};
		passwordInput.setFilters(inputFilters);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		FragmentActivity activity = getActivity();
		// Step 1 updates the host's step header; this is skipped when the fragment is hosted by
		// another activity.
		if (activity != null && activity instanceof SmartConfigActivity) {
			((SmartConfigActivity) activity).showStep(1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshed on every resume so a network change made while this screen was hidden is
		// picked up.
		refreshWifiInfo();
	}
	
	private void refreshWifiInfo() {
		// 在8.1及以上刷新时提示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			// This only warns; the SSID is still read below even when GPS is off.
			LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // 判断GPS是否正常启动
				showErrorToast(R.string.add_device_gps_tips, 0);
			}
		}

		SharedPreferences wifiSetting = getActivity().getSharedPreferences("dss_config", 0);
		SharedPreferences.Editor editor;
		String wifiSSID1 = wifiSetting.getString("WIFISSID", "");

		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// When Wi-Fi is not connected, the SSID text is cleared and the saved SSID and the
		// password are left as they are.
		if (wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
			ssidView.setText("");
		} else {
			WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			
			// 如果wifi已连接，则取出wifi的ssid显示在文本框中
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			String ssid = "";
			if (connectionInfo != null) {
				// The framework returns the SSID in double quotes. Removing them turns
				// "\"HomeNet\"" into HomeNet, so it matches the stored and scan-list values.
				ssid = connectionInfo.getSSID().replaceAll("\"", "");
			}
			ssidView.setText(ssid);
			// Compared before the new SSID is saved, so the password survives a resume on the same
			// network and is cleared after a switch.
			if (!wifiSSID1.equals(ssid)) {
				passwordInput.setText("");
			}
			editor = wifiSetting.edit();
			editor.putString("WIFISSID", ssid);
			editor.commit();

			ScanResult scanResult = null;
			if (connectionInfo != null) {
				List<ScanResult> wifiList = wifiManager.getScanResults();
				if (wifiList != null) {
					for (ScanResult candidate : wifiList) {
						if (candidate.SSID.replaceAll("\"", "").equals(connectionInfo.getSSID().replaceAll("\"", ""))) {
							scanResult = candidate;
							break;
						}
					}
				}
			}
		}
	}
	
	private void replaceFragment(Fragment fragment) {
		// Uses the same container id as the host activity. Adding to the back stack lets the back
		// key return to this step, and commitAllowingStateLoss does not throw if the activity
		// state was already saved.
		FragmentTransaction fts = getFragmentManager().beginTransaction();
		fts.replace(R.id.fragment_comment, fragment);
		fts.addToBackStack(null);
		fts.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.display_password:
			int startSelector;
			// Changing the transformation method moves the cursor, so its position is saved here
			// and restored after the switch. A selected toggle means the password is shown.
			startSelector = passwordInput.getSelectionStart();
			if (showPasswordToggle.isSelected()) {
				showPasswordToggle.setSelected(false);
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				showPasswordToggle.setSelected(true);
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			Selection.setSelection(passwordInput.getText(), startSelector);
			break;
		case R.id.next:
			if (isWifiConnected()) {
				Fragment fragment = new Step2Fragment();
				// The arguments bundle already carries the extras SmartConfigActivity received,
				// such as "devSN" and "from". It is reused as Step2Fragment's arguments with the
				// Wi-Fi details added.
				Bundle bundle = getArguments();
				bundle.putString("ssid", ssidView.getText().toString().trim());
				bundle.putString("ssidPassword", passwordInput.getText().toString());
				
				fragment.setArguments(bundle);
				replaceFragment(fragment);
			}
			break;
		}
	}
	
	@Override
	public void handleMessage2(Message msg) {
	}
	
	private boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Also shows the no-Wi-Fi toast when returning false, so callers need not report it
		// themselves.
		if (wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			showErrorToast(R.string.smartconfig_msg_no_wifi, 0);
			return false;
		}
	}
}
