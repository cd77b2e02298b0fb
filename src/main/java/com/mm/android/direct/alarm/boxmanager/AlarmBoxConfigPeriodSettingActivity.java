/*
 * Edits a 7-day by 6-section grid of arming periods, showing one day at a time in six rows of
 * checkbox, begin field and end field. Leaving a day (a spinner change or save) first validates
 * the shown rows and writes them back into armSchedule, so edits of several days build up there.
 * Save sends the whole schedule with ArmScheduleSetTask behind a wait dialog. Only result 0
 * returns the schedule as RESULT_OK.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_TSECT;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.alarm.ArmScheduleSetTask;
import com.mm.db.AlarmBoxDevice;

import java.util.Locale;

/**
 * Edits the alarm box's arming periods ("time", six sections a day) and writes them to the box
 * ("device"); the written schedule goes back under "time".
 */
public class AlarmBoxConfigPeriodSettingActivity extends Activity implements ArmScheduleSetTask.ArmScheduleSetListener {
    /**
     * Spinner positions 0 to 6 index the first dimension of stuTimeSection.
     */
    private static final int DAYS = 7;
    /**
     * Rows 0 to 5 edit the second dimension of stuTimeSection for the shown day.
     */
    private static final int SECTIONS = 6;

    private NET_CFG_ARMSCHEDULE_INFO armSchedule;
    private AlarmBoxDevice device;
    /**
     * Index of the shown day. It is -1 until showDay first runs, and onItemSelected then shows the
     * picked day without reading the fields.
     */
    private int day = -1;
    private final CheckBox[] enables = new CheckBox[SECTIONS];
    private final EditText[] begins = new EditText[SECTIONS];
    private final EditText[] ends = new EditText[SECTIONS];
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmbox_config_period_setting);
        armSchedule = (NET_CFG_ARMSCHEDULE_INFO) getIntent().getSerializableExtra("time");
        device = (AlarmBoxDevice) getIntent().getSerializableExtra("device");
        if (armSchedule == null) {
            armSchedule = new NET_CFG_ARMSCHEDULE_INFO();
        }
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_btn_back);
        findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        LinearLayout sections = (LinearLayout) findViewById(R.id.alarm_period_sections);
        // Rows are built in code; row i edits section i of the shown day.
        for (int i = 0; i < SECTIONS; i++) {
            LinearLayout row = new LinearLayout(this);
            enables[i] = new CheckBox(this);
            begins[i] = new EditText(this);
            ends[i] = new EditText(this);
            row.addView(enables[i]);
            row.addView(begins[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(ends[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            sections.addView(row);
        }
        Spinner daySpinner = (Spinner) findViewById(R.id.alarm_period_day);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If the shown day has a wrong time, the switch is refused: the spinner goes back
                // to that day and the user's text stays in the fields.
                if (day == -1 || readDay()) {
                    showDay(position);
                } else {
                    parent.setSelection(day);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows day 0 at once, so day is 0 before the spinner's first selection is handled.
        showDay(0);
    }

    private void showDay(int newDay) {
        day = newDay;
        for (int i = 0; i < SECTIONS; i++) {
            SDK_TSECT t = armSchedule.stuTimeSection[day][i];
            enables[i].setChecked(t.bEnable == 1);
            // Written as zero-padded HH:MM, the same form parse reads back. For example, 8 h 5 min
            // shows as 08:05.
            begins[i].setText(String.format(Locale.US, "%02d:%02d", t.iBeginHour, t.iBeginMin));
            ends[i].setText(String.format(Locale.US, "%02d:%02d", t.iEndHour, t.iEndMin));
        }
    }

    /** Takes the shown day's sections into the schedule; false (and a hint) if a time is wrong. */
    private boolean readDay() {
        // All six rows are checked before any is written, so a refused day leaves the schedule
        // unchanged.
        int[][] times = new int[SECTIONS][];
        for (int i = 0; i < SECTIONS; i++) {
            int[] b = parse(begins[i].getText().toString());
            int[] e = parse(ends[i].getText().toString());
            // Every row must parse, even a disabled one. An enabled row also needs begin before
            // end: 22:00 to 06:00 gives 1320 >= 360 and is refused, and so is 08:00 to 08:00.
            if (b == null || e == null || (enables[i].isChecked() && b[0] * 60 + b[1] >= e[0] * 60 + e[1])) {
                Toast.makeText(this, R.string.alarm_period_time_invalid, Toast.LENGTH_SHORT).show();
                return false;
            }
            times[i] = new int[]{b[0], b[1], e[0], e[1]};
        }
        for (int i = 0; i < SECTIONS; i++) {
            SDK_TSECT t = armSchedule.stuTimeSection[day][i];
            t.bEnable = enables[i].isChecked() ? 1 : 0;
            t.iBeginHour = times[i][0];
            t.iBeginMin = times[i][1];
            // Begin seconds are always 0.
            t.iBeginSec = 0;
            t.iEndHour = times[i][2];
            t.iEndMin = times[i][3];
            // An end of 24:00 is kept as 24:00:00; any other end gets second 59, so 17:30 is
            // stored as 17:30:59.
            t.iEndSec = times[i][2] == 24 ? 0 : 59;
        }
        return true;
    }

    /** "HH:MM" from 00:00 to 24:00 as {hour, minute}; null otherwise. */
    static int[] parse(String text) {
        // split drops trailing empty strings, so "8:" yields one part and is refused, as is
        // "8:30:00" with three.
        String[] parts = text.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            // Accepts hours 0 to 24 and minutes 0 to 59, with 24 allowed only as 24:00. "08:30"
            // and "8:30" both give {8, 30]; "24:30" and "12:60" give null.
            if (hour < 0 || minute < 0 || minute > 59 || hour > 24 || (hour == 24 && minute != 0)) {
                return null;
            }
            return new int[]{hour, minute};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void save() {
        if (!readDay()) {
            return;
        }
        // Not cancelable, so the screen waits for onResult before anything else is done.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.common_msg_wait), true, false);
        // The task gets armSchedule itself, the same object that goes back in the result.
        new ArmScheduleSetTask(device, this, armSchedule).execute();
    }

    @Override
    public void onResult(int errorCode) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 0 is success. Any other code keeps the screen open with the edits in armSchedule, so
        // save can be tried again.
        if (errorCode == 0) {
            Intent data = new Intent();
            data.putExtra("time", armSchedule);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.alarm_period_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
