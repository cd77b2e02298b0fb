/*
 * Drives the solar system device list. handleIntent stores the Device from the "getsolarsystem"
 * extra in the model. loadDevices asks the model to deliver the list through a PresenterHandler
 * tied to viewRef. Only message code 3149800 reaches the view, which gets the list from obj and a
 * number from arg1; any other code is ignored.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemActivity;
import com.mm.android.direct.cctv.devicemanager.contract.solarsystem.SolarSystemPresenterContract;
import com.mm.android.direct.cctv.devicemanager.contract.solarsystem.SolarSystemViewContract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemModel;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemModelImpl;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.Device;

import java.util.ArrayList;

public class SolarSystemPresenter
        extends BasePresenter<SolarSystemViewContract>
        implements SolarSystemPresenterContract {

    private SolarSystemModel model = new SolarSystemModelImpl();

    public SolarSystemPresenter(SolarSystemActivity viewImpl) {
        super(viewImpl);
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void loadDevices() {
        PresenterHandler handler = new PresenterHandler(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                switch (msg.what) {
                    case 3149800:
                        // A null obj is passed on as a null list, so the view must accept null.
                        ArrayList list = msg.obj == null ? null : (ArrayList) msg.obj;
                        SolarSystemPresenter.this.viewRef.get().showDevices(list, msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
        model.requestDevices(handler);
    }

    @Override
    public Device getDevice() {
        return model.getDevice();
    }

    @Override
    public void handleIntent(Intent intent) {
        // getDevice returns whatever is stored here, which is null until handleIntent has run.
        Device device = (Device) intent.getSerializableExtra("getsolarsystem");
        model.setDevice(device);
    }
}
