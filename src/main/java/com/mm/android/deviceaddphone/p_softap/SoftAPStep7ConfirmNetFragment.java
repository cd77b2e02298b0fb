/*
 * Reached after the device was given Wi-Fi. initData resets the add state through DeviceAddHelper.
 * The yes button starts a 30 s DeviceAddHelper.findDevice search with this fragment as the
 * listener. onFound leads to the add-finished step, and onNotFound leads to the confirm-net error
 * step. The Runnable returned by findDevice is held while a search is pending, and onDestroy runs
 * it if it is still set. Readd returns to the soft AP guide.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * The device was given the Wi-Fi: the phone leaves its hotspot for its own Wi-Fi and, once the
 * device shows it is on the network, looks for it there: found, it is added (its details); not
 * found in 30 s, why.
 */
public class SoftAPStep7ConfirmNetFragment<T extends Presenter> extends BaseMvpFragment<T>
        implements View.OnClickListener, DeviceAddHelper.SearchListener {
    /**
     * Search length in milliseconds passed to findDevice: 30000 ms is 30 s.
     */
    static final long SEARCH_TIME = 30000;
    /**
     * Non-null only while a search is pending: it is set when the search starts and cleared in
     * both callbacks. It guards against a second search and is what onDestroy runs.
     */
    private Runnable search;

    public static Fragment newInstance() {
        return new SoftAPStep7ConfirmNetFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step7_confirm_net, container, false);
    }

    @Override
    protected void initView(View view) {
        View title = view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_title);
        ((TextView) title.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView back = (ImageView) title.findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_manage_back_btn);
        back.setOnClickListener(this);
        view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_yes).setOnClickListener(this);
        view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_readd).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        DeviceAddHelper.resetState(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            getActivity().onBackPressed();
        } else if (id == R.id.deivce_soft_ap_step7_confirm_net_yes) {
            // A second tap during a search does nothing, so only one search and one progress
            // dialog exist at a time.
            if (search == null) {
                showProgressDialog(R.string.common_msg_wait, false);
                search = DeviceAddHelper.findDevice(SEARCH_TIME, this);
            }
        } else if (id == R.id.deivce_soft_ap_step7_confirm_net_readd) {
            AddDeviceNavigator.backToSoftApGuide(getFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        if (search != null) {
            // After either callback the field is null, so nothing runs here once a result has
            // arrived.
            search.run();
        }
        super.onDestroy();
    }

    @Override
    public void onFound(DEVICE_NET_INFO_EX deviceInfo) {
        // Cleared before navigating, so this fragment's onDestroy won't run the Runnable after the
        // result.
        search = null;
        // Closes the progress dialog opened when the search started.
        hideProgress();
        AddDeviceNavigator.goToAddFinished(this);
    }

    @Override
    public void onNotFound() {
        // Cleared here too, so tapping yes on a return to this step can start a new search.
        search = null;
        hideProgress();
        AddDeviceNavigator.goToConfirmNetError(this);
    }
}
