/*
 * Declares record operations that return void and take a Handler, apart from getRecordCount. Loads
 * are scoped by device and optionally channel, and narrowed by offset and count, a time window or
 * an event type. Query, delete and download act on a RecordQuery.
 */
package com.mm.android.module.record;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import java.util.List;

public abstract interface RecordManager<T> extends BaseProvider
{
  public abstract int getRecordCount();

  public abstract void loadRecordsByChannel(String deviceId, String channelId, int offset, int count, Handler handler);

  public abstract void queryRecords(RecordQuery query, Handler handler);

  public abstract void deleteRecords(RecordQuery query, Handler handler);

  public abstract void loadRecordPage(String deviceId, int offset, int count, Handler handler);

  public abstract void downloadRecords(RecordQuery query, Handler handler);

  public abstract void saveRecords(List<RecordInfo> records, String deviceId, String channelId, RecordInfo.RecordEventType eventType, Handler handler);

  public abstract void loadRecordsByTime(String deviceId, String channelId, RecordInfo.RecordEventType eventType, long startTime, long endTime, Handler handler);

  /**
   * Combines offset-and-count paging with the event type filter.
   */
  public abstract void loadRecordsByEvent(String deviceId, String channelId, int offset, int count, RecordInfo.RecordEventType eventType, Handler handler);
}
