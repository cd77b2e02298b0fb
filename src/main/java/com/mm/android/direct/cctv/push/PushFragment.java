/*
 * Shows one event list that merges camera push records, door-station messages and alarm-box
 * messages, and lets the user open, mark read, delete or filter them. Camera pushes are raw
 * '::'-separated records kept in the 'pushMessage' shared preferences under their push id;
 * loadPushMessages parses them into PushMessageItem objects, while door and alarm messages come
 * from their managers as ready objects. loadMessages builds a fresh list on a TaskExecutor worker
 * while holding lock, picks sources by messageType and sorts by time string, newest first. It then
 * publishes the list to PushMessageCache, broadcasts, and hands it to handler message 10, which
 * swaps it into the adapter on the UI thread. Taps, long presses, the title bar and the type popup
 * change stored state first and then call refreshMessages to reload. onCreateView registers with
 * three push data centers (removed in onDestroyView) and reads launch arguments, which can open a
 * detail screen at once.
 */
package com.mm.android.direct.cctv.push;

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
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.mm.model.AlarmChannel;
import com.mm.model.AlarmChannelManager;
import com.mm.model.AlarmMessage;
import com.mm.model.AlarmMessageManager;
import com.mm.model.ChannelInfo;
import com.mm.model.ChannelManager;
import com.mm.model.DeviceInfo;
import com.mm.model.DeviceManager;
import com.mm.model.PushMessageCache;
import com.mm.model.VtoDeviceInfo;
import com.mm.android.session.AppSession;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.eventmanager.AlarmMessageItem;
import com.mm.android.direct.alarm.eventmanager.EventsTabActivity;
import com.mm.android.direct.alarm.facecomparision.FaceDetectDetail;
import com.mm.android.direct.alarm.facecomparision.FaceDetectStrangerDetail;
import com.mm.android.direct.commonmodule.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.commonmodule.c2dm.CctvDataCenter;
import com.mm.android.direct.commonmodule.c2dm.PushListener;
import com.mm.android.direct.commonmodule.c2dm.DoorCallPushHandler;
import com.mm.android.direct.commonmodule.event.BroadcastEvent;
import com.mm.android.direct.commonmodule.utility.DirectoryUtils;
import com.mm.android.direct.commonmodule.utility.ErrorCodeHelper;
import com.mm.android.direct.commonmodule.utility.EventTypeHelper;
import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.door.eventmassage.DoorMessage;
import com.mm.android.direct.door.eventmassage.DoorMessageManager;
import com.mm.android.direct.door.eventmassage.DoorPushEventsTabActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.settings.preference.SettingsPreferences;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.buss.alarm.CancelAlarmTask;
import com.mm.buss.config.alarm.GetAlarmInConfigTask;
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
 * Gets change callbacks as a PushListener from the three data centers it registers with, and
 * cancel-alarm results as an OnCancelAlarmListener from the tasks the cancel popup starts.
 */
