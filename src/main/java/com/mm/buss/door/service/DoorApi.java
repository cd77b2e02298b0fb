/*
 * Reads one channel's PIR settings as a PirInfo, or writes per-index enable flags and a radius,
 * each answered as an Observable.
 */
package com.mm.buss.door.service;

import android.util.SparseBooleanArray;

import com.cloud.db.entity.DeviceEntity;
import com.mm.buss.door.model.PirInfo;

import rx.Observable;

/**
 * A door station's motion sensor (PIR) settings through the cloud; DoorApiImpl does the work and
 * DeviceInterfaceManager hands its results to the door screens.
 */
public interface DoorApi {
    Observable<PirInfo> getPirInfo(DeviceEntity entity, int channelID);

    Observable<Integer> setPirInfo(DeviceEntity entity, int channelID, SparseBooleanArray enable, int radius);
}
