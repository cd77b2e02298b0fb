/*
 * Shows the app's About screen: the installed version label, a product-specific feedback icon and
 * rows that open further screens. initView reads the package version and the "openLog" flag from
 * the "dss_config" preferences to build the version text, then wires every row to onClick. onClick
 * sends each tapped row to a private opener that builds an Intent and starts the target screen
 * with a slide-in animation. Back, from the title image or the hardware key, leaves through goBack
 * with the reverse animation. The layout must be set in initPresenter before initView looks up any
 * view.
 */
package com.mm.android.direct.more.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.UserExperienceActivity;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.direct.more.guide.GuideActivity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.Locale;

public class AboutActivity extends BaseMvpActivity implements
		View.OnClickListener {

	private int clickState;

	private TextView versionText;
	/**
	 * Filled in initView and read by showVersion; it stays null if the package lookup fails.
	 */
	private PackageInfo packageInfo;

	@Override
	protected void initListener() {

	}

	@Override
	protected void initPresenter() {

		// Sets the layout here, so initView's findViewById calls depend on this running first.
		this.setContentView(R.layout.about);
	}

	@Override
	protected void initData() {

		clickState = 0;
	}

	@Override
	protected void initView() {

		ImageView titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleLeftImage.setBackgroundResource(R.drawable.title_btn_back);
		titleLeftImage.setVisibility(View.VISIBLE);
		titleLeftImage.setOnClickListener(this);

		TextView titleCenterText = (TextView) findViewById(R.id.title_center);
		titleCenterText.setText(R.string.help_title_about);

		versionText = (TextView) findViewById(R.id.version);

		// The preference read and the package lookup share one try block. On
		// NameNotFoundException, showVersion is skipped and the version view keeps whatever text
		// the layout gives it.
		try {
			SharedPreferences configInfoSharedPreferences = getSharedPreferences(
					"dss_config", Context.MODE_PRIVATE);
			boolean isOpenLog = configInfoSharedPreferences.getBoolean(
					"openLog", false);

			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);

			showVersion(isOpenLog);
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}

		this.findViewById(R.id.checkversion).setOnClickListener(this);
		this.findViewById(R.id.declare).setOnClickListener(this);
		this.findViewById(R.id.user_protect_guide).setOnClickListener(this);

		View appFeedback = this.findViewById(R.id.log_enter);
		appFeedback.setOnClickListener(this);
		// appName is fixed to "Plus", so only the second branch runs, and the feedback row gets
		// about_icon_base_plus.
		String appName = "Plus";
		if ("Lite".equals(appName)) {
			appFeedback.setBackgroundResource(R.drawable.about_icon_base_lite);
		} else if ("Plus".equals(appName)) {
			appFeedback.setBackgroundResource(R.drawable.about_icon_base_plus);
		} else if ("EasyViewerLite".equals(appName)) {
			appFeedback
					.setBackgroundResource(R.drawable.about_icon_oversea_lite);
		} else if ("EasyViewerPlus".equals(appName)) {
			appFeedback
					.setBackgroundResource(R.drawable.about_icon_oversea_plus);
		} else if ("Pad".equals(appName)) {
			appFeedback.setBackgroundResource(R.drawable.about_icon_base_plus);
		} else if ("PadLite".equals(appName)) {
			appFeedback.setBackgroundResource(R.drawable.about_icon_base_plus);
		}

		View newFunIntroduction = this
				.findViewById(R.id.new_fun_introduction);
		newFunIntroduction.setOnClickListener(this);
		// The new-function row keeps its click listener but is hidden, so it cannot be tapped
		// while GONE.
		newFunIntroduction.setVisibility(View.GONE);
		this.findViewById(R.id.user_experience).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			goBack();
			break;

		case R.id.declare:
			openDeclare();
			break;
		case R.id.new_fun_introduction:
			openNewFunIntroduction();
			break;
		case R.id.user_protect_guide:
			openUserProtectGuide();
			break;
		case R.id.user_experience:
			openUserExperience();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// goBack finishes the activity, and the event is then also passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void goBack() {

		this.finish();
		// Runs after finish() so the closing transition slides back in the opposite direction to
		// the opening one.
		overridePendingTransition(R.anim.activity_right_back,
				R.anim.activity_left_back);
	}

	/**
	 * Only a language code of "zh" selects the Chinese help folder. Any other language, such as
	 * "fr", falls back to the English folder, and the file name is appended after the folder is
	 * chosen.
	 */
	private void openDeclare() {

		String declareUrl = "";
		if (Locale.getDefault().getLanguage().equals("zh")) {
			declareUrl = "file:///android_asset/help/html-zh/";
		} else {
			declareUrl = "file:///android_asset/help/html-en/";
		}
		declareUrl += "help_declare.html";
		Intent intent = new Intent();
		// WebViewActivity receives the page under the "URL" key and a string resource id under
		// "title_center" for its title bar.
		intent.putExtra("URL", declareUrl);
		intent.putExtra("title_center", R.string.help_declare);
		intent.setClass(this, WebViewActivity.class);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	private void openNewFunIntroduction() {

		Intent intent = new Intent();
		// Opens GuideActivity with "isCanCanle" set to true, under request code 2.
		intent.putExtra("isCanCanle", true);
		intent.setClass(this, GuideActivity.class);
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * Chooses between the Chinese and default data-protection pages by the same "zh" language test
	 * as openDeclare.
	 */
	private void openUserProtectGuide() {
		String protectGuideUrl = "";
		if (Locale.getDefault().getLanguage().equals("zh")) {
			protectGuideUrl = "file:///android_asset/declare/"
					+ "Data_Protection_Guideline_CN.html";
		} else {
			protectGuideUrl = "file:///android_asset/declare/"
					+ "Data_Protection_Guideline.html";
		}
		Intent intent = new Intent();
		intent.putExtra("URL", protectGuideUrl);
		intent.putExtra("title_center", R.string.user_protect_guide);
		intent.setClass(this, WebViewActivity.class);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	private void openUserExperience() {

		Intent intent = new Intent();
		intent.setClass(this, UserExperienceActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * With the log flag on, a "V" goes between the label and the version name, giving label + "V"
	 * + versionName. With the flag off, the version name follows the label directly. Requires
	 * packageInfo to be non-null.
	 */
	private void showVersion(boolean isOpenLog) {
		if (isOpenLog) {
			versionText.setText(this.getString(R.string.help_version_code) + "V"
					+ packageInfo.versionName);
		} else {
			versionText.setText(this.getString(R.string.help_version_code)
					+ packageInfo.versionName);
		}
	}

}
