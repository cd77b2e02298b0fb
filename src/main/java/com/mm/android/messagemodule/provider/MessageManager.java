/*
 * Routes every read and write of cached alarm messages to one of two singleton stores, chosen by
 * isAp. The one piece of shared state is the arguments and result of the last queryMessages call.
 * loadMessages and trimMessages reuse that range, so they only act after a query; before one they
 * return the empty initial list or do nothing. queryMessages, trimMessages and loadMessages lock
 * the instance, while the pass-through methods neither touch the shared fields nor take the lock.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.messagemodule.dao.ApAlarmMessageManager;
import com.mm.android.messagemodule.dao.ChannelAlarmMessageManager;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The cached alarm messages of the message lists, kept in the module's tables: the gateway (Ap)
 * messages in ApAlarmMessageManager's, all others in ChannelAlarmMessageManager's, chosen by the
 * child type's ordinal. It remembers the last day queried, which loadMessages and trimMessages
 * work on.
 */
public class MessageManager {
    /**
     * volatile lets the double-checked getInstance hand a fully built object to any thread that
     * sees the field non-null.
     */
    private static volatile MessageManager instance;

    /**
     * The last range asked of queryMessages. lastDeviceId stays null until the first query and
     * serves as the test for "nothing queried yet".
     */
    private int lastType;
    private String lastDeviceId;
    private String lastChildId;
    private String lastStart;
    private String lastEnd;
    /**
     * Starts empty rather than null. loadMessages(false) hands out this same list object until the
     * next query replaces it.
     */
    private List<UniAlarmMessageInfo> lastMessages = new ArrayList<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * type must be a ChildType ordinal. Only Ap's ordinal goes to the gateway store; any other
     * int, whether Channel, BoxChild or out of range, goes to the channel store.
     */
    private static boolean isAp(int type) {
        return type == UniChannelLatestMessageInfo.ChildType.Ap.ordinal();
    }

    /** The cached messages of a child in the time range, newest first. */
    public synchronized List<UniAlarmMessageInfo> queryMessages(int type, String deviceId, String childId, String start, String end) {
        // The range is stored before the read. If findByKeys throws, a later trim or reload uses
        // this new range while lastMessages still holds the previous result.
        lastType = type;
        lastDeviceId = deviceId;
        lastChildId = childId;
        lastStart = start;
        lastEnd = end;
        lastMessages = isAp(type) ? ApAlarmMessageManager.getInstance().findByKeys(deviceId, childId, start, end)
                : ChannelAlarmMessageManager.getInstance().findByKeys(deviceId, childId, start, end);
        return lastMessages;
    }

    /** The newest message in the range that heads a cached run, or null. */
    public UniAlarmMessageInfo queryLatestMessage(int type, String deviceId, String childId, String start, String end) {
        // Takes no lock and leaves the remembered range alone, so calling it does not change what
        // loadMessages returns.
        return isAp(type) ? ApAlarmMessageManager.getInstance().findOneByKeys(deviceId, childId, start, end)
                : ChannelAlarmMessageManager.getInstance().findOneByKeys(deviceId, childId, start, end);
    }

    public UniAlarmMessageInfo findMessage(int type, long messageId) {
        return isAp(type) ? ApAlarmMessageManager.getInstance().findById(messageId)
                : ChannelAlarmMessageManager.getInstance().findById(messageId);
    }

    public void updateQueryFlag(int type, long messageId, int queryFlag) {
        if (isAp(type)) {
            ApAlarmMessageManager.getInstance().updateQueryFlag(messageId, queryFlag);
        } else {
            ChannelAlarmMessageManager.getInstance().updateQueryFlag(messageId, queryFlag);
        }
    }

    public void saveMessages(int type, List<UniAlarmMessageInfo> messages) {
        if (isAp(type)) {
            ApAlarmMessageManager.getInstance().saveAll(messages);
        } else {
            ChannelAlarmMessageManager.getInstance().saveAll(messages);
        }
    }

    public void removeMessages(int type, List<UniAlarmMessageInfo> messages) {
        if (isAp(type)) {
            ApAlarmMessageManager.getInstance().removeAll(messages);
        } else {
            ChannelAlarmMessageManager.getInstance().removeAll(messages);
        }
    }

    /**
     * Deletes by the given keys only. The remembered range and lastMessages stay as they were, so
     * loadMessages(false) can still return rows just deleted here.
     */
    public void deleteMessagesInRange(int type, String deviceId, String childId, String start, String end) {
        if (isAp(type)) {
            ApAlarmMessageManager.getInstance().removeByKeys(deviceId, childId, start, end);
        } else {
            ChannelAlarmMessageManager.getInstance().removeByKeys(deviceId, childId, start, end);
        }
    }

    /** Drops the cached run of the last day queried, which a newer full page leaves unjoined. */
    public synchronized void trimMessages() {
        // Does nothing until some query has set lastDeviceId.
        if (lastDeviceId != null) {
            deleteMessagesInRange(lastType, lastDeviceId, lastChildId, lastStart, lastEnd);
        }
    }

    /** The messages of the last day queried, read again from the cache when reload is true. */
    public synchronized List<UniAlarmMessageInfo> loadMessages(boolean reload) {
        // With reload true, the store is read again through queryMessages, which also refreshes
        // lastMessages. With reload false, the store is skipped and the list from the last query
        // comes back.
        if (reload && lastDeviceId != null) {
            return queryMessages(lastType, lastDeviceId, lastChildId, lastStart, lastEnd);
        }
        return lastMessages;
    }

    public void markMessagesRead(int type, List<Long> messageIds) {
        if (isAp(type)) {
            ApAlarmMessageManager.getInstance().markRead(messageIds);
        } else {
            ChannelAlarmMessageManager.getInstance().markRead(messageIds);
        }
    }

    /** Hands the cached messages of the range to the subscriber. */
    public void loadLocalMessages(int type, String deviceId, String childId, String start, String end,
                                  Subscriber<List<UniAlarmMessageInfo>> subscriber) {
        // Runs on the calling thread. A RuntimeException from the read, or from the subscriber's
        // own onNext or onCompleted, goes to onError, so a subscriber can receive onNext and then
        // onError.
        try {
            subscriber.onNext(queryMessages(type, deviceId, childId, start, end));
            subscriber.onCompleted();
        } catch (RuntimeException e) {
            subscriber.onError(e);
        }
    }
}
