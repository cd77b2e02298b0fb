/*
 * Loads, edits and saves a device's summer-time range and its city time zone for a
 * DeviceManagerView. The constructor shows a default range and picks a city whose zone text
 * contains the phone's GMT offset. loadTimeConfig fetches the stored config on an IO thread, and a
 * Handler validates it and fills startTime, endTime and summerTimeMode; the view then edits these
 * through the setters. saveSettings builds a DeviceDetail from the edited values and posts it with
 * saveDayConfig or saveWeekConfig, depending on the mode. DeviceDetail fields carry other data
 * here: serialNo and firmware hold start and end, deviceName holds the city index, status holds
 * the zone id, and model, address and description hold the loaded mode and week range.
 */
package com.mm.android.devicemodule.devicemanager_base.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.buss.task.GetDeviceTimeInfoTask;
import com.cloud.buss.task.GetDeviceTimeZoneTask;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.devicemodule.devicemanager_base.view.DeviceManagerView;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.logic.utility.CommonUtils2;

import java.util.List;
import java.util.TimeZone;

public class SummerTimePresenter implements SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener, GetDeviceTimeInfoTask.GetDeviceTimeInfoListener, GetDeviceTimeZoneTask.GetDeviceTimeZoneListener {
    private Activity activity;
    private DeviceManagerView view;
    private DeviceEntity device;

    /**
     * Displayed start of the range, such as "03-01 00:00" in day mode or the DateUtils week
     * pattern in week mode. saveSettings reads it back through getStartTime.
     */
    private String startTime;
    private String endTime;
    private boolean enabled = false;
    /**
     * Set by the view; it decides whether handleBack asks for confirmation before closing.
     */
    private boolean hasChanges = false;
    /**
     * City id sent as the device name on save and used to look up the zone. It is updated by
     * selectCityFromTimeZone, the loaded config or the view; it defaults to 0.
     */
    private int cityIndex = 0;
    private int timeZoneIndex;
    private int summerTimeMode = 1;//  1 day 2week
    /**
     * Last config loaded by loadTimeConfig; applyConfig reads its model and time fields.
     */
    private DeviceDetail timeInfo;
    /** HandlerSubscriber holds its handler weakly: the presenter keeps the ones it hands on. */
    private Handler loadHandler, saveHandler;

    public SummerTimePresenter(Activity activity,DeviceManagerView view,DeviceEntity device){
        this.activity = activity;
        this.view = view;
        this.device = device;
        startTime = "03-01 00:00";
        endTime = "11-01 00:00";
        // The start time goes to showMessage and the end time to showError, the same pairing
        // applyConfig uses.
        this.view.showMessage(startTime);
        this.view.showError(endTime);
        // Runs after view is assigned, because it pushes the matched city to view.showWarning.
        selectCityFromTimeZone();
    }

    public void setTimeZoneIndex(int timeZoneIndex){
        this.timeZoneIndex = timeZoneIndex;
    }

