/*
 * Lets the user pick an alarm tone for a device from a RingstoneConfig passed in the intent, and
 * saves the choice remotely. onCreate does all the setup, because the four init hooks are empty:
 * it fills AlarmSoundAdapter with the config's list and preselects the config's current index.
 * Saving runs setRingstone on an IO subscription and posts the outcome to a handler created with
 * the activity. On message 1 that handler returns RESULT_OK with the chosen index under "index".
 * Backing out returns RESULT_CANCELED, after asking first if the selection has moved.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.AlarmSoundAdapter;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * @Description 报警提示音列表
 */
public class DeviceAlarmSoundListActivity extends BaseMvpActivity implements View.OnClickListener {

    private ListView soundListView;
    private AlarmSoundAdapter soundAdapter;

    /**
     * Device serial from the "sn" extra; it is passed to setRingstone.
     */
    private String sn;
    /**
     * The config as received; its ring index is compared with the adapter's selection to detect an
     * unsaved change.
     */
    private RingstoneConfig ringConfig;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_alarm_sound_list);
        // Precondition: the intent must carry "config", because ringConfig is used without a null
        // check a few lines below.
        ringConfig = (RingstoneConfig) getIntent().getSerializableExtra("config");
        sn = getIntent().getStringExtra("sn");
        initTitleBar();
        soundListView = (ListView) findViewById(R.id.sound_list);
        soundAdapter = new AlarmSoundAdapter(this, R.layout.device_module_alarm_sound_item);
        soundAdapter.setData(ringConfig.getList());
        // The starting selection equals the saved index, so backing out without a change closes
        // the screen without a prompt.
        soundAdapter.setSelectedIndex(ringConfig.getRingIndex());
        soundListView.setAdapter(soundAdapter);
    }

    private void initTitleBar() {
        ImageView ivLeft = (ImageView) findViewById(R.id.title_left_image);
        ivLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        ivLeft.setOnClickListener(this);
        ImageView ivRight = (ImageView) findViewById(R.id.title_right_image);
        ivRight.setBackgroundResource(R.drawable.title_save_btn);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_center);
        tvTitle.setText(getResources().getString(R.string.device_function_bell_setting));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // For example, saved index 2 with selection 4 shows the dialog, while selection 2
            // closes directly with RESULT_CANCELED.
            if (ringConfig.getRingIndex() != soundAdapter.getSelectedIndex()) {
                new CommonAlertDialog.Builder(this)
                        .setMessage(R.string.device_function_back_tips)
                        .setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                setResult(Activity.RESULT_CANCELED);
                                DeviceAlarmSoundListActivity.this.finish();
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
            } else {
                setResult(Activity.RESULT_CANCELED);
                this.finish();
            }
        } else if (id == R.id.title_right_image) {
            saveRingSelection();
        }
    }

    private void saveRingSelection() {
        // The progress indicator is hidden in handleMessage, whatever message arrives.
        showProgressRes(R.string.common_msg_wait, false);
        HandlerSubscriber saveSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // A blocking remote call, kept off the UI thread by subscribeOnIo; it gets the
                // serial, the selected index, "device" and 15000.
                boolean prompt = ProviderLocator.getSaasProvider().setRingstone(sn, soundAdapter.getSelectedIndex(), "device", 15000);
                // If getHandler returns null, no message is sent and the result is dropped.
                Handler subHandler = getHandler();
                if (subHandler != null) {
                    // Sends message 1 with the boolean from setRingstone as its obj.
                    subHandler.obtainMessage(1, prompt).sendToTarget();
                }
            }
        };
        SubscriptionManager manager = new SubscriptionManager();
        // A new SubscriptionManager is created for each save.
        manager.subscribeOnIo(saveSubscriber);
    }

    /**
     * Built as the activity is constructed, so handleMessage runs on that thread, where it can
     * update views and finish the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            // Message 1 shows the success toast, sets the result and finishes; any other what
            // value only shows the failure toast and leaves the screen open.
            if (msg.what == 1) {// 保存成功
                showToastRes(R.string.device_function_siren_ring_save_success);
                Intent data = new Intent();
                data.putExtra("index", soundAdapter.getSelectedIndex());
                setResult(Activity.RESULT_OK, data);
                DeviceAlarmSoundListActivity.this.finish();
            } else {// 保存失败
                showToastRes(R.string.device_function_siren_ring_save_fail);
            }
        }
    };

}
