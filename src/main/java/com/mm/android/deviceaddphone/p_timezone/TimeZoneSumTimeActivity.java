/*
 * Edits a summer time range as two date-and-time entries. Each entry is shown as a formatted text
 * label above its own date and time pickers. The presenter reads the starting values from the
 * intent and is given both date pickers. initFromPickers and initToPickers set each pair of
 * pickers and attach listeners that rewrite a shared Date and refresh the matching label. Tapping
 * save hands both label texts to the presenter, and returnResult sends those texts back to the
 * time zone screen.
 */
package com.mm.android.deviceaddphone.p_timezone;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.deviceaddbase.contract.SummerTimeContract;
import com.mm.android.deviceaddbase.presenter.SummerTimePresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.resources.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeZoneSumTimeActivity<T extends SummerTimeContract.Presenter> extends BaseMvpActivity<T> implements android.view.View.OnClickListener, SummerTimeContract.View {


    /**
     * Tapping this layout selects entry 0 in the presenter; toLayout selects entry 1.
     */
    private RelativeLayout fromLayout;
    private RelativeLayout toLayout;
    private DatePicker fromDatePicker;
    /**
     * Holds the from pickers; its visibility is set through setFromDateTimeVisibility.
     */
    private LinearLayout fromDateTimeLayout;
    private TimePicker fromTimePicker;
    private LinearLayout toDateTimeLayout;
    private DatePicker toDatePicker;
    private TimePicker toTimePicker;
    /**
     * Holds the formatted from value; this text, not the pickers, is what gets saved and returned.
     */
    private TextView fromDateText;
    private TextView toDateText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_settings_summer_time_phone);
    }

    @Override
    protected void initView() {
        fromDateText = (TextView) findViewById(R.id.summer_time_from_date);
        toDateText = (TextView) findViewById(R.id.summer_time_to_date);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.cloud_add_device_summer_time);
        ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
        backBtn.setBackgroundResource(R.drawable.title_btn_back);
        backBtn.setOnClickListener(this);
        ImageView saveBtn = (ImageView) findViewById(R.id.title_right_image);
        saveBtn.setBackgroundResource(R.drawable.title_save_btn);
        // Made visible here and used as the save button.
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(this);

        fromLayout = (RelativeLayout) findViewById(R.id.summer_time_from_layout);
        fromLayout.setOnClickListener(this);
        toLayout = (RelativeLayout) findViewById(R.id.summer_time_to_layout);
        toLayout.setOnClickListener(this);
        fromDateTimeLayout = (LinearLayout) findViewById(R.id.from_date_time_Layout);
        toDateTimeLayout = (LinearLayout) findViewById(R.id.to_date_time_Layout);
        fromDatePicker = (DatePicker) findViewById(R.id.from_date_picker);
        fromTimePicker = (TimePicker) findViewById(R.id.from_time_picker);
        toDatePicker = (DatePicker) findViewById(R.id.to_date_picker);
        toTimePicker = (TimePicker) findViewById(R.id.to_time_picker);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new SummerTimePresenter<>(this);
    }

    @Override
    protected void initData() {
        // Order matters here. The intent is read first, then both date pickers are bound and both
        // time pickers are set to 24-hour mode, and only then does loadSummerTime run.
        presenter.initFromIntent(getIntent());
        initPickers();
        presenter.loadSummerTime();
    }

    @Override
    public void setFromDate(String dateString) {
        fromDateText.setText(dateString);
    }

    @Override
    public void setToDate(String dateString) {
        toDateText.setText(dateString);
    }

    @Override
    public void setFromDateTimeVisibility(int visibility) {
        fromDateTimeLayout.setVisibility(visibility);
    }

    @Override
    public void setToDateTimeVisibility(int visibility) {
        toDateTimeLayout.setVisibility(visibility);
    }

    @Override
    public void initFromPickers(SimpleDateFormat sdf, final Date date, int year, int month, int day, int hour, int minute) {
        // month arrives 1-based and is shifted to the 0-based month that DatePicker expects, so
        // month 3 becomes 2. The listener's monthOfYear is already 0-based, like Date.setMonth, so
        // it is stored unchanged. The date and time listeners both change the same date object, so
        // the label shows the latest of both.
        fromDatePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Reset the day first so a long month's day cannot roll the new month over
                date.setDate(1);
                date.setMonth(monthOfYear);
                date.setDate(dayOfMonth);
                String dateString = sdf.format(date);
                setFromDate(dateString);
            }
        });
        // Hour and minute are set before this picker's listener is attached, so these calls do not
        // trigger it.
        fromTimePicker.setCurrentHour(hour);
        fromTimePicker.setCurrentMinute(minute);
        fromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Choosing 14:30, for example, sets hours 14 and minutes 30 on the shared date;
                // its month and day stay as the date listener left them.
                date.setHours(hourOfDay);
                date.setMinutes(minute);
                String dateString = sdf.format(date);
                setFromDate(dateString);
            }
        });
    }

    @Override
    public void initToPickers(SimpleDateFormat sdf, final Date date, int year, int month, int day, int hour, int minute) {
        // Works like initFromPickers, but for the to pickers and label, and writes to the date
        // passed here.
        toDatePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Reset the day first so a long month's day cannot roll the new month over
                date.setDate(1);
                date.setMonth(monthOfYear);
                date.setDate(dayOfMonth);
                String dateString = sdf.format(date);
                setToDate(dateString);
            }
        });
        toTimePicker.setCurrentHour(hour);
        toTimePicker.setCurrentMinute(minute);
        toTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                date.setHours(hourOfDay);
                date.setMinutes(minute);
                String dateString = sdf.format(date);
                setToDate(dateString);
            }
        });
    }

    @Override
    public void returnResult() {
        Intent intent = new Intent();
        // The formatted texts are returned exactly as shown, under the keys the time zone screen
        // reads, with the summer time type 1 (by date).
        intent.putExtra("from_time", fromDateText.getText().toString());
        intent.putExtra("to_time", toDateText.getText().toString());
        intent.putExtra("summer_time_type", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left_image) {
            // Leaves without setResult, so the time zone screen ignores the cancelled reply.
            finish();
        } else if (viewId == R.id.title_right_image) {
            // This only passes the displayed texts to the presenter; it sets no result and does
            // not close the screen.
            presenter.saveSummerTime(fromDateText.getText().toString(), toDateText.getText().toString());
        } else if (viewId == R.id.summer_time_from_layout) {
            // 0 selects the from entry and 1 the to entry.
            presenter.selectTimeIndex(0);
        } else if (viewId == R.id.summer_time_to_layout) {
            presenter.selectTimeIndex(1);
        }
    }

    private void initPickers() {
        // 24-hour mode gives hour values from 0 to 23, the same range that the time listeners
        // write into the date with setHours.
        presenter.bindDatePicker(fromDatePicker);
        presenter.bindDatePicker(toDatePicker);
        fromTimePicker.setIs24HourView(true);
        toTimePicker.setIs24HourView(true);
    }
}
