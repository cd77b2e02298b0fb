/*
 * Gives callers the door PIR settings through a DoorApiImpl. Each method takes the Observable from
 * the API, runs its work on a new thread and delivers the item to the caller's Subscriber on the
 * Android main thread.
 */
package com.mm.buss.door;

import android.util.SparseBooleanArray;

import com.cloud.db.entity.DeviceEntity;
import com.mm.buss.door.model.PirInfo;
import com.mm.buss.door.service.DoorApi;
import com.mm.buss.door.service.DoorApiImpl;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceInterfaceManager {
    private DoorApi api;

    public enum DeviceType {
        SDK_TYPE,
        PAAS_TYPE,
    }
    public DeviceInterfaceManager() {
        api = new DoorApiImpl();
    }

    public void getPirInfo(DeviceEntity deviceEntity, int channelID,
                           Subscriber<PirInfo> subscriber) {
        // Subscribing here starts the request at once, so each call makes one device request, and
        // the PirInfo reaches the subscriber on the main thread.
        api.getPirInfo(deviceEntity, channelID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * enable maps part index to on/off and radius is passed through unchanged. The subscriber
     * receives the result code parsed from the device reply.
     */
    public void setPirInfo(DeviceEntity deviceEntity, int channelID, SparseBooleanArray enable,
                                int radius, Subscriber<Integer> subscriber) {
        api.setPirInfo(deviceEntity, channelID, enable, radius)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
