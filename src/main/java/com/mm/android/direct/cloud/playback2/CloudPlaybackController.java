/*
 * Plays cloud recordings in slot 0 of a PlayWindow. playRecord queues a query built by
 * RecordQueryFactory on the SubscriptionManager. When a CloudResult arrives, it builds a
 * CloudCamera from the play URL, token and serial plus the FAQ server address and starts async
 * playback. If the query returned its "-1" placeholder, it sends message -99 to the caller's
 * handler instead. setPlayWindow must be called before any result arrives, and release cancels
 * queued queries.
 */
package com.mm.android.direct.cloud.playback2;

import android.os.Handler;
import android.os.Message;

import com.mm.Api.CloudCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.CloudResult;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.uc.PlayWindow;

import rx.functions.Action1;

public class CloudPlaybackController {
    PlayWindow playWindow;
    /**
     * Protocol type applied to every CloudCamera created here.
     */
    private int protoType = 5;

    /**
     * Unlike the callback in playRecord, this one takes the serial from the result and has no
     * branch for the "-1" placeholder.
     */
    Action1<CloudResult> cameraCallback = new Action1<CloudResult>() {
        @Override
        public void call(CloudResult cloudResult) {
            handleRecord(cloudResult);
        }
        public void handleRecord(CloudResult cloudResult) {
            LogHelper.i("blue", cloudResult.getPlayToken() + "  " + cloudResult.getPlayUrl(), null);
            // The server address is built as "ip:port" from the Easy4Ip component.
            String url = Easy4IpComponentApi.instance().GetFaqSvrIp() + ":" + Easy4IpComponentApi.instance().GetFaqSvrPort();
            CloudCamera camera = new CloudCamera(cloudResult.getPlayUrl(),
                    url, cloudResult.getPlayToken(), cloudResult.getDeviceSn(), true);
            camera.setProtoType(protoType);
            camera.setStartTime(0);
            camera.setTimeout(50);
            playWindow.addCamera(0, camera);
            playWindow.playAsync(0);
        }
    };

    SubscriptionManager recordQueue = new SubscriptionManager();
    RecordQueryFactory recordFactory = new RecordQueryFactory();

    public void setPlayWindow(PlayWindow playWindow) {
        this.playWindow = playWindow;
    }

    public void release() {
        recordQueue.unsubscribeAll();
    }

    public void playRecord(RecordInfo recordInfo, final String deviceSn, final Handler handler) {
        recordQueue.subscribeWithAction(new Action1<CloudResult>() {
            @Override
            public void call(CloudResult cloudResult) {
               handleRecord(cloudResult);
            }
            public void handleRecord(CloudResult cloudResult) {
                LogHelper.i("blue", cloudResult.getPlayToken() + "  " + cloudResult.getPlayUrl(), null);
                // 查询失败时返回的是 "-1" 占位结果
                if ("-1".equals(cloudResult.getPlayToken()) && "-1".equals(cloudResult.getPlayUrl())) {
                    Message msg = new Message();
                    // -99 tells the caller's handler that the cloud query failed.
                    msg.what = -99;
                    handler.sendMessage(msg);
                } else {
                    String url = Easy4IpComponentApi.instance().GetFaqSvrIp() + ":" + Easy4IpComponentApi.instance().GetFaqSvrPort();
                    // The serial comes from the deviceSn parameter, not from the result.
                    CloudCamera camera = new CloudCamera(cloudResult.getPlayUrl(),
                            url, cloudResult.getPlayToken(), deviceSn, true);
                    camera.setProtoType(protoType);
                    camera.setStartTime(0);
                    camera.setTimeout(50);
                    playWindow.addCamera(0, camera);
                    playWindow.playAsync(0);

                }
            }
        }, recordFactory.createQuery(recordInfo));
    }
}
