/*
 * Supplies the main screen with its menu and turns incoming intents into function requests.
 * loadMenuItems builds the menu list from CommonUtility's definitions and hands it to the view.
 * getMenuIndex later maps a function mode to a row of that same list, so it relies on
 * loadMenuItems having run first. dispatchIntentData checks the intent's extras in a fixed order
 * and calls the view's openFunction. Push notifications are first recorded in a shared preference
 * file and may be checked against external storage before the message page opens.
 */
package com.mm.android.base.devicemain.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.app.NotificationManager;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.nosaas.oem.OEMMoudle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.base.devicemain.mvp.contract.MainPresenter;
import com.mm.android.base.devicemain.mvp.contract.MainView;
import com.mm.android.direct.commonmodule.event.NotifyEvent;
import com.mm.android.direct.commonmodule.utility.CommonUtility;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.model.MenuItem;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainNativationPresenter<T extends MainView> extends BasePresenter<T> implements MainPresenter {
    private Context context;
    /**
     * Set only by loadMenuItems and null until then, so indexOfMenuId fails if getMenuIndex is
     * called first.
     */
    private List<MenuItem> menuItems;

    /**
     * Each map must carry an int "id" and "image" and a non-null "title"; "selectedimg" is
     * optional. The filtered list goes through AppSettings.getMenuItemList, and that result is
     * what the view receives.
     */
    public void loadMenuItems(){
        List<Map<String,Object>> initMenuItems = CommonUtility.loadMenuItems(context);
        this.menuItems = new ArrayList<>();
        for (int i = 0; i < initMenuItems.size(); i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.id = (int) initMenuItems.get(i).get("id");
            menuItem.imageID = (int) initMenuItems.get(i).get("image");
            menuItem.title = initMenuItems.get(i).get("title").toString();
            Object o = initMenuItems.get(i).get("selectedimg");
            if (o != null) {
                menuItem.selectedImageId = (int) o;
            }

            // the cloud menu item is only shown when cloud storage is enabled
            if (!OEMMoudle.instance().isNeedCloudStorage() && menuItem.id == 9) {
                continue;
            }

            menuItems.add(menuItem);
        }

        List<MenuItem> nMenuItems = AppSettings.getInstance(context).getMenuItemList(menuItems);
        menuItems.clear();
        menuItems.addAll(nMenuItems);
        viewRef.get().setMenuItemList(menuItems);
    }

    /**
     * Checks the extras in order: a "mainPageData" bundle, then the "VIP" flag, then the "source"
     * number. The first match decides the function, so an intent holding both a main-page bundle
     * and VIP data opens the main-page target.
     */
    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent == null){
            return;
        }
        Bundle mainBundle = intent.getBundleExtra("mainPageData");
        if (null != mainBundle) {
            // "Position" holds a FunctionMode ordinal as a string. A missing key gives "0", and an
            // empty or unparsable value leaves pos at 0, so all of these open preview. The value
            // -1 opens nothing, and a number past the last ordinal also falls back to preview. For
            // example, "2" opens cloud.
            String pos_str = mainBundle.getString("Position", "0");
            int pos = 0;
            if (!TextUtils.isEmpty(pos_str)) {
                try {
                    pos = Integer.parseInt(pos_str);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (pos == -1) {
                return;
            }
            MainNativationHelper.FunctionMode functionMode = getFunctionById(pos);
            viewRef.get().openFunction(functionMode,mainBundle);
        } else if (intent.getBooleanExtra("VIP", false)) {//vip 直接进入单通道预览
            int channelId = intent.getIntExtra("channelId", -1);
            int channelNum = intent.getIntExtra("channelNum", 0);
            // Missing names still concatenate, because Java renders a null String as "null".
            String deviceName = intent.getStringExtra("deviceName") + " - " + intent.getStringExtra("channelName");
            Bundle b = new Bundle();
            b.putInt("channelId", channelId);
            b.putInt("channelNum", channelNum);
            b.putString("textName", deviceName);
            b.putBoolean("VIP", true);
            viewRef.get().openFunction(MainNativationHelper.FunctionMode.preivew, b);
        } else {
            int source = intent.getIntExtra("source", 0);
            if (source == 9) {
                // "NoAnswerCall" defaults to true. After the extras are taken for the door page,
                // the flag is reset to false on the intent, so a later dispatch of the same intent
                // sees false.
                boolean no_answer = intent.getBooleanExtra("NoAnswerCall", true);
                Bundle doorBundle = intent.getExtras();
                if (no_answer) {
                    intent.putExtra("NoAnswerCall", false);
                }
                viewRef.get().openFunction(MainNativationHelper.FunctionMode.door, doorBundle);
            } else if (source == 8) {
                boolean no_answer = intent.getBooleanExtra("NoAnswerCall", true);
                Bundle doorBundle = intent.getExtras();

                if (no_answer) {
                    boolean boolean_h35_mode = true;
                    long notifyTime = intent.getLongExtra("msg_notify_time", -1);
                    // A notify time that is missing (-1) or more than 30000 ms old opens the door
                    // page; a newer one opens the calling screen through ARouter in a new task.
                    // For example, a notification 12 s old gives 12000, which is not above 30000,
                    // so the calling screen is shown.
                    if (notifyTime == -1 || System.currentTimeMillis() - notifyTime > 30000) {
                        viewRef.get().openFunction(MainNativationHelper.FunctionMode.door, doorBundle);
                    } else {
                        //门铃直接打开呼叫弹框
                        String msg = intent.getStringExtra("msg");

                        ARouter.getInstance().build("/DMSSPlayModule/activity/ DoorCallingActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .withInt("source", 8).withBoolean("type", boolean_h35_mode)
                                .withString("msg", msg).withBoolean("NoAnswerCall", true)
                                .navigation();
                    }
                } else {
                    viewRef.get().openFunction(MainNativationHelper.FunctionMode.message, doorBundle);
                }
            } else if(source == 11){
                // A missing "box_id" gives -1, and if no device has that id, "alarmBoxInfo" holds
                // null. openAlarmBox then looks the box up by "box_id", which this bundle lacks.
                int boxId = intent.getIntExtra("box_id", -1);
                Device alarmboxDevice = DeviceDbManager.getInstance().getDeviceById(boxId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmBoxInfo", alarmboxDevice);
                viewRef.get().openFunction(MainNativationHelper.FunctionMode.alarmbox, bundle);
            } else if (source == 10) {
                Bundle messageBundle = intent.getExtras();
                viewRef.get().openFunction(MainNativationHelper.FunctionMode.message, messageBundle);
            } else {
                // "type" marks a tapped push. The app's notification, whose id is the app name
                // resource id, is cancelled and the message is recorded. pushType defaults to 2
                // and is forced to 3 when "NoAnswerCall" is set. "type" is removed at the end of
                // this branch, so dispatching the same intent again does not handle the push
                // twice.
                boolean bool_show_push = intent.getBooleanExtra("type", false);
                if (bool_show_push) {
                    NotificationManager notificationManager = (NotificationManager) viewRef.get().getViewContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(CommonUtility.getAppNameResId(viewRef.get().getViewContext()));
                    String msg = intent.getStringExtra("msg");
                    int pushType = intent.getIntExtra("pushType", 2);
                    boolean isPolling = intent.getBooleanExtra("NoAnswerCall", false);
                    if (isPolling) {
                        pushType = 3;
                    }
                    handlePushMessage(msg, pushType);

                } else {
                    // Switches to the user page first, then posts "display_sysnotify_config" 300
                    // ms later through a Handler on this thread. Removing "sys_push" stops a later
                    // dispatch of this intent from repeating it.
                    boolean isSysPush = intent.getBooleanExtra("sys_push", false);
                    if (isSysPush) {//弹出设置界面
                        viewRef.get().openFunction(MainNativationHelper.FunctionMode.user, null); // switch tab
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new NotifyEvent("display_sysnotify_config").post();
                            }
                        }, 300);
                        intent.removeExtra("sys_push");
                    } else {
                        viewRef.get().openFunction(MainNativationHelper.FunctionMode.preivew, null);
                    }
                }
                intent.removeExtra("type");
            }
        }
    }

    /**
     * The message is a "::"-separated record. Field 7 is read as the alarm id before the
     * second-to-last field is set to "1" and the fields are joined again. With nine fields both
     * positions are index 7, so the id keeps its original value. The first record ever stored goes
     * under key "0", with "first" set to 0 and "last" to 1; later ones go under the alarm id. Any
     * exception, such as from a null or short message, skips ahead to checkStorageThenPush.
     */
    private void handlePushMessage(String msg, int pushType) {
        try {
            Context c = viewRef.get().getViewContext();
            SharedPreferences mPreferences = c.getSharedPreferences("pushMessage", Context.MODE_PRIVATE);
            String[] arr_str = msg.split("::");
            String alarm_id = arr_str[7];
            arr_str[arr_str.length - 2] = "1";
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < arr_str.length; i++) {
                stringBuilder.append(arr_str[i]).append("::");
            }
            // Drops the trailing "::" added after the last field.
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
            String new_msg = stringBuilder.toString();
            SharedPreferences.Editor editor = mPreferences.edit();
            int first = mPreferences.getInt("first", -1);
            if (first == -1) {
                editor.putString(String.valueOf(0), new_msg);
                editor.putInt("first", 0);
                editor.putInt("last", 1);
            } else {
                String old_msg = mPreferences.getString(alarm_id, null);
                if (old_msg == null) {
                    editor.putString(alarm_id, new_msg);
                } else {
                    editor.putString(alarm_id, new_msg);
                }
            }
            // Preference changes are committed only when field 1 parses to a number below 1000000.
            if (Integer.parseInt(arr_str[1]) < 1000000) {
                editor.commit();
            }
            // These five event names open the message page through showPushEvent and return,
            // skipping the storage check. Any other name continues to checkStorageThenPush.
            String msg_name = arr_str[3];
            if (msg_name.equals("BatteryLowPower")
                    || msg_name.equals("AlarmBoxAlarm")
                    || msg_name.equals("StorageNotExist")
                    || msg_name.equals("StorageLowSpace")
                    || msg_name.equals("StorageFailure")) {
                int recordId = Integer.parseInt(arr_str[1]);
                String alarmId = arr_str[0];
                showPushEvent(recordId, alarmId);
                return;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        checkStorageThenPush(msg, pushType);
    }

    private void showPushEvent(int recordId, String alarmId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPushEvent", true);
        viewRef.get().openFunction(MainNativationHelper.FunctionMode.message, bundle);
    }

    /**
     * Sets the value that becomes "isGoToPushTab". For pushType 0 with storage mounted, it follows
     * hasEnoughStorage and shows a card-full toast when that is false; without storage it stays
     * true but shows a no-card toast. pushType 1 requires mounted storage. 2, 3 and any other
     * value continue. The message page opens in every case; the result is only passed on.
     */
    private void checkStorageThenPush(final String msg, final int pushType) {
        boolean isContinue = true;
        switch (pushType) {
            case 0:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    isContinue = CommonUtility.hasEnoughStorage();
                    if (!isContinue) {
                        viewRef.get().showToastResWithDuration(R.string.common_msg_sdcard_full, Toast.LENGTH_SHORT);
                    }
                } else {
                    isContinue = true;
                    viewRef.get().showToastResWithDuration(R.string.pb_sdcard_not_exist, Toast.LENGTH_SHORT);
                }
                break;
            case 1:
                boolean bool_exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (bool_exist) {
                    isContinue = true;
                } else {
                    isContinue = false;
                    viewRef.get().showToastResWithDuration(R.string.pb_sdcard_not_exist, Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                isContinue = true;
                break;
            case 3:
                isContinue = true;
                break;
        }

        openPushMessage(isContinue, msg, pushType);
    }

    /**
     * Bundles the push details for the message page. "usca" is added under the same OEM
     * cloud-account rule the activity's openMessage uses.
     */
    private void openPushMessage(boolean isContinue, final String msg, final int pushType) {
        Bundle messageBundle = new Bundle();
        messageBundle.putBoolean("isPushEvent", true);
        messageBundle.putBoolean("isGoToPushTab", isContinue);
        messageBundle.putString("msg", msg);
        messageBundle.putInt("pushType", pushType);
        PreferenceHelper.getFirstSelectCountry(viewRef.get().getViewContext());
        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            messageBundle.putBoolean("usca", true);
        }
        viewRef.get().openFunction(MainNativationHelper.FunctionMode.message, messageBundle);
    }

    /**
     * Maps a mode to the menu item "id" found in the menu definitions. Modes without a case here,
     * such as settings or favorite, give -1, which indexOfMenuId reports as -1 unless some row has
     * that id.
     */
    private int getMenuId(MainNativationHelper.FunctionMode id) {
        int menuId = -1;
        switch (id) {
            case preivew:
                menuId = 1;
                break;
            case playback:
                menuId = 2;
                break;
            case cloud:
                menuId = 9;
                break;
            case devicemanager:
                menuId = 3;
                break;
            case message:
                menuId = 7;
                break;
            case door:
                menuId = 101;
                break;
            case alarmbox:
                menuId = 102;
                break;
        }
        return menuId;
    }

    private int indexOfMenuId(int id) {
        for (int i = 0; i < this.menuItems.size(); i++) {
            if (menuItems.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by ordinal, so the enum's declaration order is part of the "Position" contract.
     */
    private MainNativationHelper.FunctionMode getFunctionById(int id) {
        for (MainNativationHelper.FunctionMode functionMode : MainNativationHelper.FunctionMode.values()) {
            if (functionMode.ordinal() == id) {
                return functionMode;
            }
        }
        return MainNativationHelper.FunctionMode.preivew;
    }

    public int getMenuIndex(MainNativationHelper.FunctionMode id) {
        return indexOfMenuId(getMenuId(id));
    }

    /**
     * No view is attached and context stays null.
     */
    protected MainNativationPresenter() {
        super(null);
    }

    /**
     * The view must itself be a Context, or the cast throws ClassCastException; that context is
     * what loadMenuItems reads the menu with.
     */
    protected MainNativationPresenter(T view) {
        super(view);
        context = (Context) view;
    }

}
