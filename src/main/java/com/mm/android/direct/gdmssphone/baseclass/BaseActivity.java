/*
 * Shared base for activities: onCreate registers the instance with the default EventBus and with
 * the application, and onDestroy undoes both, then hides the keyboard and dismisses any progress
 * dialog. onStart and onStop log paired lines under a page name that is built once per instance.
 * The toast helpers hop to the UI thread, so any thread may call them. The progress dialog helpers
 * reuse one dialog held in a field.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {

	private ProgressDialog progressDialog = null;
	private Toast toast = null;
	private String pageName = null;
	private CommonAlertDialog.Builder alertDialogBuilder = null;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BundleEvent event) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This pairs with the unregister in onDestroy. Registering the same object twice throws,
		// and without the unregister the bus would keep holding the destroyed activity.
		EventBus.getDefault().register(this);
		((MyApplication) getApplication()).addActivity(this);
	}

	@Override
	protected void onDestroy() {
		((MyApplication) getApplication()).removeActivity(this);
		// The dialog is dismissed inside onDestroy while the window still exists; Android reports
		// a dialog still showing at destruction as a leaked window.
		EventBus.getDefault().unregister(this);
		hideSoftInput();
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (PreferenceHelper.isFlurryEnabled(this))
		{
		    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    {
		    }
			// The name is set on the first onStart and reused by onStop. getLocalClassName drops
			// the application package, so an activity LoginActivity placed directly in it logs as
			// page_LoginActivity.
			if (pageName == null)
			    pageName = "page_" + getLocalClassName();
			LogHelper.d("flurry", pageName + "-------start", null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideSoftInput();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (PreferenceHelper.isFlurryEnabled(this))
		{
		    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    {
		        
		    }
			LogHelper.d("flurry", pageName + "-------stop", null);
		}
	}

	protected void showToast(int resId) {
		showToast(getString(resId));
	}

	/**
	 * runOnUiThread runs the body at once on the UI thread and posts it otherwise. Each call makes
	 * a new centred short toast from toast_layout; the field holds only the latest toast, and
	 * earlier toasts are not cancelled.
	 */
	protected void showToast(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				toast = Toast.makeText(BaseActivity.this, message,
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
				// Only errorId 20000 swaps in the successful-prompt drawable; any other value
				// keeps the image the layout defines. When icon toasts are off, errorId is ignored
				// and the result matches showToast.
				if(ProviderLocator.getDmssCompatibleProvider().isIconToastEnabled()){
					
					toast = Toast.makeText(BaseActivity.this, message,
							Toast.LENGTH_SHORT);
					View view = getLayoutInflater().inflate(
							R.layout.toast_layout_with_error, null);
					TextView text = (TextView) view
							.findViewById(R.id.toast_text);
					text.setText(message);
					ImageView img = (ImageView) view
							.findViewById(R.id.toast_img);
					if (errorId == 20000) {
						img.setBackgroundResource(R.drawable.common_body_prompt_successful_n);
					}
					toast.setView(view);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
				}else{
					toast = Toast.makeText(BaseActivity.this, message,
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
		// One dialog is kept: it is created on first use, or reused with the new message and flag
		// when hidden. A call while it is showing changes nothing, so "Loading" followed by
		// "Saving" still shows "Loading".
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

	public void dismissProgressDialog() {
		// Only a showing dialog is dismissed and dropped. A dialog the user cancelled stays in the
		// field and is reused by the next showProgressDialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** The older screens' name for dismissProgressDialog. */
	protected void hindProgressDialog() {
		dismissProgressDialog();
	}

	/** The older screens' name for hideSoftInput. */
	protected void hindSoftKeyboard() {
		hideSoftInput();
	}

	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The content view's window token is used, so the keyboard closes whichever child holds
		// focus.
		if (imm.isActive() || this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
					.getWindowToken(), 0);
		}
	}

	protected void showSoftInput() {
	    InputMethodManager imm = (InputMethodManager) getApplicationContext()
	      .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // This forces the keyboard open for the currently focused view; it stays up until
	    // hideSoftInput runs, which happens on pause and destroy.
	    if (!imm.isActive() || this.getCurrentFocus() != null) {
	    imm.showSoftInput(getCurrentFocus(),
	      InputMethodManager.SHOW_FORCED);
	    
	}
	}

}
