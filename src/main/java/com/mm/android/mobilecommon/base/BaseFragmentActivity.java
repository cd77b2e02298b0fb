/*
 * A FragmentActivity base that keeps lists of its BaseFragment and BaseDialogFragment children,
 * which add and remove themselves in onAttach and onDetach. onCreate builds a shared progress
 * dialog, registers an optional broadcast receiver, adds the activity to AppActivityStack and
 * subscribes to EventBus. onDestroy sets the destroyed flag and undoes each of these steps.
 * startActivity, startActivityFromFragment, startActivityForResultWithAnim and finish play slide
 * transitions; plain startActivityForResult does not.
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
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {
    private ProgressDialog progressDialog;
    private Toast toast;
    /**
     * Set to this activity in onCreate and null before it.
     */
    protected Context context;
    private long lastTimestamp = 0;
    private boolean detached = false;
    /**
     * Each list holds a fragment at most once. Access goes through the synchronized methods below,
     * which lock on the activity instance.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private List<BaseDialogFragment> dialogFragments = new ArrayList<BaseDialogFragment>();

    private boolean destroyed = false;
    private BroadcastReceiver intentReceiver = null;


    /**
     * The contains check makes repeated registration of the same fragment a no-op.
     */
    protected synchronized void registerFragment(BaseFragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    protected synchronized void unregisterFragment(BaseFragment fragment) {
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);
        }
    }

    protected synchronized void registerDialogFragment(BaseDialogFragment dialogFragment) {
        if (!dialogFragments.contains(dialogFragment)) {
            dialogFragments.add(dialogFragment);
        }
    }

    protected synchronized void unregisterDialogFragment(BaseDialogFragment dialogFragment) {
        if (dialogFragments.contains(dialogFragment)) {
            dialogFragments.remove(dialogFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = BaseFragmentActivity.this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        registerIntentReceiver();
        AppActivityStack.getInstance().addActivity(this);
        // Clears the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        // Unlike BaseFragment there is no isRegistered guard, so a subclass that registers itself
        // again makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Becomes true once the window detaches and is never reset here.
        detached = true;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; from here on isActivityDestroyed returns true.
        destroyed = true;
        unregisterIntentReceiver();
        hideProgressRes();
        AppActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void registerIntentReceiver() {
        IntentFilter filter = getIntentFilter();
        // A null filter, or one with no actions, registers nothing, and unregisterIntentReceiver
        // then skips it.
        if (filter != null && filter.countActions() > 0) {
            intentReceiver = new ActivityIntentReceiver();
            registerReceiver(intentReceiver, filter);
        }
    }

    private void unregisterIntentReceiver() {
        if (intentReceiver != null) {
            unregisterReceiver(intentReceiver);
        }
    }

    protected IntentFilter getIntentFilter() {
        return null;
    }

    protected void onIntentReceived(Context context, Intent intent) {
    }

    private class ActivityIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onIntentReceived(context, intent);
        }
    }

    /**
     * 显示加载动画
     */
    protected void showProgressRes(int layoutId) {
        // The layout is set after show because ProgressDialog installs its own content on first
        // show.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(layoutId);
        }
    }

    protected void hideProgressRes() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 居中 - Toast显示提示信息
     */
    protected void showCenterToastRes(int strId) {
        String str = "";
        try {
            // An unknown id is logged and the empty string is shown instead of throwing.
            str = getString(strId);
        } catch (Resources.NotFoundException e) {
            LogUtils.log("toast", "resource id not found!!!");
        }

        showCenterToast(str);
    }

    /**
     * 居中 - Toast显示提示信息
     */
    protected void showCenterToast(final String text) {
        // Posted to the UI thread, so callers on any thread can use it; each call replaces the
        // stored toast with a new centred one.
        runOnUiThread(() -> {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            View view = getLayoutInflater().inflate(R.layout.toast_layout, null);
            TextView toastMsg = (TextView) view.findViewById(R.id.toast_text);
            toastMsg.setText(text);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition right after starting applies the forward slide, with the new
        // screen entering from the right.
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Starts launched on behalf of a fragment through this method get the same forward slide.
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Keeps the platform's default transition; startActivityForResultWithAnim is the variant
        // with the slide.
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish, so closing plays the reverse slide, back from the left.
        overridePendingTransition(R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out);
    }
}
