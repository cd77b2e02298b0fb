/*
 * A DialogFragment base that registers itself with a hosting BaseFragmentActivity between onAttach
 * and onDetach, and sends every show through one transaction path. Both show overloads call
 * showInTransaction, which removes an instance that is already added before adding it again under
 * the new tag. Both dismiss methods use state-loss dismissal, and only while an activity and a
 * live fragment manager exist. The progress dialog is created lazily and discarded on hide, so
 * each hide-then-show cycle builds a new one bound to the current activity.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.LogUtils;

public class BaseDialogFragment extends DialogFragment {
    private ProgressDialog progressDialog;

    private Toast toast;
    /**
     * Commit id returned by the last showInTransaction, package-private.
     */
    int transactionId;

    public BaseDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseFragmentActivity host keeps the registry; with any other host, attach and
        // detach skip it.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).registerDialogFragment(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).unregisterDialogFragment(this);
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return showInTransaction(transaction, tag, true);
    }

    /**
     * Removing first matters because adding a fragment that is already added throws
     * IllegalStateException; remove and add share one transaction, so the instance is re-added
     * under the new tag in a single commit.
     */
    public int showInTransaction(FragmentTransaction transaction, String tag, boolean needCommit) {
        if (isAdded()) {
            transaction.remove(this);
        }
        transaction.add(this, tag);
        // Both branches commit. true uses commitAllowingStateLoss, which does not throw after the
        // host saved its state; false uses commit, which does throw then.
        transactionId = needCommit ? transaction.commitAllowingStateLoss() : transaction.commit();
        return transactionId;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        showInTransaction(transaction, tag, true);
    }

    protected void showShortToastRes(int strId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            String str = "";
            try {
                // An unknown id is logged and the empty string is shown instead of throwing.
                str = getActivity().getString(strId);
            } catch (Resources.NotFoundException e) {
                LogUtils.log("toast", "resource id not found!!!");
            }
            showShortToast(str);
        }
    }

    /**
     * 提示框
     */
    protected void showShortToast(String text) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // One Toast is reused, so a second call changes the text of the same toast and shows
            // it again instead of creating a new one.
            if (toast == null) {
                toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * 提示框
     */
    protected void showCustomToast(String text, int duration) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Runs on the UI thread. Each run creates a new centred toast with the toast_layout
            // view and stores it in the shared toast field.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getActivity() != null
                && getFragmentManager() != null
                && !getFragmentManager().isDestroyed()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        if (getActivity() != null
                && getFragmentManager() != null
                && !getFragmentManager().isDestroyed()) {
            super.dismissAllowingStateLoss();
        }
    }

    /** 进度对话框 */
    protected void showProgress(String msg, boolean cancelable) {
        // First call creates the dialog. While it is showing, a second call returns without
        // changing its message or cancelable flag. Otherwise both are updated and the dialog is
        // shown.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(cancelable);
        } else {
            if(!progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(cancelable);
            } else {
                return;
            }
        }
        progressDialog.show();
    }

    protected void showProgressRes(int msgId, boolean cancelable) {
        showProgress(getString(msgId), cancelable);
    }

    /**
     * Clearing the reference makes the next showProgress build a new dialog; onDestroy calls this
     * as well.
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
