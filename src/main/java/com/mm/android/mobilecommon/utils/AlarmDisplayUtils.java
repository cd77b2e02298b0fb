/*
 * Turns raw alarm-notification fields into display text, and decodes channel bitmasks into channel
 * indexes. Each label method compares the incoming type string with fixed literals and returns a
 * localized string from AppResources, usually with a fixed prefix, so callers can append the
 * result straight onto an alarm title. getChannelsFromMask and getAlarmTypeName only forward to
 * toBitIndexes and getPushTypeText. No state is kept: every result depends only on the arguments
 * and on the Context used to load resources.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.AppResources;

/**
 * 报警通知显示工具类
 */
public class AlarmDisplayUtils {

    /**
     * Returns exactly what toBitIndexes returns, so the two names can be used interchangeably.
     */
    public static int[] getChannelsFromMask(int[] channels) {
        return toBitIndexes(channels);
    }

    /**
     * Same result as getPushTypeText, including the empty string for empty input and the bracketed
     * fallback for unknown types.
     */
    public static String getAlarmTypeName(Context context, String pushType) {
        return getPushTypeText(context, pushType);
    }

    /**
     * 设备按位存储转索引值
     */
    public static int[] toBitIndexes(int[] channels) {
        // Sixteen words of 32 bits hold at most 512 set bits, so this scratch buffer cannot
        // overflow. The caller's array must hold at least 16 ints or channels[i] throws, and any
        // entries past index 15 are ignored.
        int[] taskIndexes = new int[512];
        int taskNum = 0;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 32; j++) {
                // 1 << 31 is negative, but the AND still tests bit 31. Example: channels[0] = 5
                // (bits 0 and 2) and channels[1] = 1 (bit 0) give indexes 0, 2 and 32. They come
                // out ascending because words and bits are walked from low to high.
                if ((channels[i] & (1 << j)) != 0) {
                    taskIndexes[taskNum] = i * 32 + j;
                    taskNum++;
                }
            }
        }
        // Trimmed to the number of set bits, so an all-zero mask gives an empty array rather than
        // null.
        int[] indexes = new int[taskNum];
        System.arraycopy(taskIndexes, 0, indexes, 0, taskNum);
        return indexes;
    }

    /**
     * The match is case-sensitive and the prefix is '-', unlike getAlarmObjectLabel. 'human', null
     * or any other value falls through to the empty string, so callers can concatenate the result
     * without a check.
     */
    public static final String getObjectTypeSuffix(Context context, String objectTypeV3) {
        if ("Human".equals(objectTypeV3)) {
            return "-" + context.getString(AppResources.StringResources.alarm_object_human);
        }
        if ("Vehicle".equals(objectTypeV3)) {
            return "-" + context.getString(AppResources.StringResources.alarm_object_vehicle);
        }
        if ("NonMotor".equals(objectTypeV3)) {
            return "-" + context.getString(AppResources.StringResources.alarm_object_nonmotor);
        }
        return "";
    }

    /**
     * The match ignores case and the prefix is ':'. Any other value, including null, yields an
     * empty string.
     */
    public static final String getAlarmObjectLabel(Context context, String objectType) {
        if ("Human".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(AppResources.StringResources.alarm_object_human);
        }
        if ("Vehicle".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(AppResources.StringResources.alarm_object_vehicle);
        }
        if ("HumanAndVehicle".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(AppResources.StringResources.alarm_object_humanandvehicle);
        }
        if ("PIR".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(AppResources.StringResources.alarm_object_pir);
        }
        return "";
    }

    /**
     * Never returns an empty string: unmatched or null types get the '-'-prefixed unknown-part
     * label.
     */
    public static final String getGatewayPartLabel(Context context, String type) {
        String result;
        if ("DoorMagnetism".equalsIgnoreCase(type)) {
            result = "-" + context.getString(AppResources.StringResources.gateway_part_door_lock);
        } else if ("PassiveInfrared".equalsIgnoreCase(type)) {
            result = "-" + context.getString(AppResources.StringResources.gateway_part_infrared);
        } else if ("CurtainSensor".equalsIgnoreCase(type)) {
            result = "-" + context.getString(AppResources.StringResources.gateway_part_curtain);
        } else if ("WaterSensor".equalsIgnoreCase(type)) {
            result = "-" + context.getString(AppResources.StringResources.gateway_part_water);
        } else if ("SmokingSensor".equalsIgnoreCase(type)) {
            result = "-" + context.getString(AppResources.StringResources.gateway_part_smoking);
        } else if ("EmergencySwitch".equalsIgnoreCase(type)) {
            // EmergencySwitch and UrgencyButton share one label.
            result = "-" + context.getString(AppResources.StringResources.gateway_part_emergency);
        } else if ("UrgencyButton".equalsIgnoreCase(type)) {
            result = "-" + context.getString(AppResources.StringResources.gateway_part_emergency);
        } else {
            result = "-" + context.getString(AppResources.StringResources.gateway_part_unknown);
        }
        return result;
    }

    /**
     * Branch order matters here, because the first test that matches wins. Exact comparisons
     * mostly come before the contains() tests, and some tests ignore case while others do not. For
     * example 'QueueStayDetection' hits its own exact branch, but any other string containing
     * 'StayDetection' drops through to the generic stay label further down.
     */
    public static final String getPushTypeText(Context context, String mPushType) {
        // Null or empty types return an empty string before any resource is loaded, so they never
        // produce the unknown-alarm text.
        if (TextUtils.isEmpty(mPushType)) {
            return "";
        }
        // Branches below read positions 1 and 3 through 7 of this array, so the push_type array
        // resource needs at least eight entries or those branches throw.
        String[] pushTypes = context.getResources().getStringArray(AppResources.ArrayResources.push_type);
        String pushTypeStr = "";
        // Exact, case-sensitive match: 'alarmLocal' would end up in the unknown fallback.
        if (mPushType.equals("AlarmLocal")) {
            pushTypeStr = pushTypes[3];
        } else if (mPushType.equalsIgnoreCase("VideoMotion") || mPushType.equalsIgnoreCase("mobileDetect")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_vedio_motion);
        }
        /** 人形检测*/
        else if (mPushType.equals("human") || mPushType.equals("HumanDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.device_alarm_type_header_motion);
        } else if (mPushType.equalsIgnoreCase("VideoBlind")) {
            pushTypeStr = pushTypes[1];
        } else if (mPushType.equals("StorageNotExist")) {
            pushTypeStr = pushTypes[5];
        } else if (mPushType.equals("StorageLowSpace")) {
            pushTypeStr = pushTypes[6];
        } else if (mPushType.equals("StorageFailure")) {
            pushTypeStr = pushTypes[7];
        } else if (mPushType.equals("NoAnswerCall")) {
            pushTypeStr = pushTypes[4];
        } else if (mPushType.equals("CallNoAnswered")) {
            pushTypeStr = pushTypes[4];
        } else if (mPushType.equals("FaceDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_face);
        } else if (mPushType.equals("PreventRemove")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_prevent_remove);
        } else if (mPushType.equals("ActiveInfrared")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_active_infrared);
        } else if (mPushType.equals("GasSensor")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_gas_sensor);
        } else if (mPushType.equals("SmokingSensor")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_smoking_sensor);
        } else if (mPushType.equals("UrgencyButton")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_urgency_button);
        } else if (mPushType.equals("DoorMagnetism")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_door_magnetism);
        } else if (mPushType.equals("Steal")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_steal);
        } else if (mPushType.equals("Perimeter")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_perimeter);
        } else if (mPushType.equals("DoorBell")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_door_bell);
        } else if (mPushType.equals("HeatImagingTemper")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_temperature);
        } else if (mPushType.equals("FireWarning")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_firewaring);
        } else if (mPushType.equals("VideoUnFocus")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_unfocus_detection);
        } else if (mPushType.equals("CrossLineDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_crossLine_detection);
        } else if (mPushType.equals("CrossRegionDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_crossregion_detection);
        } else if (mPushType.equals("LeftDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_left_detection);
        } else if (mPushType.equals("TakenAwayDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_takenaway_detection);
        } else if (mPushType.equals("SceneChange")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_scenechange);
        }else if (mPushType.equals("AudioAnomaly") ) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_audio_detection);
        } else if (mPushType.equals("BetweenRulesTemperDiffAlarm")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_difference_in_temperature);
		}  else if (mPushType.equals("HotSpotWarning")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_hotspot_warning);
		}  else if (mPushType.equals("ColdSpotWarning")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_coldspot_warning);
		}  else if (mPushType.equals("FaceOverHeating")) {
		pushTypeStr = context.getString(AppResources.StringResources.push_type_fever_warning);
		}
		else if (mPushType.equals("RCEmergencyCall")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_alarmbox_rcemergencycall);
        } else if (mPushType.equals("WireLessDevLowPower")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_alarmbox_wireLessDevLowPower);
        } else if (mPushType.equals("SensorAbnormal")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_alarmbox_SensorAbnormal);
        } else if (mPushType.equals("ModuleLost")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_alarmbox_ModuleLost);
        }else if (mPushType.equals("PartsSelfCheck")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_alarm_parts_self_check);
        }else if (mPushType.equals("UnderVoltage")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_under_voltage);
        }else if (mPushType.equals("OverVoltage")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_over_voltage);
        }else if (mPushType.equals("QueueNumDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_queue_num);
        }else if (mPushType.equals("QueueStayDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_queue_stay);
        } else if(mPushType.contains("SceneChange")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_scenechange);
        } else if(mPushType.contains("LeHeadDetection")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_lehead_detection);
        }
		else if(mPushType.contains("AlarmNet")) {
			pushTypeStr  = context.getString(AppResources.StringResources.push_type_net_alarm);
		} else if(mPushType.contains("NetMonitorAbort")) {
			pushTypeStr  = context.getString(AppResources.StringResources.push_type_pic_outline);
		} else if(mPushType.contains("AlarmIPC")) {
			pushTypeStr  = context.getString(AppResources.StringResources.push_type_pic_outside);
		} else if(mPushType.contains("AlarmBoxAlarm")) {
			pushTypeStr  = context.getString(AppResources.StringResources.push_type_alarm_box);
		} else if (mPushType.equalsIgnoreCase("FaceComparision")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_face_comparison);
		} else if(mPushType.equals("CallBellEvent")||mPushType.equals("callBellEvent")) {
			pushTypeStr = context.getString(AppResources.StringResources.db11_call_event);
		} else if(mPushType.equals("DoorbellCall")||"callEvent".equalsIgnoreCase(mPushType)) {
			pushTypeStr = context.getString(AppResources.StringResources.push_door_call);
		} else if (mPushType.equalsIgnoreCase("IntrusionAlarm")|| mPushType.equalsIgnoreCase("Intrusion Alarm")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_intrusion_alarm);
		}
		else if(mPushType.equals("CoaxialHighTemperatureAlarm")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_high_temperature);
		}
		else if(mPushType.equals("CoaxialLowTemperatureAlarm")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_low_temperature);
		}
		else if(mPushType.equals("CoaxialHighHumidityAlarm")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_high_humidity);
		}
		else if(mPushType.equals("CoaxialLowHumidityAlarm")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_low_humidity);
		} else if(mPushType.equals("CoaxialAlarmLocal")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_part_switch);
		}else  if(mPushType.equals("BatteryLowPower")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_low_power_alarm_kind);
		}
		else if(mPushType.contains("AreaAlarm")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_intrusion_alarm);
		} else if(mPushType.contains("SystemTamper")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_alarmbox_SensorAbnormal);
		} else if(mPushType.contains("ZoneModuleLost")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_alarmbox_ModuleLost);
		} else if(mPushType.contains("ACLoss")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_wired_alarm_acloss);
		} else if(mPushType.contains("LowSystemBattery")) {
			pushTypeStr = context.getString(AppResources.StringResources.push_type_alarmbox_wireLessDevLowPower);
		}
		else if(mPushType.contains("TumbleDetection")) {
			pushTypeStr = context.getString(AppResources.StringResources.sba_tumble);
		}
		else if(mPushType.contains("StayDetection")) {
			pushTypeStr = context.getString(AppResources.StringResources.sba_stay);
		}
		else if(mPushType.contains("FightDetection")) {
			pushTypeStr = context.getString(AppResources.StringResources.sba_fight);
		}
		else if(mPushType.contains("DistanceDetection")) {
			pushTypeStr = context.getString(AppResources.StringResources.sba_distance);
		}
		else if(mPushType.contains("ManNumDetection")) {
			pushTypeStr = context.getString(AppResources.StringResources.sba_man_num);
		}

        else if(mPushType.contains("VideoLoss")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_alarm_offline);
        }
		else if(mPushType.equalsIgnoreCase("SmokingDetect")) {
			pushTypeStr = context.getString(AppResources.StringResources.Smoking_alarm);
		} else if(mPushType.equalsIgnoreCase("PhoneCallDetect")) {
			pushTypeStr = context.getString(AppResources.StringResources.Phonecall_alarm);
		} else if (mPushType.equals("Low battery")){
			pushTypeStr = context.getString(AppResources.StringResources.solar_alarm_low_battery);
		} else if(mPushType.equals("Battery sufficiently charged")) {
			pushTypeStr = context.getString(AppResources.StringResources.solar_alarm_nattery_sufficiently_charged);
		}
        /*智能告警*/
        else if(mPushType.equals("SmartMotionHuman")|| mPushType.equals("smdHuman")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_smartmotionhuman);
        } else if(mPushType.equals("SmartMotionVehicle")|| mPushType.equals("smdVehicle")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_smartmotionvehicle);
        } else if(mPushType.equals("smdHumanAndVehicle")) {
            pushTypeStr = context.getString(AppResources.StringResources.push_type_smartmotionvehicleandperson);
        }
        else if (mPushType.equals("FireAlarm")){
			pushTypeStr = context.getString(AppResources.StringResources.push_type_fire_alarm);
		}
        else if (mPushType.equals("CurtainSensor")){
			pushTypeStr = context.getString(AppResources.StringResources.push_type_curtain_sensor);
		}
        else if (mPushType.equals("Duress")){
			pushTypeStr = context.getString(AppResources.StringResources.push_type_duress);
		}
        else if (mPushType.equals("AudioMutation")){
			pushTypeStr = context.getString(AppResources.StringResources.push_type_audio_mutation);
		}
        else if (mPushType.equals("MoveDetection")){
			pushTypeStr = context.getString(AppResources.StringResources.push_type_quick_move);
		}
        else if (mPushType.equals("SmokeDetection")){
			pushTypeStr = context.getString(AppResources.StringResources.visible_smoking_alarm);
		} else if (mPushType.equalsIgnoreCase("AlarmPIR")) {
			pushTypeStr = context.getString(AppResources.StringResources.message_msgtype_alarmpir);
		} else {
			// Unrecognised types never come back blank: the raw type is appended in brackets, so
			// 'Xyz' becomes the unknown-alarm text followed by '(Xyz)'.
			pushTypeStr = context.getString(AppResources.StringResources.push_type_unkown_alarm) + "(" + mPushType + ")";
		}
		return pushTypeStr;
	}
}
