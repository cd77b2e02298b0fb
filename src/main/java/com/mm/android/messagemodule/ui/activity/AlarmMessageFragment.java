/*
 * Shows one device channel's alarm messages for a single day in a pull-to-refresh list, first from
 * the local message store and then synced page by page with the remote provider. initArguments
 * fixes the day window, and onViewCreated starts loadInitialList, which fills the adapter from the
 * local store and then calls triggerRefresh to start a pull-down refresh. A pull-down runs
 * loadNewerMessages and a pull-up runs loadOlderMessages; each fetches up to PAGE_SIZE messages
 * remotely, marks block edges with query-flag bits through the store* helpers, reloads the day
 * locally and posts the result to a handler on the main thread. Editing, selection, deletion and
 * read marking are driven by EventBus events in onMessageEvent. The destroyed flag, released
 * handlers and a nulled taskRunner keep background results from reaching a torn-down fragment.
 */
package com.mm.android.messagemodule.ui.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.account.ProviderLocator;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.ToastMessageHandler;
import com.mm.android.messagemodule.provider.MessageDatabase;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.messagemodule.ui.adapter.MessageAdapter;
import com.mm.android.messagemodule.util.MessageHelper;
import com.mm.android.messagemodule.util.MessageRecord;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.error.ErrorCodeMapper;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.payload.PayloadEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import rx.Subscriber;

/**
 * 报警消息
 */
