/*
 * The confirm button does not close the dialog: it only passes the text on, so the screen can call
 * startLoading while it checks and then stopLoading or dismiss. Cancel, and confirm when no
 * listener was given, dismiss the dialog.
 */
package com.mm.android.devicemodule.devicemanager_base.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.devicemodule.R;

/**
 * Asks for the device's video encryption password; confirm hands the input to the listener and
 * the screen shows the check's progress with startLoading and stopLoading.
 */
public class VideoEncryDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface OnPasswordConfirmListener {
        /**
         * witch receives the id of the clicked confirm button.
         */
        void onPasswordEntered(int witch, String password);
    }

    private final OnPasswordConfirmListener listener;
    private EditText passwordEdit;
    private View progressBar;
    private View confirmButton;

    public VideoEncryDialogFragment() {
        this(null);
    }

    public VideoEncryDialogFragment(OnPasswordConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_module_video_encry_dialog, container, false);
        passwordEdit = (EditText) view.findViewById(R.id.pwd_edit);
        progressBar = view.findViewById(R.id.pwd_progressbar);
        confirmButton = view.findViewById(R.id.pwd_confirm_btn);
        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.pwd_cancel_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pwd_confirm_btn && listener != null) {
            // The text is passed as typed, empty or not; no check is made here.
            listener.onPasswordEntered(v.getId(), passwordEdit.getText().toString());
        } else {
            dismiss();
        }
    }

    /**
     * Disabling confirm stops a second submission while a check runs; this and stopLoading need
     * onCreateView to have run, since the views are found there.
     */
    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(false);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
    }
}
