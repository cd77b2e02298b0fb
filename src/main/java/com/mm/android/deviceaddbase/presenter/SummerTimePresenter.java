/*
 * Holds a summer time start and end as "MM-dd HH:mm" text, fills the view's labels and date and
 * time pickers from them, and shows one of the two pickers at a time. initFromIntent must run
 * before loadSummerTime for passed values to show. saveSummerTime keeps the picked texts and asks
 * the view to return them.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.mm.android.deviceaddbase.contract.SummerTimeContract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The summer time screen: the start and end come as "MM-dd HH:mm" in "from_time" and "to_time"
 * (March 1st and November 1st at midnight when missing) and go back the same way.
 */
public class SummerTimePresenter<T extends SummerTimeContract.View> extends BasePresenter<T> implements SummerTimeContract.Presenter {
    private static final String PATTERN = "MM-dd HH:mm";

    private String fromTime = "03-01 00:00";
    private String toTime = "11-01 00:00";

    public SummerTimePresenter(T view) {
        super(view);
    }

    @Override
    public void initFromIntent(Intent intent) {
        if (intent != null) {
            if (intent.getStringExtra("from_time") != null) {
                fromTime = intent.getStringExtra("from_time");
            }
            if (intent.getStringExtra("to_time") != null) {
                toTime = intent.getStringExtra("to_time");
            }
        }
    }

    @Override
    public void loadSummerTime() {
        // Locale.US keeps the parsing of the digits and the pattern the same whatever the phone's
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.US);
        T view = viewRef.get();
        view.setFromDate(fromTime);
        view.setToDate(toTime);
        // The pattern has no year, so the parsed dates fall in 1970; a text that cannot be parsed
        // gives new Date(0) instead of throwing.
        Date from = parse(sdf, fromTime);
        Date to = parse(sdf, toTime);
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        // Calendar months count from 0, hence the +1: "03-01 00:00" gives month 2 and the picker
        // receives 3.
        view.initFromPickers(sdf, from, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        c.setTime(to);
        view.initToPickers(sdf, to, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        // The screen opens on the start picker.
        selectTimeIndex(0);
    }

    private static Date parse(SimpleDateFormat sdf, String text) {
        try {
            return sdf.parse(text);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    @Override
    public void selectTimeIndex(int index) {
        // Index 0 shows only the start picker and 1 only the end picker; any other index hides
        // both.
        viewRef.get().setFromDateTimeVisibility(index == 0 ? View.VISIBLE : View.GONE);
        viewRef.get().setToDateTimeVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    /** Summer time has no year: the picker's year field is hidden. */
    @Override
    public void bindDatePicker(DatePicker picker) {
        // The id is looked up in the android package at run time, and 0 means it does not exist; a
        // picker without that child is left unchanged.
        int yearId = Resources.getSystem().getIdentifier("year", "id", "android");
        View year = yearId == 0 ? null : picker.findViewById(yearId);
        if (year != null) {
            year.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveSummerTime(String from, String to) {
        fromTime = from;
        toTime = to;
        viewRef.get().returnResult();
    }
}
