/*
 * Collects the device serial number, user name and password in the third soft-AP step and forwards
 * them to the Wi-Fi configuration step, together with the arguments step two supplied. The
 * arguments Bundle received in onCreate is kept in mArguments and reused. Its deviceSN prefills
 * the serial field, the three entered values are written back into it, and the same Bundle becomes
 * the next fragment's arguments. The serial can also come from a QR scan through CaptureActivity
 * under request code 124; the camera permission is requested first when it is not yet granted.
 * Next only proceeds once validateInput passes.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.db.DeviceDbManager;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class DeviceSoftAPStep3EditInfoFragment extends BaseFragment implements View.OnClickListener {
    private ClearPasswordEditText mSnEdit;
    private ClearPasswordEditText mUserNameEdit;
    private ClearPasswordEditText mPasswordEdit;
    /**
     * The Bundle instance passed in by the previous step; it is filled and handed on to step four,
     * so keys from step two such as deviceIP travel with it.
     */
    private Bundle mArguments;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.mm.android.direct.gdmssphone.R.layout.device_soft_ap_step3_editinfo, container, false);
        initViews(view);
        // Must follow initViews because it writes into mSnEdit; on return from step four the
        // Bundle still holds the serial entered earlier.
        fillSerialNumber();
        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 124 is the request code the scan button uses for CaptureActivity; a scan that returns no
        // data is ignored.
        if ((requestCode == 124) && (data != null)) {
            // The scanner returns its text under the extra "result", and AlarmBoxHelper turns that
            // text into a serial number.
            String sn = AlarmBoxHelper.parseSnFromQrCode(data.getExtras().getString("result"));
            if (!TextUtils.isEmpty(sn)) {
                this.mSnEdit.setError(null);
            }
            // A serial longer than 32 characters is not put into the field, so the previous text
            // stays.
            if (sn.length() <= 32) {
                this.mSnEdit.setText(sn);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMessage2(Message msg) {
    }

    private void loadArguments() {
        if (getActivity() != null) {
            ((DeviceSoftAPActivity) getActivity()).setCurrentFragment(this);
        }
        this.mArguments = getArguments();
    }

    private void initViews(View view) {
        View title = view.findViewById(com.mm.android.direct.gdmssphone.R.id.deivce_soft_ap_step3_editinfo_title);
        ((TextView) title.findViewById(com.mm.android.direct.gdmssphone.R.id.title_center)).setText(com.mm.android.direct.gdmssphone.R.string.device_soft_ap_step3_device_info);
        ImageView titleLeftImage = (ImageView) title.findViewById(com.mm.android.direct.gdmssphone.R.id.title_left_image);
        titleLeftImage.setBackgroundResource(com.mm.android.direct.gdmssphone.R.drawable.title_manage_back_btn);
        titleLeftImage.setOnClickListener(this);
        this.mSnEdit = (ClearPasswordEditText) view.findViewById(com.mm.android.direct.gdmssphone.R.id.deivce_soft_ap_step3_editinfo_edit_sn);
        this.mSnEdit.setNeedEye(false);
        this.mUserNameEdit = (ClearPasswordEditText) view.findViewById(com.mm.android.direct.gdmssphone.R.id.deivce_soft_ap_step3_editinfo_edit_user_name);
        this.mUserNameEdit.setNeedEye(false);
        this.mPasswordEdit = (ClearPasswordEditText) view.findViewById(com.mm.android.direct.gdmssphone.R.id.deivce_soft_ap_step3_editinfo_edit_password);
        this.mPasswordEdit.setNeedEye(true);
        // Prefills the default account name admin; the caret is then moved to its end so that
        // typing appends to it.
        this.mUserNameEdit.setText("admin");
        ((ImageView) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_pic_scan)).setOnClickListener(this);
        view.findViewById(com.mm.android.direct.gdmssphone.R.id.deivce_soft_ap_step3_editinfo_next_btn).setOnClickListener(this);
        this.mUserNameEdit.setSelection(this.mUserNameEdit.getText().toString().trim().length());
        this.mUserNameEdit.requestFocus();
    }

    private void fillSerialNumber() {
        if (this.mArguments != null) {
            this.mSnEdit.setText(this.mArguments.getString("deviceSN"));
        }
    }

    public void onClick(View view) {
        if (CommonHelper2.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case com.mm.android.direct.gdmssphone.R.id.title_left_image:
                // Goes back by building a new step-two fragment, which reads the current Wi-Fi
                // again, instead of popping a back stack.
                navigateToWifiStep();
                break;
            case com.mm.android.direct.gdmssphone.R.id.deivce_soft_ap_step3_editinfo_pic_scan:
                if (getActivity() == null) {
                    return;
                }
                // If the camera is already granted the scanner opens at once; otherwise an
                // explanation dialog comes first.
                if (HiPermission.checkPermission(getActivity(), android.Manifest.permission.CAMERA)) {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 124);
                    return;
                }
                String appName = "";
                try {
                    // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                    // filled; app_name is taken from the manifest meta-data to name the app in the
                    // tip.
                    Bundle mc_bundle = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), 128).metaData;
                    appName = mc_bundle.getString("app_name");
                } catch (PackageManager.NameNotFoundException e) {
                    // If the lookup fails, appName stays "" and the tip is formatted without a
                    // name.
                    e.printStackTrace();
                }
                String permisionMsg = String.format(getActivity().getString(R.string.permission_camera_tips), appName);
                new CommonAlertDialog.Builder(getActivity()).setMessage(permisionMsg)
                        .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                // The permission is requested only after the user confirms the
                                // dialog. Of the four callbacks only onGuarantee acts, launching
                                // the scanner with the same request code 124 that onActivityResult
                                // expects.
                                HiPermission
                                        .create(DeviceSoftAPStep3EditInfoFragment.this.getActivity())
                                        .checkSinglePermission(android.Manifest.permission.CAMERA, new PermissionCallback() {

                                            @Override
                                            public void onClose() {

                                            }

                                            @Override
                                            public void onFinish() {

                                            }

                                            @Override
                                            public void onDeny(String permission, int position) {

                                            }

                                            @Override
                                            public void onGuarantee(String permission, int position) {
                                                Intent intent = new Intent(
                                                        DeviceSoftAPStep3EditInfoFragment.this.getActivity(),
                                                        CaptureActivity.class);
                                                DeviceSoftAPStep3EditInfoFragment.this.startActivityForResult(intent, 124);
                                            }

                                        });
                            }
                        }).show();
                break;
            case com.mm.android.direct.gdmssphone.R.id.deivce_soft_ap_step3_editinfo_next_btn:
                if (!validateInput()) {
                    return;
                }
                // Values are stored trimmed but in the case the user typed, while validateInput
                // looked the serial up upper-cased.
                this.mArguments.putString("deviceSN", this.mSnEdit.getText().toString().trim());
                this.mArguments.putString("userName", this.mUserNameEdit.getText().toString().trim());
                this.mArguments.putString("password", this.mPasswordEdit.getText().toString().trim());
                DeviceSoftAPStep4WifiConfigFragment fragment = new DeviceSoftAPStep4WifiConfigFragment();
                // The whole Bundle, including deviceIP from step two, becomes step four's
                // arguments; ConfigWifiTask there reads deviceIP, userName and password from it.
                fragment.setArguments(this.mArguments);
                replaceFragment(fragment);
                break;
        }
    }

    /**
     * Checks run in order: serial not empty, serial not already saved, user name not empty,
     * password not empty. The first failure shows its toast and returns false.
     */
    private boolean validateInput() {
        String deviceType;
        String inputSn;
        boolean flag = true;
        if ("".equals(this.mSnEdit.getText().toString().trim())) {
            showErrorToast(com.mm.android.direct.gdmssphone.R.string.dev_msg_sn_null, 0);
            return false;
        } else {
            deviceType = ((DeviceSoftAPActivity) getActivity()).getDeviceType();
            // Example: a typed " ab12 " is looked up as "AB12".
            inputSn = this.mSnEdit.getText().toString().trim().toUpperCase();
            // Door devices are looked up with type 1 and every other type with 2, each under port
            // "0" and "37777"; a match on either port means the device already exists.
            if ("DOOR".equals(deviceType)) {
                if (DeviceDbManager.getInstance().isIpPortExists(inputSn, "0", 1) || DeviceDbManager.getInstance().isIpPortExists(inputSn, "37777", 1)) {
                    showErrorToast(com.mm.android.direct.gdmssphone.R.string.dev_msg_dev_exsit, 0);
                    return false;
                }
            } else {
                if (DeviceDbManager.getInstance().isIpPortExists(inputSn, "0", 2) || DeviceDbManager.getInstance().isIpPortExists(inputSn, "37777", 2)) {
                    showErrorToast(com.mm.android.direct.gdmssphone.R.string.dev_msg_dev_exsit, 0);
                    return false;
                }
            }
            if ("".equals(this.mUserNameEdit.getText().toString().trim())) {
                showErrorToast(com.mm.android.direct.gdmssphone.R.string.dev_msg_username_null, 0);
                return false;
            } else {
                if ("".equals(this.mPasswordEdit.getText().toString().trim().trim())) {
                    showErrorToast(com.mm.android.direct.gdmssphone.R.string.common_msg_pwd_modify_pwd_not_null, 0);
                    return false;
                }
            }
            return flag;
        }
    }

    private void navigateToWifiStep() {
        DeviceSoftAPStep2SetWifiFragment setWifiFragment = new DeviceSoftAPStep2SetWifiFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(com.mm.android.direct.gdmssphone.R.id.device_soft_ap_content, setWifiFragment);
        // Using commitAllowingStateLoss means the transaction still goes through if this runs
        // after the activity saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Used by the next button; swaps in the given step within the device_soft_ap_content container
     * that every step in these files uses.
     */
    private void replaceFragment(BaseFragment frag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(com.mm.android.direct.gdmssphone.R.id.device_soft_ap_content, frag);
        transaction.commitAllowingStateLoss();
    }


}
