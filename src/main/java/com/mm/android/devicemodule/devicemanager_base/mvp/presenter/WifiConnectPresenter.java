/*
 * Connects a device to one chosen Wi-Fi network, using the password the user typed in the view.
 * dispatchIntentData must run first: it supplies the network and the device entity, and it shows
 * the network's name. connectWifi makes the blocking link call on an IO thread through
 * SubscriptionManager. The result comes back through connectHandler, which closes the progress
 * dialog and either reports the connected network or shows an error.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WifiConnectContract;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class WifiConnectPresenter<T extends WifiConnectContract.View> extends BasePresenter<T> implements
        WifiConnectContract.Presenter {
    private DeviceEntity deviceEntity;
    private WifiInfo wifiInfo;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * presenter, so the view calls inside handleMessage run on that thread.
     */
    private Handler connectHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgressDialog();
            Boolean res = false;
            // what 1 is the only value execute posts, carrying the Boolean result in obj. Any
            // other what is handled as a failure, with an error code taken from arg1.
            if(msg.what == 1){
                res = (Boolean) msg.obj;
                if (res) {
                    // Builds a fresh CurWifiInfo marked as linked, copying name and signal
                    // strength from the network passed in the intent.
                    CurWifiInfo info = new CurWifiInfo();
                    info.setLinkEnable(true);
                    info.setSSID(wifiInfo.getSSID());
                    info.setIntensity(wifiInfo.getIntensity());
                    viewRef.get().onWifiConnected(info);
                } else {
                    LogHelper.d("blue", "HMC_SUCCESS result false", null);
                    viewRef.get().showErrorMessage("net error");
                }
            }else{
                LogHelper.d("blue", "error code = " + msg.arg1, null);
                // Code 3050 shows the password-error text and 3051 the connect-timeout text. Any
                // other code falls back to the common timeout text.
                if (msg.arg1 == 3050) {
                    viewRef.get().showToastInfo(R.string.login_psw_error);
                } else if (msg.arg1 == 3051) {
                    viewRef.get().showToastInfo(R.string.common_msg_connect_timeout);
                } else {
                    viewRef.get().showToastInfo(R.string.mobile_common_bec_common_timeout);
                }

            }
        }
    };

    public WifiConnectPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            wifiInfo = (WifiInfo) intent.getSerializableExtra("wifiInfo");
            deviceEntity = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
            // Reads wifiInfo without a null check, so the "wifiInfo" extra must be present
            // whenever an intent is given.
            viewRef.get().showWifiName(wifiInfo.getSSID());
        }
    }

    @Override
    public void connectWifi() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        viewRef.get().hideKeyboard();
        HandlerSubscriber subscriber = new HandlerSubscriber(connectHandler) {

            @Override
            public void execute() throws BusinessException {
                // Blocks on the IO thread for up to 45000, the same limit the list screen writes
                // as 45 * 1000. The password is read from the view on that thread.
                Boolean res = ProviderLocator.getSaasProvider()
                        .controlDeviceWifiLink(deviceEntity.getSN(), wifiInfo.getSSID(),
                                wifiInfo.getBSSID(),
                                InterfaceConstant.DeviceWifiLink.connect.name(),
                                viewRef.get().getPassword(),
                                45000);
                // If the subscriber no longer has a handler, the result is dropped and
                // handleMessage never runs.
                Handler handler = this.getHandler();
                if (null != handler) {
                    handler.obtainMessage(1,res)
                            .sendToTarget();
                }
            }
        };
        new SubscriptionManager().subscribeOnIo(subscriber);
    }
}
