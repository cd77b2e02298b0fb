/*
 * Shows a rename dialog whose text field starts with the DEFAULT_NAME argument and is filtered and
 * limited on every edit. The title, message and button labels come from the arguments in
 * onViewCreated, and a missing title or button key hides that view. On confirm, non-blank text
 * goes to the caller's Handler as message what 2 and the dialog closes, while blank text only
 * shows a toast. setHandler must be called before confirm for the name to be delivered.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;

public class LocalFileRenameDialog extends BaseDialogFragment {
    private TextView titleView;
    private TextView messageView;
    private TextView tv_cancel;
    private TextView tv_ok;
    private ClearEditText et_user_input;
    private Handler handler;
    /**
     * Passed as the limit to limitEditTextBytes on each edit.
     */
    private int length = 20;

    /**
     * Only onTextChanged acts: after each change it hands the current text to updeName.
     */
    private final TextWatcher simp_nick_tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updeName(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    // Detach the watcher while the input is trimmed to the limit, so the edit does not re-trigger it
    private void updeName(CharSequence s) {
        et_user_input.removeTextChangedListener(simp_nick_tw);
        // Passes the char count and the filtered text; the limit then trims the text by its byte
        // count, since the two differ once multi-byte characters are typed.
        SecurityUtils.limitEditTextBytes(s.length(), StringUtils2.filterText(s.toString()), et_user_input, length);
        et_user_input.addTextChangedListener(simp_nick_tw);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, AppResources.Style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(
                AppResources.Layout.mobile_common_rename_dialog, container, false);
        titleView = (TextView) v.findViewById(AppResources.Id.title);
        messageView = (TextView) v.findViewById(AppResources.Id.title1);
        messageView.setVisibility(View.GONE);

        et_user_input = (ClearEditText) v.findViewById(AppResources.Id.et_user_input);
        // Plain text input class; setEms(10) sizes the field to about ten ems wide.
        et_user_input.setInputType(InputType.TYPE_CLASS_TEXT);
        et_user_input.setEms(10);
        et_user_input.setHint("");
        et_user_input.setVisibility(View.VISIBLE);

        tv_ok = (TextView) v.findViewById(AppResources.Id.tv_confirm);
        tv_cancel = (TextView) v.findViewById(AppResources.Id.tv_cancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a handler the dialog just closes and nothing is sent. Blank input, such
                // as three spaces, shows a toast and returns before dismiss, so the dialog stays
                // open for another try.
                if (handler != null && et_user_input != null) {
                    if (et_user_input.getText().toString().trim().isEmpty()) {
                        showShortToastRes(AppResources.StringResources.mobile_common_file_rename_invalid_null);
                        return;
                    }
                    // The untrimmed text is sent, so a name typed as " a " arrives with its
                    // spaces.
                    handler.obtainMessage(2, et_user_input.getText().toString()).sendToTarget();
                }
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Arguments must hold DEFAULT_NAME, and the cursor is then moved to the end of that name.
        et_user_input.setText(getArguments().getString("DEFAULT_NAME"));
        et_user_input.setSelection(et_user_input.getText().length());

        // The watcher is added only after the default name is set, so that name is not passed
        // through updeName.
        et_user_input.addTextChangedListener(simp_nick_tw);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses do not close the dialog, and with the outside-touch setting below, only the
        // two buttons dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        if (getArguments() != null) {
            if (getArguments().containsKey("TITLE")) {
                // TITLE may be a string resource id or a literal String, and any other type leaves
                // the layout's title text unchanged.
                Object title = getArguments().get("TITLE");
                if (title instanceof Integer) {
                    titleView.setText((int) title);
                } else if (title instanceof String) {
                    titleView.setText((String) title);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (getArguments().containsKey("MESSAGE")) {
                Object message = getArguments().get("MESSAGE");
                if (message instanceof Integer) {
                    messageView.setText((int) message);
                } else if (message instanceof String) {
                    messageView.setText((String) message);
                }
            }
            if (getArguments().containsKey("BOTTOM_TV_LEFT")) {
                // Button labels are read only as string resource ids, and a missing key hides that
                // button.
                tv_cancel.setText(getArguments().getInt("BOTTOM_TV_LEFT"));
            } else {
                tv_cancel.setVisibility(View.GONE);
            }
            if (getArguments().containsKey("BOTTOM_TV_RIGHT")) {
                tv_ok.setText(getArguments().getInt("BOTTOM_TV_RIGHT"));
            } else {
                tv_ok.setVisibility(View.GONE);
            }
        }
    }
}
