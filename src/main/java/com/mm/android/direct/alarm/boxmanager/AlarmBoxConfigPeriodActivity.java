/*
 * Shows an alarm box's weekly arm schedule and hands it to a setting screen for editing. The
 * schedule arrives as the "time" extra and is converted into a map from short weekday names to
 * lists of enabled time periods. DetectView then draws that map. When the setting screen returns
 * RESULT_OK with data, the same conversion is rerun on the returned schedule.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_TSECT;
import com.mm.android.direct.cctv.remoteconfig.model.TimeOfDay;
import com.mm.android.direct.cctv.remoteconfig.model.TimePeriod;
import com.mm.android.direct.gdmssphone.DetectView;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.db.AlarmBoxDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AlarmBoxConfigPeriodActivity extends BaseActivity {
    private LinkedHashMap<String, List<TimePeriod>> timeSections;
    private NET_CFG_ARMSCHEDULE_INFO armSchedule;
    private AlarmBoxDevice device;
    private DetectView detectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmbox_config_period);
        initViews();
        // initViews must run first so that detectView is set before loadSchedule draws into it.
        loadSchedule(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result with data reloads the
        // schedule.
        if (resultCode == RESULT_OK && data != null) {
            loadSchedule(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.remote_detect_time);

        ImageView backImg = (ImageView) findViewById(R.id.title_left_image);
        backImg.setBackgroundResource(R.drawable.title_btn_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView titleImg = (ImageView) findViewById(R.id.title_right_image);
        titleImg.setBackgroundResource(R.drawable.title_btn_modify);
        titleImg.setVisibility(View.VISIBLE);
        titleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPeriodSettings();
            }
        });

        detectView = (DetectView) findViewById(R.id.alarmbox_config_period_view);
    }

    private void loadSchedule(Intent data) {
        // The device is always taken from the launch intent, while the schedule comes from
        // whichever intent is passed in.
        device = (AlarmBoxDevice) getIntent().getSerializableExtra("device");
        armSchedule = (NET_CFG_ARMSCHEDULE_INFO) data.getSerializableExtra("time");

        // Without a schedule, timeSections and the view are left as they were.
        if (armSchedule != null) {
            String[] weeks = getResources().getStringArray(R.array.week_short);

            // NET_CFG_ARMSCHEDULE_INFO转为detectView使用的数据
            timeSections = new LinkedHashMap<String, List<TimePeriod>>();
            // The schedule is read as 7 days of 6 sections each, so the week_short array needs at
            // least seven names. The LinkedHashMap keeps the days in that array's order for the
            // view.
            for (int i = 0; i < 7; i++) {
                List<TimePeriod> dayList = new ArrayList<TimePeriod>();
                for (int j = 0; j < 6; j++) {
                    TimePeriod t = toTimePeriod(armSchedule.stuTimeSection[i][j]);
                    if (t != null) {
                        dayList.add(t);
                    }
                }
                timeSections.put(weeks[i], dayList);
            }
            detectView.setTimes(timeSections);
        }
    }

    /**
     * Returns null for any section whose bEnable is not 1, and the caller drops those. An enabled
     * section from 08:00:00 to 18:00:00 becomes a period with those begin and end times.
     */
    private TimePeriod toTimePeriod(SDK_TSECT tSect) {
        TimePeriod timePeriod = null;

        if (tSect.bEnable == 1) {
            TimeOfDay b = new TimeOfDay(tSect.iBeginHour, tSect.iBeginMin, tSect.iBeginSec);
            TimeOfDay e = new TimeOfDay(tSect.iEndHour, tSect.iEndMin, tSect.iEndSec);
            timePeriod = new TimePeriod(b, e);
        }

        return timePeriod;
    }

    private void openPeriodSettings() {
        Intent intent = new Intent();
        intent.setClass(this, AlarmBoxConfigPeriodSettingActivity.class);
        // armSchedule may still be null if no schedule was loaded. The result uses request code 0,
        // which onActivityResult does not tell apart from any other.
        intent.putExtra("time", armSchedule);
        intent.putExtra("device", device);
        startActivityForResult(intent, 0);
    }
}
