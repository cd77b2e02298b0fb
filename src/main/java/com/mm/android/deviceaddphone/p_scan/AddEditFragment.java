/*
 * Lets the user enter a device serial number by hand or confirm one already held by the
 * DeviceAddManager singleton. initView pre-fills the field from that singleton, and initData
 * decides whether to show the local/cloud chooser and sets the add mode. The Next button passes
 * the upper-cased text to the presenter's handleInputSn. The presenter answers by calling one of
 * the go*Page methods, which hide the keyboard and navigate through AddDeviceNavigator. The
 * singleton is the shared state between screens: serial number, manual-input flag, device type and
 * add mode.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.deviceaddbase.contract.AddDeviceContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class AddEditFragment<T extends AddDeviceContract.Presenter> extends
        BaseMvpFragment<T> implements
        View.OnClickListener, AddDeviceContract.View {

    /**
     * Holds the serial number, not a password; initView turns its eye toggle off.
     */
    private ClearPasswordEditText passwordText;

    private View localCloudLayout;

    private TextView localButton;

    private TextView cloudButton;

    public static Fragment newInstance() {

        return new AddEditFragment();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.smart_sn_edit_phone, container, false);

        return view;
    }

    @Override
    protected void initView(View view) {

        TextView title = (TextView) view.findViewById(R.id.title_center);

        ImageView backBtn = (ImageView) view.findViewById(R.id.title_left_image);

        title.setText(R.string.device_add_title);

        backBtn.setBackgroundResource(R.drawable.title_manage_back_btn);

        backBtn.setOnClickListener(this);

        TextView nextBtn = (TextView) view.findViewById(R.id.enter_code_next);

        nextBtn.setOnClickListener(this);

        passwordText = (ClearPasswordEditText) view.findViewById(R.id.enter_code);

        passwordText.setNeedEye(false);

        localCloudLayout = view.findViewById(R.id.add_local_cloud_layout);

        localButton = (TextView) view.findViewById(R.id.add_to_local);

        localButton.setOnClickListener(this);

        cloudButton = (TextView) view.findViewById(R.id.add_to_cloud);

        cloudButton.setOnClickListener(this);

        View helpBtn = view.findViewById(R.id.help_btn);

        helpBtn.setOnClickListener(this);

        String currentSN = DeviceAddManager.getInstance().getDeviceSn();

        // Only a serial of 1 to 30 characters is pre-filled. A null, empty or 31-character value
        // leaves the field empty, which then triggers the focus and keyboard step below.
        if (currentSN != null && currentSN.length() > 0 && currentSN.length() <= 30) {

            passwordText.setText(currentSN);

            // Places the cursor after the last character, e.g. position 12 for a 12-character
            // serial.
            passwordText.setSelection(currentSN.length());

            // A pre-filled serial is locked unless the manual-input flag is set; AddScanFragment
            // sets that flag to true when its manual-entry button is tapped.
            if (!DeviceAddManager.getInstance().isManualInput()) {

                passwordText.setEnabled(false);

            }

        }

        // Checked after the pre-fill step, so focus and the soft keyboard are requested only when
        // no usable serial was found.
        if (TextUtils.isEmpty(passwordText.getText().toString())) {

            passwordText.setFocusable(true);

            passwordText.setFocusableInTouchMode(true);

            passwordText.requestFocus();

            showKeyboard();

        }

    }

    @Override
    protected void initPresenter() {

        this.presenter = (T) new com.mm.android.deviceaddbase.presenter.AddDevicePresenter(this, getActivity());

    }

    @Override
    protected void initData() {

        ((AddDeviceContract.Presenter) this.presenter).checkAddState();

        // The default "" keeps the equals checks below from ever running on null when the
        // preference was never written.
        String what = getActivity().getSharedPreferences("is_first_select_country", Context.MODE_PRIVATE).getString("isFirstSelectCountry", "");

        // The local/cloud choice is only offered for CA and US, with cloud preselected
        if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUsername())) {

            if (what.equals("CA") || what.equals("US")) {

                // Device types are matched by substring against five constants. A null type counts
                // as not cloud-only, so the chooser is shown.
                if (DeviceAddManager.getInstance().getDeviceType() != null && (DeviceAddManager.getInstance().getDeviceType().contains(DeviceAddManager.CLOUD_ONLY_TYPE_1) || DeviceAddManager.getInstance().getDeviceType().contains(DeviceAddManager.CLOUD_ONLY_TYPE_2) || DeviceAddManager.getInstance().getDeviceType().contains(DeviceAddManager.CLOUD_ONLY_TYPE_3) || DeviceAddManager.getInstance().getDeviceType().contains(DeviceAddManager.CLOUD_ONLY_TYPE_4) || DeviceAddManager.getInstance().getDeviceType().contains(DeviceAddManager.CLOUD_ONLY_TYPE_5))) {

                    localCloudLayout.setVisibility(View.GONE);

                } else {

                    localCloudLayout.setVisibility(View.VISIBLE);

                }

                // Mode 1 is set for every CA or US user, even when the chooser is hidden for a
                // cloud-only type; it is the same value the cloud button sets, while the local
                // button sets 0.
                DeviceAddManager.getInstance().setAddMode(1);

            } else {

                // Outside CA and US, or below when no username is set, the chooser is hidden and
                // the add mode is left untouched.
                localCloudLayout.setVisibility(View.GONE);

            }

        } else {

            localCloudLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void onClick(View v) {

        int i = v.getId();

        if (i == R.id.title_left_image) {

            // Backing out calls DeviceAddManager.reset() before popping, the only place in this
            // screen that does so.
            DeviceAddManager.reset();

            getFragmentManager().popBackStack();

        } else if (i == R.id.enter_code_next) {

            // handleInputSn runs only when checkAddState returns false. The text is upper-cased
            // first, so "ab12cd" is sent as "AB12CD".
            if (!((AddDeviceContract.Presenter) this.presenter).checkAddState()) {

                ((AddDeviceContract.Presenter) this.presenter).handleInputSn(passwordText.getText().toString().toUpperCase(), getActivity());

            }

        } else if (i == R.id.add_to_local) {

            // The chosen button gets the common_btn_bg_h2 background and the other gets n3; both
            // branches swap the pair and set the add mode.
            localButton.setBackgroundResource(R.drawable.common_btn_bg_h2);

            cloudButton.setBackgroundResource(R.drawable.common_btn_bg_n3);

            DeviceAddManager.getInstance().setAddMode(0);

        } else if (i == R.id.add_to_cloud) {

            localButton.setBackgroundResource(R.drawable.common_btn_bg_n3);

            cloudButton.setBackgroundResource(R.drawable.common_btn_bg_h2);

            DeviceAddManager.getInstance().setAddMode(1);

        } else if (i == R.id.help_btn) {

            AddDeviceNavigator.goHelpPage(this);

        }

    }

    /**
     * Contract callbacks that this screen does not act on are left empty.
     */
    @Override
    public void goInputSnPage(String detailInfo) {

    }

    @Override
    public void goDeviceTypePage() {

        // The serial field may still hold focus and the keyboard from initView, so it is hidden
        // before any page change.
        hideKeyboard();

        AddDeviceNavigator.goDeviceTypePage(this);

    }

    @Override
    public void goWifiConfigPage() {

        hideKeyboard();

        // The Wi-Fi, wired and AP pages are opened through the FragmentManager, while the device
        // type, cloud and device info pages are opened through this fragment.
        AddDeviceNavigator.goWifiConfigPage(getFragmentManager());
    }

    @Override
    public void goWiredConfigPage() {

        hideKeyboard();

        AddDeviceNavigator.goWiredConfigPage(getFragmentManager());

    }

    @Override
    public void goApConfigPage() {

        hideKeyboard();

        AddDeviceNavigator.goApConfigPage(getFragmentManager());
    }

    @Override
    public void goCloudConfigPage() {

        hideKeyboard();

        AddDeviceNavigator.goCloudConfigPage(this);

    }

    @Override
    public void goScanResultPage(String netSSid) {

    }

    @Override
    public void backToDeviceManager() {

    }

    @Override
    public void removeScanListener() {

    }

    @Override
    public void restartScan() {

    }

    @Override
    public void goDeviceInfoPage(String cloudId) {

        AddDeviceNavigator.goDeviceInfoPage(this, cloudId);

    }

    @Override
    public void resumeScan() {

    }


}
