/*
 * Serial-number entry screen that validates the serial and, if the phone is on Wi-Fi, starts
 * SmartConfigActivity with request code 3. The serial goes under "devSN", along with the forwarded
 * "from" extra. A "result" extra of 1 to 30 characters prefills the field and locks it; otherwise
 * the user types the serial. Checks run in order: empty, shorter than 8 characters, no Wi-Fi, then
 * on Android 8.1 (API 27) and later the fine location permission, which is requested after an
 * explanatory dialog. Results from the setup flow are relayed to this screen's caller.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.logic.utility.NetworkUtil;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class SmartEditActivity extends BaseActivity {
	private ClearPasswordEditText snInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_sn_edit);
		
		TextView titleCenter = (TextView) findViewById(R.id.title_center);
		ImageView imgbackImg = (ImageView) findViewById(R.id.title_left_image);
		titleCenter.setText(getResources().getString(R.string.device_sn));
		imgbackImg.setBackgroundResource(R.drawable.title_manage_back_btn);
		imgbackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView enterCodeNext = (TextView) findViewById(R.id.enter_code_next);
		enterCodeNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The serial is upper-cased before the checks, so "ab12cd34" becomes "AB12CD34"
				// and passes the length check with exactly 8 characters.
				final String sn = getInputSn();
				if (sn.length() == 0) {
					showErrorToast(getResources().getString(R.string.dev_msg_sn_null), 0);
				} else if (sn.length() < 8) {
					showErrorToast(getResources().getString(R.string.device_sn_not_exist), 0);
				} else {
					// Each failed check shows a toast and leaves the user on this screen.
					if (!NetworkUtil.isWifiConnected(SmartEditActivity.this)) {
						showErrorToast(getResources().getString(R.string.smartconfig_msg_no_wifi), 0);
						return;
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
						if (!HiPermission.checkPermission(SmartEditActivity.this,
								Manifest.permission.ACCESS_FINE_LOCATION)) {
							String appName = "";
							try {
								// The app name for the tip comes from the "app_name" meta-data
								// entry. If the package lookup fails, the name stays empty and the
								// tip is formatted with an empty string.
								ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
								appName = appInfo.metaData.getString("app_name");
							} catch (PackageManager.NameNotFoundException e) {
								ThrowableExtension.printStackTrace(e);
							}
							String tips = String.format(getString(R.string.permission_gps_tips), appName);

							new CommonAlertDialog.Builder(SmartEditActivity.this)
									.setMessage(tips)
									.setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
										@Override
										public void onClick(CommonAlertDialog dialog, int which) {
											HiPermission.create(SmartEditActivity.this)
													.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
														@Override
														public void onClose() {

														}

														@Override
														public void onFinish() {

														}

														@Override
														public void onDeny(String permission, int position) {

														}

														// Only a granted permission continues. Close, finish
														// and deny do nothing, so the user stays on this
														// screen and can press the button again.
														@Override
														public void onGuarantee(String permission, int position) {
															Intent intent = new Intent();
															Bundle bundle = new Bundle();
															// sn is final so that this callback, which runs
															// later, can read it.
															bundle.putString("devSN", sn);
															bundle.putString("from", getIntent().getStringExtra("from"));
															intent.putExtras(bundle);
															intent.setClass(SmartEditActivity.this, SmartConfigActivity.class);
															startActivityForResult(intent, 3);
															overridePendingTransition(
																	R.anim.activity_right,
																	R.anim.activity_left);
														}
													});
										}
									})
									.show();
						} else {
							// When the permission is already held, the setup screen opens directly
							// with the same extras as in the granted callback.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("devSN", sn);
							bundle.putString("from", getIntent().getStringExtra("from"));
							intent.putExtras(bundle);
							intent.setClass(SmartEditActivity.this, SmartConfigActivity.class);
							startActivityForResult(intent, 3);
							overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
						}
					} else {
						// Below API 27, no location permission check is made before opening the
						// setup screen.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("devSN", sn);
						bundle.putString("from", getIntent().getStringExtra("from"));
						intent.putExtras(bundle);
						intent.setClass(SmartEditActivity.this, SmartConfigActivity.class);
						startActivityForResult(intent, 3);
						overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
					}
				}
			}
		});
		snInput = (ClearPasswordEditText) findViewById(R.id.enter_code);
		snInput.setNeedEye(false);
		String enterCodeText = getIntent().getExtras().getString("result");
		// Only a non-empty value of at most 30 characters is shown. The cursor is placed at its
		// end and the field is then disabled, so a scanned serial cannot be edited.
		if (enterCodeText != null && enterCodeText.length() > 0 && enterCodeText.length() <= 30) {
			snInput.setText(enterCodeText);
			snInput.setSelection(enterCodeText.length());
			snInput.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Same relay as the scan screen: 101 forwards the extras upward, OK and CANCELED close
		// with that code, and other codes keep this screen open.
		if (resultCode == 101) {
			Intent intent = new Intent();
			intent.putExtras(data);
			setResult(101, intent);
			finish();
		} else if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private String getInputSn() {
		// Text is upper-cased using the default locale.
		return snInput.getText().toString().toUpperCase();
	}
}
