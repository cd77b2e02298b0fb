/*
 * Drives the third smart-config page: it inflates the page, builds a SmartConfigStep3Presenter on
 * itself, starts it, and then reacts to the presenter's callbacks. The presenter reports progress
 * through isUiReady and showDeviceNetInfo. Both act only while the fragment is visible, so a
 * callback that arrives while the page is hidden does nothing. The title back button opens a
 * confirm dialog whose confirm action depends on the add mode held by DeviceAddManager.
 * dismissAlertDialog lets the presenter close the one dialog this fragment keeps a reference to.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.contract.SmartConfigContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.SmartConfigStep3Presenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.resource.R;

public class SmartConfigStep3Fragment<T extends SmartConfigContract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener, SmartConfigContract.View2 {
    /**
     * Set only in the back branch for modes other than 104. The mode-104 dialog is shown without
     * being stored, so dismissAlertDialog can close only the other dialog.
     */
    private CommonAlertDialog alertDialog;

    public SmartConfigStep3Fragment() {
    }

    public static Fragment newInstance() {
        return new SmartConfigStep3Fragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step3_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView navBackBt = (ImageView) view.findViewById(R.id.title_left_image);
        navBackBt.setBackgroundResource(R.drawable.title_btn_back);
        navBackBt.setOnClickListener(this);

        TextView titleTv = (TextView) view.findViewById(R.id.title_center);
        titleTv.setText(R.string.device_add_title);

        final ImageView addImg = (ImageView) view.findViewById(R.id.title_right_image);
        addImg.setVisibility(View.VISIBLE);
        addImg.setOnClickListener(this);
        addImg.setBackgroundResource(R.drawable.common_nav_more_selector);
    }

    @Override
    protected void initPresenter() {
        // The unchecked cast binds the concrete presenter to the generic T. The presenter receives
        // this fragment as its view so it can call the View2 methods below.
        this.presenter = (T) new SmartConfigStep3Presenter<>(this);
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // With add mode 104, confirming finishes the whole hosting activity. Any other mode
            // confirms by leaving the add flow through AddDeviceNavigator.exitAddDevice with this
            // fragment's manager. The cancel listeners in both dialogs are empty.
            if (DeviceAddManager.getInstance().getAddDeviceInfo().getAddMode() == 104) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                builder.setMessage(R.string.device_add_exit_net_config);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        SmartConfigStep3Fragment.this.getActivity().finish();
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                builder.show();
            } else {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                builder.setMessage(R.string.device_add_exit_tips);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        AddDeviceNavigator.exitAddDevice(SmartConfigStep3Fragment.this.getFragmentManager());
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                alertDialog = builder.show();
            }
        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);
        }
    }


    @Override
    public boolean isPageVisible() {
        return isVisible();
    }

    @Override
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void showDeviceNetInfo(DEVICE_NET_INFO_EX deviceNetInfo) {
        // While the page is hidden the net info passed in is dropped, not queued, so nothing
        // navigates later.
        if (isVisible()) {
            AddDeviceNavigator.navigateToNetInfo(this, deviceNetInfo);
        }
    }

    @Override
    public void isUiReady() {
        if (isVisible()) {
            // For mode 104 the presenter's config is stopped before the activity is finished with
            // result code 301, so whoever started the activity receives that code. Every other
            // mode moves on with navigateToNextStep and keeps the activity open.
            if (DeviceAddManager.getInstance().getAddDeviceInfo().getAddMode() == 104) {
                presenter.stopConfig();
                getActivity().setResult(301);
                getActivity().finish();
            } else {
                AddDeviceNavigator.navigateToNextStep(this);
            }
        }
    }
}
