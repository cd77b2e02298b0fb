/*
 * Runs each record request on an IO thread through one shared SubscriptionManager, and hands the
 * result to the caller's Handler as a what-1 message whose obj is the result. Listing methods
 * fetch the full result from the SaaS provider, then filter by event type and cut out the
 * requested page in memory. Each fetch made through records() stores its size, so getRecordCount
 * reports the last such fetch, whichever method made it. Channel ids are parsed as decimal
 * integers, and a null one means channel 0.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;
import android.os.Handler;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.module.record.RecordManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud records of a device's channel, asked of the cloud service; each answer comes to the
 * handler as what 1 with the record list (what 2 with the error on failure).
 */
public class RecordProvider implements RecordManager<RecordInfo> {
    private static final int TIMEOUT = 15000;
    private final SubscriptionManager tasks = new SubscriptionManager();
    /**
     * Written on IO threads and read on the caller's thread, hence volatile. Requests that run at
     * the same time overwrite one another, and the one that finishes last wins.
     */
    private volatile int recordCount;

    /**
     * Lets each public method give post() a lambda that may throw BusinessException, which a
     * java.util.function.Supplier could not do.
     */
    private interface Query {
        Object run() throws BusinessException;
    }

    private void post(final Handler handler, final Query query) {
        tasks.subscribeOnIo(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // An exception from the query leaves execute before any message is built; what
                // reaches the handler then is up to HandlerSubscriber.
                Object result = query.run();
                // The handler is held until the answer is sent: screens hand in handlers that nothing else keeps.
                Handler target = handler;
                if (target != null) {
                    target.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    private static RecordQuery query(String deviceId, String channelId, long beginTime) {
        RecordQuery query = new RecordQuery();
        query.setDeviceSn(deviceId);
        // A non-numeric channel id throws NumberFormatException inside the task, not in the
        // calling method.
        query.setChannelIndex(channelId == null ? 0 : Integer.parseInt(channelId));
        query.setBeginTime(beginTime);
        return query;
    }

    private List<RecordInfo> records(RecordQuery query) throws BusinessException {
        List<RecordInfo> records = ProviderLocator.getSaasProvider().getRecords(query, TIMEOUT);
        // A null answer counts as 0 records and becomes an empty list, so page() and ofEvent()
        // never see null.
        recordCount = records == null ? 0 : records.size();
        return records == null ? new ArrayList<RecordInfo>() : records;
    }

    private static List<RecordInfo> page(List<RecordInfo> records, int offset, int count) {
        // An offset past the end is clamped to the size, giving an empty page. For example, 45
        // records with offset 40 and count 20 run from 40 to min(60, 45) = 45, which is five
        // records. The copy keeps the page independent of the full list.
        int from = Math.min(offset, records.size());
        return new ArrayList<>(records.subList(from, Math.min(from + count, records.size())));
    }

    private static List<RecordInfo> ofEvent(List<RecordInfo> records, RecordInfo.RecordEventType eventType) {
        List<RecordInfo> found = new ArrayList<>();
        for (RecordInfo record : records) {
            // A null event type keeps every record.
            if (eventType == null || eventType == record.getRecordEventType()) {
                found.add(record);
            }
        }
        return found;
    }

    /** The number of records the last query found. */
    @Override
    public int getRecordCount() {
        return recordCount;
    }

    @Override
    public void loadRecordsByChannel(final String deviceId, final String channelId, final int offset, final int count, Handler handler) {
        // The whole channel is fetched from begin time 0 for every page, and the page is cut out
        // locally.
        post(handler, () -> page(records(query(deviceId, channelId, 0)), offset, count));
    }

    @Override
    public void queryRecords(final RecordQuery query, Handler handler) {
        post(handler, () -> records(query));
    }

    @Override
    public void deleteRecords(final RecordQuery query, Handler handler) {
        // Deletes exactly what the query finds at this moment; the message obj is whatever
        // deleteRecords returns, not the list.
        post(handler, () -> ProviderLocator.getSaasProvider().deleteRecords(records(query), "", "", "", TIMEOUT));
    }

    @Override
    public void loadRecordPage(final String deviceId, final int offset, final int count, Handler handler) {
        post(handler, () -> {
            RecordQuery query = new RecordQuery();
            query.setDeviceSn(deviceId);
            // getRecordPage does not go through records(), so the record count stays as it was;
            // the page is still cut with the same clamping.
            return page(ProviderLocator.getSaasProvider().getRecordPage(query, TIMEOUT), offset, count);
        });
    }

    /** The records of the query, for the handler to download. */
    @Override
    public void downloadRecords(final RecordQuery query, Handler handler) {
        post(handler, () -> records(query));
    }

    /** The records of one device, channel and event, as one list for the handler. */
    @Override
    public void saveRecords(final List<RecordInfo> records, String deviceId, String channelId, final RecordInfo.RecordEventType eventType, Handler handler) {
        // Nothing is fetched here: the given list is filtered on the IO thread and posted back,
        // and recordCount is untouched.
        post(handler, () -> ofEvent(records, eventType));
    }

    @Override
    public void loadRecordsByTime(final String deviceId, final String channelId, final RecordInfo.RecordEventType eventType, final long startTime, long endTime, Handler handler) {
        // The query starts at startTime, and the event filter runs on the fetched list.
        post(handler, () -> ofEvent(records(query(deviceId, channelId, startTime)), eventType));
    }

    @Override
    public void loadRecordsByEvent(final String deviceId, final String channelId, final int offset, final int count, final RecordInfo.RecordEventType eventType, Handler handler) {
        // Filtering comes before paging, so offset and count index the matching records only. For
        // example, with 30 records of which 12 match, offset 10 and count 20 give the last two
        // matches.
        post(handler, () -> page(ofEvent(records(query(deviceId, channelId, 0)), eventType), offset, count));
    }

    @Override
    public void init(Context context) {
    }
}