    public void setTimes(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
    /**
     * 获取开始时间
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 获取结束时间
     */
    public String getEndTime() {
        return endTime;
    }

    public void setHasChanges(boolean changed){
        hasChanges = changed;
    }

    public void setCityIndex(int index){
        cityIndex = index;
    }

    public void setSummerTimeMode(int mode){
        summerTimeMode = mode;
    }


    /**
     * With unsaved changes, a non-cancelable dialog asks first: confirm dismisses the view, cancel
     * only closes the dialog.
     */
    public void handleBack(){
        if(hasChanges){
            CommonAlertDialog.Builder build = new CommonAlertDialog.Builder(activity);
            build.setCancelable(false);
            build.setMessage(R.string.device_function_back_tips);
            build.setConfirmButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int whichButton) {
                    view.dismissView();
                }
            }).setCancelButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        }else{
            view.dismissView();
        }
    }


    /**
     * Searches for the offset without its "GMT" prefix; +8 hours gives "GMT+08:00", so "+08:00" is
     * searched. The first matching city sets both the device area index and cityIndex, and with no
     * match both stay unchanged. The raw offset excludes any daylight saving active on the phone.
     */
    private void selectCityFromTimeZone() {
        List<CityHelper.City> listData = CityHelper.getHelper().getCityList(activity);
        for (CityHelper.City c : listData) {
            if (c.getTimeZone().contains((getGmtOffset().substring(3)))) {
                device.setAreaIndex(c.getId());
                setCityIndex(c.getId());
                String result = CommonUtils2.concat("(", c.getTimeZone(), ")", c.getName());
                view.showWarning(result);
                break;
            }
        }
    }

    /**
     * Needs at least four dash-separated parts: "03-01-02-30" becomes "03-01 02:30". Extra parts
     * are dropped, and fewer parts throw ArrayIndexOutOfBoundsException.
     */
    private String toDisplayTime(String timeStr){
        String[] arrTime = timeStr.split("-");
        return (arrTime[0] + "-" + arrTime[1] + " " + arrTime[2] + ":" + arrTime[3]);
    }

    /**
     * 获得时区信息
     */
    private String getGmtOffset() {
        return formatGmtOffset(true, true,
                TimeZone.getDefault().getRawOffset());
    }

    /**
     * Milliseconds become whole minutes, truncated toward zero, and are then written as sign,
     * two-digit hours and two-digit minutes. For example, -12600000 ms is -210 minutes, giving
     * "GMT-03:30". withMinutes controls only the colon; the minutes are always written.
     */
    private String formatGmtOffset(boolean withGmt, boolean withMinutes, int offsetMillis) {
        final int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
        }
        final int offset = Math.abs(offsetMinutes);
        final StringBuilder builder = new StringBuilder(9);
        if (withGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPadded(builder, 2, offset / 60);
        if (withMinutes) {
            builder.append(':');
        }
        appendPadded(builder, 2, offset % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to length: 5 gives "05". A longer value is written as is, so 123
     * stays "123".
     */
    private void appendPadded(StringBuilder builder, int length, int value) {
        final String string = Integer.toString(value);
        for (int i = 0, len = length - string.length(); i < len; i++) {
            builder.append("0");
        }
        builder.append(string);
    }

    /**
     * Start goes into serialNo and end into firmware, the fields that the save calls and
     * isRangeValid read.
     */
    public void applyTimeRange(DeviceDetail device, String startTime, String endTime) {
        device.setSerialNo(startTime);
        device.setFirmware(endTime);
    }

    /**
     * Both values need a space between a day part and an hh:mm:ss part, otherwise the result is
     * false. On the same day the result is false once end minus begin reaches 3601 seconds:
     * 01:00:00 to 02:00:00 gives (3600-1)/3600 = 0, true, while 02:00:01 gives 1, false. A
     * reversed range also gives true. In saveSettings a true result blocks the save.
     */
    public boolean isRangeValid(String startTime, String endTime) {
        if(!startTime.contains(" ") || !endTime.contains(" ")){
            return false;
        }
        String[] arrFirst = startTime.split(" ");
        String[] arrLast = endTime.split(" ");
        String beginDay = arrFirst[0];
        String beginTime = arrFirst[1];
        String endDay = arrLast[0];
        String endTimeOfDay = arrLast[1];

        if (beginDay.equals(endDay)) {
            int tZoneEnd = toSeconds(endTimeOfDay);
            int tZoneBegin = toSeconds(beginTime);
            if (((tZoneEnd - tZoneBegin - 1) / 3600) >= 1) {
                return false;
            }
            return true;
        } else {
            if (isSpanValid(beginDay, endDay, beginTime, endTimeOfDay)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects hh:mm:ss. A string without a colon yields 0, fewer than three parts throw, and
     * non-digits throw NumberFormatException.
     */
    private int toSeconds(String time) {
        String[] arr;
        int seconds = 0;
        if (time.contains(":")) {
            arr = time.split(":");
            seconds = Integer.valueOf(arr[0]) * 60 * 60 + Integer.valueOf(arr[1]) * 60 + Integer.valueOf(arr[2]);
        }
        return seconds;
    }

    /**
     * Any part missing its separator gives false. Otherwise the day parts lose their dashes and
     * are compared as integers, and only a difference of exactly 1 can pass. It passes when the
     * end time plus a day, minus begin, minus one second, stays under an hour: 23:30:00 to
     * 00:20:00 gives (1200+86400-84600-1)/3600 = 0, true.
     */
    private boolean isSpanValid(String beginDay, String endDay, String beginTime, String endTime) {
        if (!beginDay.contains("-") || !endDay.contains("-") ||
                !beginTime.contains(":") || !endTime.contains(":")) {
            return false;
        }

        if (endDay.endsWith("0")) {
            endDay = endDay.replace("0", "7");
        }
        int dayEnd = Integer.valueOf(endDay.replace("-", ""));
        int dayBegin = Integer.valueOf(beginDay.replace("-", ""));

        if (dayEnd - dayBegin == 1) {
            int tZoneEnd = toSeconds(endTime);
            int tZoneBegin = toSeconds(beginTime);
            if ((tZoneEnd + 86400 - tZoneBegin - 1) / 3600 < 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the view, then fetches the config on an IO thread with a 15000 timeout and posts it
     * as what=1. The Handler is created with the no-argument constructor, so it runs on the
     * calling thread's looper. If the subscriber's handler is already gone, the result is dropped.
     */
    public void loadTimeConfig(final String sn){
        view.clearAll();

        Handler mHandler = loadHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                view.refreshView();
                // Only what=1 carries a result; any other what shows the load-failure message with
                // code 0. A null config changes nothing beyond the refresh.
                if(1 == msg.what) {
                    DeviceDetail tempTimeInfo = (DeviceDetail)msg.obj;
                    if (null != tempTimeInfo) {
                        // A non-empty device name is parsed as the city index and updates
                        // cityIndex, the device area and the shown city. Non-numeric text throws
                        // NumberFormatException.
                        if (!TextUtils.isEmpty(tempTimeInfo.getDeviceName())) {
                            setCityIndex(Integer.valueOf(tempTimeInfo.getDeviceName()));
                            device.setAreaIndex(Integer.valueOf(tempTimeInfo.getDeviceName()));
                            CityHelper.City currCity = CityHelper.getHelper().getCityByIndex(activity, Integer.valueOf(tempTimeInfo.getDeviceName()));
                            String result = CommonUtils2.concat("(", currCity.getTimeZone(), ")", currCity.getName());
                            view.showWarning(result);
                        }


                        // timeInfo must be assigned before applyConfig, which reads it rather than
                        // the local copy.
                        boolean configIsValid = isConfigValid(tempTimeInfo);
                        timeInfo = tempTimeInfo;
                        applyConfig(configIsValid);
                    }
                } else {
                    int errorCode = 0;
                    String errMsg = activity.getString(R.string.common_msg_get_cfg_failed);
                    view.showMessageWithCode(errMsg,errorCode);
                }
            }
        };

        HandlerSubscriber mHandlerSubscriber = new HandlerSubscriber(mHandler) {
            @Override
            public void execute() throws BusinessException {
                DeviceDetail timeInfo = ProviderLocator.getDeviceProvider().getSummerTimeConfig(sn,15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, timeInfo).sendToTarget();
                }
            }
        };

        SubscriptionManager manager = new SubscriptionManager();
        manager.subscribeOnIo(mHandlerSubscriber);
    }

    /**
     * A null config is invalid. An empty model or "day" needs both serialNo and firmware, and
     * "week" needs address and description. "none", or any other model, is invalid. The comparison
     * ignores case.
     */
    private boolean isConfigValid(DeviceDetail config){
        boolean isValid = false;
        if(null != config){
            if(TextUtils.isEmpty(config.getModel())){
                if(!TextUtils.isEmpty(config.getSerialNo()) && !TextUtils.isEmpty(config.getFirmware())){
                    isValid = true;
                }else{
                    isValid = false;
                }
            }else{
                if(DeviceConstantHelper.SummerTimeMode.day.name().equalsIgnoreCase(config.getModel())){
                    if(!TextUtils.isEmpty(config.getSerialNo()) && !TextUtils.isEmpty(config.getFirmware())){
                        isValid = true;
                    }else{
                        isValid = false;
                    }
                }else if(DeviceConstantHelper.SummerTimeMode.week.name().equalsIgnoreCase(config.getModel())){
                    if(!TextUtils.isEmpty(config.getAddress()) && !TextUtils.isEmpty(config.getDescription())){
                        isValid = true;
                    }else{
                        isValid = false;
                    }
                }else if(DeviceConstantHelper.SummerTimeMode.none.name().equalsIgnoreCase(config.getModel())){
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * A valid config enables the range in the view and displays it. Day mode trims seconds, week
     * mode converts the stored cron strings, and an empty model uses dashed parsing or the default
     * range, all as mode 1. An invalid config hides the range with View.GONE and leaves startTime
     * and endTime unchanged.
     */
    private void applyConfig(boolean isValid){
        if(isValid){
            view.setLoading(true);
            view.showMessageRes(0);
            if(DeviceConstantHelper.SummerTimeMode.day.name().equalsIgnoreCase(timeInfo.getModel())){
                startTime = trimSeconds(timeInfo.getSerialNo());
                endTime = trimSeconds(timeInfo.getFirmware());
                setSummerTimeMode(1);
            }else if(DeviceConstantHelper.SummerTimeMode.week.name().equalsIgnoreCase(timeInfo.getModel())){
                startTime =  DateUtils.convertCronToWeekPattern(timeInfo.getAddress());
                endTime = DateUtils.convertCronToWeekPattern(timeInfo.getDescription());
                setSummerTimeMode(2);
            }else{
                if("".equals(timeInfo.getSerialNo()) || "".equals(timeInfo.getFirmware())){
                    startTime = "03-01 00:00";
                    endTime = "11-01 00:00";
                    setSummerTimeMode(1);
                }else{
                    startTime = toDisplayTimeSafe(timeInfo.getSerialNo());
                    endTime = toDisplayTimeSafe(timeInfo.getFirmware());
                    setSummerTimeMode(1);
                }
            }
            view.showMessage(startTime);
            view.showError(endTime);
        }else{
            view.setLoading(false);
            view.showMessageRes(View.GONE);
        }
    }

    /**
     * Cuts at the last colon: "03-01 02:30:00" becomes "03-01 02:30". Empty input, or text without
     * a colon, yields "".
     */
    private String trimSeconds(String time){
        if(TextUtils.isEmpty(time)){
            return "";
        }

        return time.substring(0,time.contains(":") ? time.lastIndexOf(":") : 0);
    }

    /**
     * Like toDisplayTime, but returns "" for empty input or fewer than four dash parts instead of
     * throwing.
     */
    private String toDisplayTimeSafe(String timeStr){
        String[] arrTime = null;
        if(!TextUtils.isEmpty(timeStr)){
            arrTime = timeStr.split("-");
        }
        if(null == arrTime || arrTime.length < 4){
            return "";
        }else {
            return (arrTime[0] + "-" + arrTime[1] + " " + arrTime[2] + ":" + arrTime[3]);
        }
    }

    /**
     * Takes the selected city's zone text without its first three characters and finds the first
     * zone whose name contains the rest. That zone id goes into status and the city index into
     * deviceName; if no zone matches, neither is set.
     */
    public void saveSettings(){
        DeviceDetail currDevice = new DeviceDetail();
        //查找城市id名称
        String timeZone = CityHelper.getHelper().getCityByIndex(activity, cityIndex).getTimeZone();
        timeZone = timeZone.substring(3);
        List<CityHelper.Zone> zoneList = CityHelper.getHelper().getZoneList(activity);
        for (CityHelper.Zone zone : zoneList) {
            if (zone.getName().contains(timeZone)) {
                currDevice.setStatus(zone.getId());
                currDevice.setDeviceName(cityIndex+"");
                break;
            }
        }

        String startTime = getStartTime();
        String endTime = getEndTime();

        // Only modes 1 and 2 send a request; any other mode returns without saving.
        if(summerTimeMode == 1){
            if(view.isInputValid()){
                // Seconds are appended, so "03-01 02:30" is sent as "03-01 02:30:00". The check
                // below refuses any pair within one hour in either direction, so 02:00 to 03:00 on
                // the same day is rejected.
                applyTimeRange(currDevice, startTime + ":00", endTime + ":00");
                long mStartTimeMillis = DateUtils.parseMonthDayMillis(startTime);//开始时间
                long mEndTimeMillis = DateUtils.parseMonthDayMillis(endTime);//结束时间
                if (Math.abs(mEndTimeMillis - mStartTimeMillis) <= 1 * 60 * 60 * 1000) {//结束时间必须比开始时间 + 1小时晚
                    view.showMessageWithCode(activity.getResources().getString(R.string.cloud_add_device_settings_summertime_rule), 0);
                    return;
                }
            }else{
                // When the view reports invalid input, empty times are sent, but the city and zone
                // are still saved.
                applyTimeRange(currDevice,"","");
            }
            saveDayConfig(device.getSN(), currDevice);
        }else if(summerTimeMode == 2){
            if(view.isInputValid()){
                applyTimeRange(currDevice, DateUtils.convertWeekPatternToCron(startTime), DateUtils.convertWeekPatternToCron(endTime));
                // A true result from isRangeValid stops the save and shows the rule message.
                if (isRangeValid(currDevice.getSerialNo(), currDevice.getFirmware())) {
                    view.showMessageWithCode(activity.getResources().getString(R.string.cloud_add_device_settings_summertime_rule), 0);
                    return;
                }
            }else{
                applyTimeRange(currDevice,"","");
            }
            saveWeekConfig(device.getSN(), currDevice);
        }
    }

    /**
     * Posts the day-mode range on an IO thread with a 15000 timeout. The Handler is kept in
     * saveHandler and dismisses the view only for what=1 with Boolean.TRUE; anything else shows
     * the save-failure message.
     */
    public void saveDayConfig(final String sn, final DeviceDetail config){
        view.clearAll();

        Handler mHandler = saveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                view.refreshView();
                if(1 == msg.what && Boolean.TRUE.equals(msg.obj)){
                    view.dismissView();
                }else{
                    String errMsg = activity.getResources().getString(R.string.common_msg_save_cfg_failed);
                    view.showMessageWithCode(errMsg,0);
                }

            }
        };

        HandlerSubscriber mHandlerSubscriber = new HandlerSubscriber(mHandler) {
            @Override
            public void execute() throws BusinessException {
                // The result boolean is sent as the message object, and the handler treats a
                // false result as a failed save.
                boolean result = ProviderLocator.getDeviceProvider().setDaySummerTimeConfig(sn, config.getDeviceName(), config.getStatus()+"",
                        config.getSerialNo(), config.getFirmware(),15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        SubscriptionManager manager = new SubscriptionManager();
        manager.subscribeOnIo(mHandlerSubscriber);
    }

    /**
     * Same flow as saveDayConfig but through setWeekSummerTimeConfig. Both methods store their
     * Handler in saveHandler, which therefore holds only the latest save's handler.
     */
    public void saveWeekConfig(final String sn, final DeviceDetail config){
        view.clearAll();

        Handler mHandler = saveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                view.refreshView();
                if(1 == msg.what && Boolean.TRUE.equals(msg.obj)){
                    view.dismissView();
                }else{
                    String errMsg = activity.getResources().getString(R.string.common_msg_save_cfg_failed);
                    view.showMessageWithCode(errMsg,0);
                }

            }
        };

        HandlerSubscriber mHandlerSubscriber = new HandlerSubscriber(mHandler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderLocator.getDeviceProvider().setWeekSummerTimeConfig(sn, config.getDeviceName(), config.getStatus()+"",
                        config.getSerialNo(), config.getFirmware(),15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        SubscriptionManager manager = new SubscriptionManager();
        manager.subscribeOnIo(mHandlerSubscriber);
    }

    //region 设置设备时区时间
    @Override
    public void onSetDeviceTimeZoneResult(int resultCode) {
        view.refreshView();
        if (resultCode == 20000) {
            view.dismissView();
        } else {
            String errMsg = activity.getResources().getString(R.string.common_msg_save_cfg_failed);
            view.showMessageWithCode(errMsg, 0);
        }
    }
    //endregion

    //region 获取时区
    @Override
    public void onGetDeviceTimeZoneResult(int resultCode, DeviceEntity entity) {
        view.refreshView();

        if (resultCode == 20000) {
            List<CityHelper.City> listData = CityHelper.getHelper().getCityList(activity);
            for (CityHelper.City c : listData) {
                if (c.getId() == entity.getAreaIndex()) {
                    device.setAreaIndex(c.getId());
                    String showText = CommonUtils2.concat("(", c.getTimeZone(), ")", c.getName());
                    view.showWarning(showText);
                    if (!TextUtils.isEmpty(entity.getBeginSunTime()) && !TextUtils.isEmpty(entity.getEndSumTime())) {
                        startTime = toDisplayTime(entity.getBeginSunTime());
                        endTime = toDisplayTime(entity.getEndSumTime());
                        view.setLoading(true);
                        view.showMessageRes(0);
                        view.showMessage(startTime);
                        view.showError(endTime);
                    }
                    break;
                }
            }
        } else {
            String errMsg = activity.getString(R.string.common_msg_get_cfg_failed);
            view.showMessageWithCode(errMsg, 0);
        }
    }
    //endregion

    //region 获取设备时间相关配置
    @Override
    public void onGetDeviceTimeInfoResult(int resultCode, DeviceEntity entity) {
        view.refreshView();
        if (resultCode == 20000) {
            List<CityHelper.City> listData = CityHelper.getHelper().getCityList(activity);
            for (CityHelper.City c : listData) {
                if (c.getId() == entity.getAreaIndex()) {
                    device.setAreaIndex(c.getId());
                    String showText = CommonUtils2.concat("(", c.getTimeZone(), ")", c.getName());
                    view.showWarning(showText);
                    if (!TextUtils.isEmpty(entity.getBeginSunTime()) && !TextUtils.isEmpty(entity.getEndSumTime())) {
                        startTime = toDisplayTime(entity.getBeginSunTime());
                        endTime = toDisplayTime(entity.getEndSumTime());
                        view.setLoading(true);
                        view.showMessageRes(0);
                        view.showMessage(startTime);
                        view.showError(endTime);
                    }
                    break;
                }
            }
        } else {
            String errMsg = activity.getString(R.string.common_msg_get_cfg_failed);
            view.showMessageWithCode(errMsg, 0);
        }
    }
    //endregion
}
