/*
 * Shows and sets the alarm white light of one device and shows its brightness gear.
 * WhiteLightPresenter takes the device from the intent, then queries the light state and the gear,
 * and its callbacks update the switch and the text. A tap asks for the opposite of the shown
 * state. The switch changes only when the presenter reports success.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WhiteLightContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.WhiteLightPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * The white light that a cloud camera turns on with an alarm (device in the "device" extra): the
 * switch shows the state the device reports, a tap sets the other one; the text shows the
 * brightness gear.
 */
public class WhitelightConfigActivity extends BaseMvpActivity<WhiteLightContract.Presenter>
        implements WhiteLightContract.View, View.OnClickListener {

    private ImageView lightSwitch;
    private TextView gearText;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.devices_setting_switch);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_whitelight_setting);
        gearText = (TextView) findViewById(R.id.devices_setting_text);
        // The plain title stays in the text until showBrightnessGear adds the gear to it.
        gearText.setText(R.string.device_function_label_whitelight_setting);
        lightSwitch = (ImageView) findViewById(R.id.devices_setting_switch);
        lightSwitch.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        presenter = new WhiteLightPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The device must be read from the intent before either query runs.
        presenter.loadFromIntent(getIntent());
        presenter.queryWhiteLight();
        presenter.queryBrightnessGear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        } else if (v == lightSwitch) {
            // Selected means on, as showWhiteLightState sets it, so a switch shown off requests
            // on.
            presenter.setWhiteLight(!lightSwitch.isSelected());
        }
    }

    @Override
    public void showWhiteLightState(boolean on) {
        lightSwitch.setSelected(on);
    }

    @Override
    public void showBrightnessGear(int gear) {
        // For gear 3 this shows the title followed by " (3)".
        gearText.setText(getString(R.string.device_function_label_whitelight_setting) + " (" + gear + ")");
    }

    @Override
    public void onQueryWhiteLightFailed() {
        showToastRes(R.string.common_msg_get_cfg_failed);
    }

    @Override
    public void onQueryGearFailed() {
    }

    @Override
    public void onSetWhiteLightSuccess() {
        // Flips the shown state instead of reading a value from the result: a switch shown off
        // ends up on.
        lightSwitch.setSelected(!lightSwitch.isSelected());
    }

    @Override
    public void onSetWhiteLightFailed() {
        showToastRes(R.string.common_msg_save_cfg_failed);
    }
}
