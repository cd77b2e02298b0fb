/*
 * Shown when the online search needs Wi-Fi. The back button closes the activity, and the refresh
 * button asks the NoWifiPresenter whether Wi-Fi is now connected, then either returns to the
 * search or shows a toast. initData does nothing.
 */
package com.mm.android.deviceaddphone.p_onlinesearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.contract.NoWifiContract;
import com.mm.android.deviceaddbase.presenter.NoWifiPresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class OnlineSearchNoWifiFragment<T extends NoWifiContract.Presenter> extends BaseMvpFragment<T>
        implements View.OnClickListener, NoWifiContract.IView {

    public static Fragment newInstance() {
        return new OnlineSearchNoWifiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_online_no_wifi_layout_phone, container, false);
    }

    @Override
    protected void initView(View rootView) {
        ImageView mLeftImg = rootView.findViewById(R.id.title_left_image);
        mLeftImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        mLeftImg.setOnClickListener(this);

        TextView mCenterTxt = rootView.findViewById(R.id.title_center);
        mCenterTxt.setText(R.string.dev_device_card_title);

        rootView.findViewById(R.id.online_search_refresh).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new NoWifiPresenter<>(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            getActivity().finish();
        } else if (v.getId() == R.id.online_search_refresh) {
            // When Wi-Fi is connected, this page leaves the back stack and the online search opens
            // again. Otherwise a short toast shows the no-Wi-Fi message and the page stays.
            if (presenter.isWifiConnected(getActivity())) {
                // popBackStack is asynchronous, so the pop and the new search transaction are
                // queued in that order on the same fragment manager.
                getFragmentManager().popBackStack();
                AddDeviceNavigator.goToOnlineSearch(getFragmentManager());
            } else {
                showToastResWithDuration(R.string.device_add_online_no_wifi, Toast.LENGTH_SHORT);
            }
        }
    }

}
