/*
 * Edits a PIR motion area made of a ring view with three selectable regions and a vertical seek
 * bar for the range, both backed by VTOMotionPresenter. setupMotionArea looks up the device by the
 * "sn" extra, creates the presenter, gives it the seek bar's change events and asks it to load the
 * stored config. onSelectionChanged applies a set of region states and a range to the ring, bar
 * and label. The save button sends the ring's region states and the bar's progress to the
 * presenter. Wait dialogs, toasts and closing are exposed through onShow, onHide, onRangeChanged
 * and onReset.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.presenter.VTOMotionPresenter;
import com.mm.android.devicemodule.devicemanager_base.view.SeekBarCallback;
import com.mm.android.devicemodule.devicemanager_base.views.VerticalSeekBar;
import com.mm.android.devicemodule.devicemanager_base.views.motionareaview.MotionAreaRingView;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.LogUtils;

public class VTOMotionActivity extends BaseMvpActivity implements SeekBarCallback, MotionAreaRingView.Listener {
    private VerticalSeekBar motionRange;
    private MotionAreaRingView motionView;
    private TextView currentProgressText;
    private TextView minimumValueText;
    private SparseBooleanArray regionStates;
    private VTOMotionPresenter presenter;
    private DeviceEntity device;
    /**
     * The layout is set before super.onCreate. initViews needs that layout, and setupMotionArea
     * needs the views that initViews found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_module_device_settings_vto_motion);
        super.onCreate(savedInstanceState);
        initViews();
        setupMotionArea();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

    }

    private void initViews() {
        motionRange = (VerticalSeekBar) findViewById(R.id.motion_range);
        motionView = (MotionAreaRingView) findViewById(R.id.motion_view);
        currentProgressText = (TextView) findViewById(R.id.current_progress_value);
        minimumValueText = (TextView) findViewById(R.id.seek_bar_minimum_value);

        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(getString(R.string.pir_region));

        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        rightImage.setBackgroundResource(R.drawable.title_save_btn);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMotionArea();
            }
        });

        ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_btn_back);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Makes the title bar background transparent.
        findViewById(R.id.title).setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private void setupMotionArea(){
        Bundle bundle = getIntent().getExtras();
        // Without extras, no presenter or region states are created and the screen stays
        // unconfigured.
        if (bundle != null) {
            String deviceSn = bundle.getString("sn");
            DeviceDao deviceDao = DeviceDao.getInstance(this,
                    ProviderLocator.getAccountCustomProvider().getUsername(3));
            device = deviceDao.getDeviceBySN(deviceSn);

            presenter = new VTOMotionPresenter(this, this,device);

            // Regions 0 to 2 start unselected until a loaded config replaces them.
            regionStates = new SparseBooleanArray();
            for (int i = 0; i < 3; i++) {
                regionStates.put(i, false);
            }
            motionView.setStates(regionStates);
            int defaultColor = getResources().getColor(R.color.color_common_progress_bar_default_bg_h);
            // Tints only the seek bar's thumb.
            motionRange.getThumb().setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
            // The presenter, not this activity, receives the bar's change events.
            motionRange.setOnSeekBarChangeListener(presenter);

            presenter.loadConfig();

            motionView.setListener(this);
        }
    }

    /**
     * Mirrors the range onto the ring and the label, so a progress of 40 shows "40%".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.log("32752", "PIR seekBar progress -> " + progress);
        motionView.updateProgress(progress);
        currentProgressText.setText(progress + "%");
        currentProgressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSeekStart(SeekBar seekBar) {
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
    }

    @Override
    public void onReset() {
        finish();
    }

    /**
     * Takes the ring's current states as the ones to save, replacing regionStates, and sends them
     * together with the bar's progress.
     */
    public void saveMotionArea() {
        regionStates = motionView.getStates();
        presenter.saveConfig(regionStates, motionRange.getProgress());
    }

    @Override
    public void onShow() {
        showProgressRes(R.string.common_msg_wait,false);
    }

    @Override
    public void onHide() {
        super.hideProgress();
    }

    /**
     * message is a string resource id, and the duration is passed through unchanged.
     */
    @Override
    public void onRangeChanged(int message, int duration) {
        showToastWithDuration(getString(message), duration);
    }

    /**
     * An empty result is treated as a failed config read: a toast with duration 0 appears and no
     * widget changes. Otherwise states are copied by index from 0 to size-1, so they are expected
     * under keys 0 upward, and a missing key reads as false. For example, three states with
     * progress 60 set the ring radius and bar to 60 and the label to "60%".
     */
    @Override
    public void onSelectionChanged(SparseBooleanArray states, int progress) {
        if (states.size() == 0){
            onRangeChanged(R.string.common_msg_get_cfg_failed,0);
            return;
        }
        for (int i = 0; i < states.size(); i++) {
            regionStates.put(i, states.get(i));
        }
        motionView.setStates(regionStates);
        motionView.setRadius(progress);
        motionRange.setProgress(progress);
        motionView.updateProgress(progress);
        currentProgressText.setText(progress + "%");
        currentProgressText.setVisibility(View.VISIBLE);

    }

    /**
     * An empty array leaves the range unchanged. An indexOfValue(true) of -1 means every entry is
     * false, so three unselected regions set the bar to 0.
     */
    @Override
    public void onStatesChanged(SparseBooleanArray sparseBooleanArray) {
        // no region selected: reset the range
        if (sparseBooleanArray.size() > 0 && sparseBooleanArray.indexOfValue(true) == -1) {
            motionRange.setProgress(0);
        }
    }

}
