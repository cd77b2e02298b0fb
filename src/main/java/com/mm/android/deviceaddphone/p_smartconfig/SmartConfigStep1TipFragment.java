/*
 * Shows a static smart-config help page, which SmartConfigStep1Fragment opens through its help
 * link. It only wires up the title bar. Its left image pops back to the previous page, and its
 * right image opens the shared options popup. No presenter is used, and no data is loaded.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.resources.R;

/**
 * 智能配网帮助的fragment
 */
public class SmartConfigStep1TipFragment extends BaseMvpFragment implements View.OnClickListener{

    public static Fragment newInstance(){
        return new SmartConfigStep1TipFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step1_tip_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView navImage = (ImageView) view.findViewById(R.id.title_left_image);
        navImage.setBackgroundResource(R.drawable.title_btn_back);
        navImage.setOnClickListener(this);
        TextView title = (TextView)view.findViewById(R.id.title_center);
        title.setText(R.string.device_add_title);
        navImage =(ImageView) view.findViewById(R.id.title_right_image);
        navImage.setVisibility(View.VISIBLE);
        navImage.setOnClickListener(this);
        navImage.setBackgroundResource(R.drawable.common_nav_more_selector);

    }

    /**
     * Left empty on purpose, so the base class's presenter field is never assigned for this page.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Popping the back stack returns to the Wi-Fi credentials page with its input still in
            // place.
            getFragmentManager().popBackStack();

        } else if (id == R.id.title_right_image) {
            PopWindowFactory factory = new PopWindowFactory();
            factory.showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        }

    }
}
