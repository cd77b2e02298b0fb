/*
 * Builds its page in code: a title, the guide text and a Next button in a centred vertical column.
 * When the host is DeviceSoftAPActivity, the fragment records itself there as the current step.
 * Next swaps in the Wi-Fi step in the same container. The fragment handles no messages.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

/** First soft AP step: how to open the device's hotspot; Next goes to joining it. */
public class DeviceSoftAPStep1GuideFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof DeviceSoftAPActivity) {
            ((DeviceSoftAPActivity) getActivity()).setCurrentFragment(this);
        }
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels, e.g. 32 on a density-2 screen. Used for the outer padding and
        // for the space above and below the guide.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getActivity());
        title.setText(R.string.device_soft_ap_config);
        // 18 in sp, the default unit of setTextSize.
        title.setTextSize(18);
        page.addView(title);
        TextView guide = new TextView(getActivity());
        guide.setText(R.string.device_soft_ap_step1_guide);
        guide.setPadding(0, pad, 0, pad);
        page.addView(guide);
        Button next = new Button(getActivity());
        next.setText(R.string.smartconfig_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No addToBackStack, so the fragment manager has no entry to pop back to this
                // step. commitAllowingStateLoss lets the switch go through even after state is
                // saved, but then the switch may not be restored.
                getFragmentManager().beginTransaction()
                        .replace(R.id.device_soft_ap_content, new DeviceSoftAPStep2SetWifiFragment())
                        .commitAllowingStateLoss();
            }
        });
        page.addView(next);
        return page;
    }

    @Override
    public void handleMessage2(Message msg) {
    }
}
