/*
 * Shows one list of push messages of several kinds, lets the user open, mark as read or delete
 * them, and turns incoming launch arguments into detail screens. Loading runs on a background
 * thread: refreshMessages calls loadMessages, which fills a new list through MessageLoader for the
 * current messageType, sorts it newest first, publishes it to AppState and hands it to the
 * main-thread handler, which swaps it into the messages field and the adapter. Push messages
 * travel as "::"-separated strings whose fields are read by index; several paths rewrite the read
 * flag inside such a string and store it back into the "pushMessage" preferences under field 7.
 * onCreateView must bind the views before the argument handlers and refreshEmptyView run, and
 * linkChannelNums must be set before openPushDetail reads it.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.common.AlarmTypeItem;
import com.mm.android.messagemodule.common.AlarmTypePopup;
import com.mm.android.messagemodule.common.CCTVMessageBean;
import com.mm.android.messagemodule.common.DoorMessageBean;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.common.DownFacePictureTask;
import com.mm.android.messagemodule.common.MessageBean;
import com.mm.android.messagemodule.common.MessageLoader;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DmssActionEvent;
import com.mm.android.mobilecommon.dmss.event.DmssReceiveEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.AlarmDisplayUtils;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.mobilecommon.widget.PullToRefreshListView;
import com.mm.buss.alarm.ClearAlarmTask;
import com.mm.buss.cctv.task.ChannelInfoTask;
import com.mm.db.AlarmBoxDao;
import com.mm.db.AlarmPart;
import com.mm.db.AppState;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.db.MessageDao;
import com.mm.db.Messages;
import com.mm.db.PushMsgDao;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements ClearAlarmTask.ClearAlarmListener so that the tasks started from the alarm-cancel
 * popup report back through onResult. Most state lives in instance fields shared by click
 * listeners, background threads and the handler.
 */
