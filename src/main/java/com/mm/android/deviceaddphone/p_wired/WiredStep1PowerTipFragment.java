/*
 * First step for a device joined to the network by cable: a tip page with a back arrow and a next
 * button. Next goes straight to the add-finished step. No search, sign-in or other device work
 * happens on this page. Back is handed to the activity's own back handling.
 */
package com.mm.android.deviceaddphone.p_wired;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * The first step of a device joined to the network by cable: it is to be powered on and cabled
 * to the router; next, its details, to add it. Back (in the add-device activity) returns to the
 * kinds of device.
 */
public class WiredStep1PowerTipFragment<T extends Presenter> extends BaseMvpFragment<T> implements View.OnClickListener {

    /**
     * Each call returns a new fragment with no arguments, since the page needs no input.
     */
    public static Fragment newInstance() {
        return new WiredStep1PowerTipFragment<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wired_step1_power_tip_layout, container, false);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView back = (ImageView) view.findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(this);
        view.findViewById(R.id.wired_power_tip_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.wired_power_tip_next) {
            // Jumps directly to the add-finished step.
            AddDeviceNavigator.goToAddFinished(this);
        }
    }
}