public class PushFragment extends BaseFragment implements PushListener, CancelAlarmTask.OnCancelAlarmListener
{
  /**
   * Most recently decoded face thumbnail; getView overwrites it for each thumbnail it shows, and
   * onDestroy recycles whatever it holds last.
   */
  private Bitmap bitmap;
  /**
   * Base folder for downloaded face images, with one subfolder per alarm id. It is set only in
   * onCreateView when CCTVMainActivity.instance exists.
   */
  private String imageDir;
  /**
   * List the adapter shows. The handler replaces this reference with each newly built list and
   * passes the same list to the adapter, so the click handlers index the data that is on screen.
   */
  private List<Object> messages = new ArrayList();
  /**
   * Keeps its own list reference, so setMessages must be called whenever messages is replaced.
   */
  private PushMessageAdapter messageAdapter;
  private BitmapFactory.Options decodeOptions;
  private ProgressDialog progressDialog;
  /**
   * Drop-down for the camera push filter; a selection sets pushType and reloads.
   */
  private PushTypePopupWindow typePopup;
  /**
   * Camera push filter passed to PushMessageManager: 'all', 'FaceDetection', 'VideoMotion' or
   * 'other'. It is reset to 'all' each time the view is created, and the camera delete paths also
   * delete only this type.
   */
  private String pushType;
  /**
   * Source category: 0 loads camera pushes, door and alarm messages, 1 only camera pushes, 2 only
   * door messages, and any other value only alarm messages. It is read from SettingsPreferences in
   * onCreate and changed through setMessageType.
   */
  private int messageType;
  /**
   * Record channels passed as an extra to every detail screen. Only the alarm-in config callback
   * assigns it, so other openings pass whatever an earlier AlarmLocal lookup left, or null if none
   * has run.
   */
  private int[] linkChannelNums;
  private PullToRefreshListView listView;
  private View emptyView;
  /**
   * Bottom popup listing alarm devices whose alarm can be cancelled; built by initCancelAlarmPopup
   * and opened by cancelAlarmButton.
   */
  private PopupWindow cancelAlarmPopup;
  /**
   * Anchor view used to place the cancel popup.
   */
  private View contentView;
  /**
   * Visible only when loadAlarmMessages finds messages from type-2 devices.
   */
  private View cancelAlarmButton;
  private View deleteButton;
  /**
   * Activity captured in onCreate, used to inflate and size the cancel popup.
   */
  private Activity activity;
  /**
   * Title of the current source category, rewritten at the start of each load.
   */
  private TextView modeNameText;
  /**
   * Serial numbers of type-2 devices that have alarm messages, rebuilt by loadAlarmMessages
   * whenever any type-2 device exists. initCancelAlarmPopup lists only these devices, and lists
   * every type-2 device while this is null or empty.
   */
  private List<String> deviceSerials;
  /**
   * Held by each background load so that two loads never build lists at the same time.
   */
  private Object lock = new Object();

  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that
   * constructs the fragment; handleMessage updates views, which requires that thread to be the UI
   * thread.
   */
  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      // What 10 carries a list fully built by loadMessages. Swapping the field and the adapter's
      // list together keeps clicks and rows aligned, and the wait dialog opened by loadMessages is
      // closed here.
      if (msg.what == 10) {
        List list = (List)msg.obj;
        messages = list;
        messageAdapter.setMessages(messages);
        messageAdapter.notifyDataSetChanged();
        hideProgressDialog();
        PushFragment.this.updateEmptyView();
      }
    }
  };

  /**
   * Wires the delete, cancel-alarm and list listeners. A row click marks the item read before
   * opening its detail, and a long click deletes one item after confirmation.
   */
  private void initViews(View view)
  {
    initTitleBar(view);
    deleteButton = view.findViewById(R.id.message_delete);
    deleteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // Nothing to delete: only a toast is shown, no dialog.
        if ((messages == null) || (messages.size() == 0)) {
          showToast(R.string.push_no_data, 0);
          return;
        }

        // Picks what to delete from the current category, the same dispatch as
        // confirmDeleteMessages; values other than 0 to 3 do nothing.
        switch (messageType) {
        case 0:
          confirmDeleteAllPushes();
          break;
        case 1:
          confirmDeleteCameraPushes();
          break;
        case 2:
          confirmDeleteDoorMessages();
          break;
        case 3:
          confirmDeleteAlarms();
        }
      }
    });
    // The adapter starts on the initial empty list; later lists reach it through setMessages in
    // the handler.
    messageAdapter = new PushMessageAdapter(getActivity(), R.layout.push_message_item, messages);

    emptyView = view.findViewById(R.id.empty_message_lv);

    cancelAlarmButton = view.findViewById(R.id.alarm_cancle);
    cancelAlarmButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // Gravity 80 is Gravity.BOTTOM, so the popup appears at the bottom of contentView.
        // contentView is assigned a few lines below, and that is enough because this only runs on
        // a click.
        cancelAlarmPopup.showAtLocation(contentView, 80, 0, 0);
      }

    });
    contentView = view.findViewById(R.id.content);
    listView = ((PullToRefreshListView)view.findViewById(R.id.device_listview));
    listView.setAdapter(messageAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
        int channelNum = 0;

        // Subtracts one from the click position before indexing messages, so list position 1 opens
        // the first message.
        Object obj = messages.get(index - 1);

        if ((obj instanceof PushMessageItem)) {
          // getView stores the raw record in this view's hint and the push type code in its text,
          // so both are read back from the row's views here.
          TextView idText = (TextView)v.findViewById(R.id.push_id);
          String num = idText.getHint().toString();
          String record = null;
          try
          {
            // Raw records live in the 'pushMessage' preferences under their push id, which is
            // field 7 of the record; rewriting that entry is how a camera push is marked read.
            SharedPreferences sp = getActivity().getSharedPreferences("pushMessage", 0);
            String[] splitString = num.split("::");
            String pushId = splitString[7];
            // Where the read flag sits depends on the record layout. Long face records keep it 9
            // fields from the end; other records get the first '0' found at 2, 3 or 5 from the end
            // set to '1'. For a 10-field record that means indexes 8, then 7, then 5, and at most
            // one field changes.
            if ((((splitString[3].contains("FaceComparision")) && (splitString.length > 17)) || ((splitString[3].equals("FaceDetection")) && (splitString.length > 10)))) {
              if ("0".equals(splitString[(splitString.length - 9)])) {
                splitString[(splitString.length - 9)] = "1";
              }

            }
            else if ("0".equals(splitString[(splitString.length - 2)])) {
              splitString[(splitString.length - 2)] = "1";
            }
            else if ("0".equals(splitString[(splitString.length - 3)])) {
              splitString[(splitString.length - 3)] = "1";
            } else if ("0".equals(splitString[(splitString.length - 5)])) {
              splitString[(splitString.length - 5)] = "1";
            }
            // Joins the fields again with '::' and drops the final separator, so ['a','b'] becomes
            // 'a::b::' and then 'a::b'.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < splitString.length; i++) {
              sb.append(splitString[i] + "::");
            } sb.delete(sb.length() - 2, sb.length());
            record = sb.toString();

            android.content.SharedPreferences.Editor editor = sp.edit();
            editor.putString(pushId, record);
            // commit writes synchronously, so the reload that follows reads the updated flag.
            editor.commit();

            String type = splitString[3];

            // Storage and battery events have no detail screen; the tap only marks them read and
            // reloads the list.
            if ((type.equals("StorageNotExist")) || (type.equals("StorageLowSpace")) || 
              (type.equals("StorageFailure")) || (type.equals("BatteryLowPower")))
            {
              refreshMessages(new boolean[0]);
              return;
            }
            // A short AlarmLocal record (10 fields or fewer) needs the device's alarm-in config to
            // find which channels record on this alarm. The lookup is asynchronous, so this
            // returns at once and the callback opens the detail; the generic open below must not
            // run as well.
            if ((type.equals("AlarmLocal")) && (splitString.length <= 10)) {
              PushFragment.this.showProgressDialog(R.string.common_msg_wait, false);
              int device_id = Integer.parseInt(splitString[1]);
              final DeviceInfo info = DeviceManager.getInstance().getDeviceById(device_id);
              final String[] tmp = splitString;
              GetAlarmInConfigTask infoTask = new GetAlarmInConfigTask(info, Integer.valueOf(splitString[2]), new GetAlarmInConfigTask.OnAlarmInConfigListener()
              {
                @Override
                public void onAlarmInConfigResult(int errorNo, CFG_ALARMIN_INFO alarmInInfo)
                {
                  // Closes the dialog shown before the task started, on success or failure.
                  PushFragment.this.hideProgressDialog();
                  if (errorNo != 0) {
                    int msg = ErrorCodeHelper.getErrorMsgId(errorNo, getActivity());
                    PushFragment.this.showToast(msg, 0);
                  } else {
                    // Turns the config's record mask into the list of channels to play back; the
                    // loop below only logs them.
                    linkChannelNums = EventTypeHelper.parseRecordMask(alarmInInfo.stuEventHandler.dwRecordMask);
                    for (int i = 0; i < linkChannelNums.length; i++) {
                      LogHelper.i("push_alarm", "channelNum:" + linkChannelNums[i], null);
                    }

                    // without linked record channels, fall back to the alarm's own channel
                    if (linkChannelNums.length == 0) {
                      // The fallback channel is capped at the device's channel count: with 4
                      // channels, channel 6 gives 3 and channel 2 gives 2.
                      linkChannelNums = new int[1];
                      int total = ChannelManager.getInstance().getChannelCount(info.getId());
                      if (Integer.valueOf(tmp[2]).intValue() > total)  linkChannelNums[0] = (total - 1);
                      else {
                        linkChannelNums[0] = Integer.valueOf(tmp[2]).intValue();
                      }
                    }
                    // The row text holds the push type code, which checkStorageAndOpen uses to
                    // decide whether and how to open.
                    int channelNum = Integer.parseInt(idText.getText().toString());
                    checkStorageAndOpen(num, channelNum);
                  }
                }
              });
              // Starts the lookup; the callback above runs when the result arrives.
              infoTask.execute(new String[0]);
              return;
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }

          try
          {
            // Stays 0 when the text is not a number, and checkStorageAndOpen then opens only with
            // enough free external storage.
            channelNum = Integer.parseInt(idText.getText().toString());
          }
          catch (Exception e) {
            e.printStackTrace();
          }

          checkStorageAndOpen(num, channelNum);
        } else if ((obj instanceof DoorMessage)) {
          DoorMessage item = (DoorMessage)obj;
          // Door call records are neither opened nor marked read, and this return also skips the
          // click broadcast at the end.
          if ("call".equals(item.type)) {
            return;
          }

          // Marks the message read in memory and in DoorMessageManager, and reloads only when the
          // state actually changes.
          if (!item.read) {
            item.read = true;

            DoorMessageManager.getInstance().markRead(getActivity(), item.messageId);
            refreshMessages(new boolean[0]);
          }
        } else if ((obj instanceof AlarmMessageItem)) {
          AlarmMessageItem item = (AlarmMessageItem)obj;
          AlarmMessage alarmMessage = item.getMessage();
          // The read state is saved before the reload so that the rebuilt list shows it as read.
          alarmMessage.setRead(true);

          AlarmMessageManager.getInstance().updateMessage(alarmMessage);

          refreshMessages(new boolean[0]);

          // The alarm channel's link channel id decides where the detail opens: a device of type 0
          // opens EventsTabActivity for that channel, and any other type is treated as a
          // VtoDeviceInfo and opened by device id.
          AlarmChannel deviceChannel = AlarmChannelManager.getInstance().getChannel(alarmMessage.getDeviceSN(), alarmMessage.getChannelNum());

          DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceByChannelId(deviceChannel.getLinkChannelId());
          Intent intent;
          if (deviceInfo != null) {
            if (deviceInfo.getDeviceType() == 0) {
              ChannelInfo fChannel = ChannelManager.getInstance().getChannelById(deviceChannel.getLinkChannelId());
              if (fChannel != null) {
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Message", alarmMessage);
                bundle.putInt("ChannelID", fChannel.getId());
                bundle.putInt("DeviceType", 0);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EventsTabActivity.class);
                PushFragment.this.startActivity(intent);
              }
            } else {
              VtoDeviceInfo vtoInfo = (VtoDeviceInfo)deviceInfo;
              intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putSerializable("Message", alarmMessage);
              bundle.putInt("DeviceType", 1);
              bundle.putInt("DeviceID", vtoInfo.getId());
              intent.putExtras(bundle);
              intent.setClass(getActivity(), EventsTabActivity.class);
              PushFragment.this.startActivity(intent);
            }

          }
          else if (item.getMessage() != null) {
            String strEvent = item.getMessage().getEventType();
            AlarmMessage messageAlarm = item.getMessage();
            // Without a linked device, only these four alarm-box events can still open, through
            // the IPC channel saved for their zone; getWiredZoneChannel returns -1 when none is
            // saved, and then nothing opens.
            if (("AreaAlarm".equals(strEvent)) || ("SystemTamper".equals(strEvent)) || ("ZoneModuleLost".equals(strEvent)) || ("ACLoss".equals(strEvent))) {
              String slaveDeviceID = messageAlarm.getDeviceSN();
              int channelID = getWiredZoneChannel(slaveDeviceID, alarmMessage.getZone());
              if (channelID != -1) {
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Message", alarmMessage);
                bundle.putInt("ChannelID", channelID);
                bundle.putInt("DeviceType", 0);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EventsTabActivity.class);
                PushFragment.this.startActivity(intent);
              }
            }

          }

        }

        // Every click that reaches this point broadcasts the tapped item; the early returns above
        // (door calls, storage and battery events, the AlarmLocal lookup) skip it.
        Bundle bundle = new Bundle();
        if ((obj instanceof PushMessageItem))
          bundle.putSerializable("message_item_click_flag", (PushMessageItem)obj);
        else if ((obj instanceof DoorMessage))
          bundle.putSerializable("message_item_click_flag", (DoorMessage)obj);
        else if ((obj instanceof AlarmMessageItem))
          bundle.putSerializable("message_item_click_flag", (AlarmMessageItem)obj);
        new BroadcastEvent("message_item_click_action", bundle).post();
      }
    });
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
    {
      @Override
      public boolean onItemLongClick(AdapterView<?> av, View v, int index, long arg3) {
        // Indexes messages by the row id arg3 rather than by the position the click handler
        // adjusts.
        Object obj = messages.get((int)arg3);
        if ((obj instanceof PushMessageItem)) {
          // Field 7 of the raw record, which is also the preferences key the record is stored
          // under.
          final String num = ((PushMessageItem)obj).pushId.toString();
          new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.common_msg_del_confirm)
            .setCancelable(false)
            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
          {
            @Override
            public void onClick(CommonAlertDialog builder1, int arg1)
            {
              SharedPreferences sp = getActivity().getSharedPreferences("pushMessage", 0);

              String record = sp.getString(num, null);
              String time;
              String alarmId;
              String samplePlayUrl;
              int type;
              String path;
              String RootDir;

              // Image files are removed only while the record is still stored; the preferences
              // entry is removed either way.
              if (record != null) {
                String[] splitString = record.split("::");

                time = splitString[4];
                alarmId = splitString[5];
                // Keeps the last package segment together with its dot, so a package named a.b.c
                // gives '.c' and the folder 'sdcard/.c/pushImage/...'.
                String packageSuffix = getActivity().getPackageName();
                packageSuffix = packageSuffix.substring(packageSuffix.lastIndexOf("."));
                SharedPreferences devSp = getActivity().getSharedPreferences("demoDevice", 0);
                String appPushId = devSp.getString("pushId", null);
                // The reformatted time names both the per-alarm folder and the image files below.
                samplePlayUrl = TimeUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");

                RootDir = "sdcard/" + packageSuffix + "/pushImage/" + appPushId + "/" + alarmId + "/" + samplePlayUrl + "/";
                DirectoryUtils.deleteDirectory(RootDir);

                path = imageDir + alarmId + "/";

                // Removes the full, 'bp' and thumbnail variants saved under imageDir for this
                // alarm.
                DirectoryUtils.deleteFile(path + samplePlayUrl + ".jpg");
                DirectoryUtils.deleteFile(path + samplePlayUrl + "bp.jpg");
                DirectoryUtils.deleteFile(path + samplePlayUrl + "thumb.jpg");
                // Face comparison records also keep snapshots in the external
                // 'snapshot/faceComparision' folder, named by the time with spaces, colons and
                // dashes stripped (a 'yyyy-MM-dd HH:mm:ss' time becomes 'yyyyMMddHHmmss') followed
                // by field 7.
                if (splitString[3].equals("FaceComparision")) {
                  type = Integer.parseInt(splitString[7]);

                  time = time.replace(" ", "").replace(":", "").replace("-", "");
                  samplePlayUrl = Environment.getExternalStorageDirectory().getPath() + "/snapshot/faceComparision";
                  DirectoryUtils.deleteFile(samplePlayUrl + "/" + time + type + "capture.jpg");
                  DirectoryUtils.deleteFile(samplePlayUrl + "/" + time + type + "dataBase.jpg");
                  DirectoryUtils.deleteFile(samplePlayUrl + "/" + time + type + "oriCap.jpg");
                }

              }

              android.content.SharedPreferences.Editor editor = sp.edit();
              editor.remove(num);
              editor.commit();
              // Passing true makes loadMessages also post 'message_delete_action' after reloading.
              refreshMessages(new boolean[] { true });
            }
          })
            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
          {
            @Override
            public void onClick(CommonAlertDialog builder1, int arg1)
            {
              builder1.cancel();
            }
          }).show();
        } else if ((obj instanceof DoorMessage)) {
          new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.common_msg_del_confirm)
            .setCancelable(false)
            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
          {
            @Override
            public void onClick(CommonAlertDialog builder1, int arg1)
            {
              // Deletes by message id, then reloads with the delete broadcast.
              DoorMessage item = (DoorMessage)obj;
              DoorMessageManager.getInstance().deleteMessage(getActivity(), item.messageId);
              refreshMessages(new boolean[] { true });
            }
          })
            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
          {
            @Override
            public void onClick(CommonAlertDialog builder1, int arg1)
            {
              builder1.cancel();
            }
          }).show();
        } else if ((obj instanceof AlarmMessageItem)) {
          new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.common_msg_del_confirm)
            .setCancelable(false)
            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
          {
            @Override
            public void onClick(CommonAlertDialog builder1, int arg1)
            {
              AlarmMessageItem item = (AlarmMessageItem)obj;
              // Deletes by the alarm message's id, then reloads with the delete broadcast.
              AlarmMessageManager.getInstance().deleteMessage(item.getMessage().getId());
              refreshMessages(new boolean[] { true });
            }
          })
            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
          {
            @Override
            public void onClick(CommonAlertDialog builder1, int arg1)
            {
              builder1.dismiss();
            }
          }).show();
        }

        // Consumes the long press so that a normal click does not follow it.
        return true;
      }
    });
  }

  /**
   * Runs on the load worker thread. Adds alarm messages first from devices of type 2 and then from
   * devices of type 3, each wrapped in an AlarmMessageItem with its alarm channel's name. Only the
   * type-2 pass sets the cancel button's visibility and deviceSerials, and view changes go through
   * runOnUiThread because this is not the UI thread.
   */
  private void loadAlarmMessages(List<Object> messages) {
    List<DeviceInfo> ipcdevices = DeviceManager.getInstance().getDevicesByType(2);
    int index;
    if (ipcdevices.size() > 0) {
      List<Object> items = new ArrayList<Object>();
      deviceSerials = new ArrayList<String>();
      for (DeviceInfo device : ipcdevices) {
        List<AlarmMessage> alarmMessages = AlarmMessageManager.getInstance().getMessagesBySN(device.getSN());

        // Remembers devices with at least one message so that the cancel popup can be limited to
        // them.
        if (!alarmMessages.isEmpty())

        {
          deviceSerials.add(device.getSN());
        }

        for (index = 0; index < alarmMessages.size(); ++index) {
          AlarmMessage alarmMessage = alarmMessages.get(index);
          // Looks up the alarm channel for each message to label the row with its name.
          AlarmChannel deviceChannel = AlarmChannelManager.getInstance().getChannel(alarmMessage.getDeviceSN(), alarmMessage.getChannelNum());

          AlarmMessageItem item = new AlarmMessageItem();

          item.setMessage(alarmMessage);
          item.setChannelName(deviceChannel.getName());
          items.add(item);
        }
      }

      // The cancel button shows only when some type-2 device has messages; with no type-2 devices
      // at all, the else branch below hides it.
      if (items.size() > 0)
        getActivity().runOnUiThread(new Runnable()
        {
          @Override
          public void run() {
            cancelAlarmButton.setVisibility(View.VISIBLE);
          }
        });
      else {
        getActivity().runOnUiThread(new Runnable()
        {
          @Override
          public void run() {
            cancelAlarmButton.setVisibility(View.GONE);
          }
        });
      }

      messages.addAll(items);
    }
    else
    {
      getActivity().runOnUiThread(new Runnable()
      {
        @Override
        public void run() {
          cancelAlarmButton.setVisibility(View.GONE);
        }
      });
    }

    // The type-2 list is cleared and refilled with type-3 devices, so the second pass covers only
    // those.
    if (ipcdevices == null) {
      ipcdevices = new ArrayList<DeviceInfo>();
    }
    ipcdevices.clear();
    List<DeviceInfo> vtodevices = DeviceManager.getInstance().getDevicesByType(3);
    for (index = 0; index < vtodevices.size(); ++index) {
      ipcdevices.add(vtodevices.get(index));
    }

    // Type-3 messages are listed but never change the cancel button or deviceSerials.
    if (ipcdevices.size() > 0) {
      List<Object> items = new ArrayList<Object>();
      for (DeviceInfo device : ipcdevices) {
        List<AlarmMessage> alarmMessages = AlarmMessageManager.getInstance().getMessagesBySN(device.getSN());
        for (int j = 0; j < alarmMessages.size(); ++j) {
          AlarmMessage alarmMessage = alarmMessages.get(j);

          AlarmChannel deviceChannel = AlarmChannelManager.getInstance().getChannel(alarmMessage.getDeviceSN(), alarmMessage.getChannelNum());

          AlarmMessageItem item = new AlarmMessageItem();

          item.setMessage(alarmMessage);
          item.setChannelName(deviceChannel.getName());
          items.add(item);
        }
      }
      messages.addAll(items);
    }
  }

  /**
   * Runs on the load worker thread. Parses each raw '::' record into a PushMessageItem: field 0 is
   * the device name, 1 the device id, 2 the zero-based channel, 3 the event type, 4 the time, 5
   * the alarm id, 6 the push type code and 7 the push id, and later fields depend on the event
   * type. Records whose device no longer exists are dropped, and the rest are sorted by push id
   * before being appended.
   */
  private void loadPushMessages(List<Object> messages, ArrayList<String> msg) {
    List<PushMessageItem> items = new ArrayList<PushMessageItem>();
    int i;
    int id;
    for (i = 0; i < msg.size(); ++i) {
      String alarmInfo = msg.get(i);
      String[] splitString = alarmInfo.split("::");
      String type = splitString[3];

      String channelName = "";
      String remoteDeviceName = splitString[0];
      String messageType = "";
      String time;
      String alarmId = "0";
      String messageId = "0";
      String subType = "0";

      // Device ids above 1000000 refer to devices stored in the DeviceDao under the id minus
      // 1000000 (1000005 maps to 5), and the channel name then comes from the ChannelDao by serial
      // and channel. Lower ids are looked up in ChannelManager.
      if (Integer.parseInt(splitString[1]) > 1000000) {
        ChannelDao dbChannel = ChannelDao.getInstance(getContext(), AppSession.getInstance().getUsername(3));

        DeviceDao dbDevice = DeviceDao.getInstance(getContext(), AppSession.getInstance().getUsername(3));

        DeviceEntity device = dbDevice.getDeviceById(Integer.parseInt(splitString[1]) - 1000000);
        if (device != null)
        {
          ChannelEntity dbChan = dbChannel.getChannelBySNAndNum(device.getSN(), Integer.parseInt(splitString[2]));
          if (dbChan != null)
            channelName = dbChan.getName();
        }
      }
      else {
        ChannelInfo tmp = ChannelManager.getInstance().getChannel(Integer.parseInt(splitString[1]), Integer.parseInt(splitString[2]));

        if (tmp != null) {
          channelName = tmp.getName();
        }
      }
      // One-based channel label: a field 2 of '0' gives '1'.
      String tempName = String.valueOf(Integer.parseInt(splitString[2]) + 1);

      // Without a context the string resources cannot be read, so messageType stays empty.
      if (getContext() != null) {
        if (type.equals("FaceComparision")) {
          // In a long face comparison record, field 17 tells a stranger ('1') from a match. A
          // match, and any shorter record, shows field 8 and field 13, with the no-name text when
          // field 13 is the literal 'null'.
          if ((splitString.length > 17) && ("1".equals(splitString[17]))) {
            messageType = getString(R.string.push_stranger);
          } else if ((splitString.length > 17) && ("0".equals(splitString[17])))
          {
            String piecename = splitString[13];
            String name = splitString[8] + "-" + (piecename.equals("null") ? getString(R.string.common_no_name) : piecename);
            messageType = getString(R.string.push_check) + " " + name;
          } else {
            String piecename = splitString[13];
            String name = splitString[8] + "-" + (piecename.equals("null") ? getString(R.string.common_no_name) : piecename);
            messageType = getString(R.string.push_check) + " " + name;
          }
        } else if (type.equals("FaceComparision&FaceDetection"))
          messageType = getString(R.string.push_face);
        else if ((type.equals("AlarmLocal")) && (splitString.length > 10))
          messageType = getString(R.string.push_type_part_switch);
        else
          messageType = EventTypeHelper.getEventName(getContext(), type);
      }

      time = splitString[4];

      // Optional fields are read inside try so that a short record keeps the '0' defaults; if
      // field 7 is missing, none of the three values is set.
      try {
        alarmId = splitString[7];

        // Unanswered call records use the fixed push type code 3 and keep their read flag in field
        // 10.
        if ((type.equals("NoAnswerCall")) || (type.equals("CallNoAnswered"))) {
          messageId = String.valueOf(3);
          subType = splitString[10];
        }
        else if (type.contains("FaceComparision")) {
          messageId = splitString[6];
          subType = splitString[15];
        } else {
          messageId = splitString[6];
          subType = splitString[8];
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      PushMessageItem push = new PushMessageItem();

      push.pushId = alarmId;
      push.typeName = messageType;
      push.eventType = type;
      if ((splitString[3].equals("StorageNotExist")) || (splitString[3].equals("StorageLowSpace")) || 
        (splitString[3].equals("StorageFailure"))) {
        push.deviceLabel = remoteDeviceName;
      }
      // Battery events show only the device name. AlarmLocal uses the channel name when it is
      // known and otherwise a numbered channel or alarm-local label, AlarmNet uses the alarm-in
      // number, and all other types fall to the device name plus the channel name or number.
      if ("BatteryLowPower".equals(splitString[3])) {
        push.deviceLabel = remoteDeviceName;
      } else if (splitString[3].equalsIgnoreCase("AlarmLocal")) {
        if (splitString.length > 10) {
          push.deviceLabel = (remoteDeviceName + " - " + (channelName.equals("") ? getString(R.string.remote_chn_num) + " " + tempName : new StringBuilder().append(channelName).append("").toString()));
        }
        else
        {
          push.deviceLabel = (remoteDeviceName + " - " + getString(R.string.remote_type_alarm_local) + " " + tempName);
        }

      }
      else if (splitString[3].equals("AlarmNet")) {
        push.deviceLabel = (remoteDeviceName + " - " + getString(R.string.remote_alarm_in) + " " + tempName);
      }
      else if (splitString[3].equals("Low battery")) {
        push.deviceLabel = remoteDeviceName;
      }
      else if (splitString[3].equals("Battery sufficiently charged")) {
        push.deviceLabel = remoteDeviceName;
      }
      else
      {
        push.deviceLabel = (remoteDeviceName + " - " + (channelName.equals("") ? getString(R.string.remote_chn_num) + " " + tempName : new StringBuilder().append(channelName).append("").toString()));
      }

      // channelNo keeps the one-based label; getView subtracts one again when it downloads a face
      // picture.
      push.channelNo = tempName;
      push.deviceId = splitString[1];
      push.time = time;
      push.rawMessage = msg.get(i);
      // The item's pushType is the push type code from field 6, which getView writes into the row
      // text for the click handler.
      push.pushType = messageId;
      push.alarmId = splitString[5];
      // readFlag holds the record's read field, and getView treats '1' as read.
      push.readFlag = subType;

      // Only records of exactly 10 fields carry this flag, in field 9.
      push.extraFlag = (splitString.length == 10 ? splitString[9] : "false");

      // Longer cross-line and cross-region records carry the rule and its details in fields 10 to
      // 12, which getView turns into a suffix.
      if ((type.equals("CrossLineDetection")) && (splitString.length > 10)) {
        push.crossRule = splitString[10];
        push.crossRuleExtra = splitString[11];
        push.crossRuleDetail = splitString[12];
      }

      if ((type.equals("CrossRegionDetection")) && (splitString.length > 10)) {
        push.crossRule = splitString[10];
        push.crossRuleExtra = splitString[11];
        push.crossRuleDetail = splitString[12];
      }

      // AlarmLocal info in field 10 exists for coaxial alarms and for long AlarmLocal records.
      if (type.equals("CoaxialAlarmLocal")) {
        push.alarmLocalInfo = splitString[10];
      }
      if ((type.equals("AlarmLocal")) && (splitString.length > 10)) {
        push.alarmLocalInfo = splitString[10];
      }
      // Coaxial temperature and humidity alarms carry a reading in field 10, which getView shows
      // in red.
      if ((type.equals("CoaxialHighTemperatureAlarm")) || (type.equals("CoaxialLowTemperatureAlarm")) || (type.equals("CoaxialHighHumidityAlarm")) || (type.equals("CoaxialLowHumidityAlarm")))
      {
        push.sensorValue = splitString[10];
      } else if ((type.equals("VideoMotion")) && (splitString.length > 10))
      {
        push.motionInfo = splitString[10];
      }

      // skip messages whose device no longer exists
      id = Integer.valueOf(splitString[1]).intValue();
      // Ids under 1000000 are checked in DeviceManager, and the rest in the DeviceDao after
      // removing the offset; continue drops the item before it is added.
      if (id < 1000000) {
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceById(id);
        if (deviceInfo == null) continue;
      } else {
        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), AppSession.getInstance().getUsername(3));
        DeviceEntity dbDevice = deviceDao.getDeviceById(id - 1000000);
        if (dbDevice == null) {
          continue;
        }
      }
      items.add(push);
    }
    // Orders by push id first. loadMessages later sorts the whole merged list by time with the
    // stable Collections.sort, so this order only decides between equal times.
    sortPushItems(items);
    messages.addAll(items);
  }

  /**
   * Shows the wait dialog on the calling thread, builds the list on a TaskExecutor worker, and
   * gets it back through handler message 10. isClear adds a 'message_delete_action' broadcast
   * after 'message_init_over_action'; the delete paths pass true.
   */
  private void loadMessages(final boolean isClear) {
    showProgressDialog(R.string.common_msg_wait, false);
    new TaskExecutor().execute(new HandlerTask(this.handler)
    {
      @Override
      public void doTask()
        throws BusinessException
      {
        // Held for the whole build so that overlapping refreshes build one list at a time; each
        // one still posts its own result.
        synchronized (PushFragment.this.lock) {
          // The title update goes to the UI thread because this code runs on the worker.
          getActivity().runOnUiThread(new Runnable()
          {
            @Override
            public void run() {
              if (messageType == 0)
                modeNameText.setText(R.string.messgae_all_type);
              else if (messageType == 1)
                modeNameText.setText(R.string.messgae_camera_type);
              else if (messageType == 2)
                modeNameText.setText(R.string.messgae_door_type);
              else
                modeNameText.setText(R.string.messgae_alarm_type);
            }
          });
          // A new list is built on each load, so the list on screen is never changed while the
          // worker fills this one.
          ArrayList<Object> pushMessages = new ArrayList<Object>();
          if (messageType == 0) {
            PushFragment.this.loadPushMessages(pushMessages, PushMessageManager.getInstance(getContext()).getMessagesByType(pushType));

            PushFragment.this.addDoorMessages(pushMessages);
            loadAlarmMessages(pushMessages);
          }
          else if (messageType == 1) {
            PushFragment.this.loadPushMessages(pushMessages, PushMessageManager.getInstance(getContext()).getMessagesByType(pushType));
          } else if (messageType == 2) {
            PushFragment.this.addDoorMessages(pushMessages);
          } else {
            loadAlarmMessages(pushMessages);
          }
          PushFragment.this.sortMessages(pushMessages);
          // The cache and the unread count are updated before the broadcasts so that listeners see
          // the new state.
          PushMessageCache.getInstance().setMessages(pushMessages);
          PushMessageCache.getInstance().setUnreadCount(new MessageCounter().countUnread(pushMessages));
          BroadcastEvent initEvent = new BroadcastEvent("message_init_over_action");
          initEvent.post();
          if (isClear) {
            BroadcastEvent deleteEvent = new BroadcastEvent("message_delete_action");
            deleteEvent.post();
          }
          // Hands this same list object to the handler, which makes it the adapter's list.
          handler.obtainMessage(10, pushMessages).sendToTarget();
        }
      }
    });
  }

  /**
   * Reload entry point used after every change. It does nothing while the fragment is not visible
   * or has no context, so calls made during onCreateView return early and onResume reloads
   * instead. The optional first argument is the isClear flag, false when omitted.
   */
  private void refreshMessages(boolean... args) {
    if (!isVisible())
      return;
    if (getContext() == null)
      return;
    if (args.length > 0)
      loadMessages(args[0]);
    else
      loadMessages(false);
  }

  /**
   * Checks that the 'msg' argument names a channel that still exists, using the DeviceDao and
   * ChannelDao for offset ids (1000000 and above) and ChannelManager otherwise. Returns false when
   * there is no 'msg'.
   */
  private boolean isValidMessage(Bundle args)
  {
    String msg = args.getString("msg");
    if (msg != null) {
      String[] splitString = msg.split("::");
      int deviceID = Integer.parseInt(splitString[1]);
      String channelNum = splitString[2];

      if (deviceID >= 1000000) {
        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), AppSession.getInstance().getUsername(3));

        DeviceEntity device = deviceDao.getDeviceById(Integer.parseInt(splitString[1]) - 1000000);

        if (device != null) {
          ChannelDao channelDao = ChannelDao.getInstance(getActivity(), AppSession.getInstance().getUsername(3));

          ChannelEntity channel = channelDao.getChannelBySNAndNum(device.getSN(), Integer.parseInt(channelNum));

          if (channel != null) {
            return true;
          }
        }
      } else if (ChannelManager.getInstance().getChannel(Integer.parseInt(splitString[1]), Integer.parseInt(channelNum)) != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets up the title bar: a back button, the type filter drop-down, and a clear-all button for
   * camera pushes of the current pushType. The 'hidden_title' argument hides the bar, but its
   * listeners are still wired.
   */
  private void initTitleBar(View contentView)
  {
    RelativeLayout layout = (RelativeLayout)contentView.findViewById(R.id.title);
    // Visibility 8 is GONE and 0 is VISIBLE.
    if ((getArguments() != null) && (getArguments().getBoolean("hidden_title")))
      layout.setVisibility(8);
    else {
      layout.setVisibility(0);
    }

    ImageView leftImage = (ImageView)layout.findViewById(R.id.title_left_image);
    leftImage.setVisibility(0);
    leftImage.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        DirectoryUtils.goBack(PushFragment.this);
      }

    });
    final TextView centerText = (TextView)layout.findViewById(R.id.title_center);
    centerText.setText(R.string.fun_event_list);
    final RelativeLayout tempLayout = layout;

    final ImageView centerImage = (ImageView)contentView.findViewById(R.id.title_center_image);
    centerImage.setVisibility(8);
    View centerParent = contentView.findViewById(R.id.title_center_parent);
    centerParent.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // The arrow stays selected while the popup is open; onDismiss clears it and tells the main
        // activity.
        centerImage.setSelected(true);

        typePopup.showAsDropDown(tempLayout, 0, 0);
        CCTVMainActivity.instance.onPopupShown();
      }
    });
    ImageView rightImage = (ImageView)contentView.findViewById(R.id.title_right_image);
    rightImage.setBackgroundResource(R.drawable.title_btn_clearall);
    rightImage.setVisibility(0);
    rightImage.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        if ((messages == null) || (messages.size() == 0)) {
          showToast(R.string.push_no_data, 0);
          return;
        }
        new CommonAlertDialog.Builder(getActivity())
          .setMessage(R.string.common_msg_del_allpush_confirm)
          .setCancelable(false)
          .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
        {
          @Override
          public void onClick(CommonAlertDialog builder1, int arg1) {
            // The deletion runs on a plain thread; the non-cancelable dialog blocks the user until
            // it ends.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.common_msg_wait), getString(R.string.common_msg_wait));

            progressDialog.setCancelable(false);
            new Thread() {
              @Override
              public void run() {
                // Deletes only pushes of the current filter. The shared push image folder is
                // removed only for 'all', imageDir only for 'all' or 'FaceDetection', and the face
                // comparison snapshot folder for every filter.
                PushMessageManager.getInstance(getActivity()).deleteMessagesByType(pushType);
                String appName = getActivity().getPackageName();
                appName = appName.substring(appName.lastIndexOf("."));
                String filePath = "sdcard/" + appName + "/pushImage/";
                if (pushType.equals("all"))
                  DirectoryUtils.deleteDirectory(filePath);
                if ((pushType.equals("FaceDetection")) || (pushType.equals("all")))
                  DirectoryUtils.deleteDirectory(imageDir);
                String outputPath = Environment.getExternalStorageDirectory().getPath() + "/snapshot/faceComparision";
                DirectoryUtils.deleteDirectory(outputPath);
                PushFragment.this.dismissProgress();
                // Result code 0 is Activity.RESULT_CANCELED.
                getActivity().setResult(0, null);
                // The reload goes back to the UI thread because refreshMessages shows a dialog and
                // starts a task.
                getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    refreshMessages(new boolean[0]);
                  }
                });
              }
            }
            .start();
          }
        })
          .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
        {
          @Override
          public void onClick(CommonAlertDialog dialog, int whichButton) {
            dialog.cancel();
          }
        }).show();
      }

    });
    // Filter entries in display order; each type string is passed to PushMessageManager as it is.
    ArrayList<PushTypeItem> list = new ArrayList<PushTypeItem>();
    PushTypeItem allType = new PushTypeItem();
    allType.setName(getString(R.string.push_all_alarm));
    allType.setType("all");
    list.add(allType);
    PushTypeItem faceItem = new PushTypeItem();
    faceItem.setName(EventTypeHelper.getEventName(getActivity(), "FaceDetection"));
    faceItem.setType("FaceDetection");
    list.add(faceItem);
    PushTypeItem motionItem = new PushTypeItem();
    motionItem.setName(EventTypeHelper.getEventName(getActivity(), "VideoMotion"));
    motionItem.setType("VideoMotion");
    list.add(motionItem);
    PushTypeItem otherItem = new PushTypeItem();
    otherItem.setName(getString(R.string.push_other_alarm));
    otherItem.setType("other");
    list.add(otherItem);

    // Width -1 is MATCH_PARENT; the height comes from the alarmtype_list_height dimension.
    typePopup = new PushTypePopupWindow(getActivity(), list, -1, getResources().getDimensionPixelOffset(R.dimen.alarmtype_list_height));

    typePopup.setOnPushTypeListener(new PushTypePopupWindow.OnPushTypeListener()
    {
      @Override
      public void onClick(PushTypeItem type) {
        centerText.setText(type.getName());

        // Changes the camera filter and reloads; messageType stays the same.
        pushType = type.getType();
        refreshMessages(new boolean[0]);
      }

      @Override
      public void onDismiss() {
        centerImage.setSelected(false);
        CCTVMainActivity.instance.onPopupDismissed();
      }
    });
  }

  /**
   * The second argument is the push type code taken from the row. Code 2 opens at once. Code 3
   * also opens at once, and the empty cases after it add nothing. Code 0 opens only when external
   * storage is mounted and has more than 30 MB free, code 1 when storage is mounted, and any other
   * code opens nothing.
   */
  private void checkStorageAndOpen(String message, int checkStorage)
  {
    if (checkStorage == 2) {
      openDetailActivity(message, checkStorage);
    } else {
      switch (checkStorage) {
      case 3:
        openDetailActivity(message, checkStorage);
      case 0:
      case 1:
      }
    }

    // This check runs for every code, so with storage unmounted the not-exist toast also appears
    // after codes 2 and 3 have already opened.
    if (Environment.getExternalStorageState().equals("mounted")) {
      switch (checkStorage) {
      case 0:
        if (hasEnoughStorage()) {
          openDetailActivity(message, checkStorage);
        } else {
          int info_id = R.string.common_msg_sdcard_full;
          showToast(info_id, 0);
        }
        break;
      case 1:
        openDetailActivity(message, checkStorage);
        break;
      case 2:
      }
    }
    else {
      int info_id = R.string.pb_sdcard_not_exist;
      showToast(info_id, 0);
    }
  }

  /**
   * Appends every stored door message as it is; the pushType filter does not apply to them.
   */
  private void addDoorMessages(List<Object> messages) {
    List<DoorMessage> doorItems = DoorMessageManager.getInstance().getMessages(getActivity());
    messages.addAll(doorItems);
  }

  /**
   * Same existence check as isValidMessage, applied to the 'packageMsgFromMain' argument.
   */
  private boolean isValidPackageMessage(Bundle args) {
    String msg = args.getString("packageMsgFromMain");
    if (msg != null) {
      String[] splitString = msg.split("::");
      int deviceID = Integer.parseInt(splitString[1]);
      String channelNum = splitString[2];

      if (deviceID >= 1000000) {
        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), AppSession.getInstance().getUsername(3));

        DeviceEntity device = deviceDao.getDeviceById(Integer.parseInt(splitString[1]) - 1000000);

        if (device != null) {
          ChannelDao channelDao = ChannelDao.getInstance(getActivity(), AppSession.getInstance().getUsername(3));

          ChannelEntity channel = channelDao.getChannelBySNAndNum(device.getSN(), Integer.parseInt(channelNum));

          if (channel != null) {
            return true;
          }
        }
      } else if (ChannelManager.getInstance().getChannel(Integer.parseInt(splitString[1]), Integer.parseInt(channelNum)) != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Picks the detail screen from field 3 of the record. Every intent carries the record, the push
   * type code and linkChannelNums; face screens also get 'isFromNotification', and the combined
   * face type sets 'FaceDetection'. Face comparison records with more than 17 fields go to the
   * stranger screen, cross-line and cross-region records with more than 10 fields to the perimeter
   * screen, and everything else to PushEventsTabActivity.
   */
  private void openDetailActivity(String message, int position) {
    String[] splitString = message.split("::");
    String type = splitString[3];

    Intent intent = null;
    if (type.equals("FaceComparision")) {
      intent = new Intent();
      intent.putExtra("msg", message);
      intent.putExtra("pushType", position);
      intent.putExtra("linkChannelNums", linkChannelNums);
      intent.putExtra("isFromNotification", true);
      if (splitString.length > 17)
        intent.setClass(getActivity(), FaceDetectStrangerDetail.class);
      else
        intent.setClass(getActivity(), FaceDetectDetail.class);
    }
    else if (type.equals("FaceComparision&FaceDetection")) {
      intent = new Intent();
      intent.putExtra("msg", message);
      intent.putExtra("pushType", position);
      intent.putExtra("linkChannelNums", linkChannelNums);
      intent.putExtra("isFromNotification", true);
      intent.putExtra("FaceDetection", true);
      intent.setClass(getActivity(), FaceDetectStrangerDetail.class);
    } else if ((type.equals("CrossLineDetection")) && (splitString.length > 10)) {
      intent = new Intent();
      intent.putExtra("msg", message);
      intent.putExtra("pushType", position);
      intent.putExtra("linkChannelNums", linkChannelNums);
      intent.setClass(getActivity(), PerimeterDetailActivity.class);
    } else if ((type.equals("CrossRegionDetection")) && (splitString.length > 10)) {
      intent = new Intent();
      intent.putExtra("msg", message);
      intent.putExtra("pushType", position);
      intent.putExtra("linkChannelNums", linkChannelNums);
      intent.setClass(getActivity(), PerimeterDetailActivity.class);
    } else {
      intent = new Intent();
      intent.putExtra("msg", message);
      intent.putExtra("pushType", position);
      intent.putExtra("linkChannelNums", linkChannelNums);
      intent.setClass(getActivity(), PushEventsTabActivity.class);
    }
    startActivity(intent);
  }

  // bubble sort, descending by push id
  private void sortPushItems(List<PushMessageItem> messages) {
    // Adjacent swaps move smaller ids to the right on each pass, so ids 3, 7, 5 end as 7, 5, 3. A
    // non-numeric push id throws NumberFormatException from parseInt.
    for (int i = 0; i < messages.size(); ++i) {
      for (int j = 0; j < messages.size() - i - 1; ++j) {
        if (Integer.parseInt(messages.get(j).pushId) < Integer.parseInt(messages.get(j + 1).pushId))
        {
          PushMessageItem tmp = messages.get(j);
          messages.set(j, messages.get(j + 1));
          messages.set(j + 1, tmp);
        }
      }
    }
  }

  /**
   * Null or empty lists return early. Otherwise TimeComparator orders by the raw time strings,
   * which follows time order only when every source uses the same zero-padded format.
   */
  private void sortMessages(List<Object> messages) {
    if ((messages == null) || (messages.size() == 0)) {
      return;
    }
    Collections.sort(messages, new TimeComparator());
  }
  /**
   * Shows the empty placeholder instead of the list when the current list has no items.
   */
  private void updateEmptyView() {
    if (messages.size() == 0) {
      emptyView.setVisibility(0);
      listView.setVisibility(8);
    } else {
      emptyView.setVisibility(8);
      listView.setVisibility(0);
    }
  }

  /**
   * Handles a launch from the main screen. The 'alarmSpecial' marker takes precedence and opens
   * the alarm item cached in PushMessageCache; next, a 'cloud' launch opens its packaged record.
   * Otherwise a non-empty 'msgFromMain' acts on the packaged record, with its field 0 as the
   * category: '0' camera push, '1' door, '2' alarm.
   */
  private void handleArgumentsFromMain() {
    Bundle args = getArguments();
    if (args == null)
      return;
    String msg = args.getString("msgFromMain");
    String packageMsg = args.getString("packageMsgFromMain");
    boolean fromBulk = args.getBoolean("cloud");

    if ((packageMsg != null) && (packageMsg.equals("alarmSpecial"))) {
      Object obj = PushMessageCache.getInstance().getAlarmSpecialItem();
      if ((obj instanceof AlarmMessageItem)) {
        AlarmMessageItem item = (AlarmMessageItem)obj;
        AlarmMessage alarmMessage = item.getMessage();
        // Same steps as tapping an alarm row: mark read, save, reload, then open by the linked
        // channel's device type.
        alarmMessage.setRead(true);

        AlarmMessageManager.getInstance().updateMessage(alarmMessage);

        AlarmChannel deviceChannel = AlarmChannelManager.getInstance().getChannel(alarmMessage.getDeviceSN(), alarmMessage.getChannelNum());

        refreshMessages(new boolean[0]);

        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceByChannelId(deviceChannel.getLinkChannelId());
        Intent intent;
        if (deviceInfo != null) {
          if (deviceInfo.getDeviceType() == 0) {
            ChannelInfo fChannel = ChannelManager.getInstance().getChannelById(deviceChannel.getLinkChannelId());
            if (fChannel != null) {
              intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putSerializable("Message", alarmMessage);
              bundle.putInt("ChannelID", fChannel.getId());
              bundle.putInt("DeviceType", 0);
              intent.putExtras(bundle);
              intent.setClass(getActivity(), EventsTabActivity.class);
              PushFragment.this.startActivity(intent);
            }
          } else {
            VtoDeviceInfo vtoInfo = (VtoDeviceInfo)deviceInfo;
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Message", alarmMessage);
            bundle.putInt("DeviceType", 1);
            bundle.putInt("DeviceID", vtoInfo.getId());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), EventsTabActivity.class);
            PushFragment.this.startActivity(intent);
          }
        }
        else if (item.getMessage() != null) {
          String strEvent = item.getMessage().getEventType();
          AlarmMessage messageAlarm = item.getMessage();

          if (("AreaAlarm".equals(strEvent)) || ("SystemTamper".equals(strEvent)) || ("ZoneModuleLost".equals(strEvent)) || ("ACLoss".equals(strEvent))) {
            String slaveDeviceID = messageAlarm.getDeviceSN();
            int channelID = getWiredZoneChannel(slaveDeviceID, alarmMessage.getZone());
            if (channelID != -1) {
              intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putSerializable("Message", alarmMessage);
              bundle.putInt("ChannelID", channelID);
              bundle.putInt("DeviceType", 0);
              intent.putExtras(bundle);
              intent.setClass(getActivity(), EventsTabActivity.class);
              PushFragment.this.startActivity(intent);
            }
          }
        }
      }

    }
    else if (fromBulk)
    {
      if (packageMsg != null) {
        String[] splitString = packageMsg.split("::");

        // A 9-field 'alarmPIR' record with field 8 'true' opens the door events screen. Field 3 is
        // the offset device id, and the intent gets a five-field record of the device name, that
        // id, channel '0', the type and field 6.
        if ((splitString.length == 9) && (splitString[1].equals("alarmPIR")) && (splitString[8].equals("true"))) {
          DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), AppSession.getInstance().getUsername(3));

          DeviceEntity dbDevice = deviceDao.getDeviceById(Integer.parseInt(splitString[3]) - 1000000);
          if (dbDevice == null) return;
          DeviceInfo deviceInfo = dbDevice.toDevice();
          Bundle arg = new Bundle();
          arg.putString("msg", deviceInfo.getDeviceName() + "::" + splitString[3] + "::" + "0" + "::" + splitString[1] + "::" + splitString[6]);

          Intent intent = new Intent();
          intent.putExtras(arg);
          intent.setClass(getActivity(), DoorPushEventsTabActivity.class);
          startActivity(intent);
        } else if (isValidPackageMessage(args)) {
          // Other cloud records open with code 2 when their channel exists, except when 'msg'
          // names a BatteryLowPower event.
          if ((args.getString("msg") == null) || (!"BatteryLowPower".equals(args.getString("msg").split("::")[3])))
          {
            openDetailActivity(args.getString("packageMsgFromMain"), 2);
          }
        }

      }

    }
    else if (!TextUtils.isEmpty(msg)) {
      String[] temp = msg.split("::");

      if (packageMsg != null) {
        // A camera push is marked read the same way as a row tap and then opened with code 2.
        // Short AlarmLocal records open only after the alarm-in lookup, using the code from field
        // 6 of 'msgFromMain'.
        if (temp[0].equals("0")) {
          try {
            SharedPreferences sp = getActivity().getSharedPreferences("pushMessage", 0);
            String[] splitString = packageMsg.split("::");
            String pushId = splitString[7];
            String tempMsg = null;
            if ((((splitString[3].contains("FaceComparision")) && (splitString.length > 17)) || ((splitString[3].equals("FaceDetection")) && (splitString.length > 10)))) {
              if ("0".equals(splitString[(splitString.length - 9)])) {
                splitString[(splitString.length - 9)] = "1";
              }

            }
            else if ("0".equals(splitString[(splitString.length - 2)])) {
              splitString[(splitString.length - 2)] = "1";
            }
            else if ("0".equals(splitString[(splitString.length - 3)])) {
              splitString[(splitString.length - 3)] = "1";
            } else if ("0".equals(splitString[(splitString.length - 5)])) {
              splitString[(splitString.length - 5)] = "1";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < splitString.length; i++) {
              sb.append(splitString[i] + "::");
            } sb.delete(sb.length() - 2, sb.length());
            tempMsg = sb.toString();

            android.content.SharedPreferences.Editor editor = sp.edit();
            editor.putString(pushId, tempMsg);
            editor.commit();

            String type = splitString[3];
            if ((type.equals("StorageNotExist")) || (type.equals("StorageLowSpace")) || 
              (type.equals("StorageFailure")) || (type.equals("BatteryLowPower")))
            {
              refreshMessages(new boolean[0]);
              return;
            }
            if ((type.equals("AlarmLocal")) && (splitString.length <= 10)) {
              PushFragment.this.showProgressDialog(R.string.common_msg_wait, false);
              int device_id = Integer.parseInt(splitString[1]);
              final DeviceInfo info = DeviceManager.getInstance().getDeviceById(device_id);
              final String[] tmp = splitString;
              GetAlarmInConfigTask infoTask = new GetAlarmInConfigTask(info, Integer.valueOf(splitString[2]), new GetAlarmInConfigTask.OnAlarmInConfigListener()
              {
                @Override
                public void onAlarmInConfigResult(int errorNo, CFG_ALARMIN_INFO alarmInInfo)
                {
                  PushFragment.this.hideProgressDialog();
                  if (errorNo != 0) {
                    int msg = ErrorCodeHelper.getErrorMsgId(errorNo, getActivity());

                    PushFragment.this.showToast(msg, 0);
                  } else {
                    linkChannelNums = EventTypeHelper.parseRecordMask(alarmInInfo.stuEventHandler.dwRecordMask);

                    for (int i = 0; i < linkChannelNums.length; i++) {
                      LogHelper.i("push_alarm", "channelNum:" + linkChannelNums[i], null);
                    }

                    // without linked record channels, fall back to the alarm's own channel
                    if (linkChannelNums.length == 0) {
                      linkChannelNums = new int[1];
                      int total = ChannelManager.getInstance().getChannelCount(info.getId());
                      if (Integer.valueOf(tmp[2]).intValue() > total) linkChannelNums[0] = (total - 1);
                      else {
                        linkChannelNums[0] = Integer.valueOf(tmp[2]).intValue();
                      }
                    }
                    int channelNum = Integer.parseInt(temp[6]);

                    checkStorageAndOpen(packageMsg, channelNum);
                  }
                }
              });
              infoTask.execute(new String[0]);
              return;
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }

          try
          {
            // Only checks that field 6 parses; the open below always uses code 2.
            Integer.parseInt(temp[6]);
          }
          catch (Exception e) {
            e.printStackTrace();
          }

          checkStorageAndOpen(packageMsg, 2);
        } else if (temp[0].equals("1")) {
          // Door records: calls and already-read messages are left alone; any other message is
          // marked read by its record and the list reloads.
          DoorMessage item = DoorMessageManager.getInstance().parseMessage(packageMsg);

          if (("call".equals(item.type)) || 
            (item.read)) {
            return;
          }

          item.read = true;

          DoorMessageManager.getInstance().markReadByMessage(getActivity(), packageMsg);
          refreshMessages(new boolean[0]);
        }
        else if (temp[0].equals("2"))
        {
          // Alarm records: field 5 of the packaged record is the alarm message id.
          String msgId = packageMsg.split("::")[5];
          AlarmMessage alarmMessage = AlarmMessageManager.getInstance().getMessageById(Integer.valueOf(msgId).intValue());
          AlarmChannel deviceChannel = AlarmChannelManager.getInstance().getChannel(alarmMessage.getDeviceSN(), alarmMessage.getChannelNum());
          AlarmMessageItem item = new AlarmMessageItem();
          item.setMessage(alarmMessage);
          item.setChannelName(deviceChannel.getName());
          alarmMessage.setRead(true);
          AlarmMessageManager.getInstance().updateMessage(alarmMessage);
          refreshMessages(new boolean[0]);

          DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceByChannelId(deviceChannel.getLinkChannelId());
          Intent intent;
          if (deviceInfo != null) {
            if (deviceInfo.getDeviceType() == 0) {
              ChannelInfo fChannel = ChannelManager.getInstance().getChannelById(deviceChannel.getLinkChannelId());
              if (fChannel != null) {
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Message", alarmMessage);
                bundle.putInt("ChannelID", fChannel.getId());
                bundle.putInt("DeviceType", 0);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EventsTabActivity.class);
                PushFragment.this.startActivity(intent);
              }
            } else {
              VtoDeviceInfo vtoInfo = (VtoDeviceInfo)deviceInfo;
              intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putSerializable("Message", alarmMessage);
              bundle.putInt("DeviceType", 1);
              bundle.putInt("DeviceID", vtoInfo.getId());
              intent.putExtras(bundle);
              intent.setClass(getActivity(), EventsTabActivity.class);
              PushFragment.this.startActivity(intent);
            }
          }
          else if (item.getMessage() != null) {
            String strEvent = item.getMessage().getEventType();
            AlarmMessage messageAlarm = item.getMessage();

            if (("AreaAlarm".equals(strEvent)) || ("SystemTamper".equals(strEvent)) || ("ZoneModuleLost".equals(strEvent)) || ("ACLoss".equals(strEvent))) {
              String slaveDeviceID = messageAlarm.getDeviceSN();
              int channelID = getWiredZoneChannel(slaveDeviceID, alarmMessage.getZone());
              if (channelID != -1) {
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Message", alarmMessage);
                bundle.putInt("ChannelID", channelID);
                bundle.putInt("DeviceType", 0);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EventsTabActivity.class);
                PushFragment.this.startActivity(intent);
              }
            }
          }
        }
      }
    }
  }

  /**
   * For source 8, a 9-field 'alarmPIR' record with field 8 'true' opens the door events screen for
   * the stored device, the same way a cloud launch does.
   */
  private void handlePushEventArguments()
  {
    Bundle args = getArguments();
    if (args == null) return;

    int source = args.getInt("source");
    if (source == 8) {
      String msg = args.getString("msg");
      String[] temp = msg.split("::");

      if ((temp.length == 9) && (temp[1].equals("alarmPIR")) && (temp[8].equals("true"))) {
        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), AppSession.getInstance().getUsername(3));

        DeviceEntity dbDevice = deviceDao.getDeviceById(Integer.parseInt(temp[3]) - 1000000);
        if (dbDevice == null) return;
        DeviceInfo deviceInfo = dbDevice.toDevice();

        Bundle arg = new Bundle();
        arg.putString("msg", deviceInfo.getDeviceName() + "::" + temp[3] + "::" + "0" + "::" + temp[1] + "::" + temp[6]);

        Intent intent = new Intent();
        intent.putExtras(arg);
        intent.setClass(getActivity(), DoorPushEventsTabActivity.class);
        startActivity(intent);
      }
    }
  }

  /**
   * For source 10, the 'msg' fields are the device name (0), device serial (1), channel (2), time
   * (4) and alarm message id (5). The message is marked read if found. When the device and its
   * linked channel are found, the detail opens, and the camera case passes a new AlarmMessage
   * holding only the name and time.
   */
  private void handleSource10() {
    Bundle args = getArguments();
    if (args == null) return;

    int source = args.getInt("source");
    if (source == 10) {
      String info = args.getString("msg");
      String[] temp = info.split("::");
      AlarmMessage message = AlarmMessageManager.getInstance().getMessageById(Integer.valueOf(temp[5]).intValue());
      if (message != null) {
        message.setRead(true);

        AlarmMessageManager.getInstance().updateMessage(message);
      }

      DeviceInfo device = DeviceManager.getInstance().getDeviceBySN(temp[1]);
      if (device != null) {
        // Field 2 of 'msg' selects the alarm channel on the device found by serial.
        AlarmChannel deviceChannel = AlarmChannelManager.getInstance().getChannel(device.getSN(), Integer.valueOf(temp[2]).intValue());

        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceByChannelId(deviceChannel.getLinkChannelId());
        if (deviceInfo != null)
          if (deviceInfo.getDeviceType() == 0)
          {
            ChannelInfo fChannel = ChannelManager.getInstance().getChannelById(deviceChannel.getLinkChannelId());
            if (fChannel != null) {
              Intent intent = new Intent();
              Bundle bundle = new Bundle();
              AlarmMessage message1 = new AlarmMessage();

              message1.setDeviceName(temp[0]);
              message1.setAlarmTime(temp[4]);
              bundle.putSerializable("Message", message1);
              bundle.putInt("ChannelID", fChannel.getId());
              intent.putExtras(bundle);
              intent.setClass(getActivity(), EventsTabActivity.class);
              PushFragment.this.startActivity(intent);
            }
          } else {
            VtoDeviceInfo vtoInfo = (VtoDeviceInfo)deviceInfo;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("DeviceType", 1);
            bundle.putInt("DeviceID", vtoInfo.getId());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), EventsTabActivity.class);
            PushFragment.this.startActivity(intent);
          }
      }
    }
  }

  /**
   * For any source other than 8 or 10, opens the record in 'msg' directly with the 'pushType'
   * argument. This happens only when 'isPushEvent' and 'isGoToPushTab' are both true, the channel
   * still exists, and the event is not BatteryLowPower.
   */
  private void handlePushEventArgumentsFromMsg()
  {
    Bundle args = getArguments();
    if (args == null) return;

    int source = args.getInt("source");
    if ((source != 10) && (source != 8) && 
      (isValidMessage(args)))
    {
      boolean isPushEvent = args.getBoolean("isPushEvent", false);
      boolean isGoToPushTab = args.getBoolean("isGoToPushTab", false);

      if ((args.getString("msg") == null) || (!"BatteryLowPower".equals(args.getString("msg").split("::")[3])))
        if ((isPushEvent) && (isGoToPushTab))
          openDetailActivity(args.getString("msg"), args.getInt("pushType"));
    }
  }

  // more than 30 MB free on external storage
  private boolean hasEnoughStorage()
  {
    // Free bytes are the available blocks times the block size. 31457280 is 30 * 1024 * 1024 and
    // the test is strict, so 7680 blocks of 4096 bytes, exactly 30 MB, is not enough.
    StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize = sf.getBlockSize();
    long blocks = sf.getAvailableBlocks();
    long availableSpare = blocks * blockSize;

    return availableSpare > 31457280L;
  }

  private void dismissProgress() {
    // Does nothing when no dialog is showing, and clears the reference so a later call is a no-op.
    if ((progressDialog != null) && (progressDialog.isShowing())) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * Builds the bottom popup that lists type-2 alarm devices. The list is three 48 dp rows high and
   * gets an empty header view, which is why the click handler subtracts one from the position.
   */
  private void initCancelAlarmPopup() {
    View contentView = View.inflate(activity, R.layout.menu_alarm_cancle, null);
    int height = DirectoryUtils.dip2px(activity, 48.0F) * 3;
    ListView listView = (ListView)contentView.findViewById(R.id.favorite_list);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);

    listView.setLayoutParams(params);
    listView.setHeaderDividersEnabled(false);
    listView.addHeaderView(new View(getActivity()));

    List<DeviceInfo> list = DeviceManager.getInstance().getDevicesByType(2);
    // When deviceSerials has entries, devices without alarm messages are taken out. On first
    // creation this runs before any load, so deviceSerials is still null and every type-2 device
    // is listed.
    if ((deviceSerials != null) && (deviceSerials.size() > 0)) {
      List<DeviceInfo> removeList = new ArrayList<DeviceInfo>();
      for (DeviceInfo item : list) {
        if (!deviceSerials.contains(item.getSN()))
          removeList.add(item);
      }

      list.removeAll(removeList);
    }
    final PushFragment.AlarmCancelAdapter adapter = new PushFragment.AlarmCancelAdapter(activity, list);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
      {
        PushFragment.this.showProgressDialog(R.string.common_msg_wait, false);

        // Position 0 is the header view, so the device index is the position minus one.
        // CancelAlarmTask reports back through onCancelAlarmResult, which hides the dialog.
        DeviceInfo item = (DeviceInfo)adapter.getItem(position - 1);
        if (item != null) {
          CancelAlarmTask task = new CancelAlarmTask(item, PushFragment.this);
          task.execute(new String[0]);
        }
      }
    });
    Display display = activity.getWindowManager().getDefaultDisplay();
    int screenWidth = display.getWidth();
    int screenHeight = display.getHeight();
    // The popup is as wide as the shorter screen side and wraps its content height (-2); it has a
    // background, outside touches enabled and focus.
    int width = screenWidth <= screenHeight ? screenWidth : screenHeight;
    cancelAlarmPopup = new PopupWindow(contentView, width, -2);

    cancelAlarmPopup.setBackgroundDrawable(new BitmapDrawable());
    cancelAlarmPopup.setOutsideTouchable(true);
    cancelAlarmPopup.setFocusable(true);
  }

  /**
   * Reads the IPC channel id saved for a wired alarm zone from the preferences file named after
   * the group (the device serial in the callers here), under a key ending in the zone number.
   * Returns -1 when detached or when nothing is saved.
   */
  public int getWiredZoneChannel(String group, int ID) {
    int channel = -1;
    if (getActivity() != null) {
      String strSharedPreferencesName = "WIRED_ALARM_DEVICE_ZONE_" + group;
      SharedPreferences preferences = getActivity().getSharedPreferences(strSharedPreferencesName, 0);
      if (preferences != null) {
        channel = preferences.getInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + ID, -1);
      }
    }
    return channel;
  }

  /**
   * Public entry for the same category-based delete as the delete button.
   */
  public void confirmDeleteMessages() {
    if ((messages == null) || (messages.size() == 0)) {
      showToast(R.string.push_no_data, 0);
      return;
    }

    switch (messageType) {
    case 0:
      confirmDeleteAllPushes();
      break;
    case 1:
      confirmDeleteCameraPushes();
      break;
    case 2:
      confirmDeleteDoorMessages();
      break;
    case 3:
      confirmDeleteAlarms();
    }
  }

  /**
   * Result 0 means success; any other value shows the failure toast.
   */
  @Override
  public void onCancelAlarmResult(int id)
  {
    hideProgressDialog();

    if (id == 0) {
      showToast(R.string.alarmbox_message_cancel_alarm_success, 20000);
    }
    else
      showToast(R.string.alarmbox_message_cancel_alarm_failed, 0);
  }

  @Override
  public void onCancelAlarmMessage(Message msg)
  {
  }

  /**
   * Deletes every alarm message after confirmation, then reloads with the delete broadcast.
   */
  public void confirmDeleteAlarms() {
    new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.common_msg_del_allpush_confirm).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog builder, int arg1) {
        AlarmMessageManager.getInstance().deleteAllMessages();
        refreshMessages(new boolean[] { true });
      }
    }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog dialog, int whichButton) {
        dialog.cancel();
      }
    }).show();
  }

  /**
   * Reloads only when the category actually changes.
   */
  public void setMessageType(int messageType) {
    if (this.messageType != messageType) {
      this.messageType = messageType;
      refreshMessages(new boolean[0]);
    }
  }

  /**
   * Data center callback, which may arrive on any thread, so the reload is posted to the UI
   * thread. It is ignored before the adapter exists or after detaching, and an exception during
   * the reload is dropped.
   */
  @Override
  public void onPushMessageChanged()
  {
    LogHelper.i("info", "onReceive", null);
    if ((messageAdapter == null) || (getActivity() == null)) return;

    getActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run() {
        try {
          refreshMessages(new boolean[0]);
        }
        catch (Exception e) {
          return;
        }
      }
    });
  }

  /**
   * Deletes all door messages after confirmation, then reloads with the delete broadcast.
   */
  public void confirmDeleteDoorMessages()
  {
    new CommonAlertDialog.Builder(getActivity())
      .setMessage(R.string.common_msg_del_allpush_confirm)
      .setCancelable(false)
      .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog builder, int arg1) {
        DoorMessageManager.getInstance().deleteAllMessages(getActivity());
        refreshMessages(new boolean[] { true });
      }
    })
      .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog dialog, int whichButton) {
        dialog.cancel();
      }
    }).show();
  }

  /**
   * Besides pushes of the current type (and, for "all", the push images), this deletes every door
   * message and every alarm message.
   */
  public void confirmDeleteAllPushes() {
    new CommonAlertDialog.Builder(getActivity())
      .setMessage(R.string.common_msg_del_allpush_confirm)
      .setCancelable(false)
      .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog builder1, int arg1) {
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.common_msg_wait), getString(R.string.common_msg_wait));

        progressDialog.setCancelable(false);
        new Thread() {
          @Override
          public void run() {
            PushMessageManager.getInstance(getActivity()).deleteMessagesByType(pushType);
            String appName = getActivity().getPackageName();
            appName = appName.substring(appName.lastIndexOf("."));
            String filePath = "sdcard/" + appName + "/pushImage/";
            if (pushType.equals("all"))
              DirectoryUtils.deleteDirectory(filePath);
            if ((pushType.equals("FaceDetection")) || (pushType.equals("all")))
              DirectoryUtils.deleteDirectory(imageDir);
            // The dialog closes before the door and alarm deletions below have run.
            PushFragment.this.dismissProgress();
            getActivity().setResult(0, null);
            DoorMessageManager.getInstance().deleteAllMessages(getActivity());
            AlarmMessageManager.getInstance().deleteAllMessages();
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                refreshMessages(new boolean[] { true });
              }
            });
          }
        }
        .start();
      }
    })
      .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog dialog, int whichButton) {
        dialog.cancel();
      }
    }).show();
  }

  /**
   * Deletes camera pushes of the current pushType and their images, but leaves the face comparison
   * snapshot folder that the title clear-all button also removes.
   */
  public void confirmDeleteCameraPushes() {
    new CommonAlertDialog.Builder(getActivity())
      .setMessage(R.string.common_msg_del_allpush_confirm)
      .setCancelable(false)
      .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog builder1, int arg1) {
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.common_msg_wait), getString(R.string.common_msg_wait));

        progressDialog.setCancelable(false);
        new Thread() {
          @Override
          public void run() {
            PushMessageManager.getInstance(getActivity()).deleteMessagesByType(pushType);
            String appName = getActivity().getPackageName();
            appName = appName.substring(appName.lastIndexOf("."));
            String filePath = "sdcard/" + appName + "/pushImage/";
            if (pushType.equals("all"))
              DirectoryUtils.deleteDirectory(filePath);
            if ((pushType.equals("FaceDetection")) || (pushType.equals("all")))
              DirectoryUtils.deleteDirectory(imageDir);
            PushFragment.this.dismissProgress();
            getActivity().setResult(0, null);
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                refreshMessages(new boolean[] { true });
              }
            });
          }
        }
        .start();
      }
    })
      .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(CommonAlertDialog dialog, int whichButton) {
        dialog.cancel();
      }
    }).show();
  }

  /**
   * Flag 128 is FLAG_KEEP_SCREEN_ON; clearing it lets the display sleep on this screen. The saved
   * category is read here so that the first load uses it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    activity.getWindow().clearFlags(128);
    messageType = SettingsPreferences.getInstance(getContext()).getMessageType();
  }

  /**
   * Order matters here. pushType and imageDir are set before the views are built, and listeners
   * are registered before launch arguments are handled. The cancel popup is built last, from the
   * device list available at that moment.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.push_fragment_layout, container, false);
    pushType = "all";
    decodeOptions = new BitmapFactory.Options();
    decodeOptions.inSampleSize = 1;
    if (CCTVMainActivity.instance != null) {
      // Asks the main activity to select the tab that getTabIndex maps 7 to.
      CCTVMainActivity.instance.selectTab(CCTVMainActivity.instance.getTabIndex(7));

      imageDir = StorageUtils.getPushImageDir(getActivity());
    }

    modeNameText = ((TextView)view.findViewById(R.id.mode_name));
    initViews(view);

    updateEmptyView();

    // Registers for change callbacks from the three data centers; onDestroyView removes them so
    // that no callback reaches a fragment without views.
    CctvDataCenter.getInstance().addListener(this);
    DoorCallPushHandler.getInstance().addListener(this);
    AlarmBoxDataCenter.getInstance().addListener(this);

    // Each argument handler checks its own source value; the refreshes they trigger return early
    // here because the view is not attached yet.
    handlePushEventArgumentsFromMsg();
    handlePushEventArguments();
    handleSource10();

    handleArgumentsFromMain();
    initCancelAlarmPopup();

    return view;
  }

  @Override
  public void onDestroyView()
  {
    CctvDataCenter.getInstance().removeListener(this);
    DoorCallPushHandler.getInstance().removeListener(this);
    AlarmBoxDataCenter.getInstance().removeListener(this);
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    // Closes a delete dialog that is still showing and releases the last thumbnail bitmap.
    dismissProgress();
    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }

    super.onDestroy();
  }

  @Override
  public void onResume() {
    // Reloads on every resume so that messages which arrived in the background appear.
    refreshMessages(new boolean[0]);

    super.onResume();
  }

  /**
   * Array adapter whose getCount and getView use its own messages reference, so the handler must
   * call setMessages when it swaps lists. It renders all three item kinds in one row layout and
   * starts face picture downloads for face events.
   */
  private class PushMessageAdapter extends ArrayAdapter<Object> implements DownFacePictureTask.OnDownloadListener
  {
    private int layoutId;
    private LayoutInflater inflater;
    private List<Object> messages;

    public PushMessageAdapter(Context context, int textViewResourceId, List<Object> messages)
    {
      super(context, textViewResourceId, messages);
      inflater = LayoutInflater.from(context);
      layoutId = textViewResourceId;
      this.messages = messages;
    }

    /**
     * Only logs the download outcome, with separate texts for 0, -1 and any other code, which is
     * appended; the task itself fills the image view.
     */
    @Override
    public void onDownloadResult(int result, String imageTag, String dir)
    {
      if (result == 0)
        LogHelper.d("DownFacePictureTask", "下载图片成功", null);
      else if (result == -1)
        LogHelper.d("DownFacePictureTask", "图片已存在，不重复下载", null);
      else
        LogHelper.d("DownFacePictureTask", "下载图片失败：" + result, null);
    }

    public void setMessages(List<Object> messages)
    {
      this.messages = messages;
    }

    @Override
    public int getCount()
    {
      return messages.size();
    }

    /**
     * Reuses the row's view holder and sets every view for each item kind, since a recycled row
     * may come from a different kind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      PushFragment.PushMessageAdapter.PushItemViewHolder holder;
      if (convertView == null) {
        holder = new PushItemViewHolder();
        convertView = inflater.inflate(layoutId, null);

        holder.idText = ((TextView)convertView.findViewById(R.id.push_id));
        holder.deviceText = ((TextView)convertView.findViewById(R.id.push_device));
        holder.timeText = ((TextView)convertView.findViewById(R.id.push_time));
        holder.typeText = ((TextView)convertView.findViewById(R.id.push_type_name));
        holder.typeIcon = ((ImageView)convertView.findViewById(R.id.push_type));
        holder.pictureView = ((ImageView)convertView.findViewById(R.id.push_img));
        holder.unreadTag = ((ImageView)convertView.findViewById(R.id.read_tag));
        holder.divider = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
      } else {
        holder = (PushFragment.PushMessageAdapter.PushItemViewHolder)convertView.getTag();
      }
      // The divider is hidden on every row.
      holder.divider.setVisibility(8);

      Object obj = messages.get(position);
      if ((obj instanceof AlarmMessageItem))
      {
        AlarmMessageItem alarmItem = (AlarmMessageItem)obj;
        String strEvent = alarmItem.getMessage().getEventType();
        String strTime = alarmItem.getMessage().getTime();
        int channelNum = alarmItem.getMessage().getChannelNum();
        boolean isRead = alarmItem.getMessage().isRead();
        String alarmName = alarmItem.getChannelName();

        // Read rows fade to half alpha, and the unread tag becomes INVISIBLE (4), which keeps its
        // space so that rows stay aligned.
        if (isRead)
        {
          holder.unreadTag.setVisibility(4);
          holder.typeIcon.setImageResource(R.drawable.common_list_alrambox_d);
          holder.deviceText.setAlpha(0.5F);
          holder.timeText.setAlpha(0.5F);
          holder.typeText.setAlpha(0.5F);
        }
        else
        {
          holder.unreadTag.setVisibility(0);
          holder.unreadTag.setImageResource(R.drawable.message_list_unread_n);
          holder.typeIcon.setImageResource(R.drawable.common_list_alrambox_n);
          holder.deviceText.setAlpha(1.0F);
          holder.timeText.setAlpha(1.0F);
          holder.typeText.setAlpha(1.0F);
        }
        if ("AlarmLocal".equals(strEvent))
        {
          holder.typeText.setText(getContext().getResources().getString(R.string.push_type_alarmbox_invade));
        }
        else
        {
          holder.typeText.setText(EventTypeHelper.getEventName(getContext(), strEvent));
        }

        // Device text for alarm rows. With no channel name, channel 0 shows the device name,
        // extended for area and zone events with sub-device, area and zone, and other channels
        // show the device name with the one-based channel number. With a channel name, an
        // RCEmergencyCall on channel 0 shows only the device name, and anything else shows the
        // device and channel names.
        if (alarmName == null) {
          if (channelNum == 0) {
            if (("AreaAlarm".equals(strEvent)) || ("SystemTamper".equals(strEvent)) || ("ZoneModuleLost".equals(strEvent)) || ("ACLoss".equals(strEvent)))
            {
              if (alarmItem.getMessage() == null) {
                holder.deviceText.setText(alarmItem.getMessage().getDeviceName());
              }
              else if (("SystemTamper".equals(strEvent)) || ("ACLoss".equals(strEvent)))
              {
                holder.deviceText.setText(alarmItem.getMessage().getDeviceName());
              } else {
                String device = alarmItem.getMessage().getDeviceName() + " " + alarmItem.getMessage().getSubDeviceName() + " Area" + alarmItem.getMessage().getArea() + " Zone" + alarmItem.getMessage().getZone();
                holder.deviceText.setText(device);
              }
            }
            else holder.deviceText.setText(alarmItem.getMessage().getDeviceName())
              ;
          }
          else
          {
            holder.deviceText.setText(alarmItem.getMessage().getDeviceName() + "_" + getContext().getResources().getString(R.string.remote_chn_num) + (channelNum + 1));
          }

        }
        else if ((channelNum == 0) && (strEvent.equals("RCEmergencyCall")))
          holder.deviceText.setText(alarmItem.getMessage().getDeviceName());
        else {
          holder.deviceText.setText(alarmItem.getMessage().getDeviceName() + "_" + alarmName);
        }

        holder.timeText.setText(strTime);
        holder.pictureView.setVisibility(8);
      }
      else if ((obj instanceof DoorMessage))
      {
        DoorMessage item = (DoorMessage)obj;
        // Door call rows always show a tag: an answered icon once read, and an unanswered icon
        // otherwise.
        if ("call".equals(item.type)) {
          if (item.read) {
            holder.unreadTag.setVisibility(0);
            holder.unreadTag.setImageResource(R.drawable.message_list_answering_d);
            holder.typeIcon.setImageResource(R.drawable.common_list_vto_d);
            holder.deviceText.setAlpha(0.5F);
            holder.timeText.setAlpha(0.5F);
            holder.typeText.setAlpha(0.5F);
          }
          else {
            holder.unreadTag.setVisibility(0);
            holder.unreadTag.setImageResource(R.drawable.message_list_no_answering_n);
            holder.typeIcon.setImageResource(R.drawable.common_list_vto_n);
            holder.deviceText.setAlpha(1.0F);
            holder.timeText.setAlpha(1.0F);
            holder.typeText.setAlpha(1.0F);
          }

          holder.typeText.setText(R.string.push_door_call);
          holder.deviceText.setText(item.deviceName);
          holder.timeText.setText(item.time);
          holder.pictureView.setVisibility(8);
        }
        else {
          if (item.read) {
            holder.unreadTag.setVisibility(4);
            holder.typeIcon.setImageResource(R.drawable.common_list_vto_d);
            holder.deviceText.setAlpha(0.5F);
            holder.timeText.setAlpha(0.5F);
            holder.typeText.setAlpha(0.5F);
          } else {
            holder.unreadTag.setVisibility(0);
            holder.unreadTag.setImageResource(R.drawable.message_list_unread_n);
            holder.typeIcon.setImageResource(R.drawable.common_list_vto_n);
            holder.deviceText.setAlpha(1.0F);
            holder.timeText.setAlpha(1.0F);
            holder.typeText.setAlpha(1.0F);
          }

          // Non-call door rows show the raw type string as their title.
          holder.typeText.setText(item.type);
          holder.deviceText.setText(item.deviceName);
          holder.timeText.setText(item.time);
          holder.pictureView.setVisibility(8);
        }
      }
      else if ((obj instanceof PushMessageItem)) {
        PushMessageItem pushItem = (PushMessageItem)obj;
        final String did = pushItem.deviceId.toString();
        final String cn = pushItem.channelNo.toString();
        final String alarmID = pushItem.alarmId.toString();
        String deviceName = pushItem.deviceLabel.toString();
        final String time = pushItem.time.toString();
        String type = pushItem.typeName.toString();
        String pushType = pushItem.eventType.toString();
        String isRead = pushItem.readFlag.toString();
        // Only coaxial temperature and humidity alarms carry a sensor value.
        String mesage = StringUtils.isEmpty(pushItem.sensorValue) ? "" : pushItem.sensorValue.toString();
        if (isRead.equals("1"))
        {
          holder.unreadTag.setVisibility(4);
          holder.typeIcon.setImageResource(R.drawable.common_list_livepreview_d);
          holder.deviceText.setAlpha(0.5F);
          holder.timeText.setAlpha(0.5F);
          holder.typeText.setAlpha(0.5F);
        }
        else
        {
          holder.unreadTag.setVisibility(0);
          holder.unreadTag.setImageResource(R.drawable.message_list_unread_n);
          holder.typeIcon.setImageResource(R.drawable.common_list_livepreview_n);
          holder.deviceText.setAlpha(1.0F);
          holder.timeText.setAlpha(1.0F);
          holder.typeText.setAlpha(1.0F);
        }

        String temp = pushItem.rawMessage.toString();
        time.substring(time.indexOf("-") + 1);
        String id = pushItem.pushType.toString();

        // the raw message travels in the hint, the push type in the text
        holder.idText.setHint(temp);
        holder.idText.setText(id);
        holder.deviceText.setText(deviceName);
        holder.timeText.setText(time);
        String msg;
        // Without a sensor value, the type name gets optional suffixes for alarm-local info, cross
        // rule and motion, in that order, and a missing part adds an empty string.
        if (StringUtils.isEmpty(pushItem.sensorValue)) {
          msg = "";
          if ((pushItem.alarmLocalInfo != null) && (!pushItem.alarmLocalInfo.equals("")))
          {
            msg = EventTypeHelper.getAlarmLocalSuffix(getContext(), pushItem.alarmLocalInfo);
          }
          String alarmName = "";
          if ((pushItem.crossRule != null) && (!pushItem.crossRule.equals(""))) {
            alarmName = EventTypeHelper.getCrossRuleSuffix(getContext(), pushItem.crossRule);
          }
          String humiditity = "";
          if ((pushItem.motionInfo != null) && (!pushItem.motionInfo.equals("")))
          {
            humiditity = EventTypeHelper.getMotionSuffix(getContext(), pushItem.motionInfo);
          }
          holder.typeText.setText(type + msg + alarmName + humiditity);
        } else {
          // A sensor value is appended in red through HTML markup.
          Spanned spanned = Html.fromHtml(type + " <font color=\"" + "#FF0000" + "\">" + mesage + "</font>");

          holder.typeText.setText(spanned);
        }

        holder.pictureView.setVisibility(8);
        // Face rows first show a placeholder; the position is set as the view's tag and also
        // passed to the download task together with the view.
        if ((pushType.equals("FaceDetection")) || (pushType.equals("FaceOverHeating"))) {
          holder.pictureView.setVisibility(0);
          holder.pictureView.setImageResource(R.drawable.eventlist_face);
          String tag = String.valueOf(position);
          holder.pictureView.setTag(tag);

          // Builds a yyyyMMddHHmmss stamp from the row time to name the image files; if parsing
          // fails, the current time is used instead.
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
          Date date = null;
          try {
            date = format.parse(time);
          }
          catch (ParseException e)
          {
            e.printStackTrace();
          }
          Calendar calendar = Calendar.getInstance();
          if (date != null) {
            calendar.setTime(date);
          }
          // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH (zero-based, hence the + 1),
          // DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND.
          int year = calendar.get(1);
          int month = calendar.get(2) + 1;
          int day = calendar.get(5);
          int hour = calendar.get(11);
          int minute = calendar.get(12);
          int second = calendar.get(13);
          String capTime = String.format("%04d%02d%02d%02d%02d%02d", new Object[] { Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second) });

          String filePath = imageDir + alarmID + "/";
          String fileName = filePath + capTime + ".jpg";
          String thumPath = filePath + capTime + "thumb.jpg";

          // A saved thumbnail is decoded and scaled to 64 by 64 pixels. Otherwise a
          // DownFacePictureTask fetches the picture into the same paths and reports to
          // onDownloadResult.
          File f = new File(thumPath);
          if (f.exists()) {
            bitmap = BitmapFactory.decodeFile(thumPath, null);
            if (bitmap != null) {
              LogHelper.d("DownFacePictureTask", "alarmId：" + alarmID + ",本地缩略图已存在，直接显示" + bitmap.getWidth() + "," + bitmap.getHeight(), null);

              bitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, false);
              holder.pictureView.setImageBitmap(bitmap);
            }
          } else {
            Integer deviceId = Integer.valueOf(Integer.parseInt(did));
            DeviceInfo device = DeviceManager.getInstance().getDeviceById(deviceId.intValue());
            // cn is the one-based channel label, so one is subtracted to get the device channel.
            new DownFacePictureTask(10, holder.pictureView, device, Integer.parseInt(cn) - 1, tag, filePath, fileName, thumPath, time, this).execute(new String[0]);
          }
        }
      }

      return convertView;
    }

    /**
     * Caches a row's child views in the row's tag so that findViewById runs only once per inflated
     * row.
     */
    class PushItemViewHolder
    {
      TextView idText;
      TextView deviceText;
      TextView timeText;
      TextView typeText;
      ImageView typeIcon;
      ImageView pictureView;
      ImageView unreadTag;
      View divider;
    }
  }

  // newest first by time string
  private class TimeComparator
    implements Comparator<Object>
  {
    private TimeComparator()
    {
    }

    /**
     * strRhs holds the left item's time and strLhs the right item's, so the result is
     * right.compareTo(left), which puts later times first. Items of any other type compare as
     * empty strings and sort after everything else.
     */
    @Override
    public int compare(Object lhs, Object rhs)
    {
      String strRhs = "";
      String strLhs = "";

      if ((lhs instanceof AlarmMessageItem))
        strRhs = ((AlarmMessageItem)lhs).getMessage().getTime();
      else if ((lhs instanceof DoorMessage))
        strRhs = ((DoorMessage)lhs).time;
      else if ((lhs instanceof PushMessageItem)) {
        strRhs = ((PushMessageItem)lhs).time.toString();
      }

      if ((rhs instanceof AlarmMessageItem))
        strLhs = ((AlarmMessageItem)rhs).getMessage().getTime();
      else if ((rhs instanceof DoorMessage))
        strLhs = ((DoorMessage)rhs).time;
      else if ((rhs instanceof PushMessageItem)) {
        strLhs = ((PushMessageItem)rhs).time.toString();
      }

      return strLhs.compareTo(strRhs);
    }
  }

  /**
   * Lists devices by name for the cancel popup. Positions map straight to devices, and the caller
   * handles the header offset.
   */
  public class AlarmCancelAdapter extends BaseAdapter
  {
    private LayoutInflater inflater;
    private List<DeviceInfo> items;
    private Context context;

    public AlarmCancelAdapter(Context context, List<DeviceInfo> devices)
    {
      this.context = context;
      items = devices;

      inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
      return items.size();
    }

    @Override
    public Object getItem(int position)
    {
      return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      PushFragment.AlarmCancelAdapter.ViewHolder holder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.alarm_cancle_item, null);
        holder = new ViewHolder();

        holder.nameText = ((TextView)convertView.findViewById(R.id.device_name));
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder)convertView.getTag();
      }
      DeviceInfo device = items.get(position);

      holder.nameText.setText(device.getDeviceName());

      return convertView;
    }

    class ViewHolder {
      TextView nameText;

      ViewHolder() {
      }
    }
  }
}
