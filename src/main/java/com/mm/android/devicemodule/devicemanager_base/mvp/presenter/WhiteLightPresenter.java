/*
 * Presents a device's linked white light: it reads and writes the on/off switch and reads the
 * brightness gear through the device provider. Each query or set builds a HandlerSubscriber that
 * runs on an IO thread through the shared SubscriptionManager and posts a message with what 1 and
 * the result to one of three PresenterHandlers, which update the view. A device must be loaded
 * from an Intent or Bundle before any request, since every request addresses it by its ip value.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WhiteLightContract;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhiteLightPresenter<T extends WhiteLightContract.View> extends BasePresenter<T> implements WhiteLightContract.Presenter {

    private Device device;

    /**
     * Last known brightness gear, filled from the first gear query result or by setGear.
     */
    private int gear;

    public WhiteLightPresenter(T view) {
        super(view);
    }

    /**
     * These handlers are created in field initializers, which run after super(view), so viewRef is
     * already set when they capture it.
     */
    private PresenterHandler lightStateHandler = new PresenterHandler(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if (msg.what == 1) {
                // msg.obj is the boolean computed in queryWhiteLight; any what other than 1 counts
                // as a failed query.
                boolean isOn = (boolean) msg.obj;
                viewRef.get().showWhiteLightState(isOn);
            } else {
                viewRef.get().onQueryWhiteLightFailed();
            }
        }
    };

    private PresenterHandler settingHandler = new PresenterHandler(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            // Closes the dialog that setWhiteLight opened, before the outcome is checked, so it
            // closes on both success and failure.
            viewRef.get().cancelProgressDialog();
            if (msg.what == 1) {
                // what 1 means the call completed, but the provider may still report false, which
                // is shown as a failed setting.
                if ((Boolean) msg.obj) {
                    viewRef.get().onSetWhiteLightSuccess();
                } else {
                    viewRef.get().onSetWhiteLightFailed();
                }
            } else {
                viewRef.get().onSetWhiteLightFailed();
            }
        }
    };

    private PresenterHandler gearHandler = new PresenterHandler(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if (msg.what == 1) {
                List<GearInfo> gearInfos = (List<GearInfo>) msg.obj;
                // Only the first entry's value is used; an empty list counts as a failed query.
                if (gearInfos.size() > 0) {
                    gear = gearInfos.get(0).getValue();
                    viewRef.get().showBrightnessGear(gear);
                } else {
                    viewRef.get().onQueryGearFailed();
                }
            } else {
                viewRef.get().onQueryGearFailed();
            }
        }
    };

    @Override
    public void loadFromIntent(Intent intent) {
        if (intent != null) {
            this.device = (Device) intent.getSerializableExtra("device");
        }
    }

    @Override
    public void loadFromBundle(Bundle bundle) {
        if (bundle != null) {
            // Reads the device under the same "device" key that loadFromIntent uses for the Intent
            // extra.
            this.device = (Device) bundle.getSerializable("device");
        }
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public int getGear() {
        return gear;
    }

    /**
     * Only updates the cached value; nothing is sent to the device.
     */
    @Override
    public void setGear(int gear) {
        this.gear = gear;
    }

    /**
     * Single runner shared by all three requests.
     */
    private SubscriptionManager taskRunner = new SubscriptionManager();

    @Override
    public void queryWhiteLight() {
        HandlerSubscriber subscriber = new HandlerSubscriber(lightStateHandler) {
            @Override
            public void execute() throws BusinessException {
                List<String> list = new ArrayList<>();
                list.add("linkageWhiteLight");
                AbilityStatusInfo statusInfo = ProviderLocator.getDeviceProvider().queryAbilityStatus(device.getIp(),list,null,15000);
                Handler handler = getHandler();
                // If the status info or its map is missing, no message is posted, so the view
                // receives neither a state nor a failure.
                if (handler != null && null != statusInfo && null != statusInfo.getDeviceMap()) {
                    // The comparison ignores case, so "ON" means on, while "off", any other text
                    // or a missing key (null) all mean off.
                    boolean isOn = "on".equalsIgnoreCase(statusInfo.getDeviceMap().get("linkageWhiteLight"));
                    handler.obtainMessage(1, isOn).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void setWhiteLight(boolean on) {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        HandlerSubscriber subscriber = new HandlerSubscriber(settingHandler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo statusInfo = new AbilityStatusInfo();
                HashMap<String, String> deviceMap = new HashMap<>();
                // The switch is sent as the same "linkageWhiteLight" key that queryWhiteLight
                // reads, with the value "on" or "off".
                deviceMap.put("linkageWhiteLight", on ? "on" : "off");
                statusInfo.setDeviceMap(deviceMap);
                boolean result = ProviderLocator.getDeviceProvider().setAbilityStatus(device.getIp(),"",statusInfo,15000);
                Handler handler = getHandler();
                // If the handler is gone the result is dropped and the progress dialog is left to
                // the view.
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void queryBrightnessGear() {
        HandlerSubscriber subscriber = new HandlerSubscriber(gearHandler) {
            @Override
            public void execute() throws BusinessException {
                List<String> list = new ArrayList<>();
                list.add("bright");
                // Asks only for the "bright" gear; gearHandler uses only the first entry of the
                // returned list.
                List<GearInfo> gearInfos = ProviderLocator.getDeviceProvider().queryGearInfo(device.getIp(),list,15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, gearInfos).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }
}
