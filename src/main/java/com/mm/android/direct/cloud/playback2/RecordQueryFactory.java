/*
 * Wraps one blocking cloud play-info lookup for a recording in an Rx OnSubscribe, so the lookup
 * runs when the returned source is subscribed.
 */
package com.mm.android.direct.cloud.playback2;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.CloudResult;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import rx.Observable;
import rx.Subscriber;

public class RecordQueryFactory {
    public Observable.OnSubscribe createQuery(final RecordInfo info) {
        Observable.OnSubscribe subscribe = new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                querySubscriber((Subscriber<? super CloudResult>)  o);
            }

            // The lookup passes the record's serial, id, event type, region and cloud URL with a
            // timeout of 15000, and stamps the serial onto the result. A BusinessException emits a
            // CloudResult with "-1" as token and URL instead of an error. onCompleted is never
            // called, and other exceptions are not caught here.
            public void querySubscriber(Subscriber<? super CloudResult> subscriber){
                try {
                    CloudResult cloudResult = ProviderLocator.getCloudProvider().getCloudPlayInfo(
                            info.getDeviceSnCode(),
                            info.getId(),
                            info.getRecordEventType(),
                            info.getRegion(),
                            info.getCloudUrl(),
                            15000);
                    cloudResult.setDeviceSn(info.getDeviceSnCode());
                    subscriber.onNext(cloudResult);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    subscriber.onNext(new CloudResult("-1", "-1"));
                }
            }
        };
        return subscribe;
    }
}
