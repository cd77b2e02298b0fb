/*
 * Shows a confirm and cancel dialog before the door station's lock is opened. Only Confirm reaches
 * the presenter's openDoor; Cancel just dismisses. The caller must pass the presenter through
 * setPresenter before the user taps Confirm, or that tap does nothing.
 */
package com.mm.android.playphone.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;

/** Asks before the door station's lock is opened; the presenter opens it. */
public class DoorLockDialogFragment extends DialogFragment {
    private PreviewPresenter presenter;

    /**
     * The presenter arrives as an Object and is cast here, so anything other than a
     * PreviewPresenter fails with a ClassCastException at this call rather than at the tap.
     */
    public void setPresenter(Object presenter) {
        this.presenter = (PreviewPresenter) presenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(PlayModuleResources.PlayStrings.play_open_door)
                .setPositiveButton(PlayModuleResources.PlayStrings.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (presenter != null) {
                            presenter.openDoor(0);
                        }
                    }
                })
                .setNegativeButton(PlayModuleResources.PlayStrings.common_cancel, null)
                .create();
    }
}