public class PushFragment extends BaseMvpFragment implements ClearAlarmTask.ClearAlarmListener {
    private AlarmTypePopup alarmTypePopup;
    /**
     * Holds the most recently decoded face thumbnail. getView overwrites it for each face row it
     * draws from a local file, and onDestroy recycles only the value held at that moment.
     */
    private Bitmap faceBitmap;
    private BitmapFactory.Options decodeOptions;
    /**
     * Alarm type picked in the title popup: "all", "FaceDetection", "VideoMotion" or "other". It
     * starts as "all" in onCreateView and decides which image folders the bulk deletes remove and
     * which type the title-bar delete passes to PushMessageManager.
     */
    private String alarmFilter;
    /**
     * Root folder for face images. Each alarm's files sit in imageDir + alarmKey + "/", which is
     * how getView and the long-click delete build their paths.
     */
    private String imageDir;
    private PullToRefreshListView listView;
    private View emptyView;
    private MessageAdapter messageAdapter;
    private ProgressDialog progressDialog;
    private View deleteButton;
    private TextView titleText;
    /**
     * Current list mode, read from the app provider. loadMessages uses 0 for fillAll, 1 for
     * fillCctvAndSort, 2 for fillDoorAndSort and any other value for fillDeviceAndSort.
     * deleteByCurrentType and the delete button map 0 to 3 onto the four clear methods and ignore
     * other values.
     */
    private int messageType;
    /**
     * The list the user sees. The handler replaces it with a whole new list after each load, and
     * the click and long-click listeners index into it, so it has to stay in step with the
     * adapter's own reference.
     */
    private List<Object> messages = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private PopupWindow cancelPopup;
    private List<String> filterIps;
    private View cancelButton;
    /**
     * Linked record channels for the message being opened. The ChannelInfoTask callbacks set it,
     * and openPushDetail sends whatever value it holds at that moment, possibly null or left over
     * from an earlier message.
     */
    private int[] linkChannelNums;
    /**
     * Guards the body of each background load, so two loads started close together run one after
     * the other instead of filling lists at the same time.
     */
    private Object lock = new Object();
    /**
     * Built on the thread that creates the fragment, so handleMessage runs there. loadMessages
     * posts the finished list to it from the background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 10 is the only code handled; obj is the sorted list built by loadMessages. The field
            // is reassigned before the adapter so that clicks and the adapter index the same list.
            // hideProgress closes the wait dialog that loadMessages opened, and refreshEmptyView
            // then switches between the list and the empty view.
            if (msg.what == 10) {
                List<Object> items = ((List<Object>) msg.obj);
                messages = items;
                messageAdapter.setMessages(items);
                messageAdapter.notifyDataSetChanged();
                hideProgress();
                refreshEmptyView();
            }
        }
    };

    /**
     * Reacts only to DmssReceiveEvent, and only after the view exists, which a non-null
     * messageAdapter shows, and while an activity is attached. The reload is moved to the UI
     * thread because loadMessages touches dialogs and views.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof DmssReceiveEvent) {
            LogHelper.i("info", "onReceive", null);
            if (messageAdapter != null) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Takes up a mode changed elsewhere before reloading. Any
                                // exception from the provider or the reload is swallowed, so a
                                // failure leaves the current list on screen.
                                if (messageType != ProviderLocator.getAppProvider().getMessageMode()) {
                                    messageType = ProviderLocator.getAppProvider().getMessageMode();
                                }
                                refreshMessages();
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Caches the activity, which initAlarmCancelPopup later uses for inflation and screen size. It
     * also clears keep-screen-on for the hosting window and seeds messageType from the provider.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        messageType = ProviderLocator.getAppProvider().getMessageMode();
    }

    /**
     * Order matters here: the filter and image folder are set first; bindViews creates the title
     * bar, list, adapter and buttons that refreshEmptyView and the handlers rely on; then four
     * argument handlers run. The first three each act on their own "source" values: any except 8
     * and 10, then 8, then 10. The fourth reads the msgFromMain and packageMsgFromMain keys. The
     * popup is built last, which works because the cancel button reads cancelPopup only when
     * tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MessageModuleResources.layout.message_module_push_fragment_layout, container, false);
        alarmFilter = "all";
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        imageDir = StorageUtils.getFaceImageDir(getActivity());
        titleText = (TextView) view.findViewById(MessageModuleResources.id.mode_name);
        bindViews(view);
        refreshEmptyView();
        handlePushEventArguments();
        handleDoorPushArguments();
        handleDirectAlarmArguments();
        handleLaunchArguments();
        this.initAlarmCancelPopup();
        return view;
    }

    /**
     * With an empty list the placeholder replaces the list view. The alarm-cancel button shows
     * only while PushMsgDao reports a message of belong type two, whatever the list holds.
     */
    private void refreshEmptyView() {
        if (messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        cancelButton.setVisibility(PushMsgDao.getInstance().hasBelongTypeTwo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Three exclusive cases. packageMsgFromMain equal to "alarmSpecial" reopens the MessageBean
     * held in AppState. The "cloud" flag routes a cloud push. A non-empty msgFromMain is split on
     * "::", and its first field selects push, door or alarm-box handling. With no arguments, or
     * none of these cases, nothing happens.
     */
    private void handleLaunchArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String msgFromMain = bundle.getString("msgFromMain");
            String packageMsgFromMain = bundle.getString("packageMsgFromMain");
            boolean fromCloud = bundle.getBoolean("cloud");
            if (packageMsgFromMain != null && packageMsgFromMain.equals("alarmSpecial")) {
                // Goes ahead only while AppState's shared value holds a MessageBean; loadMessages
                // stores other values there, so any other content makes this case a no-op.
                Object selected = AppState.getInstance().getValue();
                if (selected instanceof MessageBean) {
                    MessageBean item = (MessageBean) selected;
                    Messages message = item.getmMessage();
                    message.setChecked(true);
                    MessageDao.getInstance().updateChecked(message);
                    // Looks up the alarm-box part by the message's device SN and channel number. A
                    // null part leads to the fallback branch below.
                    AlarmPart alarmPart = AlarmBoxDao.getInstance().getAlarmPart(message.getDeviceSN(), message.getChannelNum());
                    refreshMessages();
                    // The device bound to the part's associated channel decides the target. Type 0
                    // opens EventsTabActivity for that channel with DeviceType 0; any other type
                    // is cast to DoorDevice and opened with DeviceType 1 and its id. Without a
                    // linked device only burglary-style alarms go on, through the wired-zone
                    // mapping.
                    Device linkedDevice = alarmPart == null ? null : DeviceDbManager.getInstance().getDeviceByChannelId(alarmPart.getAssDeviceChannelId());
                    if (null != linkedDevice) {
                        if (linkedDevice.getType() == 0) {
                            ChannelInfo channel = ChannelDbManager.getInstance().getChannelInfo(alarmPart.getAssDeviceChannelId());
                            if (null != channel) {
                                Bundle extras = new Bundle();
                                Intent intent = new Intent();
                                extras.putSerializable("Message", message);
                                extras.putInt("ChannelID", channel.getId());
                                extras.putInt("DeviceType", 0);
                                intent.putExtras(extras);
                                intent.setClass(getActivity(), EventsTabActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            DoorDevice doorDevice = (DoorDevice) linkedDevice;
                            Bundle extras = new Bundle();
                            Intent intent = new Intent();
                            extras.putSerializable("Message", message);
                            extras.putInt("DeviceType", 1);
                            extras.putInt("DeviceID", doorDevice.getId());
                            intent.putExtras(extras);
                            intent.setClass(getActivity(), EventsTabActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (item.getmMessage() != null) {
                            String alarmType = item.getmMessage().getAlarmType();
                            Messages messages = item.getmMessage();
                            // These four alarm types are the ones whose zones can be mapped to a
                            // camera channel through the wired-zone preferences.
                            boolean isBurglaryAlarm = "AreaAlarm".equals(alarmType) || "SystemTamper".equals(alarmType) || "ZoneModuleLost".equals(alarmType) || "ACLoss".equals(alarmType);
                            if (isBurglaryAlarm) {
                                // -1 means no mapping is stored for this SN and zone, and then no
                                // screen opens.
                                int channelID = getWiredZoneChannel(messages.getDeviceSN(), message.getZoneNo());
                                if (channelID != -1) {
                                    Bundle extras = new Bundle();
                                    Intent intent = new Intent();
                                    extras.putSerializable("Message", message);
                                    extras.putInt("ChannelID", channelID);
                                    extras.putInt("DeviceType", 0);
                                    intent.putExtras(extras);
                                    intent.setClass(getActivity(), EventsTabActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            } else if (fromCloud) {
                // The cloud string needs at least two fields, and the first test also needs
                // exactly nine. It matches when field 1 is "alarmPIR" with field 8 "true", or when
                // field 1 is "callBellEvent" at any length.
                if (packageMsgFromMain != null) {
                    String[] split = packageMsgFromMain.split("::");
                    if ((split.length == 9 && split[1].equals("alarmPIR") && split[8].equals("true")) || split[1].equals("callBellEvent")) {
                        DeviceDao dao = DeviceDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider().getUsername(3));
                        // Cloud ids sit 1000000 above the local DAO id. For example, field 3
                        // "1000005" looks up device 5 and builds "name::1000005::0::alarmPIR::"
                        // plus field 6 for the door events route.
                        DeviceEntity deviceById = dao.getDeviceById(Integer.parseInt(split[3]) - 1000000);
                        Device deviceDetail = deviceById.toDevice();
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("msg", deviceDetail.getDeviceName() + "::" + split[3] + "::" + "0" + "::" + split[1] + "::" + split[6]);
                        ARouter.getInstance().build("/MainModule/activity/DoorPushEventsTabActivityPath").with(bundle3).navigation();
                    } else if (isPackageChannelAvailable(bundle)) {
                        if ((bundle.getString("msg") == null || !"BatteryLowPower".equals(bundle.getString("msg").split("::")[3]))) {
                            openPushDetail(bundle.getString("packageMsgFromMain"), 2);
                        }
                    }
                }

            } else if (TextUtils.isEmpty(msgFromMain)) {
            } else {
                // msgFromMain's field 0 chooses the kind: "0" is a camera push described by
                // packageMsgFromMain, "1" a door message and "2" an alarm-box message whose field
                // 5 is a MessageDao id. Without packageMsgFromMain nothing is done.
                String[] msg = msgFromMain.split("::");

                if (packageMsgFromMain != null) {
                    if (msg[0].equals("0")) {
                        try {
                            SharedPreferences spfs = this.getActivity().getSharedPreferences("pushMessage", Activity.MODE_PRIVATE);
                            String[] msgArray = packageMsgFromMain.split("::");
                            // Field 7 is the preference key under which this push string is stored
                            // in "pushMessage"; the rewritten string goes back under the same key.
                            String key = msgArray[7];
                            // flip the stored unread flag of this push message to read
                            if ((msgArray[3].contains("FaceComparision") && msgArray.length > 17) || (msgArray[3].equals("FaceDetection") && msgArray.length > 10)) {
                                // Face messages keep the flag ninth from the end. For example, a
                                // 20-field FaceComparision string flips index 11 from "0" to "1";
                                // an already "1" flag is left alone.
                                if ("0".equals(msgArray[msgArray.length - 9])) msgArray[msgArray.length - 9] = "1";
                            } else {
                                // For other messages the second, third and fifth fields from the
                                // end are checked in that order, and only the first one found as
                                // "0" is flipped. With 10 fields that means indices 8, 7 and 5.
                                if ("0".equals(msgArray[msgArray.length - 2])) msgArray[msgArray.length - 2] = "1";
                                else if ("0".equals(msgArray[msgArray.length - 3])) msgArray[msgArray.length - 3] = "1";
                                else if ("0".equals(msgArray[msgArray.length - 5])) msgArray[msgArray.length - 5] = "1";
                            }

                            // Re-joins with "::" and then drops the trailing two characters, so
                            // ["a","b","c"] becomes "a::b::c::" and then "a::b::c".
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < msgArray.length; i++) {
                                sb.append(msgArray[i]).append("::");
                            }
                            sb.delete(sb.length() - 2, sb.length());
                            String value = sb.toString();
                            SharedPreferences.Editor editor = spfs.edit();
                            editor.putString(key, value);
                            // commit writes synchronously, so the read flag is stored before any
                            // detail screen opens and reads the preferences.
                            editor.commit();
                            String pushType = msgArray[3];
                            // Storage and battery notices have no detail screen; the list is only
                            // reloaded so the row shows as read.
                            if (pushType.equals("StorageNotExist") || pushType.equals("StorageLowSpace") || pushType.equals("StorageFailure") || pushType.equals("BatteryLowPower")) {
                                refreshMessages();
                                return;
                            }
                            // A short AlarmLocal push (ten fields or fewer) needs the alarm-in
                            // config before opening. Field 1 is a local device id and field 2 the
                            // channel; the wait dialog stays up until the task calls back.
                            if (pushType.equals("AlarmLocal") && msgArray.length <= 10) {
                                showProgressRes(MessageModuleResources.string.common_msg_wait, false);
                                final Device alarmDevice = DeviceDbManager.getInstance().getDeviceById(Integer.parseInt(msgArray[1]));
                                new ChannelInfoTask(alarmDevice, Integer.valueOf(msgArray[2]), new ChannelInfoTask.ChannelInfoCallback() {
                                    @Override
                                    public void onAlarmInConfig(int result, CFG_ALARMIN_INFO info) {
                                        hideProgress();
                                        if (result != 0) {
                                            showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(result, getActivity()), Toast.LENGTH_SHORT);
                                        } else {
                                            // Record-mask bits become channel numbers for the
                                            // detail screen. On a nonzero result only an error
                                            // toast is shown and nothing opens.
                                            linkChannelNums = AlarmDisplayUtils.getChannelsFromMask(info.stuEventHandler.dwRecordMask);
                                            String Tag = "nxw_alarm";
                                            for (int i = 0; i < PushFragment.this.linkChannelNums.length; i++) {
                                                LogHelper.i(Tag, "channelNum:" + linkChannelNums[i], null);
                                            }

                                            // An empty mask falls back to the alarm's own channel,
                                            // capped at channelCount - 1. Channel 5 on a 4-channel
                                            // device gives {3}; channel 2 gives {2}.
                                            if (linkChannelNums.length == 0) {
                                                linkChannelNums = new int[1];
                                                int channelCount = ChannelDbManager.getInstance().getChannelCount(alarmDevice.getId());
                                                if (Integer.valueOf(msgArray[2]) > channelCount) {
                                                    linkChannelNums[0] = channelCount - 1;
                                                } else {
                                                    linkChannelNums[0] = Integer.valueOf(msgArray[2]);
                                                }
                                            }
                                            // This path takes the push type from msgFromMain's
                                            // field 6, while the fallback below reads field 6 of
                                            // packageMsgFromMain.
                                            int pushType = Integer.parseInt(msg[6]);
                                            openPushMessage(packageMsgFromMain, pushType);
                                        }
                                    }
                                }).execute(new String[0]);
                                // Returning here keeps the generic open below from also firing;
                                // the callback opens the screen once the config arrives.
                                return;
                            }
                        } catch (Exception ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                        // Defaults to 0 when field 6 is missing or not a number; type 0 then also
                        // needs mounted storage with more than 30 MiB free.
                        int pushType = 0;
                        try {
                            String[] array = packageMsgFromMain.split("::");
                            pushType = Integer.parseInt(array[6]);
                        } catch (Exception ex2) {
                            ThrowableExtension.printStackTrace(ex2);
                        }
                        openPushMessage(packageMsgFromMain, pushType);
                        return;
                    } else {
                        if (msg[0].equals("1")) {
                            // Call events and already-read door messages are left unchanged.
                            // Others are marked read both on the bean and through
                            // DoorMessageManager before the list reloads.
                            DoorMessageBean doorBean = DoorMessageManager.getInstance().parseMessage(packageMsgFromMain);
                            if (!"call".equals(doorBean.mEventType)) {
                                if (doorBean.mIsRead) {
                                    return;
                                }
                                doorBean.mIsRead = true;
                                DoorMessageManager.getInstance().markRead(getActivity(), packageMsgFromMain);
                                refreshMessages();
                            }
                        } else if (msg[0].equals("2")) {
                            String[] message = packageMsgFromMain.split("::");
                            // Field 5 is the MessageDao id. The message is marked checked and the
                            // list reloaded before routing, with the same linked-device and
                            // wired-zone rules as the other alarm-box paths.
                            int messageID = Integer.valueOf(message[5]);
                            Messages messages = MessageDao.getInstance().getMessage(messageID);
                            AlarmPart alarmPart = AlarmBoxDao.getInstance().getAlarmPart(messages.getDeviceSN(), messages.getChannelNum());
                            MessageBean item = new MessageBean();
                            item.setmMessage(messages);
                            // The part's name becomes the bean's channel name, or null when the
                            // message has no alarm-box part.
                            item.setmChannelName(alarmPart == null ? null : alarmPart.getName());
                            messages.setChecked(true);
                            MessageDao.getInstance().updateChecked(messages);
                            refreshMessages();
                            Device linkedDevice = alarmPart == null ? null : DeviceDbManager.getInstance().getDeviceByChannelId(alarmPart.getAssDeviceChannelId());
                            if (null != linkedDevice) {
                                if (linkedDevice.getType() == 0) {
                                    ChannelInfo channel = ChannelDbManager.getInstance().getChannelInfo(alarmPart.getAssDeviceChannelId());
                                    if (null != channel) {
                                        Bundle extras = new Bundle();
                                        Intent intent = new Intent();
                                        extras.putSerializable("Message", messages);
                                        extras.putInt("ChannelID", channel.getId());
                                        extras.putInt("DeviceType", 0);
                                        intent.putExtras(extras);
                                        intent.setClass(getActivity(), EventsTabActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    DoorDevice doorDevice = (DoorDevice) linkedDevice;
                                    Bundle extras = new Bundle();
                                    Intent intent = new Intent();
                                    extras.putSerializable("Message", messages);
                                    extras.putInt("DeviceType", 1);
                                    extras.putInt("DeviceID", doorDevice.getId());
                                    intent.putExtras(extras);
                                    intent.setClass(getActivity(), EventsTabActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                if (item.getmMessage() != null) {
                                    String alarmType = item.getmMessage().getAlarmType();
                                    Messages messages1 = item.getmMessage();
                                    boolean isBurglaryAlarm = "AreaAlarm".equals(alarmType) || "SystemTamper".equals(alarmType) || "ZoneModuleLost".equals(alarmType) || "ACLoss".equals(alarmType);
                                    if (isBurglaryAlarm) {
                                        int channelID = getWiredZoneChannel(messages1.getDeviceSN(), messages.getZoneNo());
                                        if (channelID != -1) {
                                            Bundle extras = new Bundle();
                                            Intent intent = new Intent();
                                            extras.putSerializable("Message", messages);
                                            extras.putInt("ChannelID", channelID);
                                            extras.putInt("DeviceType", 0);
                                            intent.putExtras(extras);
                                            intent.setClass(getActivity(), EventsTabActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }

                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Handles "source" 8 only. The "msg" extra must be present. Only a nine-field alarmPIR message
     * with field 8 "true" is routed to the door events screen; other messages are ignored.
     */
    private void handleDoorPushArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null && arguments.getInt("source") == 8) {
            String msg = arguments.getString("msg");
            String[] split = msg.split("::");
            if (split.length == 9 && split[1].equals("alarmPIR") && split[8].equals("true")) {
                DeviceDao dao = DeviceDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider().getUsername(3));

                // Same cloud offset as elsewhere: field 3 minus 1000000 gives the DAO id, and the
                // rebuilt "msg" keeps the original field 3, field 1 and field 6 around a fixed
                // "0".
                DeviceEntity deviceById = dao.getDeviceById(Integer.parseInt(split[3]) - 1000000);
                Device deviceDetail = deviceById.toDevice();
                Bundle bundle = new Bundle();
                bundle.putString("msg", deviceDetail.getDeviceName() + "::" + split[3] + "::" + "0" + "::" + split[1] + "::" + split[6]);
                ARouter.getInstance().build("/MainModule/activity/DoorPushEventsTabActivityPath").with(bundle).navigation();
            }

        }
    }

    /**
     * Handles "source" 10. Fields read from "msg": 0 device name, 1 device uid, 2 channel, 4 alarm
     * time, 5 MessageDao id. The message is marked checked when it exists, even if no screen opens
     * afterwards.
     */
    private void handleDirectAlarmArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null && arguments.getInt("source") == 10) {
            String msg = arguments.getString("msg");
            String[] param = msg.split("::");
            int messageID = Integer.valueOf(param[5]);
            Messages messages = MessageDao.getInstance().getMessage(messageID);
            if (messages != null) {
                messages.setChecked(true);
                MessageDao.getInstance().updateChecked(messages);
            }
            Device boxDevice = DeviceDbManager.getInstance().getDeviceByUid(param[1]);
            if (null != boxDevice) {
                // Here the alarm part is looked up by the box's IP and the channel from field 2,
                // not by the message's SN as in the other paths.
                AlarmPart alarmPart = AlarmBoxDao.getInstance().getAlarmPart(boxDevice.getIp(), Integer.valueOf(param[2]));
                Device linkedDevice = alarmPart == null ? null : DeviceDbManager.getInstance().getDeviceByChannelId(alarmPart.getAssDeviceChannelId());
                if (null != linkedDevice) {
                    if (linkedDevice.getType() == 0) {
                        ChannelInfo channel = ChannelDbManager.getInstance().getChannelInfo(alarmPart.getAssDeviceChannelId());
                        if (null != channel) {
                            Bundle extras = new Bundle();
                            Intent intent = new Intent();
                            // The channel case sends a new Messages holding only the device name
                            // and alarm time from the string, and no DeviceType extra. The door
                            // case sends only DeviceType 1 and the door device id.
                            Messages message = new Messages();
                            message.setDeviceName(param[0]);
                            message.setAlarmTime(param[4]);
                            extras.putSerializable("Message", message);
                            extras.putInt("ChannelID", channel.getId());
                            intent.putExtras(extras);
                            intent.setClass(getActivity(), EventsTabActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        DoorDevice doorDevice = (DoorDevice) linkedDevice;
                        Bundle extras = new Bundle();
                        Intent intent = new Intent();
                        extras.putInt("DeviceType", 1);
                        extras.putInt("DeviceID", doorDevice.getId());
                        intent.putExtras(extras);
                        intent.setClass(getActivity(), EventsTabActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // With no linked device, burglary-style alarms fall back to the wired-zone
                    // channel, as in the other routes; a missing message or mapping opens nothing.
                    if (messages != null) {
                        String alarmType = messages.getAlarmType();
                        boolean isBurglaryAlarm = "AreaAlarm".equals(alarmType) || "SystemTamper".equals(alarmType) || "ZoneModuleLost".equals(alarmType) || "ACLoss".equals(alarmType);
                        if (isBurglaryAlarm) {
                            int channelID = getWiredZoneChannel(messages.getDeviceSN(), messages.getZoneNo());
                            if (channelID != -1) {
                                Bundle extras = new Bundle();
                                Intent intent = new Intent();
                                extras.putSerializable("Message", messages);
                                extras.putInt("ChannelID", channelID);
                                extras.putInt("DeviceType", 0);
                                intent.putExtras(extras);
                                intent.setClass(getActivity(), EventsTabActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs for every "source" except 8 and 10, including a missing key, which reads as 0. It opens
     * the detail only when the channel still exists, both isPushEvent and isGoToPushTab are true,
     * and field 3 is not BatteryLowPower.
     */
    private void handlePushEventArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null && arguments.getInt("source") != 10 && arguments.getInt("source") != 8) {
            if (isChannelAvailable(arguments)) {
                boolean isPushEvent = arguments.getBoolean("isPushEvent", false);
                boolean isGoToPushTab = arguments.getBoolean("isGoToPushTab", false);
                if ((arguments.getString("msg") == null || !"BatteryLowPower".equals(arguments.getString("msg").split("::")[3]))) {
                    if (isPushEvent && isGoToPushTab) {
                        openPushDetail(arguments.getString("msg"), arguments.getInt("pushType"));
                    }
                }
            }
        }
    }

    /**
     * Field 1 is the device id and field 2 the channel number. Ids from 1000000 up are checked
     * through the cloud DAOs by serial number and channel, others through ChannelDbManager. For
     * example, "x::7::2" checks local device 7, channel 2. A null "msg" or an unknown cloud device
     * gives false; non-numeric fields throw NumberFormatException to the caller.
     */
    private boolean isChannelAvailable(Bundle arguments) {
        boolean isValidChannel = false;
        String msg = arguments.getString("msg");
        if (msg != null) {
            String[] split = msg.split("::");
            String deviceID = split[1];
            String channelNumber = split[2];
            int deviceId = Integer.parseInt(deviceID);
            // ids from 1000000 up belong to cloud devices
            if (deviceId >= 1000000) {

                DeviceDao dao = DeviceDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider().getUsername(3));

                DeviceEntity deviceById = dao.getDeviceById(deviceId - 1000000);
                if (null != deviceById) {
                    ChannelDao dao1 = ChannelDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider().getUsername(3));
                    isValidChannel = dao1.getChannelBySNAndNum(deviceById.getSN(), Integer.parseInt(channelNumber)) != null;
                }
            } else {
                isValidChannel = (ChannelDbManager.getInstance().getChannel(Integer.parseInt(deviceID), Integer.parseInt(channelNumber))) != null;
            }
        }
        return isValidChannel;
    }

    /**
     * Same check as isChannelAvailable, but it reads the ids from the "packageMsgFromMain" extra.
     */
    private boolean isPackageChannelAvailable(Bundle arguments) {
        boolean isValidChannel = false;
        String msg = arguments.getString("packageMsgFromMain");
        if (msg != null) {
            String[] split = msg.split("::");
            String deviceID = split[1];
            String channelNumber = split[2];
            int deviceId = Integer.parseInt(deviceID);
            if (deviceId >= 1000000) {
                DeviceDao dao = DeviceDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider().getUsername(3));

                DeviceEntity deviceById = dao.getDeviceById(deviceId - 1000000);
                if (null != deviceById) {
                    ChannelDao dao1 = ChannelDao.getInstance(getActivity(), ProviderLocator.getAccountCustomProvider().getUsername(3));
                    isValidChannel = dao1.getChannelBySNAndNum(deviceById.getSN(), Integer.parseInt(channelNumber)) != null;
                }
            } else {
                isValidChannel = (ChannelDbManager.getInstance().getChannel(Integer.parseInt(deviceID), Integer.parseInt(channelNumber))) != null;
            }
        }
        return isValidChannel;
    }

    /**
     * Reloads on every resume, so read flags and deletions made in detail screens appear when the
     * user returns.
     */
    @Override
    public void onResume() {
        refreshMessages();
        super.onResume();
    }

    /**
     * Closes any delete-progress dialog and frees the last decoded thumbnail before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (faceBitmap != null) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * The base class needs these hooks, but this fragment does all its setup in onCreateView and
     * bindViews.
     */
    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Public counterpart of the delete button's handler. It warns on an empty list, otherwise
     * opens the confirm dialog for the current mode; modes outside 0 to 3 do nothing.
     */
    public void deleteByCurrentType() {
        if (messages == null || messages.size() == 0) {
            showToastResWithDuration(MessageModuleResources.string.push_no_data, Toast.LENGTH_SHORT);
            return;
        }
        switch (messageType) {
            default:
                break;
            case 0:
                clearAllMessages();
                break;
            case 1:
                clearCameraMessages();
                break;
            case 2:
                clearDoorMessages();
                break;
            case 3:
                clearAlarmMessages();
                break;
        }
    }

    /**
     * initTitleBar runs first because it creates alarmTypePopup and the title views. The adapter
     * is built over the current messages list; the handler later replaces that list through
     * setMessages.
     */
    private void bindViews(View view) {
        initTitleBar(view);
        deleteButton = view.findViewById(MessageModuleResources.id.message_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (messages == null || messages.size() == 0) {
                    showToastResWithDuration(MessageModuleResources.string.push_no_data, Toast.LENGTH_SHORT);
                    return;
                }
                switch (messageType) {
                    default:
                        break;
                    case 0:
                        clearAllMessages();
                        break;
                    case 1:
                        clearCameraMessages();
                        break;
                    case 2:
                        clearDoorMessages();
                        break;
                    case 3:
                        clearAlarmMessages();
                        break;
                }
            }
        });

        this.messageAdapter = new MessageAdapter(getActivity(), MessageModuleResources.layout.message_module_push_message_item, messages);

        emptyView = view.findViewById(MessageModuleResources.id.empty_message_lv);

        cancelButton = view.findViewById(MessageModuleResources.id.alarm_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // contentView is assigned just after this listener, but it is read only at tap
                // time; by then both it and cancelPopup exist.
                cancelPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        });
        contentView = view.findViewById(MessageModuleResources.id.content);

        listView = (PullToRefreshListView) view.findViewById(MessageModuleResources.id.device_listview);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The list reports positions one above the messages index, so the first data row
                // arrives as position 1.
                Object selected = messages.get(position - 1);
                if (selected instanceof CCTVMessageBean) {
                    CCTVMessageBean item = (CCTVMessageBean) selected;
                    // Marks the push read in the database by its alarm key. The raw push string is
                    // then read back from the row view, not from the bean.
                    PushMsgDao.getInstance().markRead(Integer.valueOf(item.alarmKey));
                    // the row keeps the raw push message as hint and the push type as text
                    TextView typeText = (TextView) view.findViewById(MessageModuleResources.id.push_id);
                    String msg = typeText.getHint().toString();
                    try {
                        SharedPreferences spfs = getActivity().getSharedPreferences("pushMessage", Activity.MODE_PRIVATE);
                        String[] msgArray = msg.split("::");
                        String key = msgArray[7];

                        // Same read-flag rewrite as the launch path: the ninth field from the end
                        // for long face messages, otherwise the first "0" among the second, third
                        // and fifth from the end.
                        if ((msgArray[3].contains("FaceComparision") && msgArray.length > 17) || (msgArray[3].equals("FaceDetection") && msgArray.length > 10)) {
                            if ("0".equals(msgArray[msgArray.length - 9])) msgArray[msgArray.length - 9] = "1";
                        } else {
                            if ("0".equals(msgArray[msgArray.length - 2])) msgArray[msgArray.length - 2] = "1";
                            else if ("0".equals(msgArray[msgArray.length - 3])) msgArray[msgArray.length - 3] = "1";
                            else if ("0".equals(msgArray[msgArray.length - 5])) msgArray[msgArray.length - 5] = "1";
                        }

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < msgArray.length; i++) {
                            sb.append(msgArray[i]).append("::");
                        }
                        sb.delete(sb.length() - 2, sb.length());
                        String value = sb.toString();
                        SharedPreferences.Editor editor = spfs.edit();
                        editor.putString(key, value);
                        editor.commit();

                        String pushType = msgArray[3];
                        // AlarmBoxAlarm is added to the types that only reload here; on the launch
                        // path it would go on to a detail screen.
                        if (pushType.equals("StorageNotExist") || pushType.equals("StorageLowSpace") || pushType.equals("StorageFailure") || pushType.equals("BatteryLowPower") || pushType.equals("AlarmBoxAlarm")) {
                            refreshMessages();
                            return;
                        }
                        // A short AlarmLocal push first fetches its alarm-in config, then opens
                        // with the type stored as the row's text. The return keeps the generic
                        // open from running and also skips the click event posted at the end.
                        if (pushType.equals("AlarmLocal") && msgArray.length <= 10) {
                            showProgressRes(MessageModuleResources.string.common_msg_wait, false);
                            final Device alarmDevice = DeviceDbManager.getInstance().getDeviceById(Integer.parseInt(msgArray[1]));
                            new ChannelInfoTask(alarmDevice, Integer.valueOf(msgArray[2]), new ChannelInfoTask.ChannelInfoCallback() {
                                @Override
                                public void onAlarmInConfig(int result, CFG_ALARMIN_INFO info) {
                                    hideProgress();
                                    if (result != 0) {
                                        showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(result, getActivity()), Toast.LENGTH_SHORT);
                                    } else {
                                        linkChannelNums = AlarmDisplayUtils.getChannelsFromMask(info.stuEventHandler.dwRecordMask);
                                        String Tag = "nxw_alarm";
                                        for (int i = 0; i < linkChannelNums.length; i++) {
                                            LogHelper.i(Tag, "channelNum:" + linkChannelNums[i], null);
                                        }

                                        // An empty mask falls back to the alarm's own channel,
                                        // capped at channelCount - 1, so channel 6 on a 4-channel
                                        // device links channel 3.
                                        if (linkChannelNums.length == 0) {
                                            linkChannelNums = new int[1];
                                            int channelCount = ChannelDbManager.getInstance().getChannelCount(alarmDevice.getId());
                                            if (Integer.valueOf(msgArray[2]) > channelCount) {
                                                linkChannelNums[0] = channelCount - 1;
                                            } else {
                                                linkChannelNums[0] = Integer.valueOf(msgArray[2]);
                                            }
                                        }
                                        int type = Integer.parseInt(typeText.getText().toString());
                                        openPushMessage(msg, type);
                                    }
                                }
                            }).execute(new String[0]);
                            return;
                        }
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                    // The push type is the number stored as the row's text; if it cannot be
                    // parsed, 0 is used, which needs mounted storage with room.
                    int type = 0;
                    try {
                        type = Integer.parseInt(typeText.getText().toString());
                    } catch (Exception ex2) {
                        ThrowableExtension.printStackTrace(ex2);
                    }
                    openPushMessage(msg, type);

                } else if (selected instanceof DoorMessageBean) {
                    // Call events and already-read door messages return at once, and so does not
                    // post the click event below. Others are marked read on the bean and in
                    // PushMsgDao by their message key.
                    DoorMessageBean doorMessageBean = (DoorMessageBean) selected;
                    if ("call".equals(doorMessageBean.mEventType)) {
                        return;
                    }
                    if (doorMessageBean.mIsRead) {
                        return;
                    }
                    ((DoorMessageBean) selected).mIsRead = true;
                    PushMsgDao.getInstance().markRead(Integer.valueOf(doorMessageBean.mMessageKey));
                    refreshMessages();
                } else if (selected instanceof MessageBean) {
                    MessageBean item = (MessageBean) selected;

                    Messages message = item.getmMessage();
                    // The message is marked checked in MessageDao and read in PushMsgDao under the
                    // same id before the reload, so the row redraws as read even if a detail
                    // screen opens.
                    message.setChecked(true);
                    MessageDao.getInstance().updateChecked(message);
                    PushMsgDao.getInstance().markRead(item.getmMessage().getId());
                    refreshMessages();
                    AlarmPart alarmPart = AlarmBoxDao.getInstance().getAlarmPart(message.getDeviceSN(), message.getChannelNum());
                    // Routing follows the same linked-device, door-device and wired-zone rules as
                    // the launch handlers.
                    Device linkedDevice = alarmPart == null ? null : DeviceDbManager.getInstance().getDeviceByChannelId(alarmPart.getAssDeviceChannelId());
                    if (null != linkedDevice) {
                        if (linkedDevice.getType() == 0) {
                            ChannelInfo channel = ChannelDbManager.getInstance().getChannelInfo(alarmPart.getAssDeviceChannelId());
                            if (null != channel) {
                                Bundle extras = new Bundle();
                                Intent intent = new Intent();
                                extras.putSerializable("Message", message);
                                extras.putInt("ChannelID", channel.getId());
                                extras.putInt("DeviceType", 0);
                                intent.putExtras(extras);
                                intent.setClass(getActivity(), EventsTabActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            DoorDevice doorDevice = (DoorDevice) linkedDevice;
                            Bundle extras = new Bundle();
                            Intent intent = new Intent();
                            extras.putSerializable("Message", message);
                            extras.putInt("DeviceType", 1);
                            extras.putInt("DeviceID", doorDevice.getId());
                            intent.putExtras(extras);
                            intent.setClass(getActivity(), EventsTabActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (item.getmMessage() != null) {
                            String alarmType = item.getmMessage().getAlarmType();
                            Messages messages = item.getmMessage();
                            boolean isBurglaryAlarm = "AreaAlarm".equals(alarmType) || "SystemTamper".equals(alarmType) || "ZoneModuleLost".equals(alarmType) || "ACLoss".equals(alarmType);
                            if (isBurglaryAlarm) {
                                String deviceSN = messages.getDeviceSN();
                                int channelID = getWiredZoneChannel(deviceSN, message.getZoneNo());
                                if (channelID != -1) {
                                    Bundle extras = new Bundle();
                                    Intent intent = new Intent();
                                    extras.putSerializable("Message", message);
                                    extras.putInt("ChannelID", channelID);
                                    extras.putInt("DeviceType", 0);
                                    intent.putExtras(extras);
                                    intent.setClass(getActivity(), EventsTabActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }

                    }
                }
                // Posted only when no branch above returned early; the selected bean is sent
                // serialized under "message_item_click_flag".
                Bundle bundle = new Bundle();
                if (selected instanceof CCTVMessageBean) {
                    bundle.putSerializable("message_item_click_flag", (CCTVMessageBean) selected);
                } else if (selected instanceof DoorMessageBean) {
                    bundle.putSerializable("message_item_click_flag", (DoorMessageBean) selected);
                } else if (selected instanceof MessageBean) {
                    bundle.putSerializable("message_item_click_flag", (MessageBean) selected);
                }
                new DmssActionEvent("message_item_click_action", bundle).post();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Unlike the click listener, this indexes messages with the row id, on the premise
                // that the id equals the row's index in messages.
                final Object item = messages.get((int) id);
                if (item instanceof CCTVMessageBean) {
                    final CCTVMessageBean cctvMessageBean = (CCTVMessageBean) item;
                    final String alarmKey = cctvMessageBean.alarmKey.toString();
                    new CommonAlertDialog.Builder(getActivity())
                            .setMessage(MessageModuleResources.string.common_msg_del_confirm)
                            .setCancelable(false)
                            .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    // FaceComparision files are named from the alarm time with
                                    // spaces, colons and dashes removed, then the key. A time "1-2
                                    // 3:4" and key 42 give "123442capture.jpg", plus the dataBase
                                    // and oriCap variants.
                                    String alarmTime = cctvMessageBean.alarmTime;
                                    String alarmKeyType = cctvMessageBean.alarmKeyType;
                                    LogHelper.d("blue", "delete msg pushType = " + alarmKeyType, null);
                                    if (alarmKeyType.equals("FaceComparision")) {
                                        int id = Integer.parseInt(alarmKey);
                                        String finalTime = alarmTime.replace(" ", "").replace(":", "").replace("-", "");
                                        String path = Environment.getExternalStorageDirectory().getPath() + "/snapshot/faceComparision";
                                        FileUtils.deleteFile(path + "/" + finalTime + id + "capture.jpg");
                                        FileUtils.deleteFile(path + "/" + finalTime + id + "dataBase.jpg");
                                        FileUtils.deleteFile(path + "/" + finalTime + id + "oriCap.jpg");
                                    }
                                    // Face detection and overheating images sit under
                                    // imageDir/alarmKey/, named from the alarm time as .jpg,
                                    // bp.jpg and thumb.jpg.
                                    if (alarmKeyType.equals("FaceDetection") || alarmKeyType.equals("FaceOverHeating")) {
                                        String id = alarmKey;
                                        String filename = TimeUtils.formatTimeToFileName(alarmTime, "yyyy-MM-dd HH:mm:ss");
                                        String path = imageDir + id + "/";
                                        FileUtils.deleteFile(path + filename + ".jpg");
                                        FileUtils.deleteFile(path + filename + "bp.jpg");
                                        FileUtils.deleteFile(path + filename + "thumb.jpg");
                                    }
                                    // After the files, the database row is deleted. Reloading with
                                    // true also posts message_delete_action once the new list is
                                    // built.
                                    PushMsgDao.getInstance().deleteById(Integer.parseInt(alarmKey));
                                    refreshMessages(new boolean[]{true});
                                }

                            }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
                } else if (item instanceof DoorMessageBean) {
                    new CommonAlertDialog.Builder(getActivity())
                            .setMessage(MessageModuleResources.string.common_msg_del_confirm)
                            .setCancelable(false)
                            .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    DoorMessageBean doorMessageBean = (DoorMessageBean) item;
                                    PushMsgDao.getInstance().deleteById(Integer.parseInt(doorMessageBean.mMessageKey));
                                    refreshMessages(new boolean[]{true});

                                }

                            }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
                } else if (item instanceof MessageBean) {
                    new CommonAlertDialog.Builder(getActivity())
                            .setMessage(MessageModuleResources.string.common_msg_del_confirm)
                            .setCancelable(false)
                            .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {

                                    MessageBean messageBean = (MessageBean) item;
                                    PushMsgDao.getInstance().deleteById(messageBean.getmMessage().getId());
                                    refreshMessages(new boolean[]{true});

                                }

                            }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                return true;
            }
        });
    }

    /**
     * Reads the camera channel mapped to a wired zone: preference file "WIRED_ALARM_DEVICE_ZONE_"
     * + sn, key "WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zoneNo. Serial "S1" and zone 3 read key
     * ..._3 from file ..._S1. It returns -1 when the fragment is detached or nothing is stored.
     */
    public int getWiredZoneChannel(String sn, int zoneNo) {
        int channel = -1;
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + sn, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                channel = sharedPreferences.getInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zoneNo, -1);
            }
        }
        return channel;
    }

    /**
     * After confirmation it deletes belong types 2 and 3 on the UI thread. No files are touched,
     * and the reload posts message_delete_action.
     */
    public void clearAlarmMessages() {
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(MessageModuleResources.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        PushMsgDao.getInstance().deleteByBelongType(2);
                        PushMsgDao.getInstance().deleteByBelongType(3);
                        refreshMessages(new boolean[]{true});

                    }

                }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.cancel();
            }
        }).show();

    }

    /**
     * Deletes belong type 1 only, then reloads with the delete action posted.
     */
    public void clearDoorMessages() {
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(MessageModuleResources.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        PushMsgDao.getInstance().deleteByBelongType(1);
                        refreshMessages(new boolean[]{true});

                    }

                }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * The wait dialog is shown before the worker thread starts. The thread deletes every push row
     * and the pushImage folder, plus the face image folder while the filter is "all" or
     * "FaceDetection". It then sets result 0 on the activity and reloads on the UI thread.
     */
    public void clearAllMessages() {
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(MessageModuleResources.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        progressDialog = ProgressDialog.show(getActivity(), getString(MessageModuleResources.string.common_msg_wait),
                                getString(MessageModuleResources.string.common_msg_wait));
                        progressDialog.setCancelable(false);

                        new Thread() {
                            @Override
                            public void run() {
                                PushMsgDao.getInstance().deleteAll();
                                String cacheDir = getActivity().getPackageName();
                                String pathData = "sdcard/" + cacheDir.substring(cacheDir.lastIndexOf("")) + "/pushImage/";
                                FileUtils.deleteDir(pathData);
                                if (alarmFilter.equals("FaceDetection") || alarmFilter.equals("all")) {
                                    FileUtils.deleteDir(imageDir);
                                }
                                dismissProgressDialog();
                                getActivity().setResult(0, null);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshMessages(new boolean[]{true});
                                    }
                                });
                            }
                        }.start();

                    }

                }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Like clearAllMessages but removes only belong type 0, with the same image-folder cleanup and
     * UI-thread reload.
     */
    public void clearCameraMessages() {
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(MessageModuleResources.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        progressDialog = ProgressDialog.show(getActivity(), getString(MessageModuleResources.string.common_msg_wait),
                                getString(MessageModuleResources.string.common_msg_wait));
                        progressDialog.setCancelable(false);

                        new Thread() {
                            @Override
                            public void run() {
                                PushMsgDao.getInstance().deleteByBelongType(0);
                                String cacheDir = getActivity().getPackageName();
                                String pathData = "sdcard/" + cacheDir.substring(cacheDir.lastIndexOf("")) + "/pushImage/";
                                FileUtils.deleteDir(pathData);
                                if (alarmFilter.equals("FaceDetection") || alarmFilter.equals("all")) {
                                    FileUtils.deleteDir(imageDir);
                                }
                                dismissProgressDialog();
                                getActivity().setResult(0, null);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshMessages(new boolean[]{true});
                                    }
                                });
                            }
                        }.start();

                    }
                }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * The "hidden_title" argument hides the title bar, but its listeners are still wired. Tapping
     * the center opens the type popup below the bar, and the right image deletes by the current
     * alarmFilter.
     */
    private void initTitleBar(View view) {
        final RelativeLayout titleLayout = (RelativeLayout) view.findViewById(MessageModuleResources.id.title);
        if (getArguments() != null && getArguments().getBoolean("hidden_title")) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        ImageView imageview = (ImageView) titleLayout.findViewById(MessageModuleResources.id.title_left_image);
        imageview.setVisibility(View.VISIBLE);
        final TextView centerTitle = (TextView) titleLayout.findViewById(MessageModuleResources.id.title_center);
        centerTitle.setText(MessageModuleResources.string.fun_event_list);
        final ImageView centerImage = (ImageView) view.findViewById(MessageModuleResources.id.title_center_image);
        centerImage.setVisibility(View.GONE);
        view.findViewById(MessageModuleResources.id.title_center_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerImage.setSelected(true);
                alarmTypePopup.showAsDropDown(titleLayout, 0, 0);
            }
        });
        ImageView deleteImage = (ImageView) view.findViewById(MessageModuleResources.id.title_right_image);
        deleteImage.setBackgroundResource(MessageModuleResources.drawable.localfile_delete_s);
        deleteImage.setVisibility(View.VISIBLE);

        deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This delete removes rows through PushMessageManager by alarmFilter and also
                // clears the faceComparision snapshot folder. Its reload passes no flag, so no
                // message_delete_action is posted.
                if (messages == null || messages.size() == 0) {
                    showToastResWithDuration(MessageModuleResources.string.push_no_data, Toast.LENGTH_SHORT);
                    return;
                }

                new CommonAlertDialog.Builder(getActivity())
                        .setMessage(MessageModuleResources.string.common_msg_del_allpush_confirm)
                        .setCancelable(false)
                        .setConfirmButton(MessageModuleResources.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                progressDialog = ProgressDialog.show(getActivity(), getString(MessageModuleResources.string.common_msg_wait),
                                        getString(MessageModuleResources.string.common_msg_wait));
                                progressDialog.setCancelable(false);

                                new Thread() {
                                    @Override
                                    public void run() {
                                        PushMessageManager.getInstance(getActivity()).deleteByType(alarmFilter);
                                        String cacheDir = getActivity().getPackageName();
                                        String pathData = "sdcard/" + cacheDir.substring(cacheDir.lastIndexOf("")) + "/pushImage/";
                                        FileUtils.deleteDir(pathData);
                                        if (alarmFilter.equals("FaceDetection") || alarmFilter.equals("all")) {
                                            FileUtils.deleteDir(imageDir);
                                        }
                                        String faceCompare = Environment.getExternalStorageDirectory().getPath() + "/snapshot/faceComparision";
                                        FileUtils.deleteDir(faceCompare);
                                        dismissProgressDialog();
                                        getActivity().setResult(0, null);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshMessages();
                                            }
                                        });
                                    }
                                }.start();

                            }
                        }).setCancelButton(MessageModuleResources.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });

        // The popup offers four entries in a fixed order, and each entry's type string becomes
        // alarmFilter when picked.
        List<AlarmTypeItem> types = new ArrayList<>();

        AlarmTypeItem allPushEvent = new AlarmTypeItem();
        allPushEvent.setName(getString(MessageModuleResources.string.push_all_alarm));
        allPushEvent.setType("all");
        types.add(allPushEvent);

        AlarmTypeItem faceDetect = new AlarmTypeItem();
        faceDetect.setName(AlarmDisplayUtils.getAlarmTypeName(getActivity(), "FaceDetection"));
        faceDetect.setType("FaceDetection");
        types.add(faceDetect);

        AlarmTypeItem videoMotion = new AlarmTypeItem();
        videoMotion.setName(AlarmDisplayUtils.getAlarmTypeName(getActivity(), "VideoMotion"));
        videoMotion.setType("VideoMotion");
        types.add(videoMotion);

        AlarmTypeItem otherEvent = new AlarmTypeItem();
        otherEvent.setName(getString(MessageModuleResources.string.push_other_alarm));
        otherEvent.setType("other");
        types.add(otherEvent);

        alarmTypePopup = new AlarmTypePopup(getActivity(), types, -1, getResources().getDimensionPixelOffset(MessageModuleResources.dimen.alarmtype_list_height));
        alarmTypePopup.setOnAlarmTypeListener(new AlarmTypePopup.AlarmTypeListener() {
            @Override
            public void onDismiss() {
                centerImage.setSelected(false);
            }

            @Override
            public void onClick(AlarmTypeItem selected) {
                centerTitle.setText(selected.getName());

                alarmFilter = selected.getType();

                refreshMessages();
            }
        });
    }

