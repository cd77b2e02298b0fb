/*
 * Shows why adding a device failed and what the user can do about it, using a cached device to
 * pick which reasons to display. The presenter is a CachePresenter, and initData asks it to
 * restore the cached device. showAbnormalReasons switches the reason, recommendation and retry
 * texts to the alarm-host strings when the given type contains the alarm-host marker; for any
 * other type the layout's default text stays. The retry link uses the cached device name in the
 * same way, either leaving for the device list or reopening smart config.
 */
package com.mm.android.deviceaddphone.p_deviceDetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.contract.CacheContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.CachePresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class VTOAbnormalFragment<T extends CacheContract.Presenter> extends
        BaseMvpFragment<T> implements View.OnClickListener, CacheContract.CacheView {
    private TextView reason1Text;
    private TextView reason2Text;
    private TextView recommendation1Text;
    private TextView recommendation2Text;
    private TextView reSmartConfigText;

    public static Fragment newInstance() {
        return new VTOAbnormalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns only the inflated layout; the widgets are bound in initView.
        return inflater.inflate(R.layout.vto_abnormal_layout, container, false);
    }

    @Override
    protected void initView(View rootView) {
        ImageView leftImage = (ImageView) rootView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        TextView titleText = (TextView) rootView.findViewById(R.id.title_center);
        titleText.setText(R.string.device_add_title);

        reason1Text = (TextView) rootView.findViewById(R.id.might_be_reasen1);
        reason2Text = (TextView) rootView.findViewById(R.id.might_be_reasen2);

        recommendation1Text = (TextView) rootView.findViewById(R.id.recommendation1);
        recommendation2Text = (TextView) rootView.findViewById(R.id.recommendation2);

        reSmartConfigText = (TextView) rootView.findViewById(R.id.re_smartconfig);
        reSmartConfigText.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new CachePresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.restoreCachedDevice();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.re_smartconfig) {
            // The cached device name is tested for the alarm-host marker: a match exits to the
            // device list, anything else returns to smart config.
            if (mPresenter.getCachedDeviceName().contains(DeviceAddManager.ALARM_HOST_TYPE)) {
                AddDeviceNavigator.exitToDeviceList(getFragmentManager());
            } else {
                AddDeviceNavigator.openSmartConfig(getFragmentManager());
            }
        }
    }

    @Override
    public void showAbnormalReasons(String dlType) {
        // Only alarm-host types change the texts; for any other type the layout's own strings are
        // left in place.
        if (dlType.contains(DeviceAddManager.ALARM_HOST_TYPE)) {
            reason1Text.setText(R.string.add_device_alarmhost_reason1);
            reason2Text.setText(R.string.add_device_alarmhost_reason2);
            recommendation1Text.setText(R.string.add_device_alarmhost_recommendation1);
            recommendation2Text.setText(R.string.add_device_alarmhost_recommendation2);
            reSmartConfigText.setText(R.string.smartconfig_restart);
        }
    }
}
