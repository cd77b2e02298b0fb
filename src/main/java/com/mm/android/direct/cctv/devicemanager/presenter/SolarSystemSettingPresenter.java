/*
 * Renames a solar system item. handleIntent stores the SolarSystemItem from the "solar_item" extra
 * in a SolarSystemSettingModel. rename passes the new name to that model along with a
 * PresenterHandler that reports the outcome to the view's onSaveResult.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.SolarSystemSettingActivity;
import com.mm.android.direct.cctv.devicemanager.contract.SolarSystemContract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemSettingModel;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SolarSystemSettingPresenter
        extends BasePresenter<SolarSystemContract.SolarSystemSettingViewContract>
        implements SolarSystemContract.Presenter {

    private SolarSystemSettingModel model = new SolarSystemSettingModel();

    public SolarSystemSettingPresenter(SolarSystemSettingActivity viewImpl) {
        super(viewImpl);
    }

    @Override
    public void rename(String name) {
        PresenterHandler handler = new PresenterHandler(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Codes 3149880 and 3149881 go to the view unchanged, and every other code, e.g.
                // 5, is reported as 3149882, so the view only ever sees these three values.
                switch (msg.what) {
                    case 3149880:
                        SolarSystemSettingPresenter.this.viewRef.get().onSaveResult(3149880);
                        break;
                    case 3149881:
                        SolarSystemSettingPresenter.this.viewRef.get().onSaveResult(3149881);
                        break;
                    default:
                        SolarSystemSettingPresenter.this.viewRef.get().onSaveResult(3149882);
                        break;
                }
            }
        };
        model.saveName(handler, name);
    }

    @Override
    public SolarSystemItem getSolarItem() {
        return model.getItem();
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.dispatchIntentData(intent);
        // The item is read after the base class has handled the intent data, and getSolarItem
        // returns it from the model.
        SolarSystemItem item = (SolarSystemItem) intent.getSerializableExtra("solar_item");
        model.setItem(item);
    }
}
