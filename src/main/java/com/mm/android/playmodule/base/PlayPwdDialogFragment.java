/*
 * Builds an AlertDialog with a single masked text field, titled by the "devSN" argument. Only the
 * confirm button posts anything, and cancel just closes the dialog. Which event gets posted
 * depends on the "isInputCloudPwd" flag, read when the dialog is built.
 */
package com.mm.android.playmodule.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;

/**
 * Asks for the password of a play window's device (or cloud password, "isInputCloudPwd"); the
 * answer goes back to the play screen as a submit event with the window ("integer_param") and the
 * text ("Pwd").
 */
public class PlayPwdDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty Bundle, so the flag reads false, the title is null and
        // the window index is 0.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final boolean cloud = args.getBoolean("isInputCloudPwd");
        final EditText input = new EditText(getActivity());
        // A text class with the password variation hides the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("devSN"))
                .setView(input)
                .setPositiveButton(PlayModuleResources.PlayStrings.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // The window index is copied from the arguments so the receiver knows
                        // which play window the password belongs to.
                        bundle.putInt("integer_param", args.getInt("integer_param"));
                        // The text is read when confirm is pressed, so an empty field still posts
                        // an empty password.
                        bundle.putString("Pwd", input.getText().toString());
                        PlayHelper.postEvent(cloud ? PlayConstants.ACTION_CLOUD_PWD_SUBMIT : PlayConstants.ACTION_DEVICE_PWD_SUBMIT, bundle);
                    }
                })
                .setNegativeButton(PlayModuleResources.PlayStrings.common_cancel, null)
                .create();
    }
}
