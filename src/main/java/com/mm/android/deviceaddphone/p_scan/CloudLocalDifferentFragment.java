/*
 * Shows a static informational page with a close icon in place of the back arrow and with the
 * title hidden. It extends BaseMvpFragment as a raw type, and its initPresenter and initData are
 * empty, so no presenter or arguments are involved. The close icon is the only handled click, and
 * it pops this fragment off the back stack.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class CloudLocalDifferentFragment extends BaseMvpFragment implements View.OnClickListener {

    public static Fragment newInstance() {

        Fragment fragment = new CloudLocalDifferentFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cloud_local_different_phone_layout, container, false);

        return view;
    }

    @Override
    protected void initView(View view) {

        ImageView backBtn = (ImageView) view.findViewById(R.id.title_left_image);

        // The back slot shows the common close icon, and clicking it still runs the onClick
        // back-stack pop.
        backBtn.setBackgroundResource(R.drawable.common_title_close);

        backBtn.setOnClickListener(this);

        TextView tv_title = (TextView) view.findViewById(R.id.title_center);

        tv_title.setVisibility(View.GONE);

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.title_left_image) {

            getFragmentManager().popBackStack();

        }
    }
}
