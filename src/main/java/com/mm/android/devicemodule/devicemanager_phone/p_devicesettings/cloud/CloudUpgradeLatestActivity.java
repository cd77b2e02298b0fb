/*
 * Shows a static screen for a device that already runs the latest firmware: a title bar with a
 * back arrow, the "currentVersion" intent extra as the current version, and a fixed already-latest
 * message. initPresenter sets the layout, so it has to run before initView looks up views.
 * initView must in turn run before initData writes to the fields it fills.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class CloudUpgradeLatestActivity extends BaseMvpActivity implements View.OnClickListener{
    private TextView currentVersionText;
    private TextView upgradeDescriptionText;
    @Override
    protected void initPresenter() {
        setContentView(R.layout.device_module_cloud_device_update_latest);
    }

    @Override
    protected void initView() {
        ImageView titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleLeftImage.setBackgroundResource(R.drawable.title_btn_back);
        titleLeftImage.setOnClickListener(this);
        TextView titleCenterText = (TextView) findViewById(R.id.title_center);
        titleCenterText.setText(R.string.device_settings_cloud_upgrade_title);
        ImageView titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        titleRightImage.setVisibility(View.INVISIBLE);
        currentVersionText = (TextView) findViewById(R.id.current_version);
        upgradeDescriptionText = (TextView) findViewById(R.id.upgrage_description);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String currentVersion = getIntent().getStringExtra("currentVersion");
        currentVersionText.setText(currentVersion);
        upgradeDescriptionText.setText(R.string.device_upgrade_alreay_latest_version);
    }

    /**
     * Only the back arrow has this activity as its listener, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.title_left_image) {
            this.finish();
        }
    }

}
