/*
 * Base for support-library FragmentActivity screens, offering toast, progress dialog and keyboard
 * hiding helpers. onCreate registers with the default EventBus. onDestroy unregisters, hides the
 * keyboard and dismisses the progress dialog. onStart and onStop write paired log lines under a
 * page name built once per instance.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {

	private ProgressDialog progressDialog = null;
	private Toast toast = null;
	private String pageName = null;
	private CommonAlertDialog.Builder alertDialogBuilder = null;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BundleEvent event) {

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering pairs with the single register in onCreate, so the bus drops its reference
		// to the finished activity. A dialog still showing is dismissed within onDestroy, before
		// the window goes away.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		hideSoftInput();
		dismissProgressDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (PreferenceHelper.isFlurryEnabled(this)) {
		    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    }
			// The first onStart fixes the name, e.g. page_MainActivity for an activity directly in
			// the application package; onStop logs with the same value.
			if (pageName == null)
			    pageName = "page_" + getLocalClassName();
			LogHelper.d("flurry", pageName + "-------start", null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding on pause closes the keyboard before another screen covers this one.
		hideSoftInput();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (PreferenceHelper.isFlurryEnabled(this)){
		    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    }
			LogHelper.d("flurry", pageName + "-------stop", null);
		}
	}

	protected void showToast(int resId) {
		showToast(getString(resId));
	}

	protected void showToast(final String message) {
		// runOnUiThread lets background threads call this. Each call inflates toast_layout into a
		// new centred short toast and keeps only the newest one in toast.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				toast = Toast.makeText(BaseFragmentActivity.this, message,
						Toast.LENGTH_SHORT);
				View view = getLayoutInflater().inflate(
						R.layout.toast_layout, null);
				TextView text = (TextView) view
						.findViewById(R.id.toast_text);
				text.setText(message);
				toast.setView(view);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		});

	}

	protected void showErrorToast(int resId, int errorId) {
		showErrorToast(getString(resId), errorId);
	}

	protected void showErrorToast(final String message, final int errorId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (ProviderLocator.getDmssCompatibleProvider().isIconToastEnabled()) {
					
					toast = Toast.makeText(BaseFragmentActivity.this, message,
							Toast.LENGTH_SHORT);
					View view = getLayoutInflater().inflate(
							R.layout.toast_layout_with_error, null);
					TextView text = (TextView) view
							.findViewById(R.id.toast_text);
					text.setText(message);
					ImageView img = (ImageView) view
							.findViewById(R.id.toast_img);
					// Only 20000 swaps in the successful-prompt drawable; other ids keep the image
					// from toast_layout_with_error.
					if (errorId == 20000) {
						img.setBackgroundResource(R.drawable.common_body_prompt_successful_n);
					}
					toast.setView(view);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				
				} else {
				
					toast = Toast.makeText(BaseFragmentActivity.this, message,
							Toast.LENGTH_SHORT);
					View view = getLayoutInflater().inflate(
							R.layout.toast_layout, null);
					TextView text = (TextView) view
							.findViewById(R.id.toast_text);
					text.setText(message);
					toast.setView(view);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

	}

	protected void showProgressDialog(String message, boolean cancelable) {
		// A single dialog is built lazily. While it is showing, further calls leave its message
		// and cancelable flag unchanged, so call dismissProgressDialog first to change the text.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(cancelable);
		} else {
			if (progressDialog.isShowing())
				return;
			progressDialog.setMessage(message);
			progressDialog.setCancelable(cancelable);
		}
		progressDialog.show();
	}

	protected void showProgressDialog(int resId, boolean cancelable) {
		showProgressDialog(getString(resId), cancelable);
	}

	protected void dismissProgressDialog() {
		// A cancelled dialog is not showing, so it stays in the field, and the next show reuses it
		// with the new message.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed through the content view's token whenever a view is active or
		// focused.
		if (imm.isActive() || this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
					.getWindowToken(), 0);
		}
	}
}
