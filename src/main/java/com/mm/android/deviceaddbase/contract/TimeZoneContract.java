/*
 * Declares the time-zone step in two layers. The presenter talks only to TimeZoneView, while a
 * screen implements View, whose default methods forward every TimeZoneView call to one of the
 * screen's own methods, so the screen supplies only its own names. The presenter takes the device
 * from the intent and keeps the summer-time start and end and the two indices, which saveTimeZone
 * sends. The view reports whether summer time is switched on.
 */
package com.mm.android.deviceaddbase.contract;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.mobilecommon.mvp.MvpView;

/** A new device's time zone and summer time, sent to the device before it is shown. */
public interface TimeZoneContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void initFromIntent(android.content.Intent intent);

        DeviceEntity getDeviceEntity();

        String getStartTime();

        String getEndTime();

        void saveTimeZone();

        /**
         * Sets both ends of the summer-time period together; getStartTime and getEndTime give them
         * back.
         */
        void setDstTimes(String startTime, String endTime);

        /** The city (time zone) index. */
        void setStartIndex(int startIndex);

        /** The summer time type: 1 by date, 2 by week. */
        void setEndIndex(int endIndex);
    }

    /** What the presenter calls. */
    interface TimeZoneView extends MvpView {
        void showStartTime(String time);

        void showEndTime(String time);

        void showCity(String city);

        boolean isDstEnabled();

        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void navigateNext();

        void showTip(int stringId);

        void showMessage(int stringId, int duration);
    }

    /** What the screen offers, with the presenter's names joined to it. */
    interface View extends TimeZoneView {
        boolean isSummerTimeEnabled();

        void setTimeZone(String timeZone);

        void setFromTime(String time);

        void setToTime(String time);

        void returnResult();

        void showProgressDialog(int stringId, boolean cancelable);

        void hideProgressDialog();

        void showToastResWithDuration(int stringId, int duration);

        /**
         * Each default below is a one-line forward, so a screen that overrides one of them takes
         * that call away from the screen method it names.
         */
        @Override
        default void showStartTime(String time) {
            setFromTime(time);
        }

        @Override
        default void showEndTime(String time) {
            setToTime(time);
        }

        @Override
        default void showCity(String city) {
            setTimeZone(city);
        }

        @Override
        default boolean isDstEnabled() {
            return isSummerTimeEnabled();
        }

        @Override
        default void showLoading(int stringId, boolean cancelable) {
            showProgressDialog(stringId, cancelable);
        }

        @Override
        default void hideLoading() {
            hideProgressDialog();
        }

        @Override
        default void navigateNext() {
            returnResult();
        }

        @Override
        default void showTip(int stringId) {
            // A tip is a message with a fixed long duration, while showMessage lets the presenter
            // choose the duration.
            showToastResWithDuration(stringId, android.widget.Toast.LENGTH_LONG);
        }

        @Override
        default void showMessage(int stringId, int duration) {
            showToastResWithDuration(stringId, duration);
        }
    }
}
