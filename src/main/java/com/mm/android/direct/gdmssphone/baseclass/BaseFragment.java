/*
 * Abstract base for support-library fragments, offering toast, progress dialog and keyboard
 * helpers that reach every Android service through getActivity(). The fragment joins the default
 * EventBus in onCreate and leaves it in onDestroy. onPause, onStop, onDestroyView and onDestroy
 * all hide the keyboard, and the last two also dismiss the progress dialog. onAttach keeps the
 * host activity in host when it implements the empty Callback interface, and each concrete
 * subclass must supply handleMessage2.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

public abstract class BaseFragment extends Fragment {

	private static Callback hostCallback = null;
	public Callback host;
	private ProgressDialog progressDialog = null;
	private Toast toast = null;
	private String pageName = null;
	private CommonAlertDialog.Builder alertDialogBuilder = null;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BundleEvent event) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (PreferenceHelper.isFlurryEnabled(getActivity()))
          {
              if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
              {
              }
		// The name is built on the first onStart from the runtime class, so a subclass
		// LiveFragment logs as page_LiveFragment; onStop reuses it.
		if (pageName == null)
		    pageName =  "page_"
					+ this.getClass().getSimpleName();
              LogHelper.d("flurry", pageName + "-------start", null);
         
          }
	}

	@Override
	public void onPause() {
		super.onPause();
		hideSoftInput();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (PreferenceHelper.isFlurryEnabled(getActivity()))
		{
		    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    {
		        
		    }
			LogHelper.d("flurry", pageName + "-------stop", null);
		   
		}
		hideSoftInput();
	}

	@Override
	public void onDestroyView() {
		hideSoftInput();
		// Both onDestroyView and onDestroy clean up. The repeat does no harm, because
		// dismissProgressDialog acts only on a showing dialog and hideSoftInput only asks the
		// manager to hide.
		dismissProgressDialog();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		hideSoftInput();
		dismissProgressDialog();
		// This pairs with the register in onCreate. Both run once per fragment instance while the
		// view may be rebuilt, so the bus never sees a double registration.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// host stays null when the activity does not implement Callback; onDetach does not
		// clear it.
		if (activity instanceof Callback)
			host = (Callback) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected void setAutoRotate(boolean needAutoRotate) {
		// true follows the device sensor, and false locks the activity to landscape.
		if (needAutoRotate)
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	protected void showToast(int resId) {
		// A detached fragment has no activity, so the toast is skipped without error.
		if (getActivity() != null)
			showToast(getActivity().getString(resId));
	}

	protected void showToast(final String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// This is checked again because the fragment can detach between posting the
					// runnable and running it.
					if (getActivity() == null)
						return;
					toast = Toast.makeText(getActivity(), message,
							Toast.LENGTH_SHORT);
					View view = getActivity().getLayoutInflater().inflate(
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
	}

	protected void showErrorToast(int resId, int errorId) {
		if (getActivity() != null)
			showErrorToast(getActivity().getString(resId), errorId);
	}

	protected void showErrorToast(final String message, final int errorId) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (getActivity() == null)
						return;
					// Only errorId 20000 sets the successful-prompt drawable, and when icon toasts
					// are off errorId is ignored.
					if (ProviderLocator.getDmssCompatibleProvider().isIconToastEnabled()) {
						toast = Toast.makeText(getActivity(), message,
							Toast.LENGTH_SHORT);
						View view = getActivity().getLayoutInflater().inflate(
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
						toast = Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT);
						View view = getActivity().getLayoutInflater().inflate(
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
	}

	/**
	 * The dialog is built on getActivity(), so the first call must come while the fragment is
	 * attached. While the dialog is showing, later calls leave its message and cancelable flag as
	 * they were.
	 */
	protected void showProgressDialog(String message, boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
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
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void hideSoftInput() {

		// getActivity() must be non-null here; every lifecycle caller in this class runs before
		// onDetach.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() || this.getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity()
					.findViewById(android.R.id.content).getWindowToken(), 0);
		}
	}

	protected void showSoftInput() {
	    InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext()
	      .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // This forces the keyboard open for the activity's focused view; hideSoftInput closes it
	    // again on pause or stop.
	    if (!imm.isActive() || this.getActivity().getCurrentFocus() != null) {
	    imm.showSoftInput(getActivity().getCurrentFocus(),
	      InputMethodManager.SHOW_FORCED);
	    }
	    
	}



	/**
	 * A null handler makes this a no-op. obtainMessage returns a pooled Message already targeted
	 * at the handler, and the Bundle rides along as data for the handler's thread to read.
	 */
	protected void sendBundleMessage(Handler handler, int what, Bundle bundle) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Marker interface with no methods; an activity implementing it is stored in host by onAttach.
	 */
	public static interface Callback {

	}

	/**
	 * Each concrete subclass must implement this; nothing in this class calls it.
	 */
	public abstract void handleMessage2(Message msg);

}
