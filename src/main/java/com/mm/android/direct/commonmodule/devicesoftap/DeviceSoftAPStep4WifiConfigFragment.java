package com.mm.android.direct.commonmodule.devicesoftap;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.commonmodule.device.ConfigWifiTask;

/**
 * Fourth step: logs in to the device at deviceIP and fetches its access-point list, then shows the
 * list, a password error or a retry view.
 */
public class DeviceSoftAPStep4WifiConfigFragment extends BaseFragment implements View.OnClickListener,
        ConfigWifiTask.ConfigWifiCallback {
    private View mConnectingView;
    private View mErrorPwdView;
    private View mErrorTryAgainView;

    private Bundle mArguments;

    private boolean mIsPasswordError = false;

    /**
     * The task starts in onCreate, before the view exists, so onResult needs the view to have been
     * created by the time the result arrives.
     */
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        startConnect();
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.device_soft_ap_step4_wificonfig, paramViewGroup, false);
        initViews(localView);
        return localView;
    }

    @Override
    public void handleMessage2(Message paramMessage) {
    }

    private void startConnect() {
        if (getActivity() != null) {
            ((DeviceSoftAPActivity) getActivity()).setCurrentFragment(this);
        }
        this.mArguments = getArguments();
        if (this.mArguments != null) {
            String str1 = this.mArguments.getString("deviceIP");
            String str2 = this.mArguments.getString("userName");
            String str3 = this.mArguments.getString("password");
            new ConfigWifiTask(this, str1, str2, str3).execute(new String[0]);
        }
    }

    private void initViews(View paramView) {
        View localView = paramView.findViewById(R.id.deivce_soft_ap_step4_wificonifg_title);
        ((TextView) localView.findViewById(R.id.title_center)).setText(R.string.add_devices_wifi);
        ImageView localImageView1 = (ImageView) localView.findViewById(R.id.title_left_image);
        localImageView1.setBackgroundResource(R.drawable.title_manage_back_btn);
        localImageView1.setOnClickListener(this);
        ImageView localImageView2 = (ImageView) localView.findViewById(R.id.title_right_image);
        localImageView2.setBackgroundResource(R.drawable.common_title_close);
        localImageView2.setVisibility(View.VISIBLE);
        localImageView2.setOnClickListener(this);
        this.mConnectingView = paramView.findViewById(R.id.deivce_soft_ap_step4_wificonifg_connecting);
        this.mErrorPwdView = paramView.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_pwd);
        this.mErrorTryAgainView = paramView.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_tryagain);
        paramView.findViewById(R.id.deivce_soft_ap_step4_wificonifg_change_pwd).setOnClickListener(this);
        paramView.findViewById(R.id.deivce_soft_ap_step4_wificonifg_try_again).setOnClickListener(this);
    }


    public void onClick(View paramView) {
        if (CommonHelper2.isFastClick()) {
            return;
        }
        switch (paramView.getId()) {
            case R.id.title_left_image:
                DeviceSoftAPStep3EditInfoFragment fragment = new DeviceSoftAPStep3EditInfoFragment();
                // Going back passes the same Bundle to step 3, so the serial number and
                // credentials entered earlier are prefilled.
                fragment.setArguments(this.mArguments);
                replaceFragment(fragment);
                break;
            case R.id.title_right_image:
                if (getActivity() != null) {
                    ((DeviceSoftAPActivity) getActivity()).exitSoftAPConfig();
                    break;
                }
                break;
            case R.id.deivce_soft_ap_step4_wificonifg_change_pwd:
                DeviceSoftAPStep3EditInfoFragment fragment1 = new DeviceSoftAPStep3EditInfoFragment();
                fragment1.setArguments(this.mArguments);
                replaceFragment(fragment1);
                break;
            // Starts a fresh task with the stored credentials and resets the views to the
            // connecting state. Without arguments, nothing happens.
            case R.id.deivce_soft_ap_step4_wificonifg_try_again:
                if (this.mArguments != null) {
                    String localObject1 = this.mArguments.getString("deviceIP");
                    String localObject2 = this.mArguments.getString("userName");
                    String localObject3 = this.mArguments.getString("password");
                    new ConfigWifiTask(this, localObject1, localObject2, localObject3).execute(new String[0]);
                    this.mConnectingView.setVisibility(View.VISIBLE);
                    this.mErrorPwdView.setVisibility(View.GONE);
                    this.mErrorTryAgainView.setVisibility(View.GONE);
                    this.mIsPasswordError = false;
                }
                break;
        }
    }

    private void replaceFragment(BaseFragment frag) {
        FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
        localFragmentTransaction.replace(R.id.device_soft_ap_content, frag);
        localFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResult(int paramInt, NET_OUT_WLAN_ACCESSPOINT paramNET_OUT_WLAN_ACCESSPOINT, long paramLong) {
        // The result can arrive after the user has left this step; without this check, the view
        // and transaction calls would act on a detached fragment.
        if ((getActivity() == null) || (!(isAdded()))) {
            return;
        }
        ((DeviceSoftAPActivity) getActivity()).setLoginHandle(paramLong);
        if (paramInt == 0) {
            this.mIsPasswordError = false;
            // Only on success are the access points added to the shared Bundle, under "ssids", for
            // step 5.
            this.mArguments.putSerializable("ssids", paramNET_OUT_WLAN_ACCESSPOINT);
            DeviceSoftAPStep5ShowWifiListFragment fragment = new DeviceSoftAPStep5ShowWifiListFragment();
            fragment.setArguments(this.mArguments);
            replaceFragment(fragment);
        } else if ((paramInt == -2147483548) || (paramInt == -2147483531) || (paramInt == -2147483547)) {
            // These error codes mean the login credentials were rejected
            this.mIsPasswordError = true;
            this.mConnectingView.setVisibility(View.GONE);
            this.mErrorPwdView.setVisibility(View.VISIBLE);
            this.mErrorTryAgainView.setVisibility(View.GONE);
        } else {
            this.mIsPasswordError = false;
            this.mConnectingView.setVisibility(View.GONE);
            this.mErrorPwdView.setVisibility(View.GONE);
            this.mErrorTryAgainView.setVisibility(View.VISIBLE);
        }
        ((DeviceSoftAPActivity) getActivity()).setPasswordError(this.mIsPasswordError);
    }
}
