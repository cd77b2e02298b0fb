/*
 * A search produces a handle. The first page arrives with it through showFirstRecords, and each
 * later page arrives through showMoreRecords with the handle to use next. stopSearch releases the
 * handle, and any step's error reaches showError with its code.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.db.Device;

import java.util.ArrayList;

/** Searching an access control device's door-open records page by page. */
public interface RecordSearchContract {

    interface RecordSearchViewContract extends MvpView {
        /** The first page of a search and the handle that reads the next one. */
        void showFirstRecords(ArrayList records, long findHandle);

        /**
         * Pass this handle back to searchOpenRecords to read the page after this one.
         */
        void showMoreRecords(ArrayList records, long findHandle);

        void showError(int code);
    }

    interface RecordSearchPresenterContract extends com.mm.android.mobilecommon.mvp.Presenter {
        /** handle 0 starts a search of the day's time span, another reads its next page. */
        void searchOpenRecords(Device device, long handle, int beginHour, int beginMinute, int endHour, int endMinute,
                               int startYear, int startMonth, int startDay);

        void stopSearch(long handle);
    }
}
