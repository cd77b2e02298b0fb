/*
 * Pages through the open records of an access-control device within a time window given by hours,
 * minutes and a start date. searchOpenRecords passes a find handle to the model, and the reply
 * bundle returns the handle to pass in for the next page as findHandle. stopSearch hands a handle
 * to closeFindRecord with a handler that ignores the reply.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager_base.mvp.contract.RecordSearchContract.RecordSearchPresenterContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.RecordSearchContract.RecordSearchViewContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccessControlDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccessControlModel;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.Device;

import java.util.ArrayList;

public class RecordSearchPresenter<T extends RecordSearchViewContract, M extends AccessControlDataSource> extends BasePresenter<T> implements RecordSearchPresenterContract {

    protected M model;

    public RecordSearchPresenter(T view) {
        super(view);
        model = (M) new AccessControlModel();
    }

    @Override
    public void searchOpenRecords(Device device, final long handle, int beginHour, int beginMinute, int endHour, int endMinute, int startYear, int startMonth, int startDay) {
        PresenterHandler handler = new PresenterHandler(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ArrayList records = bundle.getParcelableArrayList("openRecords");
                        // The view keeps this value and passes it back as handle to fetch the
                        // following page or to stop the search.
                        long findHandle = bundle.getLong("findHandle");
                        // a zero handle means this was the first page of the search
                        if (handle == 0) {
                            viewRef.get().showFirstRecords(records, findHandle);
                        } else {
                            viewRef.get().showMoreRecords(records, findHandle);
                        }
                    }
                } else {
                    // On failure obj is cast straight to Integer for the view.
                    viewRef.get().showError((Integer) msg.obj);
                }
            }
        };
        model.getOpenRecords(device, handler, handle, beginHour, beginMinute, endHour, endMinute, startYear, startMonth, startDay);
    }

    @Override
    public void stopSearch(long handle) {
        // Its empty handler means the view is never told how closing the search went.
        PresenterHandler handler = new PresenterHandler (this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
            }
        };
        model.closeFindRecord(handle, handler);
    }
}
