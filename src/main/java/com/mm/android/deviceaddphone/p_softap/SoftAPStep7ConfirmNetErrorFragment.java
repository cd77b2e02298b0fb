/*
 * Shown when putting the device on the network fails; it offers a retry and, for some device
 * models, an extra hint. The model is found by matching substrings of the device serial number
 * held by DeviceAddManager. Try again asks a DeviceLoginPresenter to retry, and the presenter
 * answers through handleRetry, which either ends the activity with a result code or moves to the
 * retry-connect screen depending on the add way.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.DeviceTypeContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.DeviceLoginPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.navigation.DeviceAddNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.res.R;

public class SoftAPStep7ConfirmNetErrorFragment<T extends DeviceTypeContract.Presenter> extends SoftAPBaseFragment<T> implements View.OnClickListener, DeviceTypeContract.View {
    private TextView tipsText;

    public static Fragment newInstance() {
        return new SoftAPStep7ConfirmNetErrorFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step7_confirm_net_error_phone, container, false);
    }

    @Override
    protected void initViews(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        ((TextView) titleView.findViewById(R.id.title_center)).setText(R.string.device_add_title);

        ImageView leftImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);
        // Unlike the back icon, this image is found in the whole layout rather than in titleView.
        ImageView rightImage = (ImageView) view.findViewById(R.id.title_right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        rightImage.setBackgroundResource(R.drawable.common_nav_more_selector);

        View tryButton = view.findViewById(R.id.deivce_soft_ap_step7_error_try_again);
        tryButton.setOnClickListener(this);
        // tipsText is changed only when the serial number matches; with no match it keeps whatever
        // the layout sets.
        tipsText = (TextView) view.findViewById(R.id.tips3);

        String deviceSN = DeviceAddManager.getAddDeviceInfo().getDeviceSN();
        // Checks run in order and the first match wins; the C26 branch and the C26-like branch
        // both show the same C26 tip.
        if (deviceSN.contains(DeviceAddManager.DB11_TYPE) || deviceSN.contains(DeviceAddManager.DB11_TYPE_ALIAS)) {
            tipsText.setText(R.string.device_add_softap_step7_error_DB11_tip3);
            tipsText.setVisibility(View.VISIBLE);
        }
        else if (deviceSN.contains(DeviceAddManager.C26_TYPE) || deviceSN.contains(DeviceAddManager.C26_TYPE_ALIAS)) {
            tipsText.setText(R.string.device_add_softap_step7_error_C26_tip3);
            tipsText.setVisibility(View.VISIBLE);
        }
        else if (deviceSN.contains(DeviceAddManager.C26_LIKE_TYPE) || deviceSN.contains(DeviceAddManager.C26_LIKE_TYPE_ALIAS)
                || deviceSN.contains(DeviceAddManager.C26_LIKE_TYPE_EXTRA)) {
            tipsText.setText(R.string.device_add_softap_step7_error_C26_tip3);
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void createPresenter() {
        // This presenter also gets the activity, unlike the other steps' presenters.
        presenter = (T) new DeviceLoginPresenter<>(this, getActivity());
    }

    /**
     * Nothing to load; the screen's content is fully set in initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (DensityUtils.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        }
        else if (i == R.id.title_right_image) {
            new PopWindowFactory().showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
        else if (i == R.id.deivce_soft_ap_step7_error_try_again) {
            // The retry result comes back through handleRetry rather than being handled here.
            presenter.retryConnect();
        }
    }

    @Override
    public void handleRetry() {
        // With add way 104 the error is confirmed to the presenter and the activity ends with
        // result code 301 for its caller; any other add way goes to the retry-connect screen
        // inside the flow.
        if (DeviceAddManager.getAddDeviceInfo().getAddWay() == 104) {
            presenter.onNetErrorConfirmed();
            getActivity().setResult(301);
            getActivity().finish();
        }
        else
            DeviceAddNavigator.goToRetryConnect(this);
    }

}
