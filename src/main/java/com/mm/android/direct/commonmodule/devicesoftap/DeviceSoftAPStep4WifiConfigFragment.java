/*
 * Runs the fourth soft-AP step. As soon as the fragment is created it starts a ConfigWifiTask with
 * the deviceIP, userName and password from its arguments, then waits for onResult. The layout
 * holds three panels (connecting, wrong password and try again), and onResult or the try-again
 * button shows exactly one of them. Success stores the returned access points under "ssids" and
 * moves to the Wi-Fi list step. Each result that arrives while the fragment is attached passes the
 * login handle and the password-rejected flag to DeviceSoftAPActivity. Back and change-password
 * return to the info step with the same Bundle.
 */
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

public class DeviceSoftAPStep4WifiConfigFragment extends BaseFragment implements View.OnClickListener,
        ConfigWifiTask.ConfigWifiCallback {
    private View mConnectingView;
    private View mErrorPwdView;
    private View mErrorTryAgainView;

    private Bundle mArguments;

    /**
     * True only while the latest result was one of the credential-rejection codes; it is sent to
     * the activity at the end of onResult.
     */
    private boolean mIsPasswordError = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started once per fragment creation; coming back from step three builds a new fragment
        // and so makes a new attempt.
        startConnect();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_soft_ap_step4_wificonfig, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void handleMessage2(Message msg) {
    }

    private void startConnect() {
        if (getActivity() != null) {
            ((DeviceSoftAPActivity) getActivity()).setCurrentFragment(this);
        }
        this.mArguments = getArguments();
        if (this.mArguments != null) {
            String deviceIp = this.mArguments.getString("deviceIP");
            String userName = this.mArguments.getString("userName");
            String password = this.mArguments.getString("password");
            // The task gets its inputs through its constructor, so execute is given an empty
            // array.
            new ConfigWifiTask(this, deviceIp, userName, password).execute(new String[0]);
        }
    }

    private void initViews(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_title);
        ((TextView) titleView.findViewById(R.id.title_center)).setText(R.string.add_devices_wifi);
        ImageView backImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);
        ImageView closeImage = (ImageView) titleView.findViewById(R.id.title_right_image);
        closeImage.setBackgroundResource(R.drawable.common_title_close);
        // The right title image is made visible here and acts as the close button.
        closeImage.setVisibility(View.VISIBLE);
        closeImage.setOnClickListener(this);
        this.mConnectingView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_connecting);
        this.mErrorPwdView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_pwd);
        this.mErrorTryAgainView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_tryagain);
        view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_change_pwd).setOnClickListener(this);
        view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_try_again).setOnClickListener(this);
    }


    public void onClick(View view) {
        if (CommonHelper2.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_left_image:
                DeviceSoftAPStep3EditInfoFragment fragment = new DeviceSoftAPStep3EditInfoFragment();
                // Passing mArguments back lets step three prefill the serial and keeps deviceIP
                // for the next attempt.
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
                DeviceSoftAPStep3EditInfoFragment editInfoFragment = new DeviceSoftAPStep3EditInfoFragment();
                editInfoFragment.setArguments(this.mArguments);
                replaceFragment(editInfoFragment);
                break;
            case R.id.deivce_soft_ap_step4_wificonifg_try_again:
                if (this.mArguments != null) {
                    String deviceIp = this.mArguments.getString("deviceIP");
                    String userName = this.mArguments.getString("userName");
                    String password = this.mArguments.getString("password");
                    new ConfigWifiTask(this, deviceIp, userName, password).execute(new String[0]);
                    // Switches back to the connecting panel at once, since the task reports only
                    // through onResult.
                    this.mConnectingView.setVisibility(View.VISIBLE);
                    this.mErrorPwdView.setVisibility(View.GONE);
                    this.mErrorTryAgainView.setVisibility(View.GONE);
                    this.mIsPasswordError = false;
                }
                break;
        }
    }

    private void replaceFragment(BaseFragment frag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.device_soft_ap_content, frag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResult(int result, NET_OUT_WLAN_ACCESSPOINT accessPoints, long loginHandle) {
        // The task can finish after the user has left this step, so results for a detached
        // fragment are dropped.
        if ((getActivity() == null) || (!(isAdded()))) {
            return;
        }
        ((DeviceSoftAPActivity) getActivity()).setLoginHandle(loginHandle);
        if (result == 0) {
            this.mIsPasswordError = false;
            // Stored as a Serializable so the scanned networks travel in the same Bundle to step
            // five.
            this.mArguments.putSerializable("ssids", accessPoints);
            DeviceSoftAPStep5ShowWifiListFragment fragment = new DeviceSoftAPStep5ShowWifiListFragment();
            fragment.setArguments(this.mArguments);
            replaceFragment(fragment);
        } else if ((result == -2147483548) || (result == -2147483531) || (result == -2147483547)) {
            // These error codes mean the login credentials were rejected
            this.mIsPasswordError = true;
            this.mConnectingView.setVisibility(View.GONE);
            this.mErrorPwdView.setVisibility(View.VISIBLE);
            this.mErrorTryAgainView.setVisibility(View.GONE);
        } else {
            // Any other non-zero code offers a retry with the same credentials.
            this.mIsPasswordError = false;
            this.mConnectingView.setVisibility(View.GONE);
            this.mErrorPwdView.setVisibility(View.GONE);
            this.mErrorTryAgainView.setVisibility(View.VISIBLE);
        }
        ((DeviceSoftAPActivity) getActivity()).setPasswordError(this.mIsPasswordError);
    }
}
