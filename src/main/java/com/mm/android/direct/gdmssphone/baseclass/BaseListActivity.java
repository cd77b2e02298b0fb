/*
 * Base for ListActivity screens, offering the toast, progress dialog and keyboard hiding helpers,
 * with no EventBus or application registration. onStart and onStop log paired lines under a page
 * name built on the first start. onDestroy hides the keyboard and dismisses any showing progress
 * dialog.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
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

public class BaseListActivity extends ListActivity {

	private ProgressDialog progressDialog = null;
	private Toast toast = null;
	private String pageName = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput();
		dismissProgressDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The log lines are written only when PreferenceHelper.isFlurryEnabled returns true for
		// this context.
		if (PreferenceHelper.isFlurryEnabled(this))
          {
              if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
              {
              }
		// The name is built once from getLocalClassName, so an activity DeviceListActivity
		// directly in the application package logs page_DeviceListActivity; onStop reuses it.
		if (pageName == null)
		    pageName =  "page_"
					+ getLocalClassName();
              LogHelper.d("flurry", pageName + "-------start", null);
          }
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

	protected void showToast(final String message) {
		// Background threads can call this, since runOnUiThread posts the body when needed. Each
		// call shows a new centred toast_layout toast without cancelling the previous one.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				toast = Toast.makeText(BaseListActivity.this, message,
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

	protected void showErrorToast(final String message, final int errorId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// With icon toasts on, errorId 20000 alone sets the successful-prompt drawable;
				// with them off, errorId has no effect.
				if (ProviderLocator.getDmssCompatibleProvider().isIconToastEnabled()) {
					toast = Toast.makeText(BaseListActivity.this, message,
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
				} else {

					toast = Toast.makeText(BaseListActivity.this, message,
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

	/**
	 * The dialog is created once. If it is already showing, the call returns early, so its text
	 * stays as first shown until it is dismissed.
	 */
	protected void showProgressDialog(String message, boolean cancelable) {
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
		// The field is nulled only after a dismiss, so a dialog the user cancelled is kept and
		// reused.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The content view's window token is used, so where focus sits inside the list does not
		// matter.
		if (imm.isActive() || this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
					.getWindowToken(), 0);
		}
	}

}
