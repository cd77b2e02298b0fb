/*
 * Builds one mixed, newest-first list of alarm messages from three sources: push-message strings
 * split on "::", door events, and alarm rows of device types 2 and 3. There are two paths. loadAll
 * fills the instance list straight from the live sources. cachePushMessages instead copies the
 * same sources into PushMsgDao rows tagged 0 for camera pushes, 1 for door events and 2 for device
 * alarms, and the fill methods later rebuild beans from those rows into a caller's list. Both
 * paths order entries by comparing time strings, and hasUnread applies a different read rule to
 * each bean type.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.utils.AlarmDisplayUtils;
import com.mm.db.AlarmBoxDao;
import com.mm.db.AlarmPart;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.MessageDao;
import com.mm.db.Messages;
import com.mm.db.PushMsgDao;
import com.mm.db.PushMsgHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageLoader {

    /**
     * Holds MessageBean, DoorMessageBean and CCTVMessageBean objects side by side. loadAll appends
     * to it without clearing, so a second call adds every source again.
     */
    private List<Object> messages = new ArrayList<Object>();

    // ==================================================
    // 加载所有消息到内存
    // ==================================================

    /**
     * 加载所有消息到内存
     */
    public void loadAll() {
        // The loaders append and sortMessages reorders the whole list, so the sort has to come
        // last or later sources would stay unsorted at the tail.
        ArrayList<String> array = PushMessageManager
                .getInstance(ProviderLocator.getAppProvider().getAppContext()).getMessages("all");
        loadPushMessages(array);      // 加载推送消息
        loadDoorEvents();             // 加载门铃事件
        loadDeviceAlarms();           // 加载设备告警
        sortMessages();               // 根据时间排序
    }

    /**
     * Returns the field itself, so any change the caller makes to the list changes what hasUnread
     * and later loads see.
     */
    public List<Object> getMessages() {
        return messages;
    }

    /**
     * 列表中是否有未读消息
     */
    public boolean hasUnread() {
        // Stops at the first unread entry and returns false for an empty list. A MessageBean is
        // unread when its message is not checked. A door event of type "call" never counts,
        // whatever its read flag. A camera alarm counts unless its read string is exactly "1", so
        // "0" and any other value both mean unread.
        for (int i = 0; i < messages.size(); i++) {
            Object msg = messages.get(i);
            if (msg instanceof MessageBean) {
                MessageBean bean = (MessageBean) msg;
                if (!bean.getmMessage().getChecked()) {
                    return true;
                }
            } else if (msg instanceof DoorMessageBean) {
                DoorMessageBean bean = (DoorMessageBean) msg;
                if (!"call".equals(bean.mEventType) && !bean.mIsRead) {
                    return true;
                }
            } else if (msg instanceof CCTVMessageBean) {
                CCTVMessageBean bean = (CCTVMessageBean)msg;
                if (!bean.alarmRead.toString().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Applies the same per-type read rules to the caller's list; the parameter hides the field of
     * the same name.
     */
    public boolean hasUnread(List<Object> messages) {
        for (int i = 0; i < messages.size(); i++) {
            Object msg = messages.get(i);
            if (msg instanceof MessageBean) {
                MessageBean bean = (MessageBean) msg;
                if (!bean.getmMessage().getChecked()) {
                    return true;
                }
            } else if (msg instanceof DoorMessageBean) {
                DoorMessageBean bean = (DoorMessageBean) msg;
                if (!"call".equals(bean.mEventType) && !bean.mIsRead) {
                    return true;
                }
            } else if (msg instanceof CCTVMessageBean) {
                CCTVMessageBean bean = (CCTVMessageBean)msg;
                if (!bean.alarmRead.toString().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    // ==================================================
    // 加载推送消息
    // ==================================================

    /**
     * 加载推送消息
     */
    private void loadPushMessages(ArrayList<String> array) {

        // In each push string, fields 0 to 7 are device name, device id, zero-based channel, push
        // type, time, alarm id, push type id and alarm key. The meaning of fields past 7 depends
        // on the push type. Field 5 is read outside the try, and fields 1 and 2 are parsed as
        // integers, so a string with fewer than six fields or non-numeric ids throws out of the
        // method.
        Context context = ProviderLocator.getAppProvider().getAppContext();
        // 把推送消息字符串转换为告警消息bean
        List<CCTVMessageBean> cctvBeans = new ArrayList<CCTVMessageBean>();
        for (int i = 0; i < array.size(); i++) {
            CCTVMessageBean cctvBean;
            String msg = array.get(i);
            String[] strs = msg.split("::");
            String pushType  = strs[3];     // 推送类型
            String DevName   = strs[0];     // 设备名
            String DevId     = strs[1];     // 设备Id
            String name      = "";

            // 通道名
            if (Integer.parseInt(strs[1]) > 1000000) {
                ChannelDao channelDao = ChannelDao.getInstance(ProviderLocator
                        .getAppProvider().getAppContext(), ProviderLocator.getAccountCustomProvider()
                        .getUsername(3));
                DeviceEntity device = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(),
                        ProviderLocator.getAccountCustomProvider().getUsername(3))
                        .getDeviceById(Integer.parseInt(strs[1]) - 1000000);
                if(device != null) {
                    ChannelEntity channel = channelDao.getChannelBySNAndNum(device.getSN(), Integer.parseInt(strs[2]));
                    if(channel != null) {
                        name = channel.getName();
                    }
                }

            } else {
                ChannelInfo channelInfo = ChannelDbManager.getInstance().getChannel(Integer.parseInt(strs[1]),
                        Integer.parseInt(strs[2]));

                if (channelInfo != null) {
                    name = channelInfo.getName();
                }
            }

            // 通道号
            String channel = String.valueOf(Integer.parseInt(strs[2]) + 1);

            // 推送类型描述
            String pushTypeIfo;

            // 人证比对或者人证比对加人脸检测
            if(pushType.equals("FaceComparision")){
                // Field 17 "1" gives the stranger label. Any other case formats push_check with
                // field 8 and field 13. Field 13 holding the literal text "null" is replaced by
                // the no-name string, so this branch needs at least fourteen fields.
                if(strs.length > 17 && "1".equals(strs[17])){
                    pushTypeIfo = context.getString(MessageModuleResources.string.push_stranger);
                }else if(strs.length > 17 && ("0".equals(strs[17]))){
                    pushTypeIfo = String.format(context.getString(MessageModuleResources.string.push_check), strs[8]
                        + "-" + (strs[13].equals("null")?context.getString(MessageModuleResources.string.common_no_name):strs[13]));
                } else {
                    pushTypeIfo = String.format(context.getString(MessageModuleResources.string.push_check), strs[8]
                        + "-" + (strs[13].equals("null")?context.getString(MessageModuleResources.string.common_no_name):strs[13]));
                }
            }else if(pushType.equals("FaceComparision&FaceDetection")){
                pushTypeIfo = context.getString(MessageModuleResources.string.push_face);
            }else{
                // An AlarmLocal string with more than 10 fields carries a part in field 10 and is
                // labelled as a part switch. Every other type goes through the getPushTypeName
                // table.
                if(pushType.equals("AlarmLocal") && strs.length > 10){
                    pushTypeIfo = context.getString(MessageModuleResources.string.push_type_part_switch);
                }else{
                    pushTypeIfo = getPushTypeName(ProviderLocator.getAppProvider().getAppContext(), pushType);
                }
            }

            String timeString = strs[4];
            String id         = "0";
            String alarmKey   = "0";
            String checked    = "0";

            // The "0" defaults survive when a field is missing. Assignments made before an index
            // throws are kept, so alarmKey can be set while id and checked stay "0". The read flag
            // sits in field 10 for unanswered calls, field 15 for face comparison and field 8
            // otherwise. Unanswered calls get the fixed push type id "3".
            try {
                alarmKey   = strs[7];
                if (pushType.equals("NoAnswerCall") || pushType.equals("CallNoAnswered")) {
                    id = String.valueOf(3);
                    checked = strs[10];
                } else { // 人证比对
                    if (pushType.contains("FaceComparision")) {
                        id = strs[6];
                        checked = strs[15];
                    } else {
                        id = strs[6];
                        checked = strs[8];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cctvBean = new CCTVMessageBean();
            cctvBean.alarmKey     = alarmKey;
            cctvBean.alarmType    = pushTypeIfo;
            cctvBean.alarmKeyType = pushType;


            if (strs[3].equals("StorageNotExist") ||
                    strs[3].equals("StorageLowSpace")||
                    strs[3].equals("StorageFailure")) {
                cctvBean.alarmDevice = DevName;
            }


            // Picks the device label shown in the list. Battery types show the device name alone.
            // AlarmLocal with a part shows the channel name, or "channel number N". A short
            // AlarmLocal shows the local-alarm label and the channel, and AlarmNet shows the
            // alarm-in label and the channel. With DevName "Gate", name "" and channel "3", the
            // last branch gives "Gate - " + remote_chn_num + " 3".
            if("BatteryLowPower".equals(strs[3])) {
                cctvBean.alarmDevice = DevName;
            } else if (strs[3].equalsIgnoreCase("AlarmLocal")) {//本地告警
                if (strs.length > 10) {
                    cctvBean.alarmDevice = DevName + " - " + (name.equals("") ? context.getString(MessageModuleResources.string.remote_chn_num) + " " + channel : name);
                } else {
                    cctvBean.alarmDevice = DevName + " - " + context.getString(MessageModuleResources.string.remote_type_alarm_local) + " " + channel;
                }
            } else if (strs[3].equals("AlarmNet")) {//网络告警
                cctvBean.alarmDevice = DevName + " - " + context.getString(MessageModuleResources.string.remote_alarm_in) + " " + channel;
            } else if (strs[3].equals("Low battery") ||
                    strs[3].equals("Battery sufficiently charged")) {  // 电池告警
                cctvBean.alarmDevice = DevName;
            } else {
                cctvBean.alarmDevice = DevName + " - " + (name.equals("") ? context.getString(MessageModuleResources.string.remote_chn_num)+ " " + channel : name);
            }

            cctvBean.channelNum   = channel;
            cctvBean.deviceId     = strs[1];
            cctvBean.alarmTime    = timeString;
            cctvBean.alarmMsg     = msg;
            cctvBean.alarmPushType = id;
            cctvBean.alarmId      = strs[5];
            cctvBean.alarmRead    = checked;
            // Field 9 is taken as the cloud flag only when the string has exactly ten fields; any
            // other length yields "false".
            cctvBean.cloud = (strs.length == 10 ? strs[9] : "false");
            // 各种告警类型扩充bean
            if(pushType.equals("CrossLineDetection") && strs.length>10){
                cctvBean.objectType = strs[10];
                cctvBean.smallImage = strs[11];
                cctvBean.bigImage = strs[12];
            }
            if(pushType.equals("CrossRegionDetection") && strs.length>10){
                cctvBean.objectType = strs[10];
                cctvBean.smallImage = strs[11];
                cctvBean.bigImage = strs[12];
            }
            if(pushType.equals("CoaxialAlarmLocal")){
                cctvBean.mPart = strs[10];
            }
            if(pushType.equals("AlarmLocal") && strs.length>10){
                cctvBean.mPart = strs[10];
            }
            if (pushType.equals("CoaxialHighTemperatureAlarm") ||
                    pushType.equals("CoaxialLowTemperatureAlarm") ||
                    pushType.equals("CoaxialHighHumidityAlarm") ||
                    pushType.equals("CoaxialLowHumidityAlarm")) {
                cctvBean.value = strs[10];
            }
            if(pushType.equals("VideoMotion") && strs.length>10){
                cctvBean.vmTYpe = strs[10];
            }

            // A bean is kept only if its device still exists in the store its id range points to.
            // Ids of 1000000 and above are looked up in DeviceDao with the offset removed; smaller
            // ids are looked up in DeviceDbManager.
            boolean effective = true;
            int deviceID = Integer.valueOf(DevId);
            if (deviceID >= 1000000) {
                DeviceEntity deviceEntity = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(),
                        ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceById(
                        deviceID - 1000000);
                effective = deviceEntity != null;
            } else {
                effective = DeviceDbManager.getInstance().getDevice(deviceID)!= null;
            }

            if (effective) {
                cctvBeans.add(cctvBean);
            }
        }
        // Orders these beans by alarm key first. Collections.sort in sortMessages is stable, so
        // camera alarms with equal time strings keep this higher-key-first order.
        sortByAlarmKey(cctvBeans);
        messages.addAll(cctvBeans);
    }

    // ==================================================
    // 加载门铃事件
    // ==================================================

    private void loadDoorEvents() {
        // Door events are appended in the order DoorMessageManager returns them; sortMessages
        // orders them later.
        List<DoorMessageBean> doorBeans = DoorMessageManager.getInstance().getDoorMessages(ProviderLocator.getAppProvider().getAppContext());
        messages.addAll(doorBeans);
    }

    // ==================================================
    // 加载设备告警
    // ==================================================

    private void loadDeviceAlarms() {
        // Each device's messages are fetched using the value of getIp() as the serial. The channel
        // name comes from the alarm part matching each message's own SN and channel number, and a
        // missing part leaves the name null.
        List<Device> devices = DeviceDbManager.getInstance().getDevicesByType(2);
        if (devices.size() > 0) {
            List<MessageBean> beans = new ArrayList<MessageBean>();
            for (Device device : devices) {
                List<Messages> datas = MessageDao.getInstance().getMessagesBySn(device.getIp());
                for (int i = 0; i < datas.size(); i++) {
                    Messages item = datas.get(i);
                    AlarmPart part = AlarmBoxDao.getInstance().getAlarmPart(item.getDeviceSN(), item.getChannelNum());
                    MessageBean bean = new MessageBean();
                    bean.setmMessage(item);
                    // A zone whose part was never listed has no part: the row names the device.
                    bean.setmChannelName(part == null ? null : part.getName());
                    beans.add(bean);
                }
            }
            messages.addAll(beans);
        }

        // Empties the type-2 list and refills it with type-3 devices, so the second pass covers
        // only those devices and their rows come after the type-2 rows.
        devices.clear();
        List<Device> alarmBoxes = DeviceDbManager.getInstance().getDevicesByType(3);
        for (int i = 0; i < alarmBoxes.size(); i++) {
            devices.add(alarmBoxes.get(i));
        }
        if (devices.size() > 0) {
            List<MessageBean> beans = new ArrayList<MessageBean>();
            for (Device device : devices) {
                List<Messages> datas = MessageDao.getInstance().getMessagesBySn(device.getIp());
                for (int i = 0; i < datas.size(); i++) {
                    Messages item = datas.get(i);
                    AlarmPart part = AlarmBoxDao.getInstance().getAlarmPart(item.getDeviceSN(), item.getChannelNum());
                    MessageBean bean = new MessageBean();
                    bean.setmMessage(item);
                    bean.setmChannelName(part == null ? null : part.getName());
                    beans.add(bean);
                }
            }
            messages.addAll(beans);
        }
    }

    // ==================================================
    // 排序
    // ==================================================

    /**
     * 根据alarmKey排序
     */
    private void sortByAlarmKey(List<CCTVMessageBean> array) {
        // Bubble sort on the integer value of alarmKey, with larger keys first: keys 5, 9, 7
        // become 9, 7, 5. Each key must parse as an int; a key missing from the string stays "0".
        for (int i = 0; i < array.size(); i++) {
            for (int j = 0; j < array.size() - i - 1; j++) {
                if (Integer.parseInt(array.get(j).alarmKey) < Integer
                        .parseInt(array.get(j + 1).alarmKey)) {
                    CCTVMessageBean tempBean = array.get(j);
                    array.set(j, array.get(j + 1));
                    array.set(j + 1, tempBean);
                }
            }
        }
    }

    /**
     * 根据事件发生时间排序加载的list，list中数据最新的事件放在前面
     */
    private void sortMessages() {
        // An empty list needs no sort; the guard also skips creating the comparator.
        if(messages == null || messages.size() == 0)
            return;
        Collections.sort(messages, new MessageTimeSorter());
    }

    /**
     * Compares time strings as text and reverses the result so later times come first. Text order
     * matches time order only when every source writes times in the same zero-padded layout. An
     * object of any other type gets "" and sorts to the end, and a null time throws.
     */
    private class MessageTimeSorter implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            String time1 = "";
            String time2 = "";

            if(arg0 instanceof MessageBean) {
                time1 = ((MessageBean) arg0).getmMessage().getAlarmTime();
            } else if(arg0 instanceof DoorMessageBean) {
                time1 = ((DoorMessageBean) arg0).mDateTime;
            } else if(arg0 instanceof CCTVMessageBean) {
                time1 = ((CCTVMessageBean) arg0).alarmTime.toString();
            }

            if(arg1 instanceof MessageBean) {
                time2 = ((MessageBean) arg1).getmMessage().getAlarmTime();
            } else if(arg1 instanceof DoorMessageBean) {
                time2 = ((DoorMessageBean) arg1).mDateTime;
            } else if(arg1 instanceof CCTVMessageBean) {
                time2 = ((CCTVMessageBean) arg1).alarmTime.toString();
            }
            // Reversed comparison: for times "2021-05-02" and "2021-05-01", time2.compareTo(time1)
            // is negative, so the 05-02 entry is placed first.
            return time2.compareTo(time1);
        }

    }

    // 根据不同的推送类型返回不同的提示信息
    public final static String getPushTypeName(Context context, String pushType) {

        // The push_type array is read at fixed positions 1 and 3 to 7, so it needs at least eight
        // entries. Checks run top to bottom and the first match wins, so exact matches listed
        // before a contains test take priority over it.
        String[] type = context.getResources().getStringArray(
                MessageModuleResources.array.push_type);
        if (pushType.equals("AlarmLocal")) {
            return type[3];
        } else if (pushType.equalsIgnoreCase("VideoMotion") || pushType.equalsIgnoreCase("mobileDetect")) {
            return context.getString(MessageModuleResources.string.push_type_vedio_motion);
        } else if (pushType.equals("human") || pushType.equals("HumanDetection")) {
            return context.getString(MessageModuleResources.string.device_alarm_type_header_motion);
        } else if (pushType.equals("VideoBlind")) {
            return type[1];
        } else if (pushType.equals("StorageNotExist")) {
            return type[5];
        } else if (pushType.equals("StorageLowSpace")) {
            return type[6];
        } else if (pushType.equals("StorageFailure")) {
            return type[7];
        } else if (pushType.equals("NoAnswerCall")) {
            return type[4];
        } else if (pushType.equals("CallNoAnswered")) {
            return type[4];
        } else if (pushType.equals("FaceDetection")) {
            return context.getString(MessageModuleResources.string.push_face);
        }else if(pushType.equals("PreventRemove")){
            return context.getString(MessageModuleResources.string.push_type_prevent_remove);
        }else if(pushType.equals("ActiveInfrared")){
            return context.getString(MessageModuleResources.string.push_type_active_infrared);
        }else if(pushType.equals("GasSensor")){
            return context.getString(MessageModuleResources.string.push_type_gas_sensor);
        }else if(pushType.equals("SmokingSensor")){
            return context.getString(MessageModuleResources.string.push_type_smoking_sensor);
        }else if(pushType.equals("UrgencyButton")){
            return context.getString(MessageModuleResources.string.push_type_urgency_button);
        }else if(pushType.equals("DoorMagnetism")){
            return context.getString(MessageModuleResources.string.push_type_door_magnetism);
        }else if(pushType.equals("Steal")){
            return context.getString(MessageModuleResources.string.push_type_steal);
        }else if(pushType.equals("Perimeter")){
            return context.getString(MessageModuleResources.string.push_type_perimeter);
        }else if(pushType.equals("DoorBell")){
            return context.getString(MessageModuleResources.string.push_type_door_bell);
        }else if(pushType.equals("HeatImagingTemper")){
            return context.getString(MessageModuleResources.string.push_type_temperature);
        }else if(pushType.equals("FireWarning")){
            return context.getString(MessageModuleResources.string.push_type_firewaring);
        }else if(pushType.equals("VideoUnFocus")){
            return context.getString(MessageModuleResources.string.push_type_unfocus_detection);
        }else if(pushType.equals("CrossLineDetection")){
            return context.getString(MessageModuleResources.string.push_type_crossLine_detection);
        }else if(pushType.equals("CrossRegionDetection")){
            return context.getString(MessageModuleResources.string.push_type_crossregion_detection);
        }else if(pushType.equals("LeftDetection")){
            return context.getString(MessageModuleResources.string.push_type_left_detection);
        }else if(pushType.equals("TakenAwayDetection")){
            return context.getString(MessageModuleResources.string.push_type_takenaway_detection);
        }else if(pushType.equals("SceneChange")){
            return context.getString(MessageModuleResources.string.push_type_scenechange);
        }else if(pushType.equals("AudioAnomaly")){
            return context.getString(MessageModuleResources.string.push_type_audio_detection);
        }else if(pushType.equals("BetweenRulesTemperDiffAlarm")){
            return context.getString(MessageModuleResources.string.push_type_difference_in_temperature);
        }else if(pushType.equals("HotSpotWarning")){
            return context.getString(MessageModuleResources.string.push_type_hotspot_warning);
        }else if(pushType.equals("ColdSpotWarning")){
            return context.getString(MessageModuleResources.string.push_type_coldspot_warning);
        }else if(pushType.equals("FaceOverHeating")){
            return context.getString(MessageModuleResources.string.push_type_fever_warning);
        }else if(pushType.equals("RCEmergencyCall")){
            return context.getString(MessageModuleResources.string.push_type_alarmbox_rcemergencycall);
        }else if(pushType.equals("WireLessDevLowPower")){
            return context.getString(MessageModuleResources.string.push_type_alarmbox_wireLessDevLowPower);
        }else if(pushType.equals("SensorAbnormal")){
            return context.getString(MessageModuleResources.string.push_type_alarmbox_SensorAbnormal);
        }else if(pushType.equals("ModuleLost")){
            return context.getString(MessageModuleResources.string.push_type_alarmbox_ModuleLost);
        }else if(pushType.equals("PartsSelfCheck")){
            return context.getString(MessageModuleResources.string.push_type_alarm_parts_self_check);
        }else if(pushType.equals("UnderVoltage")){
            return context.getString(MessageModuleResources.string.push_type_under_voltage);
        }else if(pushType.equals("OverVoltage")){
            return context.getString(MessageModuleResources.string.push_type_over_voltage);
        }else if(pushType.equals("QueueNumDetection")){
            return context.getString(MessageModuleResources.string.push_type_queue_num);
        }else if(pushType.equals("QueueStayDetection")){
            return context.getString(MessageModuleResources.string.push_type_queue_stay);
        } else if (pushType.contains("SceneChange")) {
            return context.getString(MessageModuleResources.string.push_type_scenechange);
        } else if (pushType.contains("LeHeadDetection")) {
            return context.getString(MessageModuleResources.string.push_type_lehead_detection);
        } else if (pushType.contains("AlarmNet")) {
            return context.getString(MessageModuleResources.string.push_type_net_alarm);
        } else if (pushType.contains("NetMonitorAbort")) {
            return context.getString(MessageModuleResources.string.push_type_pic_outline);
        } else if (pushType.contains("AlarmIPC")) {
            return context.getString(MessageModuleResources.string.push_type_pic_outside);
        } else if (pushType.contains("AlarmBoxAlarm")) {
            return context.getString(MessageModuleResources.string.push_type_alarm_box);
        } else if (pushType.equalsIgnoreCase("FaceComparision")) {
            return context.getString(MessageModuleResources.string.push_type_face_comparison);
        } else if (pushType.equals("CallBellEvent")
                || pushType.equals("callBellEvent")) {
            return type[4];
        } else if (pushType.equals("DoorbellCall")
                || "callEvent"
               .equalsIgnoreCase(pushType)) {
            return context.getString(MessageModuleResources.string.push_door_call);
        } else if (pushType.equalsIgnoreCase("IntrusionAlarm")
                || pushType.equalsIgnoreCase("Intrusion Alarm")) {
            return context.getString(MessageModuleResources.string.push_type_intrusion_alarm);
        } else if (pushType.equals("CoaxialHighTemperatureAlarm")) {
            return context.getString(MessageModuleResources.string.push_type_high_temperature);
        } else if (pushType.equals("CoaxialLowTemperatureAlarm")) {
            return context.getString(MessageModuleResources.string.push_type_low_temperature);
        } else if (pushType.equals("CoaxialHighHumidityAlarm")) {
            return context.getString(MessageModuleResources.string.push_type_high_humidity);
        } else if (pushType.equals("CoaxialLowHumidityAlarm")) {
            return context.getString(MessageModuleResources.string.push_type_low_humidity);
        } else if (pushType.equals("CoaxialAlarmLocal")) {
            return context.getString(MessageModuleResources.string.push_type_part_switch);
        } else if (pushType.equals("BatteryLowPower")) {
            return context.getString(MessageModuleResources.string.push_type_low_power_alarm_kind);
        }else if(pushType.contains("AreaAlarm")){
            return context.getString(MessageModuleResources.string.push_type_intrusion_alarm);
        }else if(pushType.contains("SystemTamper")){
            return context.getString(MessageModuleResources.string.push_type_alarmbox_SensorAbnormal);
        }else if(pushType.contains("ZoneModuleLost")){
            return context.getString(MessageModuleResources.string.push_type_alarmbox_ModuleLost);
        }else if(pushType.contains("ACLoss")){
            return context.getString(MessageModuleResources.string.push_type_wired_alarm_acloss);
        }else if(pushType.contains("LowSystemBattery")){
            return context.getString(MessageModuleResources.string.push_type_alarmbox_wireLessDevLowPower);
        } else if (pushType.contains("TumbleDetection")){
             return context.getString(MessageModuleResources.string.sba_tumble);
        }else if (pushType.contains("StayDetection")){
             return context.getString(MessageModuleResources.string.sba_stay);
        }else if (pushType.contains("FightDetection")){
             return context.getString(MessageModuleResources.string.sba_fight);
        }else if (pushType.contains("DistanceDetection")){
             return context.getString(MessageModuleResources.string.sba_distance);
        }else if (pushType.contains("ManNumDetection")){
             return context.getString(MessageModuleResources.string.sba_man_num);
        } else if(pushType.contains("VideoLoss")) {
            return context.getString(MessageModuleResources.string.push_type_alarm_offline);
        }else if(pushType.equalsIgnoreCase("SmokingDetect")){
            return context.getString(MessageModuleResources.string.Smoking_alarm);
        }else if(pushType.equalsIgnoreCase("PhoneCallDetect")){
            return context.getString(MessageModuleResources.string.Phonecall_alarm);
        } else if (pushType.equals("Low battery")) {
            return context.getString(MessageModuleResources.string.solar_alarm_low_battery);
        } else if (pushType.equals("Battery sufficiently charged")) {
            return context.getString(MessageModuleResources.string.solar_alarm_nattery_sufficiently_charged);
        }else if(pushType.equals("SmartMotionHuman") || pushType.equals("smdHuman")){
            return context.getString(MessageModuleResources.string.push_type_smartmotionhuman);
        }else if(pushType.equals("SmartMotionVehicle") || pushType.equals("smdVehicle")){
            return context.getString(MessageModuleResources.string.push_type_smartmotionvehicle);
        }else if(pushType.equals("smdHumanAndVehicle")){
            return context.getString(MessageModuleResources.string.push_type_smartmotionvehicleandperson);
        } else if (pushType.equals("FireAlarm")) {
            return context.getString(MessageModuleResources.string.push_type_fire_alarm);
        }  else if (pushType.equals("CurtainSensor")) {
            return context.getString(MessageModuleResources.string.push_type_curtain_sensor);
        } else if (pushType.equals("Duress")) {  // 胁迫告警
            return context.getString(MessageModuleResources.string.push_type_duress);
        } else if (pushType.equals("AudioMutation")) {  // 音频突变
            return context.getString(MessageModuleResources.string.push_type_audio_mutation);
        } else {
            return context.getString(MessageModuleResources.string.push_type_unkown_alarm);
        }
    }

    // ==================================================
    // 缓存推送消息
    // ==================================================

    /**
     * 缓存推送消息
     */
    public void cachePushMessages() {
        // Stores each push string as a type-0 row with its fields copied out. The channel is kept
        // in its zero-based form, and field 1 must parse as an int. The read flag is taken from
        // the same per-type field that loadPushMessages uses.
        ArrayList<String> list = PushMessageManager.getInstance(ProviderLocator.getAppProvider().getAppContext()).getMessages("all");
        for (int i = 0; i < list.size(); ++i) {
            PushMsgHolder holder = new PushMsgHolder();
            String[] strs  = list.get(i).split("::");
            holder.setMsg(list.get(i));
            holder.setAlarmType(strs[3]);
            holder.setDeviceName(strs[0]);
            holder.setDeviceId(Integer.parseInt(strs[1]));
            holder.setChannelNum(strs[2]);
            holder.setAlarmTime(strs[4]);

            String type = strs[3];
            String checked    = "0";

            try {
                if (type.equals("NoAnswerCall") || type.equals("CallNoAnswered")) {
                    checked = strs[10];
                } else {
                    if (type.contains("FaceComparision")) {
                        checked = strs[15];
                    } else {
                        checked = strs[8];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the exact string "1" marks a row as read; the "0" default and any other value
            // store it as unread.
            holder.setRead(checked.equals("1"));
            holder.setType(0);
            PushMsgDao.getInstance().insert(holder);
        }

        // Door events live as "::"-separated values in the "door_pushMessages" preferences. The
        // keys "first" and "last" do not hold events and are skipped. A row counts as read when
        // its field 7 is a nonzero integer, and a non-numeric field 7 throws.
        SharedPreferences spf = ProviderLocator.getAppProvider().getAppContext().getSharedPreferences("door_pushMessages", Context.MODE_PRIVATE);
        Map<String, String> map = (Map<String, String>) spf.getAll();
        Iterator iter = map.entrySet().iterator();
        String keyVal;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (((String)(entry.getKey())).equals("first") || ((String)(entry.getKey())).equals("last")) {
                continue;
            }
            PushMsgHolder holder = new PushMsgHolder();
            keyVal = (String)entry.getValue();
            String[] datas = keyVal.split("::");
            holder.setMsg(keyVal);
            holder.setRead(Integer.valueOf(datas[7]) != 0);
            holder.setType(1);
            PushMsgDao.getInstance().insert(holder);
        }

        // Type-2 and type-3 devices are merged into one list here, and every one of their message
        // rows is stored under type 2.
        List<Device> devices = DeviceDbManager.getInstance().getDevicesByType(2);
        devices.addAll(DeviceDbManager.getInstance().getDevicesByType(3));
        if (devices.size() > 0) {
            for (Device device : devices) {
                // Rows are looked up by the device's getIp() value, the same key loadDeviceAlarms
                // uses.
                List<Messages> datas = MessageDao.getInstance().getMessagesBySn(device.getIp());
                for (int i = 0; i < datas.size(); i++) {
                    PushMsgHolder holder = new PushMsgHolder();
                    holder.setUid(datas.get(i).getUid());
                    holder.setChannelNum(String.valueOf(datas.get(i).getChannelNum()));
                    holder.setDeviceName(datas.get(i).getDeviceName());
                    holder.setAlarmType((datas.get(i).getAlarmType()));
                    holder.setAlarmTime(datas.get(i).getAlarmTime());
                    holder.setMeans(datas.get(i).getMeans());
                    holder.setAreaNo(datas.get(i).getAreaNo());
                    holder.setZoneNo(datas.get(i).getZoneNo());
                    holder.setRead(datas.get(i).getChecked());
                    holder.setType(2);
                    PushMsgDao.getInstance().insert(holder);
                }
            }
        }
    }

    /**
     * Appends the cached camera, door and device beans to the caller's list and then sorts the
     * whole list newest first. The list is not cleared, so entries already in it are sorted
     * together with the new ones.
     */
    public void fillAll(List<Object> list){
        addCctvBeans(list);
        addDoorBeans(list);
        addDeviceBeans(list);
        sortByTime(list);
    }

    /**
     * Each fill variant adds a single source from the cache and re-sorts the caller's entire list,
     * not just the added beans.
     */
    public void fillCctvAndSort(List<Object> list) {
        addCctvBeans(list);
        sortByTime(list);
    }

    public void fillDoorAndSort(List<Object> list) {
        addDoorBeans(list);
        sortByTime(list);
    }

    public void fillDeviceAndSort(List<Object> list) {
        addDeviceBeans(list);
        sortByTime(list);
    }

    /**
     * Rebuilds camera beans from type-0 rows. Unlike loadPushMessages, the alarm key is the row
     * id, the read flag comes from the row, labels come from AlarmDisplayUtils, and no alarm-key
     * sort is applied. Type, device name and time are taken from the row, while the other fields
     * are still read from the split stored message.
     */
    private void addCctvBeans(List<Object> list) {
        Context context = ProviderLocator.getAppProvider().getAppContext();
        List<PushMsgHolder> holders = PushMsgDao.getInstance().queryByType(0);
        List<CCTVMessageBean> cctvBeans = new ArrayList<CCTVMessageBean>();
        for (int i = 0; i < holders.size(); i++) {
            PushMsgHolder holder = holders.get(i);
            String[] strs  = holder.getMsg().split("::");
            String pushType  = holder.getAlarmType();
            String DevName   = holder.getDeviceName();
            String name      = "";
            // The same offset rule as in loadPushMessages applies: ids above 1000000 resolve
            // through DeviceDao and the channel SN, and smaller ids resolve through
            // ChannelDbManager. The stored channel string must parse as an int.
            if(holder.getDeviceId() > 1000000) {
                ChannelDao channelDao = ChannelDao.getInstance(context, ProviderLocator
                        .getAccountCustomProvider().getUsername(3));
                DeviceEntity device = DeviceDao.getInstance(context,
                        ProviderLocator.getAccountCustomProvider().getUsername(3))
                        .getDeviceById(holder.getDeviceId() - 1000000);
                if(device != null) {
                    ChannelEntity channel = channelDao.getChannelBySNAndNum(device.getSN(), Integer.parseInt(holder.getChannelNum()));
                    if(channel != null) {
                        name = channel.getName();
                    }
                }

            } else {
                ChannelInfo channelInfo = ChannelDbManager.getInstance().getChannel(holder.getDeviceId(), Integer.parseInt(holder.getChannelNum()));
                if(channelInfo != null) {
                    name = channelInfo.getName();
                }
            }

            String channel = String.valueOf(Integer.parseInt(holder.getChannelNum()) + 1);
            String type = "";
            // Without a context the type label stays "".
            if(context != null) {
                if(pushType.equals("FaceComparision")){
                    if(strs.length > 17 && "1".equals(strs[17])){
                        type = context.getString(MessageModuleResources.string.push_stranger);
                    }else if(strs.length > 17 && ("0".equals(strs[17]))){
                        type = String.format(context.getString(MessageModuleResources.string.push_check), strs[8]
                                + "-" + (strs[13].equals("null")?context.getString(MessageModuleResources.string.common_no_name):strs[13]));
                    }else{
                        type = String.format(context.getString(MessageModuleResources.string.push_check), strs[8]
                                + "-" + (strs[13].equals("null")?context.getString(MessageModuleResources.string.common_no_name):strs[13]));
                    }
                }else if(pushType.equals("FaceComparision&FaceDetection")){
                    type = context.getString(MessageModuleResources.string.push_face);
                }else{
                    if(pushType.equals("AlarmLocal") && strs.length > 10) {
                        type = context.getString(MessageModuleResources.string.push_type_part_switch);
                    }else {
                        type = AlarmDisplayUtils.getPushTypeText(context, pushType);
                    }
                }
            }

            String timeString  = holder.getAlarmTime();
            String id = "0";
            // Both branches read field 6, and unanswered calls use the fixed value "3". If field 6
            // is missing, id stays "0".
            try {
                if (pushType.equals("NoAnswerCall") || pushType.equals("CallNoAnswered")) {
                    id = String.valueOf(3);
                } else { // 人证比对
                    if (pushType.contains("FaceComparision")) {
                        id = strs[6];
                    } else {
                        id = strs[6];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String alarmKey   = String.valueOf(holder.getId());
            // Converts the row's boolean back to the "1"/"0" form that hasUnread tests for camera
            // beans.
            String checked = holder.isRead() ? "1" : "0";
            CCTVMessageBean cctvBean = new CCTVMessageBean();
            cctvBean.alarmKey     = alarmKey;
            cctvBean.alarmType    = type;
            cctvBean.alarmKeyType = pushType;

            if (holder.getAlarmType().equals("StorageNotExist") ||
                    holder.getAlarmType().equals("StorageLowSpace")||
                    holder.getAlarmType().equals("StorageFailure")) {
                cctvBean.alarmDevice = DevName;
            }

            if("BatteryLowPower".equals(holder.getAlarmType())) {
                cctvBean.alarmDevice = DevName;
            } else if (holder.getAlarmType().equals("AlarmBoxAlarm") && strs.length > 10) {
                String alarmInfo = strs[10];
                String alarmSn = alarmInfo.split("&&")[0];
                String alarmChannel = alarmInfo.split("&&")[1];
                cctvBean.alarmDevice = DevName + " - " + context.getString(MessageModuleResources.string.remote_chn_num)
                        + alarmSn + "_" + alarmChannel;
            } else if (holder.getAlarmType().equalsIgnoreCase("AlarmLocal")) {//本地告警
                if (strs.length > 10) {
                    cctvBean.alarmDevice = DevName + " - " + (name.equals("") ? context.getString(MessageModuleResources.string.remote_chn_num) + " " + channel : name);
                } else {
                    cctvBean.alarmDevice = DevName + " - " + context.getString(MessageModuleResources.string.remote_type_alarm_local) + " " + channel;
                }
            } else if (holder.getAlarmType().equals("AlarmNet")) {//网络告警
                cctvBean.alarmDevice = DevName + " - " + context.getString(MessageModuleResources.string.remote_alarm_in) + " " + channel;
            } else if (holder.getAlarmType().equals("Low battery") ||
                    holder.getAlarmType().equals("Battery sufficiently charged")) {  // 电池告警
                cctvBean.alarmDevice = DevName;
            } else {
                cctvBean.alarmDevice = DevName + " - " + (name.equals("") ? context.getString(MessageModuleResources.string.remote_chn_num)+ " " + channel : name);
            }

            cctvBean.channelNum   = channel;
            cctvBean.deviceId     = String.valueOf(holder.getDeviceId());
            cctvBean.alarmTime    = timeString;
            cctvBean.alarmMsg     = holder.getMsg();
            cctvBean.alarmPushType = id;
            // Field 5 is read without a guard, so every cached message string needs at least six
            // fields.
            cctvBean.alarmId      = strs[5];
            cctvBean.alarmRead    = checked;
            cctvBean.cloud = (strs.length == 10 ? strs[9] : "false");
            // 各种告警类型扩充bean
            if(pushType.equals("CrossLineDetection") && strs.length>10){
                cctvBean.objectType = strs[10];
                cctvBean.smallImage = strs[11];
                cctvBean.bigImage = strs[12];
            }
            if(pushType.equals("CrossRegionDetection") && strs.length>10){
                cctvBean.objectType = strs[10];
                cctvBean.smallImage = strs[11];
                cctvBean.bigImage = strs[12];
            }
            if(pushType.equals("CoaxialAlarmLocal")){
                cctvBean.mPart = strs[10];
            }
            if(pushType.equals("AlarmLocal") && strs.length>10){
                cctvBean.mPart = strs[10];
            }
            if (pushType.equals("CoaxialHighTemperatureAlarm") ||
                    pushType.equals("CoaxialLowTemperatureAlarm") ||
                    pushType.equals("CoaxialHighHumidityAlarm") ||
                    pushType.equals("CoaxialLowHumidityAlarm")) {
                cctvBean.value = strs[10];
            }
            if(pushType.equals("VideoMotion") && strs.length>10){
                cctvBean.vmTYpe = strs[10];
            }

            // Rows whose device has since been removed are dropped. Ids of 1000000 and above are
            // checked in DeviceDao; smaller ids are checked with hasDevice.
            boolean effective = true;
            int deviceID = holder.getDeviceId();
            if (deviceID >= 1000000) {
                DeviceEntity deviceEntity = DeviceDao.getInstance(context,
                        ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceById(
                        deviceID - 1000000);
                effective = deviceEntity != null;
            } else {
                effective = DeviceDbManager.getInstance().hasDevice(deviceID);
            }

            if (effective) {
                cctvBeans.add(cctvBean);
            }
        }
        list.addAll(cctvBeans);
    }

    /**
     * Fields of a door value are read by fixed positions: event type 2, device id 3, call id 4 and
     * time 6. The bean's key is the row id and its read state is the row's read field. The device
     * name is looked up in DeviceDbManager by the numeric id.
     */
    private void addDoorBeans(List<Object> list) {
        List<DoorMessageBean> doorBeans = new ArrayList<>();
        List<PushMsgHolder> holders = PushMsgDao.getInstance().queryByType(1);
        for (int i = 0; i < holders.size(); i++) {
            String[] detail = holders.get(i).getMsg().split("::");
            String event = detail[2];
            int deviceId = Integer.valueOf(detail[3]);
            String callID = detail[4];
            String time = detail[6];
            DoorMessageBean bean = new DoorMessageBean();
            bean.mMsg = holders.get(i).getMsg();
            bean.mMessageKey = String.valueOf(holders.get(i).getId());
            bean.mEventType = event;
            bean.mDeviceId = deviceId;
            bean.mCallID = callID;
            bean.mDateTime = time;
            bean.mIsRead = holders.get(i).read;
            bean.mDeviceName = DeviceDbManager.getInstance().getDeviceName(deviceId);
            // Field 8 is used only when it exists and is neither "true" nor "false", ignoring
            // case. A nonzero number sets answered: "1" gives true and "0" gives false. Otherwise
            // mAnswered keeps the bean's default, and any other non-numeric text throws.
            if (detail.length > 8 && !"false".equalsIgnoreCase(detail[8]) && !"true".equalsIgnoreCase(detail[8])) {
                bean.mAnswered = Integer.valueOf(detail[8]) != 0;
            }
            doorBeans.add(bean);
        }
        list.addAll(doorBeans);
    }

    /**
     * Reads rows of types 2 and 3 into one list. For each row, the device address is resolved from
     * the row's uid. That address and the row's channel are used to look up the alarm part, and
     * PushMsgDao turns the row back into a Messages object with the same address.
     */
    private void addDeviceBeans(List<Object> list) {
        List<PushMsgHolder> holders = PushMsgDao.getInstance().queryByType(2);
        holders.addAll(PushMsgDao.getInstance().queryByType(3));
        List<MessageBean> beans = new ArrayList<>();
        for (int i = 0; i < holders.size(); i++) {
            String ip = DeviceDbManager.getInstance().getDeviceIpByUid(holders.get(i).getUid());
            AlarmPart part = AlarmBoxDao.getInstance().getAlarmPart(ip, Integer.valueOf(holders.get(i).getChannelNum()));
            MessageBean bean = new MessageBean();
            bean.setmMessage(PushMsgDao.getInstance().toMessage(holders.get(i), ip));
            bean.setmChannelName(part == null ? null : part.getName());
            beans.add(bean);
        }

        list.addAll(beans);
    }

    /**
     * Sorting an empty list is skipped; the whole caller list is sorted in place.
     */
    private void sortByTime(List<Object> list) {
        if(list == null || list.size() == 0)
            return;
        Collections.sort(list, new MessageTimeComparator());
    }

    /**
     * Applies the same rules as MessageTimeSorter: reversed text comparison of time strings, with
     * objects of other types sorting last.
     */
    private class MessageTimeComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            String time1 = "";
            String time2 = "";

            if(arg0 instanceof MessageBean) {
                time1 = ((MessageBean) arg0).getmMessage().getAlarmTime();
            } else if(arg0 instanceof DoorMessageBean) {
                time1 = ((DoorMessageBean) arg0).mDateTime;
            } else if(arg0 instanceof CCTVMessageBean) {
                time1 = ((CCTVMessageBean) arg0).alarmTime.toString();
            }

            if(arg1 instanceof MessageBean) {
                time2 = ((MessageBean) arg1).getmMessage().getAlarmTime();
            } else if(arg1 instanceof DoorMessageBean) {
                time2 = ((DoorMessageBean) arg1).mDateTime;
            } else if(arg1 instanceof CCTVMessageBean) {
                time2 = ((CCTVMessageBean) arg1).alarmTime.toString();
            }
            return time2.compareTo(time1);
        }
    }
}
