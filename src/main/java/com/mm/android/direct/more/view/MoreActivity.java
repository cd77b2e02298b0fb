/*
 * Serves as the "More" menu, opening password settings, help, about, feedback and country
 * selection, and handling password reset by QR scan. onClick sends each menu row to a protected
 * opener. The reset path checks for camera permission, asking for it through HiPermission after an
 * explanatory dialog if needed, and then starts CaptureActivity under request code 124.
 * onActivityResult passes that scan result to the presenter, which reports the outcome back
 * through onResult.
 */
package com.mm.android.direct.more.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.widget.tableItem.TableItem;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.direct.more.CommonWebViewActivity;
import com.mm.android.direct.more.contract.DeviceInfoContract;
import com.mm.android.direct.more.presenter.DeviceInfoPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.commonmodule.device.listener.DeviceResetListener;

import java.util.Locale;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class MoreActivity<T extends DeviceInfoContract.Presenter> extends BaseMvpActivity<T>
	implements View.OnClickListener, DeviceInfoContract.View2, DeviceResetListener {


	/**
	 * Created in initListener; handleScanResult depends on it.
	 */
	protected DeviceInfoContract.Presenter presenter;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.cctv_more_layout);
	}

	@Override
	protected void initView() {

		TextView titleCenterText = (TextView) findViewById(R.id.title_center);
		titleCenterText.setText(R.string.fun_more);

		ImageView titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleLeftImage.setOnClickListener(this);

		TableItem resetPwdItem = (TableItem) findViewById(R.id.more_reset_pwd);
		TableItem pwdConfigItem = (TableItem) findViewById(R.id.more_password_config);
		TableItem helpItem = (TableItem) findViewById(R.id.more_help);
		TableItem aboutItem = (TableItem) findViewById(R.id.more_about);
		TableItem feedbackItem = (TableItem) findViewById(R.id.more_feedback);
		TableItem clearCountryItem = (TableItem) findViewById(R.id.more_clear_country);

		resetPwdItem.setTitleText(R.string.more_reset_pwd);
		pwdConfigItem.setTitleText(R.string.local_cfg_pwd_protect);
		helpItem.setTitleText(R.string.fun_help);
		aboutItem.setTitleText(R.string.help_title_about);
		feedbackItem.setTitleText(R.string.fun_feedback);
		clearCountryItem.setTitleText(R.string.splash_country_select_change);

		resetPwdItem.setOnClickListener(this);
		pwdConfigItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		clearCountryItem.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

		presenter = new DeviceInfoPresenter<>(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 124, the reset scan, is handled here, and only when the result carries
		// data. Codes 1, 2 and 3 from the other openers pass straight to the superclass.
		if (requestCode == 124) {
			if (null != data) {
				handleScanResult(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_image:
				goBack();
				break;
			case R.id.more_password_config:
				openPasswordConfig();
				break;
			case R.id.more_reset_pwd:
				requestResetPwd();
				break;
			case R.id.more_help:
				openHelp();
				break;
			case R.id.more_about:
				openAbout();
				break;
			case R.id.more_feedback:
				openFeedback();
				break;
			case R.id.more_clear_country:
				changeCountry();
				break;
			default:
				break;
		}
	}

	protected void goBack(){
		finish();
	}

	protected void requestResetPwd() {
		// When camera permission is missing, the app name is read from the manifest meta-data key
		// "app_name" and placed into the camera tip. If the package lookup fails, appName keeps
		// its initial value.
		if (!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
			String appName = "";
			try {
				appName = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("app_name");
			} catch (PackageManager.NameNotFoundException e) {
				ThrowableExtension.printStackTrace(e);
			}

			String message = String.format(getString(R.string.permission_camera_tips), appName);
			new CommonAlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						HiPermission.create(MoreActivity.this)
							.checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {

								@Override
								public void onClose() {
								}

								@Override
								public void onFinish() {

								}

								@Override
								public void onDeny(String permission, int position) {
								}

								// Only a granted permission starts the scanner; onDeny, onClose
								// and onFinish do nothing, so a refusal leaves the user on this
								// screen.
								@Override
								public void onGuarantee(String permission, int position) {
									Intent intent = new Intent();
									intent.setClass(MoreActivity.this, CaptureActivity.class);
									intent.putExtra("type","resetPwd");
									MoreActivity.this.startActivityForResult(intent, 124);
								}
							});
					}
				}).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			intent.putExtra("type","resetPwd");
			// With permission already held, the scanner opens directly with the same "type" extra
			// and request code as the granted path.
			startActivityForResult(intent, 124);
		}
	}

	protected void openPasswordConfig() {
		Intent intent = new Intent();
		intent.setClass(this, PasswordSettingActivity.class);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	protected void openHelp() {
		Intent intent = new Intent();
		intent.setClass(this, HelpListActivity.class);
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	protected void openAbout() {
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	protected void openFeedback() {
		String feedbackUrl = "https://mobile.vendor.example/feedback/feedback.jsp";
		if (Locale.getDefault().getLanguage().equals("zh")){
			feedbackUrl = "https://mobile.vendor.example/feedback/feedback.jsp?lang=cn";
		}
		Intent intent = new Intent();
		intent.putExtra("URL", feedbackUrl);
		intent.putExtra("title_center", R.string.fun_feedback);
		intent.setClass(this, CommonWebViewActivity.class);
		startActivityForResult(intent, 1);
	}

	protected void changeCountry() {
		Intent intent = new Intent(this, SplashCountrySelectActivity.class);
		intent.putExtra("type","Change");
		// Launched with startActivity, so no result comes back here; "Change" under "type" tells
		// the country screen how it was opened.
		startActivity(intent);
	}


	/**
	 * 扫码重置密码
	 *
	 * @param data 扫码结果
	 */
	protected void handleScanResult(Intent data) {
		// Reads the decoded text under "result", logs it, and passes it to the presenter together
		// with the fixed product name "Plus".
		String qrCodeString = data.getStringExtra("result");
		LogHelper.i("dev_scan_result", qrCodeString, null);
		presenter.saveDeviceInfo(MoreActivity.this, qrCodeString.toString(), "Plus");

	}

	@Override
	public void onResult(int count, String errorMsg) {
		// Only a count of exactly 1 is treated as success, and then the toast is requested with a
		// duration of 20 * 1000 = 20000. Any other count shows the failure text with errorMsg in
		// parentheses, for example "failed(timeout)", with duration 0.
		hideProgress();
		if (count == 1) {
			showToastResWithDuration(R.string.more_reset_request_success, 20* 1000 );
		} else {
			showToastWithDuration( getString(R.string.more_reset_request_failed) + "(" + errorMsg + ")", 0);
		}
	}
}
