/*
 * Shows stored push alarm messages in a filterable, pull-to-refresh list, with face thumbnails for
 * face alarms and actions to open, mark read or delete messages. Each message is a "::"-separated
 * string; InitData splits it into a map per row, drops rows whose device is unknown and sorts by
 * alarm key. The adapter reads the mDeviceList field directly, so each refreshList call rebuilds
 * that list from PushMessageManager for mCurrentType and then notifies the adapter. The fragment
 * registers itself with CCTVDataCenter while it exists so that incoming pushes trigger the same
 * refresh.
 */
package com.mm.android.direct.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.c2dm.C2DMReciveListenter;
import com.mm.android.direct.c2dm.CCTVDataCenter;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PushFragment extends BaseFragment implements C2DMReciveListenter {
    /**
     * Rows shown by the adapter, one map per message. InitData replaces it with a new list each
     * time.
     */
    private List<Map<String, String>> mDeviceList;
    private myAdapter mAdapter;
    /**
     * Last decoded face thumbnail. Each getView that finds a thumbnail overwrites it, and
     * onDestroy recycles it.
     */
    private Bitmap mBitmap;
    private BitmapFactory.Options mOptions;
    private Activity mActivity;
    /**
     * SharedPreferences file holding each message string under its alarm key; item clicks rewrite
     * entries and long-click deletes them.
     */
    private static final String PREFERENCE = "pushMessage";
    private View mPushConfigBtn;
    private ProgressDialog mProgressDialog;
    /**
     * Filter key passed to PushMessageManager: "all", "FaceDetection", "VideoMotion" or "other",
     * set from the title popup.
     */
    private String mCurrentType;
    private AlarmTypePopWindow mPopupWindow;
    /**
     * Root folder for face pictures, with one subfolder per alarm id. Set in onCreateView only
     * when CCTVMainActivity.instance exists.
     */
    private String mFacePicturePath;
    private static final String TAG = "DownFacePictureTask";

    /**
     * Binds rows and starts face picture downloads. getCount and getView read mDeviceList, not the
     * list given to super, so a list swapped in by InitData is seen after notifyDataSetChanged.
     */
    private class myAdapter extends ArrayAdapter<Object> implements
            DownFacePictureTask.OnDownLoadFacePicListener {
        private LayoutInflater mInflater;
        private int mResouce;

        class ViewHolder {
            TextView AlarmMsg;
            ImageView AlarmIcon;
            TextView AlarmName;
            TextView AlarmTime;
            TextView AlarmType;
            ImageView AlarmFace;
            View line;
        }

        /**
         * The resource id is kept as the row layout and inflated for each new row.
         */
        public myAdapter(Context context, int textViewResourceId,
                java.util.List objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        @Override
        public int getCount() {
            return mDeviceList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.AlarmMsg = (TextView) convertView
                        .findViewById(R.id.push_id);
                holder.AlarmName = (TextView) convertView
                        .findViewById(R.id.push_device);
                holder.AlarmTime = (TextView) convertView
                        .findViewById(R.id.push_time);
                holder.AlarmType = (TextView) convertView
                        .findViewById(R.id.push_type_name);
                holder.AlarmIcon = (ImageView) convertView
                        .findViewById(R.id.push_type);
                holder.AlarmFace = (ImageView) convertView
                        .findViewById(R.id.push_img);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The divider is hidden only under the last row.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // These keys are all filled by InitData, so every row map has them.
            String deviceID = mDeviceList.get(position).get("deviceId")
                    .toString();
            String channel = mDeviceList.get(position).get("channelNum")
                    .toString();
            String PushId = mDeviceList.get(position).get("alarmId")
                    .toString();
            String alarmDevice = mDeviceList.get(position).get("alarmDevice")
                    .toString();
            String alarmTime = mDeviceList.get(position).get("alarmTime")
                    .toString();
            String alarmType = mDeviceList.get(position).get("alarmType")
                    .toString();
            String alarmKeyType = mDeviceList.get(position).get("alarmKeyType")
                    .toString();
            String alarmRead = mDeviceList.get(position).get("alarmRead")
                    .toString();
            // A read flag of "1" gives grey text and the plain icon; any other value gives white
            // text and the new-message icon.
            if (alarmRead.equals("1")) {
                holder.AlarmIcon.setImageResource(R.drawable.push_message_s);
                holder.AlarmName.setTextColor(Color.rgb(127, 127, 127));
                holder.AlarmTime.setTextColor(Color.rgb(127, 127, 127));
                holder.AlarmType.setTextColor(Color.rgb(127, 127, 127));
            } else {
                holder.AlarmIcon.setImageResource(R.drawable.push_newmessage_s);
                holder.AlarmName.setTextColor(Color.rgb(255, 255, 255));
                holder.AlarmTime.setTextColor(Color.rgb(255, 255, 255));
                holder.AlarmType.setTextColor(Color.rgb(255, 255, 255));
            }
            String strMsg = mDeviceList.get(position).get("alarmMsg")
                    .toString();
            // Drops everything up to and including the first hyphen; for the yyyy-MM-dd HH:mm:ss
            // form that leaves MM-dd HH:mm:ss.
            String strTime = alarmTime.substring(alarmTime.indexOf("-") + 1);
            String pushType = mDeviceList.get(position).get("alarmPushType")
                    .toString();
            // The hint carries the full raw message and the text carries the push type; the item
            // click listener reads both back from this view.
            holder.AlarmMsg.setHint(strMsg);
            holder.AlarmMsg.setText(pushType);
            holder.AlarmName.setText(alarmDevice);
            holder.AlarmTime.setText(strTime);
            holder.AlarmType.setText(alarmType);
            // Reset first because recycled rows may have shown a face image before.
            holder.AlarmFace.setVisibility(View.GONE);
            // Only these two alarm kinds show a face image; it starts as the placeholder drawable.
            if ((alarmKeyType.equals("FaceDetection"))
                    || (alarmKeyType.equals("FaceOverHeating"))) {
                holder.AlarmFace.setVisibility(View.VISIBLE);
                holder.AlarmFace.setImageResource(R.drawable.eventlist_face);
                String mPos = String.valueOf(position);

                // The position tag goes to the download task along with the view.
                holder.AlarmFace.setTag(mPos);

                String AlarmId = PushId;

                int mYears = 0;
                int mMonths = 0;
                int mDays = 0;
                int mHours = 0;
                int mMinutes = 0;
                int mSeconds = 0;

                // If parsing fails, bDate stays null and the calendar keeps the current time, so
                // the name is built from now.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.US);
                Date bDate = null;
                try {
                    bDate = sdf.parse(alarmTime);
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                Calendar c = Calendar.getInstance();
                if (bDate != null) {
                    c.setTime(bDate);
                }
                mYears = c.get(Calendar.YEAR);
                // Calendar months are 0-based, so 1 is added.
                mMonths = c.get(Calendar.MONTH) + 1;
                mDays = c.get(Calendar.DAY_OF_MONTH);
                mHours = c.get(Calendar.HOUR_OF_DAY);
                mMinutes = c.get(Calendar.MINUTE);
                mSeconds = c.get(Calendar.SECOND);

                String strFileName = String.format(
                        "", mYears, mMonths,
                        mDays, mHours, mMinutes, mSeconds);
                // Pictures sit under the face root in a folder named by the alarm id; the full
                // image and its thumbnail share the name built from the time.
                String path = mFacePicturePath + AlarmId + "/";
                String file = path + strFileName + ".jpg";
                String mThumbPath = path + strFileName + "thumb.jpg";
                // A cached thumbnail is decoded and shown at once; otherwise a download task is
                // started for this row.
                if (new File(mThumbPath).exists()) {
                    mBitmap = BitmapFactory.decodeFile(mThumbPath, null);
                    if (mBitmap != null) {
                        LogHelper.d(TAG, "" + AlarmId + ""
                                + mBitmap.getWidth() + "," + mBitmap.getHeight(),
                                null);
                        // Thumbnails are shown at a fixed 64 by 64 pixels, without filtering.
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, 64, 64,
                                false);
                        holder.AlarmFace.setImageBitmap(mBitmap);
                    }
                } else {
                    DownFacePictureTask mDownFacePictureTask = null;

                    // The device id is parsed from the row map; DeviceManager may return null, and
                    // that is passed to the task as is.
                    int mID = Integer.parseInt(deviceID);

                    Device device = DeviceManager.instance().getDeviceByID(mID);

                    // The stored channel is 1-based for display, so 1 is subtracted to give the
                    // task the 0-based channel from the raw message.
                    mDownFacePictureTask = new DownFacePictureTask(
                            10,
                            holder.AlarmFace,
                            device,
                            Integer.parseInt(channel) - 1,
                            mPos,
                            path,
                            file,
                            mThumbPath,
                            alarmTime,
                            this);
                    mDownFacePictureTask.execute();
                }
            } else {
                holder.AlarmFace.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Download result callback; it only logs, with state 0, -1 and any other value logged in
         * separate branches.
         */
        @Override
        public void OnDownLoadFacePic(int state, String platePath,
                String thumPath) {
            if (state == 0) {
                LogHelper.d(TAG, "", null);
            } else if (state == -1) {
                LogHelper.d(TAG, "", null);
            } else {
                LogHelper.d(TAG,
                        "" + state, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the click listeners, which use it to start DevicePushActivity and set its
        // transition.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_fragment_layout, container,
                false);

        // Every new view starts on the all-alarms filter, so the first query and the title match.
        mCurrentType = "all";

        mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = 1;
        // Marks this screen in the main menu and takes the face folder from it only when the main
        // activity exists.
        if (CCTVMainActivity.instance != null) {
            CCTVMainActivity.instance.setSelectedMenu(0, 2);
            mFacePicturePath = SDCardUtil.getFacePicturePath(getActivity());
        }

        ArrayList<String> infoList = PushMessageManager.instance(getActivity())
                .getMsgsByAlarmType(mCurrentType);
        // InitData must run before InitUI, which builds the adapter over mDeviceList.
        InitData(infoList);

        InitUI(view);
        // From here on new pushes call onReceive; onDestroy clears the listener.
        CCTVDataCenter.instance().setReciveListener(this);

        // Runs last so an event passed in the arguments opens over a ready list.
        checkPush();
        return view;
    }

    @Override
    public void onDestroy() {
        CCTVDataCenter.instance().setReciveListener(null);
        dismissDialog();
        // Frees the last thumbnail decoded by getView.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDestroy();
    }

    private void InitUI(View view) {
        initTitle(view);
        mPushConfigBtn = view.findViewById(R.id.push_config);
        mPushConfigBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, DevicePushActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.activity_right,
                        R.anim.activity_left);
            }
        });

        // The list passed here is the one InitData just built; later refreshes reach the adapter
        // through the field.
        mAdapter = new myAdapter(getActivity(), R.layout.push_message_item,
                mDeviceList);

        PullToRefreshListView listView = (PullToRefreshListView) view
                .findViewById(R.id.device_listview);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view,
                    int position, long id) {
                // The raw message comes from the hint that getView set on this row.
                TextView pushIdText = (TextView) view.findViewById(R.id.push_id);
                String msg = pushIdText.getHint().toString();

                try {
                    SharedPreferences peferencces = getActivity()
                            .getSharedPreferences(PREFERENCE, 0);
                    String[] infos = msg.split("::");
                    String alarmKey = infos[7];

                    // Replaces the last "::" field with 1 and stores the result under the alarm
                    // key in field 7, so the next InitData shows the row as read.
                    String value = msg.substring(0, msg.lastIndexOf("::"))
                            + "::1";
                    SharedPreferences.Editor editor = peferencces.edit();
                    editor.putString(alarmKey, value);
                    editor.commit();

                    // Storage alarms have no event screen; they are only marked read and the list
                    // redrawn.
                    String alarmType = infos[3];
                    if ((alarmType.equals("StorageNotExist"))
                            || (alarmType
                                    .equals("StorageLowSpace"))
                            || (alarmType
                                    .equals("StorageFailure"))) {
                        refreshList();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Push type defaults to 0 when the row text is not a number.
                int type = 0;
                try {
                    type = Integer.parseInt(pushIdText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openPushTabActivity(msg, type);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row id, not the position, indexes mDeviceList.
                final String alarmKey = mDeviceList.get((int) id)
                        .get("alarmKey").toString();
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.common_msg_title)
                        .setMessage(R.string.common_msg_del_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_confirm,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        SharedPreferences peferencces = getActivity()
                                                .getSharedPreferences(
                                                        PREFERENCE, 0);
                                        // When the key is no longer stored, the file cleanup is
                                        // skipped but the key is still removed.
                                        String value = peferencces.getString(
                                                alarmKey, null);
                                        if (value != null) {
                                            String[] infos = value.split("::");
                                            String datetime = infos[4];
                                            String alarmId = infos[5];
                                            // Uses the package name from its last dot on, for
                                            // example ".z" from "x.y.z", giving
                                            // "sdcard/.z/pushImage/".
                                            String path = getActivity()
                                                    .getPackageName();
                                            path = path.substring(path
                                                    .lastIndexOf("."));
                                            path = "sdcard/" + path
                                                    + "/pushImage/";

                                            // The push image folder is split by the pushId stored
                                            // in the "demoDevice" preferences.
                                            SharedPreferences device = getActivity()
                                                    .getSharedPreferences(
                                                            "demoDevice",
                                                            0);
                                            String pushId = device.getString(
                                                    "pushId", null);
                                            String appendName = TimeUtils
                                                    .getConStringByString(
                                                            datetime,
                                                            "yyyy-MM-dd HH:mm:ss");

                                            // Deletes this alarm's push images, then the three
                                            // face files (full, "bp" and thumbnail) named from the
                                            // same time string.
                                            UIUtility.DeleteFolder(path
                                                    + pushId + "/" + alarmId
                                                    + "/" + appendName + "/");

                                            String imgPath = mFacePicturePath
                                                    + alarmId + "/";
                                            UIUtility.deleteFile(imgPath
                                                    + appendName + ".jpg");
                                            UIUtility.deleteFile(imgPath
                                                    + appendName + "bp.jpg");
                                            UIUtility.deleteFile(imgPath
                                                    + appendName + "thumb.jpg");
                                        }

                                        // The message is removed from storage whether or not files
                                        // were found, then the list is rebuilt.
                                        SharedPreferences.Editor editor = peferencces.edit();
                                        editor.remove(alarmKey);
                                        editor.commit();

                                        refreshList();
                                    }
                                })
                        .setNegativeButton(R.string.common_cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        arg0.cancel();
                                    }
                                }).show();
                return true;
            }
        });
    }

    /**
     * Wires the title bar: left image opens the side menu, the centre opens the filter popup and
     * the right image clears messages.
     */
    private void initTitle(View view) {
        final RelativeLayout titleLayout = (RelativeLayout) view
                .findViewById(R.id.title);
        ImageView imageLeftView = (ImageView) titleLayout
                .findViewById(R.id.title_left_image);
        imageLeftView.setVisibility(View.VISIBLE);
        imageLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtility.showLeftMainMenu(PushFragment.this);
            }
        });
        final TextView title = (TextView) titleLayout
                .findViewById(R.id.title_center);
        title.setText(R.string.push_all_alarm);

        final ImageView centerImageView = (ImageView) view
                .findViewById(R.id.title_center_image);
        centerImageView.setVisibility(View.VISIBLE);
        View mCenterLayout = view.findViewById(R.id.title_center_parent);
        // The centre image stays selected and the main screen is dimmed until the popup's
        // onDismiss undoes both.
        mCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerImageView.setSelected(true);
                mPopupWindow.showAsDropDown(titleLayout, 0, 0);
                CCTVMainActivity.instance.showPopBg();
            }
        });

        ImageView rightBtn = (ImageView) view
                .findViewById(R.id.title_right_image);
        rightBtn.setBackgroundResource(R.drawable.title_btn_clearall);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing to clear: a toast is shown and no dialog opens.
                if ((mDeviceList == null) || (mDeviceList.size() == 0)) {
                    showToast(R.string.push_no_data);
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.common_msg_title)
                        .setMessage(R.string.common_msg_del_allpush_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_confirm,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        // The non-cancelable progress dialog covers the screen
                                        // while the worker thread deletes files.
                                        mProgressDialog = ProgressDialog
                                                .show(getActivity(),
                                                        getString(R.string.common_msg_wait),
                                                        getString(R.string.common_msg_wait));
                                        mProgressDialog.setCancelable(false);
                                        // Deletion runs off the UI thread; only the final refresh
                                        // is posted back to it.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // Removes the stored messages for the current filter
                                                // only.
                                                PushMessageManager.instance(
                                                        getActivity())
                                                        .detMsgsByAlarmType(
                                                                mCurrentType);

                                                String path = getActivity()
                                                        .getPackageName();
                                                path = path.substring(path
                                                        .lastIndexOf("."));
                                                path = "sdcard/" + path
                                                        + "/pushImage/";
                                                // The whole push image folder is removed only under
                                                // the all filter, and the face folder under the all
                                                // or FaceDetection filters.
                                                if (mCurrentType.equals("all")) {
                                                    UIUtility.DeleteFolder(path);
                                                }
                                                if (mCurrentType
                                                        .equals("FaceDetection")
                                                        || mCurrentType
                                                                .equals("all")) {
                                                    UIUtility
                                                            .DeleteFolder(mFacePicturePath);
                                                }

                                                dismissDialog();

                                                getActivity().setResult(0, null);
                                                // The adapter must be notified on the UI thread, so
                                                // refreshList is posted there.
                                                getActivity().runOnUiThread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                refreshList();
                                                            }
                                                        });
                                            }
                                        }.start();
                                    }
                                })
                        .setNegativeButton(R.string.common_cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        arg0.cancel();
                                    }
                                }).show();
            }
        });

        // Four filter entries; keys are passed to PushMessageManager and the shown text comes from
        // resources or StringUtility.
        ArrayList<AlarmTypeItem> resultList = new ArrayList<AlarmTypeItem>();
        AlarmTypeItem allItem = new AlarmTypeItem();
        allItem.setShowType(getString(R.string.push_all_alarm));
        allItem.setKeyType("all");
        resultList.add(allItem);
        AlarmTypeItem faceItem = new AlarmTypeItem();
        faceItem.setShowType(StringUtility.getAlarmStringByType(getActivity(),
                "FaceDetection"));
        faceItem.setKeyType("FaceDetection");
        resultList.add(faceItem);
        AlarmTypeItem motionItem = new AlarmTypeItem();
        motionItem.setShowType(StringUtility.getAlarmStringByType(getActivity(),
                "VideoMotion"));
        motionItem.setKeyType("VideoMotion");
        resultList.add(motionItem);
        AlarmTypeItem otherItem = new AlarmTypeItem();
        otherItem.setShowType(getString(R.string.push_other_alarm));
        otherItem.setKeyType("other");
        resultList.add(otherItem);
        int height = getResources().getDimensionPixelOffset(
                R.dimen.alarmtype_list_height);
        mPopupWindow = new AlarmTypePopWindow(getActivity(), resultList,
                LayoutParams.MATCH_PARENT, height);
        // Picking an entry sets the title, switches mCurrentType and reloads the list for it.
        mPopupWindow
                .setAlarmTypeListPopListener(new AlarmTypePopWindow.AlarmTypeListPopListener() {
                    @Override
                    public void onDismiss() {
                        centerImageView.setSelected(false);
                        CCTVMainActivity.instance.hindPopBg();
                    }

                    @Override
                    public void onClick(AlarmTypeItem item) {
                        title.setText(item.getShowType());
                        mCurrentType = item.getKeyType();
                        refreshList();
                    }
                });
    }

    /**
     * Turns raw message strings into row maps. Fields used: 0 device name, 1 device id, 2 channel
     * (0-based), 3 alarm type, 4 time, 5 alarm id, 6 push type, 7 alarm key and 8 read flag.
     */
    private void InitData(ArrayList<String> infoList) {
        mDeviceList = null;
        mDeviceList = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        for (int i = 0; i < infoList.size(); i++) {
            String msg = infoList.get(i);
            String strInfo[] = msg.split("::");
            String alarmType = strInfo[3];
            String deviceName = strInfo[0];
            // Shown 1-based: a raw channel 0 becomes "1".
            String deviceChannel = String.valueOf(Integer.parseInt(strInfo[2]) + 1);
            // Without a context the type label stays empty but the row is still built.
            String keyAlarmType = "";
            if (getContext() != null) {
                keyAlarmType = StringUtility.getAlarmStringByType(getContext(),
                        alarmType);
            }
            String alarmtime = strInfo[4];
            String alarmID = "0";
            String pushType = "0";
            String isRead = "0";
            // Fields from 7 on may be missing; then the key, push type and read flag keep their
            // "0" defaults and the error is printed.
            try {
                alarmID = strInfo[7];
                // Call alarms get push type 3 and read their read flag from field 10 instead of 8.
                if (alarmType.equals("NoAnswerCall")
                        || alarmType.equals("CallNoAnswered")) {
                    pushType = String.valueOf(3);
                    isRead = strInfo[10];
                } else {
                    pushType = strInfo[6];
                    isRead = strInfo[8];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            map = new HashMap<String, String>();
            map.put("alarmKey", alarmID);
            map.put("alarmType", keyAlarmType);
            map.put("alarmKeyType", alarmType);
            // Storage alarms belong to the whole device, so no channel is added to the name.
            if (strInfo[3].equals("StorageNotExist")
                    || strInfo[3].equals("StorageLowSpace")
                    || strInfo[3].equals("StorageFailure")) {
                map.put("alarmDevice", deviceName);
            } else {
                map.put("alarmDevice", deviceName + " - "
                        + getString(R.string.remote_chn_num) + " " + deviceChannel);
            }
            map.put("channelNum", deviceChannel);
            map.put("deviceId", strInfo[1]);
            map.put("alarmTime", alarmtime);
            map.put("alarmMsg", msg);
            map.put("alarmPushType", pushType);
            map.put("alarmId", strInfo[5]);
            map.put("alarmRead", isRead);

            // Rows for devices not in DeviceManager are dropped.
            Device device = DeviceManager.instance().getDeviceByID(
                    Integer.valueOf(strInfo[1]));
            if (device != null) {
                mDeviceList.add(map);
            }
        }
        sort(mDeviceList);
    }

    /**
     * Bubble sort in place, largest alarm key first; for example keys 3, 7, 5 end as 7, 5, 3. Keys
     * are parsed as ints, so a row with the default key "0" goes last.
     */
    private void sort(List<Map<String, String>> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            for (int j = 0; j < infoList.size() - i - 1; j++) {
                int keyID1 = Integer.parseInt(infoList.get(j).get("alarmKey"));
                int keyID2 = Integer.parseInt(infoList.get(j + 1).get(
                        "alarmKey"));
                if (keyID1 < keyID2) {
                    Map<String, String> temp = infoList.get(j);
                    infoList.set(j, infoList.get(j + 1));
                    infoList.set(j + 1, temp);
                }
            }
        }
    }

    private boolean checkSDCard() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // True only when free space is over 30 MiB (31,457,280 bytes); with 4096-byte blocks that
        // means more than 7680 free blocks.
        return availCount * blockSize > 30 * 1024 * 1024;
    }

    /**
     * Opens the event passed in the fragment arguments, but only if its device channel exists.
     */
    private void checkPush() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (!onCheckDeviceExist(bundle)) {
                return;
            }
            // Both flags must be true before the event is opened; each defaults to false when
            // absent.
            boolean isFromPush = bundle.getBoolean("isPushEvent", false);
            boolean isLogon = bundle.getBoolean("", false);
            if ((isFromPush) && (isLogon)) {
                String msg = bundle.getString("msg");
                goPushTabActivity(msg, bundle.getInt("pushType"));
            }
        }
    }

    /**
     * False when the arguments carry no message or no channel matches the device id and raw
     * channel in fields 1 and 2.
     */
    private boolean onCheckDeviceExist(Bundle bundle) {
        boolean hasDeviceChannel = false;
        String msg = bundle.getString("msg");
        if (msg != null) {
            String[] infos = msg.split("::");
            String deviceId = infos[1];
            String channel = infos[2];
            if (ChannelManager.instance().getChannelByDIDAndNum(
                    Integer.parseInt(deviceId),
                    Integer.parseInt(channel)) != null) {
                hasDeviceChannel = true;
            }
        }
        return hasDeviceChannel;
    }

    /**
     * Starts PushEventsTabActivity with the raw message and push type as extras.
     */
    private void goPushTabActivity(String msg, int pushType) {
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        intent.putExtra("pushType", pushType);
        intent.setClass(getActivity(), PushEventsTabActivity.class);
        startActivity(intent);
    }

    /**
     * Push types 2 and 3 open the event screen before the storage check. With storage mounted,
     * type 0 also needs more than 30 MiB free and type 1 opens directly, while other types do
     * nothing more. Without it, a toast is shown.
     */
    private void openPushTabActivity(String msg, int pushType) {
        if ((pushType == 2) || (pushType == 3)) {
            goPushTabActivity(msg, pushType);
        }
        if (Environment.getExternalStorageState().equals("mounted")) {
            switch (pushType) {
                case 0:
                    if (checkSDCard()) {
                        goPushTabActivity(msg, pushType);
                    } else {
                        showToast(R.string.common_msg_sdcard_full);
                    }
                    break;
                case 1:
                    goPushTabActivity(msg, pushType);
                    break;
            }
        } else {
            showToast(R.string.pb_sdcard_not_exist);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Called for a new push; the refresh is posted to the UI thread and any error is ignored.
     */
    @Override
    public void onReceive() {
        // Before onCreateView builds the adapter there is no list to refresh.
        if (mAdapter == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    refreshList();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Does nothing once the fragment has no context; otherwise reloads messages for the current
     * filter and rebuilds rows.
     */
    private void refreshList() {
        if (getContext() != null) {
            ArrayList<String> resultList = PushMessageManager.instance(
                    getContext()).getMsgsByAlarmType(mCurrentType);
            InitData(resultList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void dismissDialog() {
        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
            // Cleared so a second call does nothing.
            mProgressDialog = null;
        }
    }

    @Override
    public void onResume() {
        // Catches changes made while away, such as messages read or deleted in other screens.
        refreshList();
        super.onResume();
    }
}
