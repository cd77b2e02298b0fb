/*
 * Lets the user switch between two authorization modes: 0 for safe mode and 1 for compatible mode.
 * The presenter holds the current mode; initData loads it from the launching Intent and marks the
 * matching row with its check image. Tapping safe mode switches at once, while compatible mode
 * first needs the user to confirm a dialog. Leaving by the title back image or the system back key
 * returns the chosen mode to the caller.
 */
package com.mm.android.direct.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.contract.AuthModeContract;
import com.mm.android.direct.more.presenter.AuthModePresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class ChangeAuthModeActivity<T extends AuthModeContract.Presenter> extends BaseMvpActivity<T>
	implements View.OnClickListener, AuthModeContract.View2 {

	//安全模式模块
	View safeModeLayout;
	//兼容模式模块
	View compatibleModeLayout;
	//安全模式对号
	ImageView safeModeImg;
	//兼容模式对号
	ImageView compatibleModeImg;
	/**
	 * Created in initListener and used by initData and every click, so initListener must run
	 * before either of them.
	 */
	protected AuthModeContract.Presenter presenter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_image:
				finishWithResult();
				break;
			case R.id.safe_mode_layout:
				// Acts only when the mode actually changes, so tapping the already-selected row
				// neither writes the mode nor redraws the view.
				if (presenter.getAuthMode() != 0) {
					presenter.setAuthMode(0);
					updateModeView(0);
				}
				break;

			case R.id.compatible_mode_layout:
				if (1 != presenter.getAuthMode()) {
					// Compatible mode is not set here; only the dialog's positive button sets it.
					showConfirmDialog();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Both exits return result code 214, with the current mode under "authModeValue", whichever
	 * mode is selected.
	 */
	public void finishWithResult() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("authModeValue",presenter.getAuthMode());
		setResult(214,returnIntent);
		this.finish();
	}


	/**
	 * The dialog is not cancelable, so it can close only through its buttons. Confirm stores mode
	 * 1 and moves the check mark; cancel dismisses the dialog and leaves the mode unchanged.
	 */
	public void showConfirmDialog() {
		new CommonAlertDialog.Builder(this)
				.setMessage(getString(R.string.gx_auth_dlg_tip)).setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new CommonAlertDialog.OnButtonClickListener() {
							@Override
							public void onClick(CommonAlertDialog dialog,
									int which) {
								presenter.setAuthMode(1);
								updateModeView(1);
							}
						})
				.setNegativeButton(R.string.common_cancel,
						new CommonAlertDialog.OnButtonClickListener() {
							@Override
							public void onClick(CommonAlertDialog dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	protected void initPresenter() {
		setContentView(R.layout.auth_mode_layout);
	}

	@Override
	protected void initView() {
		ImageView titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleLeftImage.setBackgroundResource(R.drawable.title_back_btn_s);
		titleLeftImage.setOnClickListener(this);

		((TextView) findViewById(R.id.title_center))
				.setText(R.string.gx_authorization_mode);

		safeModeLayout = findViewById(R.id.safe_mode_layout);
		safeModeLayout.setOnClickListener(this);

		compatibleModeLayout = findViewById(R.id.compatible_mode_layout);
		compatibleModeLayout.setOnClickListener(this);

		safeModeImg = (ImageView)findViewById(R.id.safe_mode_img);
		compatibleModeImg = (ImageView)findViewById(R.id.compatible_mode_img);
	}

	/**
	 * Any value other than 0 counts as compatible mode; for example, mode 1 shows
	 * compatibleModeImg and hides safeModeImg.
	 */
	public void updateModeView(int mode){
		if(mode == 0){
			safeModeImg.setVisibility(View.VISIBLE);
			compatibleModeImg.setVisibility(View.GONE);
		}else{
			compatibleModeImg.setVisibility(View.VISIBLE);
			safeModeImg.setVisibility(View.GONE);
		}
	}


	@Override
	protected void initListener() {
		presenter = new AuthModePresenter<>(this);
	}

	@Override
	protected void initData() {
		// The mode comes from the launching Intent through the presenter, so the check marks
		// reflect the caller's value before any tap.
		presenter.parseIntent(getIntent());
		updateModeView(presenter.getAuthMode());
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
