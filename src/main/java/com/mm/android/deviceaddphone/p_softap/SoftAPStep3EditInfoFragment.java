/*
 * Sign-in step. It shows the serial number of the device being added (read-only) beside a user
 * name and a password. On next it saves the credentials into the shared AddDeviceInfo2 from
 * DeviceAddManager and asks the presenter to log in. loginDevice takes no arguments, so the
 * credentials reach the presenter only through that shared info, and they must be stored before
 * the call. The presenter answers through showLoginFailed or navigateNext. Both wrap their view
 * work in onUi so it runs on the UI thread.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.contract.DeviceLoginContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.DeviceTypePresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;

/**
 * The device answers on its hotspot: it is signed in to with the user and password entered;
 * signed in, its Wi-Fi networks are fetched.
 */
public class SoftAPStep3EditInfoFragment<T extends DeviceLoginContract.Presenter> extends SoftAPBaseFragment<T>
        implements View.OnClickListener, DeviceLoginContract.DeviceLoginView {
    private EditText userText;
    private EditText passwordText;

    public static Fragment newInstance() {
        return new SoftAPStep3EditInfoFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step3_editinfo, container, false);
    }

    @Override
    protected void initViews(View view) {
        View title = view.findViewById(R.id.deivce_soft_ap_step3_editinfo_title);
        ((TextView) title.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView back = (ImageView) title.findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_manage_back_btn);
        back.setOnClickListener(this);
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        EditText snText = (EditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_sn);
        snText.setText(info.getDeviceSN());
        // Disabled because the serial comes from the add info and is not changed on this step.
        snText.setEnabled(false);
        userText = (EditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_user_name);
        // "admin" is filled in only when no user name is stored; a stored empty string is kept as
        // it is.
        userText.setText(info.getUserName() == null ? "admin" : info.getUserName());
        passwordText = (EditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_password);
        view.findViewById(R.id.deivce_soft_ap_step3_editinfo_next_btn).setOnClickListener(this);
    }

    @Override
    protected void createPresenter() {
        presenter = (T) new DeviceTypePresenter<>(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.deivce_soft_ap_step3_editinfo_next_btn) {
            // Only an empty password is refused: a password of spaces passes, because it is never
            // trimmed.
            if (passwordText.getText().toString().isEmpty()) {
                showToastInfo(R.string.common_msg_pwd_modify_pwd_not_null);
                return;
            }
            // The user name is trimmed while the password is saved exactly as typed, so any spaces
            // in it are part of it.
            DeviceAddManager.getAddDeviceInfo().setUserName(userText.getText().toString().trim());
            DeviceAddManager.getAddDeviceInfo().setPwd(passwordText.getText().toString());
            // The outcome arrives later through showLoginFailed or navigateNext, not as a return
            // value.
            presenter.loginDevice();
        }
    }

    @Override
    public void showDeviceType(String deviceType) {
    }

    @Override
    public void showLoginFailed() {
        onUi(new Runnable() {
            @Override
            public void run() {
                showToastInfo(R.string.device_soft_ap_step3_login_failed);
            }
        });
    }

    @Override
    public void navigateNext() {
        onUi(new Runnable() {
            @Override
            public void run() {
                // The qualified this names the fragment; a bare this inside the Runnable would be
                // the Runnable itself.
                AddDeviceNavigator.goToWifiConfig(SoftAPStep3EditInfoFragment.this);
            }
        });
    }
}
