/*
 * Splits the summer-time screen into a presenter and a view. The presenter reads the device's
 * values from the launching intent, loads them and drives the view. The view fills the start and
 * end pickers, shows one pair of pickers at a time and hands the chosen period back with
 * returnResult.
 */
package com.mm.android.deviceaddbase.contract;

import android.widget.DatePicker;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Setting the start and end of summer time, as month, day, hour and minute. */
public interface SummerTimeContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void initFromIntent(android.content.Intent intent);

        void loadSummerTime();

        /** Shows the pickers of the start (0) or the end (1). */
        void selectTimeIndex(int index);

        void bindDatePicker(DatePicker picker);

        void saveSummerTime(String from, String to);
    }

    interface View extends MvpView {
        void setFromDate(String dateString);

        void setToDate(String dateString);

        void setFromDateTimeVisibility(int visibility);

        void setToDateTimeVisibility(int visibility);

        void initFromPickers(SimpleDateFormat sdf, Date date, int year, int month, int day, int hour, int minute);

        void initToPickers(SimpleDateFormat sdf, Date date, int year, int month, int day, int hour, int minute);

        void returnResult();

        void showToastResWithDuration(int stringId, int duration);
    }
}
