/*
 * Drives a 0 to 100 seek bar and a percent label from the presenter. The presenter is given the
 * intent, loads the volume and calls showAlarmConfig, and the confirm button sends the bar's
 * progress back. reloadAlarmConfig loads the volume again.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.contract.alarmconfig.AlarmConfigPresenterApi;
import com.mm.android.direct.cctv.devicemanager.contract.alarmconfig.AlarmConfigView;
import com.mm.android.direct.cctv.devicemanager.model.AlarmConfigModelBase;
import com.mm.android.direct.cctv.devicemanager.presenter.AlarmConfigPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * A door device's ring volume: read from the cloud when the screen opens, saved with the title's
 * confirm button. The device's serial comes in the "devSN" extra.
 */
public class DeviceRingVolumeConfigActivity extends BaseMvpActivity<AlarmConfigPresenterApi>
        implements AlarmConfigView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar volumeBar;
    private TextView volumeText;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.device_module_ring_volume_config);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_ring_volume);
        volumeBar = (SeekBar) findViewById(R.id.ring_volume_seekbar);
        volumeText = (TextView) findViewById(R.id.ring_volume_value);
        // A maximum of 100 lets the progress read directly as the percent shown in the label.
        volumeBar.setMax(100);
        volumeBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initListener() {
        presenter = new AlarmConfigPresenter<AlarmConfigView, AlarmConfigModelBase>(this);
    }

    @Override
    protected void initData() {
        // The intent is handed over before loading, so the presenter has the extras when it loads.
        presenter.dispatchIntentData(getIntent());
        presenter.loadAlarmConfig();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_text) {
            // Sends the bar's current value whether or not the user moved it.
            presenter.saveChannelAlarmConfig(volumeBar.getProgress());
        }
    }

    @Override
    public void showAlarmConfig(int volume) {
        // setProgress also triggers onProgressChanged, which sets the label; the explicit text
        // here keeps the label right when the progress is unchanged and no callback fires.
        volumeBar.setProgress(volume);
        volumeText.setText(volume + "%");
    }

    @Override
    public void reloadAlarmConfig() {
        presenter.loadAlarmConfig();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic setProgress calls alike, so the label follows
        // the bar.
        volumeText.setText(progress + "%");
    }

    /**
     * Required by the listener interface; touch start and stop need no action here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
