/*
 * Shows the SSID of the network chosen on the previous step and collects its password for a
 * WlanPasswordPresenter. onCreateView inflates the view once and keeps it in rootView, so coming
 * back through the back stack reuses the same view, typed password and presenter. The next button
 * calls submitWlanPassword; the presenter can read the text through getInputPassword and calls
 * back navigateNext or navigateError.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.deviceaddbase.contract.WlanPasswordContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.WlanPasswordPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.navigation.DeviceAddNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.res.R;

import java.io.UnsupportedEncodingException;

public class SoftAPStep6EditSSIDFragment<T extends WlanPasswordContract.Presenter> extends SoftAPBaseFragment<T> implements View.OnClickListener, WlanPasswordContract.View {
    private ClearPasswordEditText passwordEdit;
    private TextView ssidText;
    /**
     * Kept across view re-creation so the layout and its state are built only once per fragment
     * instance.
     */
    private View rootView;

    public static Fragment newInstance() {
        return new SoftAPStep6EditSSIDFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every call, including when the cached view is reused.
        viewInitialized = false;
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned; re-adding it while still attached would throw
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        }
        else {
            rootView = inflater.inflate(R.layout.device_soft_ap_step6_edit_ssid_phone, container, false);
            // Order matters: initViews needs nothing from the presenter, but initData needs both
            // the presenter and ssidText, so it runs last.
            createPresenter();
            initViews(rootView);
            initData();
        }
        return rootView;
    }

    /**
     * Left empty so nothing more runs here; all setup happens once inside onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_title);
        ((TextView) titleView.findViewById(R.id.title_center)).setText(R.string.device_add_title);

        ImageView leftImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        ImageView rightImage = (ImageView) titleView.findViewById(R.id.title_right_image);
        rightImage.setBackgroundResource(R.drawable.common_nav_more_selector);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        ssidText = (TextView) view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_name);
        passwordEdit = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_password);
        passwordEdit.setNeedEye(true);
        View nextButton = view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_next_btn);
        nextButton.setOnClickListener(this);

        View softap_step6_help = view.findViewById(R.id.softap_step6_help);
        softap_step6_help.setOnClickListener(this);

        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);//使在调起输入软键盘而不用再点一次输入框
        passwordEdit.requestFocus();
    }

    @Override
    protected void createPresenter() {
        presenter = (T) new WlanPasswordPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The SSID comes from one of two sources: raw szSSID bytes from the access-point info,
        // decoded as UTF-8, or the selected WLAN entry, in which case the text stays blank when
        // nothing is selected.
        if (DeviceAddManager.getAddDeviceInfo().usesAccessPointInfo()) {
            try {
                ssidText.setText(new String(presenter.getAccessPointInfo().szSSID, "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                // UTF-8 is always available on Java, so this branch exists only because the String
                // constructor declares the checked exception.
                ThrowableExtension.printStackTrace(e);
            }
        }
        else {
            if (presenter.getSelectedWlan() != null) {
                ssidText.setText(presenter.getSelectedWlan().getWlanSSID());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (DensityUtils.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.title_left_image) {
            // Back pops only this step, and the cached view is reused if the user returns.
            getFragmentManager().popBackStack();
        }
        else if (i == R.id.deivce_soft_ap_step6_edit_ssid_next_btn) {
            presenter.submitWlanPassword();
        }
        else if (i == R.id.title_right_image) {
            new PopWindowFactory().showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
        else if (i == R.id.softap_step6_help) {
            DeviceAddNavigator.goToSoftAPHelp(this);
        }
    }

    @Override
    public String getInputPassword() {
        // Leading and trailing whitespace is removed, e.g. "  pass1 " becomes "pass1".
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public void navigateNext() {
        DeviceAddNavigator.goToSoftAPConnect(this);
    }

    @Override
    public void navigateError() {
        DeviceAddNavigator.goToConfirmNetError(this);
    }

}