public class AlarmMessageFragment extends BaseMessageFragment<UniAlarmMessageInfo>
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        SwipeListAdapter.ItemChildClickListener {
    /**
     * Page size sent to the remote query. A page shorter than this means the fetched run reached
     * the block already stored, which is what decides how the store* helpers join blocks.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * Pattern of startTime, endTime and message time strings; they are parsed back with it before
     * being converted to ISO form for remote calls.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Bundle keys written by newInstance and read by initArguments; deviceType uses its own
     * literal key instead of one of these.
     */
    public static String childIdKey = "childId";
    public static String childNameKey = "childName";
    public static String deviceIdKey = "deviceId";
    public static String alarmTimeKey = "alarmTime";

    private String childName;
    private String deviceId;
    private String deviceType;
    private String childId;
    /**
     * Bounds of the displayed day, filled by initArguments and stay null if the fragment has no
     * arguments.
     */
    private String startTime = null;
    private String endTime = null;

    /**
     * Each handler carries one kind of background result onto the main thread. onDestroy releases
     * and nulls them, so background code checks for null before posting.
     */
    private ToastMessageHandler initialHandler;
    private ToastMessageHandler newerHandler;
    private ToastMessageHandler olderHandler;

    private TextView newMessageText;
    private View newMessageLayout;
    private SubscriptionManager taskRunner;
    /**
     * Pushed alarms for this device and channel counted since the last reset; shown in the
     * new-message bar.
     */
    private int newMessageCount;

    /**
     * 主要用来标记Fragment 是否处于销毁状态。
     */
    private boolean destroyed;

    /**
     * Packs the arguments that initArguments reads back; alarmTime may be null, which makes the
     * window start at midnight of the current day.
     */
    public static AlarmMessageFragment newInstance(Date alarmTime, String childId, String deviceId, String deviceType, String mChildName) {
        AlarmMessageFragment fragment = new AlarmMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(alarmTimeKey, alarmTime);
        bundle.putString(childIdKey, childId);
        bundle.putString(deviceIdKey, deviceId);
        bundle.putString(childNameKey, mChildName);
        bundle.putString("deviceType", deviceType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.message_module_alarm_message_layout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here so the time window and taskRunner exist before onViewCreated
        // starts loading.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initArguments();
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because every handler touches list views.
        loadInitialList();
    }


    /**
     * When getArguments() is null nothing is set and taskRunner stays null. Every later load or
     * delete is then skipped by its null check. With a given alarm time of 09:15:00, the window
     * runs from 09:15:00 to 23:59:59 of that same day.
     */
    private void initArguments() {
        if (getArguments() != null) {
            destroyed = false;
            childId = getArguments().getString(childIdKey);
            deviceId = getArguments().getString(deviceIdKey);
            deviceType = getArguments().getString("deviceType");
            childName = getArguments().getString(childNameKey);

            Date mDate = (Date) getArguments().getSerializable(alarmTimeKey);
            Calendar calendar = Calendar.getInstance();
            if (mDate != null) {
                calendar.setTime(mDate);
            } else {
                // No time given: the start becomes 00:00:00 of the current day.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                mDate = calendar.getTime();
            }
            // The end is always 23:59:59 of the same calendar day as the start.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE), 23, 59, 59);
            Date aDate = calendar.getTime();
            startTime = DateUtils.formatDate(mDate, TIME_FORMAT);
            endTime = DateUtils.formatDate(aDate, TIME_FORMAT);

            // One manager owns every background subscription, so onDestroy can cancel them
            // together.
            taskRunner = new SubscriptionManager();
            broadcastSweepEnable(deviceType, deviceId, childId);
        }
    }


    /**
     * Starts with edit mode disabled and pull-from-start only; the initial load enables edit mode
     * when it finds items.
     */
    private void setupViews(View view) {
        configureListView();
        bindViews(view);
        disableEditMode();
    }


    private void configureListView() {
        ListView actualListView = refreshListView.getRefreshableView();
        actualListView.setOnItemLongClickListener(this);
        // A cache colour hint of 0 makes the list's scrolling cache background transparent.
        actualListView.setCacheColorHint(0);
        actualListView.setOnItemClickListener(this);
    }

    private void bindViews(View view) {
        newMessageText = (TextView) view.findViewById(R.id.unknow_message_num);
        newMessageLayout = view.findViewById(R.id.unknow_new_layout);
        // The dismiss control only hides the bar and keeps newMessageCount; clicking the bar
        // itself reloads.
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);
    }


    /**
     * Reads the day window from the local store on the IO thread and posts the list with what 1. A
     * null or empty list leaves adapter null and edit mode disabled, but the remote refresh still
     * starts. Any other what value shows the init-failure toast.
     */
    private void loadInitialList() {
        initialHandler = new ToastMessageHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHandleMessage(Message msg) {
                // The handler may run after the fragment has been detached from its activity.
                if (getActivity() == null) {
                    return;
                }

                hideLoadingView();
                if (msg.what == 1) {
                    List<UniAlarmMessageInfo> items = (List<UniAlarmMessageInfo>) msg.obj;
                    if (items != null && !items.isEmpty()) {
                        enableEditMode();
                        // A fresh ArrayList gives the adapter its own list, which deletions later
                        // change in place.
                        adapter = createAdapter(new ArrayList<>(items));
                        refreshListView.setAdapter(adapter);
                    }
                    // The local copy is shown first, then a pull-down refresh is triggered to sync
                    // newer messages remotely.
                    triggerRefresh();
                } else {
                    showToast(R.string.message_message_initfailed, Toast.LENGTH_SHORT);
                }
            }
        };

        HandlerSubscriber subscriber = new HandlerSubscriber(initialHandler) {

            @Override
            public void execute() throws BusinessException {
                List<UniAlarmMessageInfo> items = MessageManager.getInstance().queryMessages(MessageDatabase.getChildType(deviceType).ordinal(), deviceId, childId, startTime, endTime);
                fillMessageInfo(deviceId, childId, childName, items);

                // onDestroy may have released and nulled the handler while the query was running.
                if (initialHandler != null) {
                    initialHandler.obtainMessage(1, items).sendToTarget();
                }
            }
        };
        if (taskRunner != null) {
            taskRunner.subscribeOnIo(subscriber);
        }
    }

    /**
     * The handler is created once and reused on every pull-down until onDestroy nulls it.
     */
    private void loadNewerMessages() {
        if (newerHandler == null) {
            newerHandler = new ToastMessageHandler() {
                @Override
                public void onHandleMessage(Message msg) {
                    if (isUnavailable()) {
                        return;
                    }
                    handleNewerMessage(msg);
                }
            };
        }

        HandlerSubscriber subscriber = new HandlerSubscriber(newerHandler) {

            @Override
            public void execute() throws BusinessException {
                // -1 marks that there is no top item; storeMessagesAround then treats the whole
                // fetched page as a new block.
                long lastQueryId = -1L;

                if (null != adapter) {
                    List<UniAlarmMessageInfo> items = adapter.getItems();
                    if (items != null && !items.isEmpty()) {
                        // The adapter's first item is used as the upper bound, so the remote query
                        // asks for messages newer than what is shown.
                        UniAlarmMessageInfo messageInfo = items.get(0);
                        lastQueryId = messageInfo.getId();
                    }
                }

                List<UniAlarmMessageInfo> messages = queryMessages(MessageDatabase.getChildType(deviceType).ordinal(),
                        deviceId, childId,
                        DateUtils.formatIsoDateTime(DateUtils.parseDate(startTime, TIME_FORMAT).getTime()),
                        DateUtils.formatIsoDateTime(DateUtils.parseDate(endTime, TIME_FORMAT).getTime()),
                        -1L, lastQueryId);
                // Stops before writing to the store once onDestroy has run during the network
                // call.
                if (destroyed) {
                    return;
                }

                if (messages != null && !messages.isEmpty()) {
                    storeMessagesAround(messages, MessageDatabase.getChildType(deviceType).ordinal(), lastQueryId);
                }

                List<Long> idList = new ArrayList<>();

                // The read mark is shared text in local data. After onItemClick or the mark event
                // appends "::read", the text before the first "::" must parse as a long and is
                // marked read here. For example, "123::read" marks message 123.
                String readMark = ProviderLocator.getDmssLocalDataProvider().getReadMark();

                if (readMark != null && readMark.length() > 0) {
                    if (readMark.contains("read")) {
                        final String[] res = readMark.split("::");
                        idList.add(Long.valueOf(res[0]));
                        messageRepository.markMessagesRead(MessageDatabase.getChildType(deviceType).ordinal(), idList);
                    }
                }

                // Reloads the whole day from the local store after the new page is saved. Empty or
                // null results post what 2 with 4003 in both args; a non-empty list posts what 1
                // for handleNewerMessage.
                messageRepository.loadLocalMessages(MessageDatabase.getChildType(deviceType).ordinal(),
                        deviceId, childId, startTime, endTime, new Subscriber<List<UniAlarmMessageInfo>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (newerHandler != null) {
                                    newerHandler.obtainMessage(2).sendToTarget();
                                }
                            }

                            @Override
                            public void onNext(List<UniAlarmMessageInfo> messageGroups) {
                                if (newerHandler == null) {
                                    return;
                                }

                                if (messageGroups == null || messageGroups.isEmpty()) {
                                    Message message = newerHandler.obtainMessage(2, 4003, 4003, messageGroups);
                                    message.sendToTarget();
                                } else {
                                    newerHandler.obtainMessage(1, 0, 0, messageGroups).sendToTarget();
                                }
                            }
                        });
            }
        };

        if (taskRunner != null) {
            taskRunner.subscribeOnIo(subscriber);
        }
    }


    /**
     * Pages downward below the bottom item. The handler is created once and reused until onDestroy
     * nulls it.
     */
    private void loadOlderMessages() {
        if (olderHandler == null) {
            olderHandler = new ToastMessageHandler() {
                @Override
                public void onHandleMessage(Message msg) {
                    if (isUnavailable()) {
                        return;
                    }
                    handleOlderMessage(msg);
                }
            };
        }

        HandlerSubscriber subscriber = new HandlerSubscriber(olderHandler) {

            @Override
            public void execute() throws BusinessException {
                // Without a bottom item the local lookup runs to the end of the day. Otherwise it
                // stops one second before the bottom item: a bottom time of 10:20:30 gives
                // 10:20:29.
                String endDate = endTime;
                long lastQueryId = -1L;

                if (adapter != null) {
                    List<UniAlarmMessageInfo> items = adapter.getItems();
                    if (items != null && !items.isEmpty()) {
                        UniAlarmMessageInfo messageInfo = items.get(items.size() - 1);
                        endDate = DateUtils.formatTime(DateUtils.parseDate(messageInfo.getTimeStr(), TIME_FORMAT).getTime() - 1000L,
                                TIME_FORMAT);
                        lastQueryId = messageInfo.getId();
                    }
                }

                // The newest stored message strictly older than the bottom item, if any; its id
                // tells whether an older stored block exists to join.
                final UniAlarmMessageInfo firstMessage = MessageManager.getInstance().queryLatestMessage(MessageDatabase.getChildType(deviceType).ordinal(), deviceId, childId, startTime, endDate);

                long firstQueryId = -1L;
                if (firstMessage != null) {
                    firstQueryId = firstMessage.getId();
                }

                // The remote query still covers the full day window and is bounded only by the two
                // ids.
                List<UniAlarmMessageInfo> messages = queryMessages(MessageDatabase.getChildType(deviceType).ordinal(), deviceId, childId,
                        DateUtils.formatIsoDateTime(DateUtils.parseDate(startTime, TIME_FORMAT).getTime()),
                        DateUtils.formatIsoDateTime(DateUtils.parseDate(endTime, TIME_FORMAT).getTime()),
                        lastQueryId, firstQueryId);
                if (destroyed) {
                    return;
                }

                if (messages != null && !messages.isEmpty()) {
                    // No older stored block: the page becomes the bottom of the list. A short page
                    // with a stored block below means the gap was fully fetched, so the blocks are
                    // joined. A full page means the gap may continue, so only the new bottom is
                    // marked.
                    if (firstQueryId == -1L) {
                        // first group
                        storeMessagesAfter(messages, MessageDatabase.getChildType(deviceType).ordinal(), lastQueryId);
                    } else {
                        if (messages.size() < PAGE_SIZE) {
                            storeMessagesRange(messages, MessageDatabase.getChildType(deviceType).ordinal(), deviceId, childId, startTime, endTime, lastQueryId, firstQueryId);
                        } else {
                            storeMessagesAfter(messages, MessageDatabase.getChildType(deviceType).ordinal(), lastQueryId);
                        }
                    }
                } else {
                    // Nothing fetched and nothing stored below: reports 4003 and skips the local
                    // reload. Nothing fetched but a stored block below: the gap is empty, so the
                    // two blocks are joined without saving anything.
                    if (firstQueryId == -1L) {
                        if (olderHandler != null) {
                            Message message = olderHandler.obtainMessage(2, 4003, 4003, messages);
                            message.sendToTarget();
                        }
                        return;
                    } else {
                        storeMessagesRange(messages, MessageDatabase.getChildType(deviceType).ordinal(), deviceId, childId, startTime,
                                endTime, lastQueryId, firstQueryId);
                    }
                }

                messageRepository.loadLocalMessages(MessageDatabase.getChildType(deviceType).ordinal(),
                        deviceId, childId, startTime, endTime, new Subscriber<List<UniAlarmMessageInfo>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (olderHandler != null) {
                                    olderHandler.obtainMessage(2).sendToTarget();
                                }
                            }

                            @Override
                            public void onNext(List<UniAlarmMessageInfo> messageGroups) {
                                // Stamps device, channel, name and type on the reloaded list here;
                                // the pull-down path does not stamp its reloaded list.
                                fillMessageInfo(deviceId, childId, childName, messageGroups);
                                if (olderHandler != null) {
                                    olderHandler.obtainMessage(1, 0, 0, messageGroups).sendToTarget();
                                }
                            }
                        });
            }
        };
        if (taskRunner != null) {
            taskRunner.subscribeOnIo(subscriber);
        }
    }


    /**
     * Stops any refresh in progress. Edit mode allows only pull-up and hides the new-message bar.
     * Leaving edit mode restores both pull directions and shows the bar again only if alarms
     * arrived meanwhile.
     */
    private void setEditMode(boolean editable) {
        if (adapter != null) {
            // 切换编辑模式
            ((MessageAdapter) adapter).setEditMode(editable);
            adapter.notifyDataSetChanged();
        }

        completeRefresh();
        if (editable) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // 隐藏新消息提醒
            updateNewMessageBar(View.GONE);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (newMessageCount > 0) {
                // 显示新消息提醒
                updateNewMessageBar(View.VISIBLE);
            }

        }
    }


    /**
     * Only forwards the flag to the adapter; the selected count is not posted from here.
     */
    private void setAllSelected(boolean selectAll) {
        if (adapter != null) {
            // 切换编辑全选模式
            ((MessageAdapter) adapter).setAllSelected(selectAll);
        }
    }


    /**
     * directBySource deletes the whole day window on the remote side and in the local store;
     * otherwise only the given items are deleted by id. Ap channels use the Ap endpoints, all
     * other types use the alarm ones. The background part posts what 1 on success and what 2 when
     * the provider returns false.
     */
    private void deleteMessages(final boolean directBySource, final List<UniAlarmMessageInfo> deleteItems) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);

        final ToastMessageHandler handler = new ToastMessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (isUnavailable()) {
                    return;
                }

                dismissProgressDialog();
                if (msg.what == 1) {
                    ((MessageAdapter) adapter).clearSelection();

                    EventBus.getDefault().post(new PayloadEvent("event_message_delete_change"));
                    EventBus.getDefault().post(new PayloadEvent("event_message_exit_editmode"));

                    setEditMode(false);
                    // A whole-window delete empties the adapter; an id delete removes the deleted
                    // instances from the adapter's own list.
                    if (directBySource) {
                        adapter.clearItems();
                    } else {
                        adapter.getItems().removeAll(deleteItems);
                    }
                    // An emptied list turns edit mode off and triggers a pull-down, so newer
                    // remote messages are fetched again.
                    if (adapter.getCount() == 0) {
                        disableEditMode();
                        triggerRefresh();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // arg1 is mapped to a readable error for the log only; the user sees a generic
                    // delete-failed toast.
                    LogUtils.error("Message", "error code:" + ErrorCodeMapper.getErrorMessage(msg.arg1, getActivity()));
                    showToast(R.string.message_message_deletefailed, Toast.LENGTH_SHORT);
                }
            }
        };

        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {

            @Override
            public void execute() throws BusinessException {
                boolean result = true;
                if (directBySource) {
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageDatabase.getChildType(deviceType).ordinal()) {
                        result = ProviderLocator.getSaasProvider().deleteApMessagesByTime(deviceId, childId,
                                DateUtils.formatIsoDateTime(DateUtils.parseDate(startTime, TIME_FORMAT).getTime()),
                                DateUtils.formatIsoDateTime(DateUtils.parseDate(endTime, TIME_FORMAT).getTime()),
                                MessageDatabase.requestTag);
                    } else {
                        result = ProviderLocator.getSaasProvider().deleteAlarmMessagesByTime(deviceId, childId,
                                DateUtils.formatIsoDateTime(DateUtils.parseDate(startTime, TIME_FORMAT).getTime()),
                                DateUtils.formatIsoDateTime(DateUtils.parseDate(endTime, TIME_FORMAT).getTime()),
                                MessageDatabase.requestTag);
                    }
                } else {
                    List<Long> msgIds = new ArrayList<>();
                    for (UniAlarmMessageInfo item : deleteItems) {
                        msgIds.add(item.getId());
                    }
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageDatabase.getChildType(deviceType).ordinal()) {
                        result = ProviderLocator.getSaasProvider().deleteApMessagesByIds(deviceId, childId, msgIds, MessageDatabase.requestTag);
                    } else {
                        result = ProviderLocator.getSaasProvider().deleteAlarmMessagesByIds(deviceId, childId, msgIds, MessageDatabase.requestTag);
                    }
                }

                if (!result) {
                    handler.obtainMessage(2).sendToTarget();
                } else {
                    if (directBySource) {
                        MessageManager.getInstance().deleteMessagesInRange(MessageDatabase.getChildType(deviceType).ordinal(), deviceId, childId, startTime, endTime);
                    } else {
                        MessageManager.getInstance().removeMessages(MessageDatabase.getChildType(deviceType).ordinal(), deleteItems);
                        // After an id delete the stored list is reloaded and its ends are
                        // re-flagged: a single survivor gets 3; otherwise the first gets 2 and the
                        // last gets 1.
                        final List<UniAlarmMessageInfo> finalMessages = MessageManager.getInstance().loadMessages(true);
                        if (finalMessages != null && !finalMessages.isEmpty()) {
                            if (finalMessages.size() == 1) {
                                MessageManager.getInstance().updateQueryFlag(MessageDatabase.getChildType(deviceType).ordinal(),
                                        finalMessages.get(0).getId(), 3);
                            } else {
                                MessageManager.getInstance().updateQueryFlag(MessageDatabase.getChildType(deviceType).ordinal(),
                                        finalMessages.get(0).getId(), 2);
                                MessageManager.getInstance().updateQueryFlag(MessageDatabase.getChildType(deviceType).ordinal(),
                                        finalMessages.get(finalMessages.size() - 1).getId(), 1);
                            }
                        }
                    }
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        };
        if (taskRunner != null) {
            taskRunner.subscribeOnIo(subscriber);
        }
    }


    /**
     * Marks the items read through the repository, then also leaves edit mode and tells listeners
     * to do the same, even when called from one click in normal mode.
     */
    private void markAsRead(List<UniAlarmMessageInfo> items) {
        List<Long> msgIds = new ArrayList<>();
        for (UniAlarmMessageInfo item : items) {
            msgIds.add(item.getId());
        }
        messageRepository.markMessagesRead(MessageDatabase.getChildType(deviceType).ordinal(), msgIds);

        EventBus.getDefault().post(new PayloadEvent("event_message_exit_editmode"));
        setEditMode(false);
    }


    /**
     * Sends name, device name, child id, alarm type and time joined by "::" as one string; door
     * devices open a different route than other devices.
     */
    private void openEventDetail(final UniAlarmMessageInfo messageInfo) {
        if (ProviderLocator.getDeviceProvider().isDoorDevice(messageInfo.getDeviceId())) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().
                    build("/MainModule/activity/DoorPushEventsTabActivityPath").
                    withString("msg", messageInfo.getName() + "::"
                            + ProviderLocator.getDeviceProvider().getDeviceName(messageInfo.getDeviceId()) + "::"
                            + messageInfo.getChildId() + "::"
                            + messageInfo.getAlarmMessageType() + "::"
                            + messageInfo.getTimeStr()).navigation();
        } else {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().
                    build("/MainModule/activity/PushEventsTabActivity").
                    withString("msg", messageInfo.getName() + "::"
                            + ProviderLocator.getDeviceProvider().getDeviceName(messageInfo.getDeviceId()) + "::"
                            + messageInfo.getChildId() + "::"
                            + messageInfo.getAlarmMessageType() + "::"
                            + messageInfo.getTimeStr()).navigation();
        }
    }


    /**
     * Opens the peripheral detail screen for the message, passing this fragment's device type.
     */
    private void openPeripheralDetail(UniAlarmMessageInfo item) {
        Intent intent = new Intent(getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", item);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("is_message_switch_support", true);
        startActivity(intent);
    }


    /**
     * False until the adapter exists and holds at least one item.
     */
    public boolean hasMessages() {
        return adapter != null && adapter.getCount() > 0;
    }


    /**
     * Parses the pushed alarm JSON and counts it only if it belongs to this device and channel.
     * The bar shows at once when no list exists yet, or when the list is not in edit mode. JSON
     * errors are printed and the alarm is ignored.
     */
    private void handleNewAlarm(String messageValue) {
        try {
            MessageRecord messageRecord = new MessageRecord.Builder(messageValue).build();

            String did = messageRecord.getDeviceId();
            String cid = messageRecord.getChildId();
            if (deviceId.equals(did) && childId.equals(cid)) {
                newMessageCount++;

                if (adapter == null) {
                    updateNewMessageBar(View.VISIBLE);
                    return;
                }

                if (adapter != null && !((MessageAdapter) adapter).editMode) {
                    updateNewMessageBar(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Ends any refresh in progress and, after 200 ms, starts a refresh from the top. The mode is
     * switched to PULL_FROM_START first so the refresh runs at the start end, then set back to
     * BOTH.
     */
    private void triggerRefresh() {
        completeRefresh();
        if (refreshListView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    refreshListView.setRefreshing(true);
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }, 200L);
        }
    }


    private void completeRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }


    /**
     * The bar is hidden before the count is zeroed; the text is still rewritten with the old count
     * while hidden.
     */
    private void resetNewMessageCount() {
        updateNewMessageBar(View.GONE);
        newMessageCount = 0;
    }


    /**
     * Skips all updates once the activity is gone or finishing. The text always shows the current
     * count, whatever the requested visibility.
     */
    private void updateNewMessageBar(int visibility) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (newMessageText != null) {
            newMessageText.setText(getString(R.string.message_message_list_newmsgandclickedupdate, newMessageCount));
        }
        if (newMessageLayout != null) {
            newMessageLayout.setVisibility(visibility);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The list reports positions one ahead of the adapter index, so it is shifted back before
        // getItem.
        position = position - 1;

        // In edit mode a click only toggles the row checkbox and posts the selected and total
        // counts.
        if (((MessageAdapter) adapter).editMode) {
            // 切换编辑模式时，切换复选框选中状态，更新已选中数目
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.delete_checkbox);
            if (checkBox != null) {
                checkBox.toggle();
            }

            final int selectCount = ((MessageAdapter) adapter).getSelectedItems().size();
            final int count = adapter.getCount();
            EventBus.getDefault().post(new PayloadEvent("event_message_selectcount_change", selectCount, count));
        } else {
            // 正常模式时，点击查看详情
            if (adapter.closeOpenItem() || DensityUtils.isFastClick()) {
                return;
            }

            final UniAlarmMessageInfo item = adapter.getItem(position);
            if (item.getReadType() != UniMessageInfo.ReadType.Readed) {
                List<UniAlarmMessageInfo> items = new ArrayList<>();
                items.add(item);
                //未读设为已读
                markAsRead(items);
            }

            //处理门铃切换消息之间已读标志同步问题
            String readMark = ProviderLocator.getDmssLocalDataProvider().getReadMark();
            if (readMark != null) {
                if (readMark.contains(String.valueOf(item.getId()))) {
                    if (!readMark.contains("read")) {
                        readMark += "::read";
                        ProviderLocator.getDmssLocalDataProvider().setReadMark(readMark);
                    }
                }
            }

            // 防区
            if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageDatabase.getChildType(deviceType).ordinal()
                    || UniChannelLatestMessageInfo.ChildType.BoxChild.ordinal() == MessageDatabase.getChildType(deviceType).ordinal()) {
                if (item.hasLinkage()) {
                    //联动报警，直接跳转
                    openPeripheralDetail(item);
                }
            } else {
                if (MessageHelper.isAlarmDisplayable(item.getAlarmMessageType())) {
                    if (MessageHelper.isPowerAlarm(item.getAlarmMessageType())) { // 外接电源断电，恢复在一般详情里展示
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DetailActivity.class);
                        intent.putExtra("general_message_detail", true);
                        intent.putExtra("MESSAGE_INFO", item);
                        startActivity(intent);
                    } else {
                        openEventDetail(item);
                    }
                }
            }
        }
    }


    @Override
    protected void onPullDownRefresh() {
        // A pull-down also zeroes the new-message count, since newer messages are being fetched
        // anyway.
        if (isUnavailable()) {
            completeRefresh();
        } else {
            resetNewMessageCount();
            loadNewerMessages();
        }
    }


    @Override
    protected void onPullUpRefresh() {
        // Pull-up only pages older messages; the new-message count is left alone.
        if (isUnavailable()) {
            completeRefresh();
        } else {
            loadOlderMessages();
        }
    }


    @Override
    protected SwipeListAdapter<UniAlarmMessageInfo> createAdapter(
            ArrayList<UniAlarmMessageInfo> itemList) {
        // Swipe is enabled per item list using the same share-state check as the broadcast from
        // initArguments.
        final MessageAdapter adapter = new MessageAdapter(R.layout.message_module_listitem_alarm_msg, itemList, deviceType, getActivity(), this);
        adapter.setSweepEnabled(isSweepEnabled(deviceType, deviceId, childId));
        return adapter;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancels pending tasks and reloads. The posted refresh event comes back to
        // onMessageEvent, which calls triggerRefresh.
        if (id == R.id.unknow_new_layout) {// 提醒消息更新视图
            cancelPendingTasks();
            resetNewMessageCount();
            reloadMessages();
            EventBus.getDefault().post(new PayloadEvent("event_message_new_alarm_message_refresh"));
        } else if (id == R.id.dissmiss) {
            newMessageLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces all adapter items with the reloaded list, then re-applies the selection to the new
     * items. A message arriving before any adapter exists is dropped.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void handleMessage(Message msg) {
        if (adapter != null) {
            adapter.replaceItems((List<UniAlarmMessageInfo>) msg.obj);
            ((MessageAdapter) adapter).refreshSelection();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void disableEditMode() {
        EventBus.getDefault().post(new PayloadEvent("event_message_forbid_editmode"));
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        super.disableEditMode();
    }


    @Override
    protected void enableEditMode() {
        EventBus.getDefault().post(new PayloadEvent("event_message_allow_editmode"));
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        super.enableEditMode();
    }


    @Override
    public void onResume() {
        // Selection is re-applied on return, so checkbox state matches the adapter after another
        // screen changed messages.
        if (adapter != null) {
            ((MessageAdapter) adapter).refreshSelection();
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }


    /**
     * destroyed is set first so running tasks stop after their network call. Subscriptions are
     * cancelled and each handler is released and nulled, which makes the later null checks skip
     * posting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if (taskRunner != null) {
            taskRunner.unsubscribeAll();
            taskRunner = null;
        }

        if (newerHandler != null) {
            newerHandler.release();
            newerHandler = null;
        }

        if (olderHandler != null) {
            olderHandler.release();
            olderHandler = null;
        }

        if (initialHandler != null) {
            initialHandler.release();
            initialHandler = null;
        }
        completeRefresh();
    }


    /**
     * True after onDestroy, when detached, or while hidden; all handler callbacks and refresh
     * entry points bail out then.
     */
    private boolean isUnavailable() {
        return destroyed || getActivity() == null || !isVisible();
    }


    /**
     * Events are ignored entirely while the fragment is unavailable, including new-alarm counts.
     */
    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        if (isUnavailable()) {
            return;
        }

        if (baseEvent instanceof PayloadEvent) {
            String eventCode = baseEvent.getCode();
            Bundle msg = ((PayloadEvent) baseEvent).getBundle();
            switch (eventCode) {
                case "event_message_delete":
                    if (this.adapter != null) {
                        List<UniAlarmMessageInfo> delMsgs = ((MessageAdapter) adapter).getSelectedItems();
                        if (delMsgs == null || delMsgs.size() == 0) {
                            return;
                        }

                        // Deletes the whole day by time when everything is selected, otherwise
                        // deletes the selected ids.
                        deleteMessages(((MessageAdapter) adapter).isAllSelected(), delMsgs);
                    }
                    break;
                case "event_message_mark":
                    if (this.adapter != null) {
                        List<UniAlarmMessageInfo> delMsgs = ((MessageAdapter) adapter).getSelectedItems();
                        if (delMsgs == null || delMsgs.isEmpty()) {
                            return;
                        }

                        markAsRead(delMsgs);

                        String readMark = ProviderLocator.getDmssLocalDataProvider().getReadMark();
                        // Stops after the first match, because the mark then contains "read" and
                        // no later item would change it.
                        for (int i = 0; i < delMsgs.size(); i++) {
                            if (readMark != null) {
                                if (readMark.contains(String.valueOf(delMsgs.get(i).getId()))) {
                                    if (!readMark.contains("read")) {
                                        readMark += "::read";
                                        ProviderLocator.getDmssLocalDataProvider().setReadMark(readMark);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    break;
                case "event_message_new_alarm_message":
                    String alarmInfo = (String) ((PayloadEvent) baseEvent).getData();
                    handleNewAlarm(alarmInfo);
                    break;
                case "event_message_new_alarm_message_refresh":
                    triggerRefresh();
                    break;
                case "event_message_editmode":
                    if (msg != null) {
                        // A missing "edit" value leaves edit mode.
                        setEditMode(msg.getBoolean("edit", false));
                    }
                    break;
                case "event_message_select_all":
                    Bundle selectBundle = ((PayloadEvent) baseEvent).getBundle();
                    if (selectBundle != null) {
                        setAllSelected(selectBundle.getBoolean("selectAll", false));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stores a page fetched above the top item. The page head always gets bit 2. With no previous
     * top item, the page tail gets bit 1 as the block's lower edge. A short page reaches the old
     * top, so that message's bit 2 is cleared and the blocks join. A full page re-marks both ends
     * and trims the store before saving.
     */
    private boolean storeMessagesAround(List<UniAlarmMessageInfo> messages, final int type, long tailId) {
        MessageManager messageManager = MessageManager.getInstance();

        UniAlarmMessageInfo headInfo = messages.get(0);
        UniAlarmMessageInfo tailInfo = messages.get(messages.size() - 1);
        MessageHelper.setQueryFlagBit2(headInfo);

        if (tailId == -1L) {
            MessageHelper.setQueryFlagBit1(tailInfo);
        } else {
            if (messages.size() < PAGE_SIZE) {
                UniAlarmMessageInfo connect = messageManager.findMessage(type, tailId);
                if (connect != null) {
                    MessageHelper.resetQueryFlagBit2(connect);
                    MessageManager.getInstance().updateQueryFlag(type, connect.getId(), connect.getQueryFlag());
                }
            } else {
                MessageHelper.setQueryFlagBit2(headInfo);
                MessageHelper.setQueryFlagBit1(tailInfo);
                messageManager.trimMessages();
            }
        }
        messageManager.saveMessages(type, messages);
        return true;
    }


    /**
     * Stores a page fetched below the bottom item: the new bottom gets bit 1, and the old bottom
     * at lowerId loses bit 1 because it is no longer an edge.
     */
    private boolean storeMessagesAfter(List<UniAlarmMessageInfo> messages, final int type, long lowerId) {
        MessageManager messageManager = MessageManager.getInstance();
        UniAlarmMessageInfo bottomMessage = messages.get(messages.size() - 1);
        MessageHelper.setQueryFlagBit1(bottomMessage);

        UniAlarmMessageInfo connect = messageManager.findMessage(type, lowerId);
        if (connect != null) {
            MessageHelper.resetQueryFlagBit1(connect);
            MessageManager.getInstance().updateQueryFlag(type, connect.getId(), connect.getQueryFlag());
        }
        messageManager.saveMessages(type, messages);
        return true;
    }


    /**
     * Joins two stored blocks across a fully fetched gap. The upper boundary message loses bit 2
     * and the lower one loses bit 1, and the page, if any, is saved. Either id may be -1 or
     * missing, which skips that side.
     */
    private boolean storeMessagesRange(List<UniAlarmMessageInfo> messages, final int type,
                                       String deviceId, String childId, String startTime, String endTime,
                                       long lowerId, long upperId) {
        MessageManager messageManager = MessageManager.getInstance();
        UniAlarmMessageInfo topConnect = messageManager.findMessage(type, upperId);
        if (topConnect != null) {
            MessageHelper.resetQueryFlagBit2(topConnect);
            MessageManager.getInstance().updateQueryFlag(type, topConnect.getId(), topConnect.getQueryFlag());
        }

        UniAlarmMessageInfo bottomConnect = messageManager.findMessage(type, lowerId);
        if (bottomConnect != null) {
            MessageHelper.resetQueryFlagBit1(bottomConnect);
            MessageManager.getInstance().updateQueryFlag(type, bottomConnect.getId(), bottomConnect.getQueryFlag());
        }

        if (null != messages && !messages.isEmpty()) {
            messageManager.saveMessages(type, messages);
        }

        MessageManager.getInstance().queryMessages(type, deviceId, childId, startTime, endTime);
        return true;
    }

    /**
     * Ap channels use the Ap endpoint and every other type uses the alarm endpoint, both capped at
     * PAGE_SIZE. The result is stamped with this channel's ids and may be null.
     */
    private List<UniAlarmMessageInfo> queryMessages(int channelType, String deviceId, String channelId, String start, String end, long lowerId, long upperId) throws BusinessException {
        List<UniAlarmMessageInfo> messages;
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == channelType) {
            messages = ProviderLocator.getSaasProvider().queryApMessages(deviceId, channelId, start, end, lowerId, upperId, PAGE_SIZE, MessageDatabase.requestTag);
        } else {
            messages = ProviderLocator.getSaasProvider().queryAlarmMessages(deviceId, channelId, start, end, lowerId, upperId, PAGE_SIZE, MessageDatabase.requestTag);
        }
        fillMessageInfo(deviceId, channelId, childName, messages);
        return messages;
    }


    /**
     * Tells other listeners whether swipe actions are allowed, using the same check as
     * createAdapter.
     */
    private void broadcastSweepEnable(String deviceId, String cid, String channelName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", isSweepEnabled(deviceId, cid, channelName));
        EventBus.getDefault().post(new PayloadEvent("event_message_sweep_enable", bundle));
    }


    /**
     * Defaults to true. With a non-empty first argument, the device found by the second argument
     * must exist and have share state 4. Otherwise the channel is looked up with the third
     * argument parsed as an int, and a missing channel keeps true. Parse or lookup errors keep
     * whatever value was reached.
     */
    private boolean isSweepEnabled(String deviceId, String cid, String channelName) {
        boolean enable = true;
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderLocator.getDeviceCacheProvider().getDeviceInfoBySnCode(cid);
                if (deviceInfo == null) {
                    enable = false;
                } else {
                    if (deviceInfo.getShareState() != 4) {
                        enable = false;
                    }
                }
            } else {
                UniChannelInfo channelInfo = (UniChannelInfo) ProviderLocator.getChannelCacheProvider().getChannelInfo(cid, Integer.parseInt(channelName));
                if (channelInfo != null) {
                    if (channelInfo.getShareState() != 4) {
                        enable = false;
                    }
                }
            }
        } catch (NumberFormatException | BusinessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return enable;
    }


    /**
     * Stamps every message with the given ids and name and this fragment's deviceType; a null or
     * empty list is left alone.
     */
    private void fillMessageInfo(String deviceId, String channelId, String channelName, List<UniAlarmMessageInfo> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (UniAlarmMessageInfo messageGroup : messages) {
                messageGroup.setDeviceId(deviceId);
                messageGroup.setChildId(channelId);
                messageGroup.setName(channelName);
                messageGroup.setChildType(deviceType);
            }
        }
    }


    /**
     * Returns false, leaving the click unconsumed, for a null item or a device whose messages may
     * not be deleted. Otherwise it asks for confirmation in a non-cancelable dialog, and
     * confirming deletes that single item by id.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        position = position - 1;
        final UniAlarmMessageInfo item = adapter.getItem(position);

        if (item == null) {
            return false;
        }

        String devId = item.getDeviceId();

        if (ProviderLocator.getDeviceProvider().isDeleteForbidden(devId)) {
            return false;
        }

        new CommonAlertDialog.Builder(getContext())
                .setMessage(R.string.message_msg_del_confirm)
                .setPositiveButton(R.string.mobile_common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int whitch) {
                        dialog.dismiss();

                        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
                        List<UniAlarmMessageInfo> deleteItems = new ArrayList<>();
                        deleteItems.add(item);
                        deleteMessages(false, deleteItems);
                    }
                })
                .setNegativeButton(R.string.mobile_common_cancel, null).setCancelable(false).show();
        return true;
    }


    /**
     * A swipe-row button deletes its item by id at once, with no confirmation; position is used as
     * given, without the shift that item clicks apply.
     */
    @Override
    public void onChildClick(int whichGroup, int whichChild, int position) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        UniAlarmMessageInfo item = adapter.getItem(position);
        List<UniAlarmMessageInfo> deleteItems = new ArrayList<>();
        deleteItems.add(item);
        deleteMessages(false, deleteItems);
    }

}
