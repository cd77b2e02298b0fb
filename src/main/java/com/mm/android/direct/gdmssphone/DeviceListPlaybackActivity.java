/*
 * Reuses DeviceListActivity's channel list in single mode and adds a tappable date line. The date
 * line opens a DatePickerDialog that updates the chosen day. A tap on a channel turns that day
 * into a start and end time, which go back with the channel.
 */
package com.mm.android.direct.gdmssphone;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mm.db.ChannelInfo;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Picks the one channel to play back and its day: a tap returns the channel as "channelId", the
 * day as "startTime" (00:00:00) and "endTime" (23:59:59), and "playbackType" -1 (every record
 * type), with RESULT_OK. The day is today until the day line over the list picks another.
 */
public class DeviceListPlaybackActivity extends DeviceListActivity {
    /**
     * Starts as now; only its date part matters, because returnChannel resets the time fields.
     */
    private final Calendar day = Calendar.getInstance();
    private TextView dayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dayView = new TextView(this);
        dayView.setGravity(Gravity.CENTER);
        // The row is 48 dp tall, a comfortable touch target.
        dayView.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DeviceListPlaybackActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based like Calendar.MONTH, so they pass straight
                        // through; the time of day is kept and reset later.
                        day.set(year, month, dayOfMonth);
                        showDay();
                    }
                }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        ((ViewGroup) listView.getParent()).addView(dayView, 1);
        showDay();
    }

    private void showDay() {
        dayView.setText(DateFormat.getDateInstance().format(day.getTime()));
    }

    @Override
    protected boolean isSingle() {
        // Always single, so the base class hides Done, turns off checkboxes and returns on tap.
        return true;
    }

    @Override
    protected void returnChannel(ChannelInfo channel) {
        // A copy, so the picked day itself is left unchanged by this call.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // Adds 86399 seconds to midnight, so a picked day D gives D 00:00:00 to D 23:59:59.
        end.add(Calendar.SECOND, 24 * 3600 - 1);
        Intent data = new Intent();
        data.putExtra("channelId", channel.getId());
        data.putExtra("startTime", start.getTime());
        data.putExtra("endTime", end.getTime());
        data.putExtra("playbackType", -1);
        setResult(RESULT_OK, data);
        finish();
    }
}
