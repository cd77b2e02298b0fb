/*
 * Shows a bottom-anchored dialog with one non-cyclic wheel of strings, a title, a unit label and
 * cancel and confirm buttons. newInstance packs these values into the arguments, and initViews
 * reads them when the view is built. The caller's click listener is attached to the confirm button
 * at that moment, so setConfirmListener must be called before the view is created. That listener
 * can then read the choice through getSelectedPosition. Cancel and a tap outside both close the
 * dialog.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.WheelPicker;

import java.util.ArrayList;

public class SingleWheelPickerDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener{

    private WheelPicker<String> wheelPicker;
    private View.OnClickListener confirmListener;

    /**
     * defIndex becomes the wheel's starting position, and unitValue is shown as the wheel's
     * indicator text.
     */
    public static SingleWheelPickerDialog newInstance(String title, String unitValue, ArrayList<String> dataList, int defIndex) {
        SingleWheelPickerDialog singleWheelPickerDialog = new SingleWheelPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("SINGLE_WHEEL_PICKER_DIALOG_TITLE", title);
        bundle.putStringArrayList("SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA", dataList);
        bundle.putInt("SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX", defIndex);
        bundle.putString("SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE", unitValue);

        singleWheelPickerDialog.setArguments(bundle);
        return singleWheelPickerDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, AppResources.Style.mobile_common_checks_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are dropped, and the window
        // attributes set in onViewCreated decide the size.
        View view = inflater.inflate(AppResources.Layout.mobile_common_single_wheel_picker_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible. Full
            // width, content height and bottom gravity pin the dialog to the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(windowParams);
        }
    }

    private void initViews(View view) {
        TextView title = (TextView) view.findViewById(AppResources.Id.center_title);
        wheelPicker = (WheelPicker) view.findViewById(AppResources.Id.wheel_vertical_view);
        view.findViewById(AppResources.Id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The current value of confirmListener is bound here, and setting it later does not reach
        // the button. A null listener leaves confirm with no click action.
        view.findViewById(AppResources.Id.confirm_btn).setOnClickListener(confirmListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> dataList = bundle.getStringArrayList("SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA");
            int selectedPosition = bundle.getInt("SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX", 0);
            String unit = bundle.getString("SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE", "");
            // A missing bundle or a null or empty list leaves the title and wheel unset. The index
            // defaults to 0 and the unit to an empty string.
            if (dataList != null && !dataList.isEmpty()) {
                title.setText(bundle.getString("SINGLE_WHEEL_PICKER_DIALOG_TITLE", ""));
                wheelPicker.setIndicatorText(unit);
                wheelPicker.setCyclic(false);
                wheelPicker.setDataList(dataList);
                wheelPicker.setCurrentPosition(selectedPosition, false);
            }
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Reads the wheel live, so it is valid only after the view exists, because wheelPicker is
     * assigned in initViews.
     */
    public int getSelectedPosition() {
        return wheelPicker.getCurrentPosition();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first back-key event, where repeat count is 0, so holding the key does
        // not dismiss again. Returning false leaves the key unconsumed for other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }
}