    /**
     * Free space must be above 30 MiB (31,457,280 bytes). With 4096-byte blocks that means more
     * than 7,680 available blocks; the product is computed in long.
     */
    private boolean hasEnoughStorage() {
        File sdCardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdCardDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize > 30 * 1024 * 1024;
    }

    /**
     * Types 2 and 3 open at once, whatever the storage state. After that a missing card still
     * shows a toast, even for 2 and 3. With storage mounted, type 0 also needs more than 30 MiB
     * free, type 1 opens directly, and other values do nothing more.
     */
    private void openPushMessage(String msg, int pushType) {
        if (pushType == 2 || pushType == 3) {
            openPushDetail(msg, pushType);
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            switch (pushType) {
                default:
                    break;
                case 0:
                    if (hasEnoughStorage()) {
                        openPushDetail(msg, pushType);
                    } else {
                        showToastResWithDuration(MessageModuleResources.string.common_msg_sdcard_full, Toast.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    openPushDetail(msg, pushType);
                    break;
            }
        } else {
            showToastResWithDuration(MessageModuleResources.string.pb_sdcard_not_exist, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Field 3 picks the screen. FaceComparision opens the stranger detail when the string has more
     * than 17 fields, otherwise the face detail; the combined face type always opens the stranger
     * detail. Cross-line and cross-region pushes with more than 10 fields open the perimeter
     * detail. Everything else goes to the push events tab route, always with the current
     * linkChannelNums.
     */
    private void openPushDetail(String msg, int pushType) {
        String[] msgArray = msg.split("::");
        String pushName = msgArray[3];
        if (pushName.equals("FaceComparision")) {
            Intent intent = new Intent();
            intent.putExtra("msg", msg);
            intent.putExtra("pushType", pushType);
            intent.putExtra("linkChannelNums", linkChannelNums);
            intent.putExtra("isFromNotification", true);
            if (msgArray.length > 17) {
                intent.setClass(getActivity(), FaceDetectStrangerDetail.class);
            } else {
                intent.setClass(getActivity(), FaceDetectDetail.class);
            }
            startActivity(intent);
        } else if (pushName.equals("FaceComparision&FaceDetection")) {
            Intent intent = new Intent();
            intent.putExtra("msg", msg);
            intent.putExtra("pushType", pushType);
            intent.putExtra("linkChannelNums", linkChannelNums);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("FaceDetection", true);
            intent.setClass(getActivity(), FaceDetectStrangerDetail.class);
            startActivity(intent);
        } else if (pushName.equals("CrossLineDetection") && msgArray.length > 10) {
            Intent intent = new Intent();
            intent.putExtra("msg", msg);
            intent.putExtra("pushType", pushType);
            intent.putExtra("linkChannelNums", linkChannelNums);
            intent.setClass(getActivity(), PerimeterDetailActivity.class);
            startActivity(intent);
        } else if (pushName.equals("CrossRegionDetection") && msgArray.length > 10) {
            Intent intent = new Intent();
            intent.putExtra("msg", msg);
            intent.putExtra("pushType", pushType);
            intent.putExtra("linkChannelNums", linkChannelNums);
            intent.setClass(getActivity(), PerimeterDetailActivity.class);
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putInt("pushType", pushType);
            bundle.putIntArray("linkChannelNums", linkChannelNums);
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle).navigation();
        }
    }

    /**
     * Nulling the field lets the next delete create a fresh dialog; a dialog that is not showing
     * is left as it is.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The wait dialog opens on the calling thread; the list is then built off the main thread
     * through SubscriptionManager. Only the handler message puts the result on screen, so messages
     * keeps its old contents until then.
     */
    private void loadMessages(final boolean refresh) {
        showProgressRes(MessageModuleResources.string.common_msg_wait, false);

        new SubscriptionManager().subscribeOnThread(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The title update is posted to the UI thread because this body runs in the
                // background; it picks one of four titles, with any mode above 2 shown as the
                // last.
                synchronized (lock) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (messageType == 0) {
                                titleText.setText(MessageModuleResources.string.messgae_all_type);
                            } else if (messageType == 1) {
                                titleText.setText(MessageModuleResources.string.messgae_camera_type);
                            } else if (messageType == 2) {
                                titleText.setText(MessageModuleResources.string.messgae_door_type);
                            } else {
                                titleText.setText(MessageModuleResources.string.messgae_alarm_type);
                            }
                        }
                    });

                    List<Object> items = new ArrayList<>();
                    MessageLoader loader = new MessageLoader();
                    if (messageType == 0) {
                        loader.fillAll(items);
                    } else if (messageType == 1) {
                        loader.fillCctvAndSort(items);
                    } else if (messageType == 2) {
                        loader.fillDoorAndSort(items);
                    } else {
                        loader.fillDeviceAndSort(items);
                    }

                    // The list is sorted again by time after the loader fills it, so mixed kinds
                    // from fillAll appear newest first.
                    sortByTime(items);
                    // Other screens read the full list and the unread result from AppState; both
                    // are replaced on every load.
                    AppState.getInstance().setItems(items);
                    AppState.getInstance().setValue(new MessageLoader().hasUnread(items));
                    new DmssActionEvent("message_init_over_action").post();
                    // Only reloads that follow a delete post message_delete_action;
                    // message_init_over_action is posted on every load.
                    if (refresh) {
                        new DmssActionEvent("message_delete_action").post();
                    }
                    handler.obtainMessage(10, items).sendToTarget();
                }
            }
        });

    }

    /**
     * Reloads only when the mode really changes; setting the same mode again does nothing.
     */
    public void setMessageType(int type) {
        if (messageType != type) {
            messageType = type;
            refreshMessages();
        }
    }


    private void sortByTime(List<Object> items) {
        if (items != null && items.size() != 0) {
            Collections.sort(items, new TimeComparator());
        }
    }


    /**
     * Callers pass nothing or a single flag; only the first value is read, and a missing flag
     * means false. While the fragment is not visible or has no context, nothing loads; onResume
     * then loads again.
     */
    private void refreshMessages(boolean... refresh) {
        if (!isVisible() || getContext() == null) {
            return;
        }
        if (refresh.length > 0) {
            loadMessages(refresh[0]);
        } else {
            loadMessages(false);
        }
    }

    /**
     * Orders newest first by comparing time strings as text, which matches time order only for
     * zero-padded year-first strings like "yyyy-MM-dd HH:mm:ss". Unknown item types compare as "",
     * so they sort after every item with a time.
     */
    private class TimeComparator implements Comparator {

        @Override
        public int compare(Object left, Object right) {
            String leftTime = "";
            String rightTime = "";
            if (left instanceof MessageBean) {
                leftTime = ((MessageBean) left).getmMessage().getAlarmTime();
            } else if (left instanceof DoorMessageBean) {
                leftTime = ((DoorMessageBean) left).mDateTime;
            } else if (left instanceof CCTVMessageBean) {
                leftTime = ((CCTVMessageBean) left).alarmTime.toString();
            }

            if (right instanceof MessageBean) {
                rightTime = ((MessageBean) right).getmMessage().getAlarmTime();
            } else if (right instanceof DoorMessageBean) {
                rightTime = ((DoorMessageBean) right).mDateTime;
            } else if (right instanceof CCTVMessageBean) {
                rightTime = ((CCTVMessageBean) right).alarmTime.toString();
            }
            return rightTime.compareTo(leftTime);

        }

    }

    /**
     * Keeps its own list reference: getCount and getView use it, and setMessages swaps it on each
     * load. It also receives the face-download results for the rows it starts.
     */
    private class MessageAdapter extends ArrayAdapter<Object> implements DownFacePictureTask.DownloadCallback {

        private LayoutInflater inflater;
        private int layoutRes;
        private List<Object> messages;

        public MessageAdapter(Context context, int textViewResourceId, List objects) {
            super(context, textViewResourceId, objects);
            this.inflater = LayoutInflater.from(context);
            this.layoutRes = textViewResourceId;
            this.messages = objects;
        }

        @Override
        public int getCount() {
            return messages.size();
        }


        public void setMessages(List<Object> items) {
            this.messages = items;
        }

        @Override
        public void onResult(int resultCode, String imageUrl, String alarmKey) {
            if (resultCode == 0) {
                LogHelper.d("DownFacePictureTask", "下载图片成功", null);
            } else if (resultCode == -1) {
                LogHelper.d("DownFacePictureTask", "图片已存在，不重复下载", null);
            } else {
                LogHelper.d("DownFacePictureTask", "下载图片失败：" + resultCode, null);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the holder stored in the view's tag, so every branch must
            // set the fields it shows; the divider is hidden for every row.
            MessageViewHolder holder = null;

            if (convertView == null) {
                holder = new MessageViewHolder();
                convertView = inflater.inflate(layoutRes, null);
                holder.pushId = (TextView) convertView.findViewById(MessageModuleResources.id.push_id);
                holder.deviceText = (TextView) convertView.findViewById(MessageModuleResources.id.push_device);
                holder.timeText = (TextView) convertView.findViewById(MessageModuleResources.id.push_time);
                holder.typeNameText = (TextView) convertView.findViewById(MessageModuleResources.id.push_type_name);
                holder.typeIcon = (ImageView) convertView.findViewById(MessageModuleResources.id.push_type);
                holder.thumbnail = (ImageView) convertView.findViewById(MessageModuleResources.id.push_img);
                holder.readTag = (ImageView) convertView.findViewById(MessageModuleResources.id.read_tag);
                holder.divider = convertView.findViewById(MessageModuleResources.id.line);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }

            holder.divider.setVisibility(View.GONE);

            Object entry = messages.get(position);
            if (entry instanceof MessageBean) {
                MessageBean item = (MessageBean) entry;
                String alarmType = item.getmMessage().getAlarmType();
                String time = item.getmMessage().getAlarmTime();
                int channelnum = item.getmMessage().getChannelNum();
                boolean state = item.getmMessage().getChecked();
                String channelName = item.getmChannelName();
                // A checked message hides the unread tag and uses the dimmed icon. An unchecked
                // one shows the tag and resets the text alpha to 1.
                if (state) {
                    holder.readTag.setVisibility(View.INVISIBLE);
                    holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_alrambox_d);
                } else {
                    holder.readTag.setVisibility(View.VISIBLE);
                    holder.readTag.setImageResource(MessageModuleResources.drawable.message_list_unread_n);
                    holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_alrambox_n);
                    holder.deviceText.setAlpha(1f);
                    holder.timeText.setAlpha(1f);
                    holder.typeNameText.setAlpha(1f);
                }

                // AlarmLocal gets a fixed label from resources; other types go through
                // AlarmDisplayUtils.
                if ("AlarmLocal".equals(alarmType)) {
                    holder.typeNameText.setText(getContext().getResources().getString(MessageModuleResources.string.push_type_alarmbox_invade));
                } else {
                    holder.typeNameText.setText(AlarmDisplayUtils.getAlarmTypeName(getContext(), alarmType));
                }
                // Without a part name, channel 0 shows the device name. For AreaAlarm and
                // ZoneModuleLost it adds "means AreaN ZoneM", while SystemTamper and ACLoss show
                // the name alone. Channel n > 0 shows name_<channel label>(n + 1), so channel 2
                // shows 3.
                if (channelName == null) {
                    if (channelnum == 0) {
                        boolean isBurglaryAlarm = "AreaAlarm".equals(alarmType) || "SystemTamper".equals(alarmType) || "ZoneModuleLost".equals(alarmType) || "ACLoss".equals(alarmType);
                        if (isBurglaryAlarm) {
                            if (item.getmMessage() != null) {
                                if ("SystemTamper".equals(alarmType) || "ACLoss".equals(alarmType)) {
                                    holder.deviceText.setText(item.getmMessage().getDeviceName());
                                } else {
                                    holder.deviceText.setText(item.getmMessage().getDeviceName() + " " + item.getmMessage().getMeans() + " " + "Area" + item.getmMessage().getAreaNo() + " Zone" + item.getmMessage().getZoneNo());
                                }
                            } else {
                                holder.deviceText.setText(item.getmMessage().getDeviceName());
                            }
                        } else {
                            holder.deviceText.setText(item.getmMessage().getDeviceName());
                        }
                    } else {
                        holder.deviceText.setText(item.getmMessage().getDeviceName() + "_" + getContext().getResources().getString(MessageModuleResources.string.remote_chn_num) + (channelnum + 1));
                    }
                } else {
                    // With a part name the label is name_partName, except RCEmergencyCall on
                    // channel 0, which shows only the device name.
                    if ((channelnum == 0) && alarmType.equals("RCEmergencyCall")) {
                        holder.deviceText.setText(item.getmMessage().getDeviceName());
                    } else {
                        holder.deviceText.setText(item.getmMessage().getDeviceName() + "_" + channelName);
                    }
                }
                holder.timeText.setText(time);
                holder.thumbnail.setVisibility(View.GONE);
            } else if (entry instanceof DoorMessageBean) {
                DoorMessageBean item = (DoorMessageBean) entry;

                // Call events always show a tag: the answering icon when read, the no-answering
                // icon when not.
                if ("call".equals(item.mEventType)) {
                    if (item.mIsRead) {
                        holder.readTag.setVisibility(View.VISIBLE);
                        holder.readTag.setImageResource(MessageModuleResources.drawable.message_list_answering_d);
                        holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_vto_d);
                    } else {
                        holder.readTag.setVisibility(View.VISIBLE);
                        holder.readTag.setImageResource(MessageModuleResources.drawable.message_list_no_answering_n);
                        holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_vto_n);
                        holder.deviceText.setAlpha(1f);
                        holder.timeText.setAlpha(1f);
                        holder.typeNameText.setAlpha(1f);
                    }
                    holder.typeNameText.setText(MessageModuleResources.string.push_door_call);
                    holder.deviceText.setText(item.mDeviceName);
                    holder.timeText.setText(item.mDateTime);
                    holder.thumbnail.setVisibility(View.GONE);
                } else {
                    if (item.mIsRead) {
                        holder.readTag.setVisibility(View.INVISIBLE);
                        holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_vto_d);
                    } else {
                        holder.readTag.setVisibility(View.VISIBLE);
                        holder.readTag.setImageResource(MessageModuleResources.drawable.message_list_unread_n);
                        holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_vto_n);
                        holder.deviceText.setAlpha(1f);
                        holder.timeText.setAlpha(1f);
                        holder.typeNameText.setAlpha(1f);
                    }
                    holder.typeNameText.setText(item.mEventType);
                    holder.deviceText.setText(item.mDeviceName);
                    holder.timeText.setText(item.mDateTime);
                    holder.thumbnail.setVisibility(View.GONE);
                }
            } else if (entry instanceof CCTVMessageBean) {
                CCTVMessageBean bean = (CCTVMessageBean) entry;
                String deviceId = bean.deviceId.toString();
                String channelNum = bean.channelNum.toString();
                String alarmId = bean.alarmId.toString();
                String alarmDevice = bean.alarmDevice.toString();
                String alarmTime = bean.alarmTime.toString();
                String alarmType = bean.alarmType.toString();
                String alarmKeyType = bean.alarmKeyType.toString();
                String alarmRead = bean.alarmRead.toString();
                String value = StringUtils.isEmpty(bean.value) ? "" : bean.value.toString();
                // The string "1" means read; any other value draws the row as unread.
                if (alarmRead.equals("1")) {
                    holder.readTag.setVisibility(View.INVISIBLE);
                    holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_livepreview_d);
                } else {
                    holder.readTag.setVisibility(View.VISIBLE);
                    holder.readTag.setImageResource(MessageModuleResources.drawable.message_list_unread_n);
                    holder.typeIcon.setImageResource(MessageModuleResources.drawable.common_list_livepreview_n);
                    holder.deviceText.setAlpha(1f);
                    holder.timeText.setAlpha(1f);
                    holder.typeNameText.setAlpha(1f);
                }
                String alarmMsg = bean.alarmMsg.toString();
                alarmTime.substring(alarmTime.indexOf("-") + 1);
                String alarmPushType = bean.alarmPushType.toString();
                // The raw push string is stored as the hint and the push type as the text of this
                // hidden field, and the click listener reads both back from the view.
                holder.pushId.setHint(alarmMsg);
                holder.pushId.setText(alarmPushType);
                holder.deviceText.setText(alarmDevice);
                holder.timeText.setText(alarmTime);
                // Without a value, the label is the type plus optional part, object-type and
                // object labels, each added only when non-empty. With a value, the HTML-escaped
                // value is appended in red.
                if (StringUtils.isEmpty(bean.value)) {
                    holder.typeNameText.setText(alarmType + (bean.mPart == null || bean.mPart.equals("") ? "" : AlarmDisplayUtils.getGatewayPartLabel(getContext(), bean.mPart)) + (bean.objectType == null || bean.objectType.equals("") ? "" : AlarmDisplayUtils.getObjectTypeSuffix(getContext(), bean.objectType)) + (bean.vmTYpe == null || bean.vmTYpe.equals("") ? "" : AlarmDisplayUtils.getAlarmObjectLabel(getContext(), bean.vmTYpe)));
                } else {
                    holder.typeNameText.setText(Html.fromHtml(alarmType + " " + "<font color=\"#FF0000\">" + TextUtils.htmlEncode(value) + "</font>"));
                }
                holder.thumbnail.setVisibility(View.GONE);
                // Only face detection and overheating rows show a thumbnail: first a placeholder,
                // tagged with the row position that is also handed to the download task.
                if (alarmKeyType.equals("FaceDetection") || alarmKeyType.equals("FaceOverHeating")) {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    holder.thumbnail.setImageResource(MessageModuleResources.drawable.message_eventlist_face);
                    String positionString = String.valueOf(position);
                    holder.thumbnail.setTag(positionString);
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Date date = null;
                    try {
                        date = simpleDate.parse(alarmTime);
                    } catch (ParseException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // If the time cannot be parsed, the calendar keeps the current time, so the
                    // file name is built from now.
                    Calendar calendar = Calendar.getInstance();
                    if (date != null) {
                        calendar.setTime(date);
                    }
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    month = month + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    // Calendar months start at 0, hence the +1 above. The name is 14 zero-padded
                    // digits, year first, matching the files written for this alarm key.
                    String fileName = String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
                    String path = imageDir + bean.alarmKey + "/";
                    String filename = fileName + ".jpg";
                    String filePath = path + filename;
                    String filename2 = fileName + "thumb.jpg";
                    String filePath2 = path + filename2;
                    // A local thumbnail is decoded and scaled to 64x64 px. Otherwise a download
                    // task gets the device, channelNum minus one, both target paths and the view
                    // to fill.
                    if (new File(filePath2).exists()) {
                        faceBitmap = BitmapFactory.decodeFile(filePath2, null);
                        if (faceBitmap != null) {
                            LogHelper.d("DownFacePictureTask", "alarmId：" + alarmId + ",本地缩略图已存在，直接显示" + faceBitmap.getWidth() + "," + faceBitmap.getHeight(), null);
                            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, 64, 64, false);
                            holder.thumbnail.setImageBitmap(faceBitmap);
                        }
                    } else {
                        Integer deviceInt = Integer.parseInt(deviceId);
                        Device deviceById = DeviceDbManager.getInstance().getDeviceById(deviceInt);
                        new DownFacePictureTask(10, holder.thumbnail, deviceById, Integer.parseInt(channelNum) - 1, positionString, path, filePath, filePath2, alarmTime, this).execute(new String[0]);
                    }
                }

            }
            return convertView;
        }

        class MessageViewHolder {
            TextView pushId;
            TextView deviceText;
            TextView timeText;
            TextView typeNameText;
            ImageView typeIcon;
            ImageView thumbnail;
            ImageView readTag;
            View divider;
        }
    }

    /**
     * Builds the alarm-cancel popup from devices of type 2, shown three 48dp rows high. Tapping a
     * device shows the wait dialog and starts ClearAlarmTask, whose result comes back through
     * onResult.
     */
    private void initAlarmCancelPopup() {
        View view = View.inflate(activity, MessageModuleResources.layout.message_module_menu_alarm_cancle, null);
        int itemHeight = DensityUtils.dip2px(activity, 48.0F);
        ListView favoriteList = (ListView) view.findViewById(MessageModuleResources.id.favorite_list);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 3);
        favoriteList.setLayoutParams(layoutParams);
        favoriteList.setHeaderDividersEnabled(false);
        // The empty header view shifts positions by one, which is why the item listener reads
        // position - 1.
        favoriteList.addHeaderView(new View(getActivity()));
        List<Device> devices = DeviceDbManager.getInstance().getDevicesByType(2);
        // When filterIps holds entries, devices whose IP is not listed are removed; a null or
        // empty list keeps all type-2 devices.
        if (filterIps != null && filterIps.size() > 0) {
            List<Device> outlierIps = new ArrayList<>();
            for (Device entity : devices) {
                if (!filterIps.contains(entity.getIp())) {
                    outlierIps.add(entity);
                }
            }
            devices.removeAll(outlierIps);
        }
        final DeviceAdapter adapter = new DeviceAdapter(activity, devices);

        favoriteList.setAdapter(adapter);
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgressRes(MessageModuleResources.string.common_msg_wait, false);
                Device entity = (Device) adapter.getItem(position - 1);
                if (entity != null) {
                    new ClearAlarmTask(entity, PushFragment.this).execute(new String[0]);
                }
            }
        });

        Display display = activity.getWindowManager().getDefaultDisplay();
        int mScreenWidth = display.getWidth();
        int mScreenHeight = display.getHeight();

        // Width is the shorter screen side, so the popup keeps the same width in portrait and
        // landscape.
        int popWidth = mScreenWidth <= mScreenHeight ? mScreenWidth : mScreenHeight;
        cancelPopup = new PopupWindow(view, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelPopup.setBackgroundDrawable(new BitmapDrawable());
        cancelPopup.setOutsideTouchable(true);
        cancelPopup.setFocusable(true);
    }

    /**
     * Called by ClearAlarmTask. It closes the wait dialog; 0 shows the success text with the given
     * long duration, and any other code shows the failure text.
     */
    @Override
    public void onResult(int resultCode) {
        hideProgress();
        if (resultCode == 0) {
            showToastResWithDuration(MessageModuleResources.string.alarmbox_message_cancel_alarm_success, 20 * 1000);
        } else {
            showToastResWithDuration(MessageModuleResources.string.alarmbox_message_cancel_alarm_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Backs the alarm-cancel popup list with one name row per device; the row id is just the
     * position.
     */
    public class DeviceAdapter extends BaseAdapter {
        private Context context;
        private List<Device> devices;
        private LayoutInflater inflater;

        public DeviceAdapter(Context context, List<Device> devices) {
            this.context = context;
            this.devices = devices;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(MessageModuleResources.layout.message_module_alarm_cancle_item, null);
                viewHolder = new DeviceViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(MessageModuleResources.id.device_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DeviceViewHolder) convertView.getTag();
            }

            Device entity = devices.get(position);
            viewHolder.nameText.setText(entity.getDeviceName());
            return convertView;
        }

        class DeviceViewHolder {
            TextView nameText;
        }

    }
}
