/*
 * Drives a solar system's detail screen. handleIntent takes the SolarSystemItem from the
 * "solar_item" extra, stores it in the model and shows its name. loadDetail and loadDeviceList
 * then ask the model for data. Each load builds a PresenterHandler bound to viewRef whose
 * handleBusiness forwards one message code to the view and ignores all others. getItem returns the
 * item that handleIntent gave the model.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemDetailActivity;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.contract.solarsystemdetail.SolarSystemDetailPresenterContract;
import com.mm.android.direct.cctv.devicemanager.contract.solarsystemdetail.SolarSystemDetailViewContract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailData;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailModel;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailModelImpl;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDeviceListData;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SolarSystemDetailPresenter
        extends BasePresenter<SolarSystemDetailViewContract>
        implements SolarSystemDetailPresenterContract {

    /**
     * The model is created eagerly and holds the item shared by handleIntent and getItem.
     */
    private SolarSystemDetailModel model = new SolarSystemDetailModelImpl();

    public SolarSystemDetailPresenter(SolarSystemDetailActivity viewImpl) {
        super(viewImpl);
    }

    @Override
    public void loadDetail() {
        PresenterHandler handler = new PresenterHandler(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                switch (msg.what) {
                    // Only code 3149890 is acted on, and its obj is cast to SolarSystemDetailData,
                    // so the model must send that type with this code.
                    case 3149890:
                        SolarSystemDetailData data = (SolarSystemDetailData) msg.obj;
                        SolarSystemDetailPresenter.this.viewRef.get().showDetail(data);
                        break;
                    default:
                        break;
                }
            }
        };
        model.requestDetail(handler);
    }

    @Override
    public void loadDeviceList(int type) {
        PresenterHandler handler = new PresenterHandler(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                switch (msg.what) {
                    // Code 3149891 must carry SolarSystemDeviceListData; the type argument is
                    // passed to the model unchanged.
                    case 3149891:
                        SolarSystemDeviceListData data = (SolarSystemDeviceListData) msg.obj;
                        SolarSystemDetailPresenter.this.viewRef.get().showDeviceList(data);
                        break;
                    default:
                        break;
                }
            }
        };
        model.requestDeviceList(handler, type);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The extra must hold a SolarSystemItem, since getName is called on it directly.
        SolarSystemItem item = (SolarSystemItem) intent.getSerializableExtra("solar_item");
        model.setItem(item);
        viewRef.get().showName(item.getName());
    }

    @Override
    public SolarSystemItem getItem() {
        return model.getItem();
    }
}
