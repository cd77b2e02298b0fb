/*
 * Configuration menu for one alarm box, passed in as the "device" extra. One row loads the arm
 * schedule and opens the period screen with it. The other loads the sound level and lets the user
 * pick a new one. Each row shows a progress dialog and starts a background task with this activity
 * as listener; the matching onResult overload closes the dialog and either continues or shows an
 * error toast. The sound choice goes through CommonSpinnerActivity under request code 118 and
 * event id 154, after which a set task is run.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.ErrorMessages;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.buss.alarm.ArmScheduleQueryTask;
import com.mm.buss.alarm.SoundQueryTask;
import com.mm.buss.alarm.SoundSetTask;
import com.mm.db.AlarmBoxDevice;

import java.util.ArrayList;
import java.util.Arrays;

public class AlarmBoxConfigActivity extends BaseActivity implements View.OnClickListener, ArmScheduleQueryTask.ArmScheduleQueryListener, SoundQueryTask.SoundQueryListener, SoundSetTask.SoundSetListener {
    private AlarmBoxDevice alarmBoxDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmbox_config);

        loadDevice();
        initViews();
    }

    /**
     * The device must be present in the launch intent, since initViews reads its name straight
     * away.
     */
    private void loadDevice() {
        alarmBoxDevice = (AlarmBoxDevice) getIntent().getSerializableExtra("device");
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(alarmBoxDevice.getDeviceName());

        ImageView backImg = (ImageView) findViewById(R.id.title_left_image);
        backImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImg.setOnClickListener(this);

        findViewById(R.id.alarmbox_config_period_row).setOnClickListener(this);
        findViewById(R.id.alarmbox_config_sound_row).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 118 and 154 match the values used when the sound spinner is launched in onResult(int,
        // int). Other event ids fall through without action.
        if (requestCode == 118 && resultCode == RESULT_OK) {
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> selectIndex = data.getIntegerArrayListExtra("item_selected_ids");
            // Only the first selected index is used. The spinner list holds the three sound titles
            // in order, so this is a 0-based position among them.
            int selected = selectIndex.get(0);
            switch (eventId) {
                case 154:
                    showProgressDialog(getString(R.string.common_msg_wait), false);
                    // The selected position is passed to SoundSetTask as is; for example, choosing
                    // the third title sends 2.
                    new SoundSetTask(alarmBoxDevice, this, selected).execute();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.alarmbox_config_period_row:
                showProgressDialog(getString(R.string.common_msg_wait), false);
                new ArmScheduleQueryTask(alarmBoxDevice, this).execute();
                break;
            case R.id.alarmbox_config_sound_row:
                showProgressDialog(getString(R.string.common_msg_wait), false);
                new SoundQueryTask(alarmBoxDevice, this).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Callback that carries only an error code. The dialog is closed and a toast appears for any
     * non-zero code, while success shows nothing.
     */
    @Override
    public void onResult(int errorCode) {
        dismissProgressDialog();
        if (errorCode != 0) {
            showErrorToast(ErrorMessages.getErrorMessage(errorCode, this), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResult(int errorCode, int sound) {
        dismissProgressDialog();

        if (errorCode == 0) {
            ArrayList<String> titles = new ArrayList<String>();
            titles.addAll(Arrays.asList(getString(R.string.alarmbox_config_sound_close), getString(R.string.alarmbox_config_sound_middle), getString(R.string.alarmbox_config_sound_high)));

            ArrayList<Integer> selected = new ArrayList<Integer>();
            // The device's level is shifted down by one to give a 0-based list position; for
            // example, sound 2 preselects the middle entry.
            selected.add(sound - 1);
            Intent intent = new Intent();
            intent.putExtra("title", getString(R.string.alarmbox_config_sound));
            intent.putStringArrayListExtra("item_titles", titles);
            intent.putIntegerArrayListExtra("item_selected_ids", selected);
            intent.putExtra("eventId", 154);
            intent.setClass(this, CommonSpinnerActivity.class);
            startActivityForResult(intent, 118);
        } else {
            showErrorToast(ErrorMessages.getErrorMessage(errorCode, this), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResult(int errorCode, NET_CFG_ARMSCHEDULE_INFO time) {
        dismissProgressDialog();
        if (errorCode == 0) {
            Intent intent = new Intent();
            intent.setClass(this, AlarmBoxConfigPeriodActivity.class);
            // The queried schedule and the device travel to the period screen, which builds its
            // week view from them.
            intent.putExtra("time", time);
            intent.putExtra("device", alarmBoxDevice);
            startActivity(intent);
        } else {
            showErrorToast(ErrorMessages.getErrorMessage(errorCode, this), Toast.LENGTH_SHORT);
        }
    }
}
