/*
 * Holds, for one device, the outcome of each alarm-output query: whether the kind exists, the
 * result code, and the states returned. The callers' setters fill it and its getters read it, and
 * it keeps no rules between the fields. Result codes start at -1 and states start empty, so a kind
 * never queried reads as neither successful nor null.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;

import java.util.ArrayList;

/**
 * Collects the four alarm-output queries of a device (switch outputs, trigger modes, alarm box
 * outputs, alarm lights): for each, whether the device has that kind, the query's result code
 * (0 success) and its states. The device screens fill it from the AlarmOutManager and
 * AlarmboxManager callbacks and open the alarm-out screen from it. The alarm lights' states are
 * kept as the light query hands them over.
 */
public class AllAlarmOutInfo {
    /**
     * The presence flag is set separately from the result code. A kind may be marked present while
     * its query failed, or the other way round.
     */
    private boolean hasSwithMode;
    /**
     * Starts at -1 so that an unset result never equals 0, the success code the managers report.
     */
    private int swithModeResult = -1;
    /**
     * Starts as an empty array, so the getter returns null only when a caller sets null. The same
     * holds for the other state fields.
     */
    private ALARM_CONTROL[] alarmCtrol = new ALARM_CONTROL[0];
    private boolean hasThreeMode;
    private int threeModeResult = -1;
    private TRIGGER_MODE_CONTROL[] alarmTriggerMode = new TRIGGER_MODE_CONTROL[0];
    private boolean hasAlarmboxMode;
    private int alarmboxModeResult = -1;
    private ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates = new ArrayList<>();
    private boolean hasAlarmLightMode;
    private int alarmLightModeResult = -1;
    /**
     * The element type is left open. AlarmOutManager's light query delivers AlarmHornInfo objects,
     * and this field keeps whatever list is set.
     */
    private ArrayList<?> alarmLightOutStates = new ArrayList<>();

    public boolean isHasSwithMode() {
        return hasSwithMode;
    }

    public void setHasSwithMode(boolean hasSwithMode) {
        this.hasSwithMode = hasSwithMode;
    }

    public int getSwithModeResult() {
        return swithModeResult;
    }

    public void setSwithModeResult(int swithModeResult) {
        this.swithModeResult = swithModeResult;
    }

    public ALARM_CONTROL[] getAlarmCtrol() {
        return alarmCtrol;
    }

    public void setAlarmCtrol(ALARM_CONTROL[] alarmCtrol) {
        this.alarmCtrol = alarmCtrol;
    }

    public boolean isHasThreeMode() {
        return hasThreeMode;
    }

    public void setHasThreeMode(boolean hasThreeMode) {
        this.hasThreeMode = hasThreeMode;
    }

    public int getThreeModeResult() {
        return threeModeResult;
    }

    public void setThreeModeResult(int threeModeResult) {
        this.threeModeResult = threeModeResult;
    }

    public TRIGGER_MODE_CONTROL[] getAlarmTriggerMode() {
        return alarmTriggerMode;
    }

    public void setAlarmTriggerMode(TRIGGER_MODE_CONTROL[] alarmTriggerMode) {
        this.alarmTriggerMode = alarmTriggerMode;
    }

    public boolean isHasAlarmboxMode() {
        return hasAlarmboxMode;
    }

    public void setHasAlarmboxMode(boolean hasAlarmboxMode) {
        this.hasAlarmboxMode = hasAlarmboxMode;
    }

    public int getAlarmboxModeResult() {
        return alarmboxModeResult;
    }

    public void setAlarmboxModeResult(int alarmboxModeResult) {
        this.alarmboxModeResult = alarmboxModeResult;
    }

    public ArrayList<AlarmboxAlarmOutInfo> getExAlarmOutputStates() {
        return exAlarmOutputStates;
    }

    public void setExAlarmOutputStates(ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {
        this.exAlarmOutputStates = exAlarmOutputStates;
    }

    public boolean isHasAlarmLightMode() {
        return hasAlarmLightMode;
    }

    public void setHasAlarmLightMode(boolean hasAlarmLightMode) {
        this.hasAlarmLightMode = hasAlarmLightMode;
    }

    public int getAlarmLightModeResult() {
        return alarmLightModeResult;
    }

    public void setAlarmLightModeResult(int alarmLightModeResult) {
        this.alarmLightModeResult = alarmLightModeResult;
    }

    public ArrayList<?> getAlarmLightOutStates() {
        return alarmLightOutStates;
    }

    public void setAlarmLightOutStates(ArrayList<?> alarmLightOutStates) {
        // The list is stored as given, not copied, so later changes by the caller show through the
        // getter.
        this.alarmLightOutStates = alarmLightOutStates;
    }
}
