/*
 * Queries and removes links between devices through Easy4IpComponentApi. queryLinkedThings uses
 * the device type to pick which JSON key to send and which to read back, and collects the returned
 * serial numbers into a list. It posts the result code as what with the list as obj. unlinkThings
 * sends a JsonUtil-built body and posts only the code. Both run as HandlerSubscribers on one
 * shared SubscriptionManager.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.cloud.utils.JsonUtil;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedThingsModel implements LinkedThingsModelApi {
    private SubscriptionManager taskExecutor = new SubscriptionManager();

    @Override
    public void queryLinkedThings(int type, final String sn, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                //查询联动信息
                String queryParam = "";
                String resultKey = "";
                // Type 5 sends the sn under doorDev and reads bellDev; type 6 is the reverse. For
                // example, type 6 with sn X sends {"bellDev":"X"} and reads the doorDev array.
                if (type == 5) {
                    //单门机查询绑定的室内机
                    queryParam = "doorDev";
                    resultKey = "bellDev";
                } else if (type == 6) {
                    //室内机查询绑定的单门机
                    queryParam = "bellDev";
                    resultKey = "doorDev";
                }
                JSONObject object = new JSONObject();
                // Everything from building the request to posting sits inside this try, so a
                // JSONException prints its trace and no message is sent at all.
                try {
                    object.put(queryParam, sn);
                    String result = Easy4IpComponentApi.instance().QueryLinkThings(object.toString());
                    int resultCode = JsonUtil.parseJSONToResult(result);
                    // The list is never null: it stays empty when the code is not 20000, when the
                    // reply lacks the key, or when the array is empty.
                    List<String> linkedSns = new ArrayList<>();
                    if (resultCode == 20000) {
                        JSONArray jArray = new JSONObject(result).optJSONArray(resultKey);
                        if (jArray != null && jArray.length() > 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                String itemData = jArray.getString(i);
                                linkedSns.add(itemData);
                            }
                        }
                    }

                    Handler handler = getHandler();
                    if (null != handler)
                        handler.obtainMessage(resultCode, linkedSns).sendToTarget();
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

    @Override
    public void unlinkThings(final String sn, final List<String> linkedSns, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // JsonUtil builds the body from sn and the list; the reply's code goes out as what
                // with null obj.
                String dataJson = JsonUtil.makeUnLinkThingsToJson(sn, linkedSns);
                String resultJson = Easy4IpComponentApi.instance().unLinkThings(dataJson);
                int resultCode = JsonUtil.parseJSONToResult(resultJson);
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(resultCode, null).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }
}
