/*
 * Queries the devices linked to a given one and returns their display names rather than serials.
 * The type selects the request and response keys, and the serial goes out through QueryLinkThings.
 * Only for result code 20000 are the linked serials read. Each serial is then looked up in the
 * local device database, and only entries that are found add their names. The result is posted as
 * a Message with the parsed code and a list that is never null.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedDeviceQueryImpl implements LinkedDeviceQuery{

    private SubscriptionManager taskRunner = new SubscriptionManager();

    @Override
    public void queryLinkedDevices(final int type, final String deviceSn, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // type 5 queries by door device and lists bells, type 6 the other way round
                String deviceKey = "";
                String linkDeviceKey = "";
                if(5 == type){
                    deviceKey = "doorDev";
                    linkDeviceKey = "bellDev";
                }else if(6 == type){
                    deviceKey = "bellDev";
                    linkDeviceKey = "doorDev";

                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(deviceKey, deviceSn);
                    String result = Easy4IpComponentApi.instance().QueryLinkThings(jsonObject.toString());
                    int ret = JsonUtil.parseJSONToResult(result);
                    List<String> list = new ArrayList<String>();
                    // 20000 is the only code for which the response body is parsed further.
                    if (ret == 20000) {

                        JSONObject jsonObject1 = new JSONObject(result);
                        JSONArray array = jsonObject1.optJSONArray(linkDeviceKey);
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // The DAO is fetched for the current user on every iteration; a
                                // serial with no local entry is skipped, so with serials [S1, S2]
                                // and only S1 stored the list holds one name.
                                DeviceDao deviceDao = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(), ProviderLocator.getAccountCustomProvider().getUsername(3));
                                DeviceEntity entity = deviceDao.getDeviceBySN(array.getString(i));

                                if (null != entity) {
                                    list.add(entity.getDeviceName());
                                }

                            }
                        }
                    }
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.obtainMessage(ret, list).sendToTarget();
                    }
                } catch (JSONException e) {
                    // A JSONException ends the task after it is printed, so no message reaches the
                    // handler.
                    ThrowableExtension.printStackTrace(e);
                }

            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }
}
