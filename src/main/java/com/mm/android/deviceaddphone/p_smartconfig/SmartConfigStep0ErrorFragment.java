/*
 * Shows the smart-config error page, which SmartConfigStep0Fragment opens through
 * showWifiSettings, and lets the user open the system Wi-Fi settings from it. A
 * Step0ErrorPresenter is created in initPresenter, started in initData and stopped in
 * onDestroyView, with the host activity passed each time. The presenter decides when to move on
 * and does so by calling showNextStep through the ErrorView contract, which forwards to
 * smart-config step 1. The title bar's left image pops this page off the back stack, and the right
 * image opens the shared options popup.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.Step0ErrorContract;
import com.mm.android.deviceaddbase.presenter.Step0ErrorPresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.resources.R;

/**
 * 智能配网的步骤1的错误页面
 */
public class SmartConfigStep0ErrorFragment<T extends Step0ErrorContract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener,Step0ErrorContract.ErrorView{

    public static Fragment newInstance(){
        return new SmartConfigStep0ErrorFragment<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step0_error_phone,container,false);
    }

    @Override
    protected void initView(View view) {
        ImageView navImage = (ImageView) view.findViewById(R.id.title_left_image);
        navImage.setBackgroundResource(R.drawable.title_btn_back);
        navImage.setOnClickListener(this);
        navImage = (ImageView) view.findViewById(R.id.title_right_image);
        navImage.setBackgroundResource(R.drawable.common_nav_more_selector);
        navImage.setVisibility(View.VISIBLE);
        navImage.setOnClickListener(this);
        TextView title = (TextView)view.findViewById(R.id.title_center);
        title.setText(R.string.device_add_title);
        view.findViewById(R.id.wifi_step0_connect_wifi).setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        // The unchecked cast to T holds only because the generic bound and the concrete presenter
        // both satisfy Step0ErrorContract.Presenter.
        presenter = (T) new Step0ErrorPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        // Paired with the stop call in onDestroyView, so every start made for a view is matched by
        // one stop before that view is torn down.
        presenter.start(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Stop runs before super.onDestroyView so the presenter still has a live activity to
        // release against.
        presenter.stop(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Back simply pops this page, leaving the earlier step 0 page showing.
            getFragmentManager().popBackStack();

        } else if (id == R.id.title_right_image) {
            PopWindowFactory factory = new PopWindowFactory();
            factory.showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        } else if (id == R.id.wifi_step0_connect_wifi) {
            // Opens the system Wi-Fi settings screen, and its result is delivered back to this
            // fragment under request code 99.
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 99);

        }
    }

    @Override
    public void showNextStep() {
        // This fragment never calls this itself; it runs only when the presenter signals through
        // the contract that setup can continue.
        AddDeviceNavigator.goSmartConfigStep1(this);
    }
}
