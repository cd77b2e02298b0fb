/*
 * Dialog that offers the ways to add a device (IP, vendor, quick and P2P) and passes the chosen
 * mode to the presenter. initView binds the option views and initListener creates the presenter.
 * initData then runs updateViewVisibility, which depends on both the views and the presenter.
 * Tapping an option sends its ADD_MODE constant to presenter.selectAddMode and closes the dialog.
 */
package com.mm.android.deviceaddphone.p_deviceDetail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.account.ProviderLocator;
import com.mm.android.deviceaddbase.contract.DeviceAddModeContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BaseMvpDialogFragment;
import com.mm.android.resource.R;

public class DeviceAddModeDialogFragment<T extends DeviceAddModeContract.Presenter> extends BaseMvpDialogFragment<T> implements View.OnClickListener, DeviceAddModeContract.View {
    private View vendorModeView;
    private View quickView;
    private View p2pView;

    public static DialogFragment newInstance() {
        return new DeviceAddModeDialogFragment<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A color of 0 is fully transparent, so the window adds no background of its own behind
        // the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.device_addmode_dailog_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        // The IP option is never touched by updateViewVisibility, so it is always shown and needs
        // no field.
        view.findViewById(R.id.addmode_ip).setOnClickListener(this);
        vendorModeView = view.findViewById(R.id.addmode_dahua);
        vendorModeView.setOnClickListener(this);
        quickView = view.findViewById(R.id.addmode_quick);
        quickView.setOnClickListener(this);
        p2pView = view.findViewById(R.id.addmode_p2p);
        p2pView.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // The presenter is built here together with the hosting activity; updateViewVisibility
        // reads it, so it must exist before initData.
        presenter = (T) new com.mm.android.deviceaddbase.presenter.DeviceAddModePresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        updateViewVisibility();
    }

    @Override
    public void onClick(View v) {
        // Each branch records the mode and then dismisses the dialog; taps on any other id are
        // ignored and the dialog stays open.
        int viewID = v.getId();
        if (viewID == R.id.addmode_ip) {
            presenter.selectAddMode(DeviceAddManager.ADD_MODE_IP);
            dismiss();
        } else if (viewID == R.id.addmode_dahua) {
            presenter.selectAddMode(DeviceAddManager.ADD_MODE_VENDOR);
            dismiss();
        } else if (viewID == R.id.addmode_quick) {
            presenter.selectAddMode(DeviceAddManager.ADD_MODE_QUICK);
            dismiss();
        } else if (viewID == R.id.addmode_p2p) {
            presenter.selectAddMode(DeviceAddManager.ADD_MODE_P2P);
            dismiss();
        }
    }

    public void updateViewVisibility() {
        // Add type 101 shows the vendor and quick options and hides P2P, and 102 does the reverse.
        // Any other value leaves the visibility from the layout unchanged.
        if (presenter.getAddType() == 101) {
            vendorModeView.setVisibility(View.VISIBLE);
            quickView.setVisibility(View.VISIBLE);
            p2pView.setVisibility(View.GONE);
        } else if (presenter.getAddType() == 102) {
            vendorModeView.setVisibility(View.GONE);
            quickView.setVisibility(View.GONE);
            p2pView.setVisibility(View.VISIBLE);
        }

        // This check runs after the add-type switch, so it wins: with add type 101 and vendor mode
        // disabled, the vendor option is hidden while quick stays visible.
        if (ProviderLocator.getInstance().isVendorModeDisabled() || ProviderLocator.getInstance().isVendorModeHidden()) {
            vendorModeView.setVisibility(View.GONE);
        }
    }
}
