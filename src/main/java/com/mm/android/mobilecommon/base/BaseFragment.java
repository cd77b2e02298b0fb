/*
 * A support-library Fragment base that ties resources to the lifecycle. From onCreate to onDestroy
 * it holds an optional broadcast receiver and an EventBus subscription; from onAttach to onDetach
 * it is registered in a hosting BaseFragmentActivity. It has two progress dialogs: progressDialog,
 * built once in onCreate with a custom style and shown with a caller-chosen layout, and the
 * deprecated loadingDialog, built lazily with a text message. Subclasses receive broadcasts by
 * overriding getIntentFilter and onIntentReceived. Toast helpers resolve string ids, post to the
 * UI thread and show a centred toast from toast_layout.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    private static String TAG = "BaseFragment";
    protected ProgressDialog progressDialog;
    private ProgressDialog loadingDialog;

    private Toast toast;
    private BroadcastReceiver intentReceiver = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, which follows onAttach, so getActivity is available for
        // registerReceiver.
        registerIntentReceiver();

        // Created once in onCreate; show and cancel go through isUiReady to skip a finishing
        // activity, while hide dismisses whenever the dialog is showing.
        progressDialog = new ProgressDialog(getActivity(), R.style.mobile_common_custom_dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // EventBus throws when the same subscriber registers twice; this guard and the matching
        // check in onDestroy let subclasses register on their own without a clash.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 加载圈
     */
    protected void showProgressRes(int layoutId) {
        // The layout is set after show because ProgressDialog installs its own content on first
        // show.
        if (isUiReady() && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(layoutId);
        }
    }

    protected void hideProgressRes() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Deprecated
    protected void showLoading(String msg, boolean cancelable) {
        // Same lazy pattern as in BaseDialogFragment: create once, refresh the message and
        // cancelable flag only while hidden, and return while showing.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(cancelable);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.setMessage(msg);
                loadingDialog.setCancelable(cancelable);
            } else {
                return;
            }
        }
        loadingDialog.show();
    }

    @Deprecated
    protected void hideLoading() {
        // Clearing the reference makes the next showLoading build a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 取消加载圈
     */
    protected void cancelProgress() {
        // cancel, unlike the dismiss in hideProgressRes, also fires an OnCancelListener if one is
        // set on the dialog.
        if (isUiReady() && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private boolean isUiReady() {
        return (getActivity() != null) && !getActivity().isFinishing() && (progressDialog != null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Adds this fragment to the host's list; onDetach removes it before super.onDetach runs.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).registerFragment(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).unregisterFragment(this);
        }
        super.onDetach();
        // After detach, the support Fragment's private mChildFragmentManager is cleared by
        // reflection. If that field is renamed or not reachable, every detach ends in a
        // RuntimeException.
        try {
            final Field childFragMan = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragMan.setAccessible(true);
            childFragMan.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy still has an activity, so the receiver can be unregistered from it; the
        // receiver, the progress dialog and the EventBus subscription are released in that order.
        unregisterIntentReceiver();
        hideProgressRes();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void showCenterToastRes(int strId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // An unknown id is logged and the empty string is shown rather than throwing.
            String str = "";
            try {
                str = getActivity().getString(strId);
            } catch (Resources.NotFoundException e) {
                LogUtils.log("toast", "resource id not found!!!");
            }
            showCenterToast(str);
        }
    }

    protected void showCenterToast(final String text) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Each call builds a new centred toast and replaces the stored reference; an earlier
            // toast is not cancelled here.
            getActivity().runOnUiThread(() -> {
                toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
                View view = getActivity().getLayoutInflater().inflate(R.layout.toast_layout,
                        null);
                TextView toastMsg = (TextView) view.findViewById(R.id.toast_text);
                toastMsg.setText(text);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }

    /**
     * 提示窗
     *
     * @param resId 提示资源id
     */
    protected void showCustomToastRes(int resId, int duration) {
        // Resolves the id as showCenterToastRes does, then passes the text and duration on.
        if (getActivity() != null && !getActivity().isFinishing()) {
            String str = "";
            try {
                str = getActivity().getString(resId);
            } catch (Resources.NotFoundException e) {
                LogUtils.log("toast", "resource id not found!!!");
            }
            showCustomToast(str, duration);
        }
    }

    /**
     * 提示窗
     */
    protected void showCustomToast(final String text, int duration) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
                View view = getActivity().getLayoutInflater().inflate(R.layout.toast_layout,
                        null);
                TextView toastMsg = (TextView) view.findViewById(R.id.toast_text);
                toastMsg.setText(text);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }

    /** 显示软键盘 */
    public void showKeyboard() {
        // Shows the keyboard for the focused view when the input method is inactive or some view
        // has focus. SHOW_FORCED keeps it open until it is hidden explicitly.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive() || getActivity().getCurrentFocus() != null) {
            imm.showSoftInput(getActivity().getCurrentFocus(),
                    InputMethodManager.SHOW_FORCED);
        }
    }

    /** 隐藏软键盘 */
    public void hideKeyboard() {
        // Uses the window token of the content root, so the keyboard closes whichever view in the
        // window has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() || getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content)
                    .getWindowToken(), 0);
        }
    }

    /**
     * Override point for subclasses; the base answers false.
     */
    public boolean interceptBack() {
        return false;
    }

    private void registerIntentReceiver() {
        IntentFilter filter = getIntentFilter();
        // A null filter, or one with no actions, registers nothing and leaves intentReceiver null,
        // so unregisterIntentReceiver skips it.
        if (filter != null && filter.countActions() > 0) {
            intentReceiver = new FragmentIntentReceiver();
            getActivity().registerReceiver(intentReceiver, filter);
        }
    }

    private void unregisterIntentReceiver() {
        if (intentReceiver != null) {
            getActivity().unregisterReceiver(intentReceiver);
        }
    }

    protected IntentFilter getIntentFilter() {
        return null;
    }

    protected void onIntentReceived(Context context, Intent intent) {
    }

    /**
     * Inner class, so every broadcast matching the filter is passed to this fragment's
     * onIntentReceived.
     */
    private class FragmentIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onIntentReceived(context, intent);
        }
    }

    /** true follows the sensor; false keeps the screen in landscape (as the direct screens' base). */
    protected void setAutoRotate(boolean needAutoRotate) {
        // Without an attached activity the call does nothing.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(needAutoRotate
                    ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
