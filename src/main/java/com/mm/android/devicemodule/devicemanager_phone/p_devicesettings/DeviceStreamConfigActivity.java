/*
 * Lets the user choose which stream one device uses for preview and which for playback.
 * StreamSettingPresenter reads the device from the intent and reports the saved types through
 * updatePreviewStream and updatePlaybackStream. A row tap opens a single-choice dialog, and the
 * chosen index goes straight to the presenter. The presenter is created in initListener and first
 * used in initData, so initListener has to run before initData and before any click.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.StreamSettingContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.StreamSettingPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * The stream (main or extra) that a device's live preview and playback open; the device comes in
 * the "device" extra, and each row's choice is saved as soon as it is made.
 */
public class DeviceStreamConfigActivity extends BaseMvpActivity<StreamSettingContract.Presenter>
        implements StreamSettingContract.View, View.OnClickListener {

    private TextView previewValue;
    private TextView playbackValue;

    @Override
    protected void initPresenter() {
        // Sets the layout; initView's lookups of the title and rows find nothing unless this has
        // run first.
        setContentView(R.layout.device_module_stream_config);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_stream_config_title);
        previewValue = (TextView) findViewById(R.id.stream_preview_value);
        playbackValue = (TextView) findViewById(R.id.stream_playback_value);
        findViewById(R.id.stream_preview_row).setOnClickListener(this);
        findViewById(R.id.stream_playback_row).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        presenter = new StreamSettingPresenter<StreamSettingContract.View>(this, this);
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
        // Loading needs the device that dispatchIntentData took from the intent on the line above.
        presenter.loadPreviewSettings();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.stream_preview_row) {
            chooseStream(presenter.getPreviewStreamType(), true);
        } else if (id == R.id.stream_playback_row) {
            chooseStream(presenter.getPlaybackStreamType(), false);
        }
    }

    /**
     * current is the checked row of the dialog. The tapped row's index is passed on unchanged as
     * the new stream type, so the order of getStreamNames must match the type numbers. Every pick
     * sets RESULT_OK, even when the already checked row is picked again.
     */
    private void chooseStream(int current, final boolean preview) {
        String[] names = presenter.getStreamNames().toArray(new String[0]);
        new AlertDialog.Builder(this).setSingleChoiceItems(names, current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (preview) {
                    presenter.setPreviewStreamType(which);
                } else {
                    presenter.setPlaybackStreamType(which);
                }
                setResult(RESULT_OK);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void updatePreviewStream(String stream) {
        // "main" shows name 0; any other value, null included, shows name 1.
        previewValue.setText(presenter.getStreamNames().get("main".equals(stream) ? 0 : 1));
    }

    @Override
    public void updatePlaybackStream(String stream) {
        playbackValue.setText(presenter.getStreamNames().get("main".equals(stream) ? 0 : 1));
    }
}
