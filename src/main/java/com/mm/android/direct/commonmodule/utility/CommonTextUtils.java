/*
 * Collects static helpers for the app's UI. They pack day numbers into 32-bit word masks and
 * unpack them, turn device alarm, event and push type codes into localized labels read from
 * Context resources, check email and password input, and convert raw bytes. No fields are shared,
 * so every method can be called on its own and in any order. encodeBitSet and decodeBitSet work as
 * a pair: the decoder reads back the first sixteen words that the encoder fills. validatePassword
 * relies on hasChineseOrPunctuation for its illegal-character check, while getPasswordStrength
 * scores the same character classes separately.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.gdmssphone.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds only static members. The label methods need a Context only to resolve string and array
 * resources.
 */
public class CommonTextUtils {

    /**
     * Works in place: the caller's holiday_week array is cleared, filled and returned, so any mask
     * it held before is lost. Each value in holiday must lie from 0 up to 32 times the array
     * length minus one, or the word index runs past the end of the array.
     */
    public static int[] encodeBitSet(int[] holiday, int[] holiday_week) {
        // Clearing first means the result holds only the days passed in this call. Duplicates in
        // holiday just set the same bit again, so they are harmless.
        int i=0;
        while(i<holiday_week.length){
            holiday_week[i]=0;
            i++;
        }
        i=0;
        while(i<holiday.length){//将选中的日期添加到数组中
            // Value v goes to word v/32, bit v%32. For example, day 37 sets bit 5 of word 1, which
            // ORs 32 into holiday_week[1].
            holiday_week[holiday[i]/32]=holiday_week[holiday[i]/32]|(1<<(holiday[i]%32));
            i++;
        }
        return holiday_week;
    }

    /**
     * Expects at least sixteen words and reads exactly sixteen, so bits in any later words are
     * ignored. The caller's array is not modified, because only the local parameter is reassigned
     * to a new array.
     */
    public static int[] decodeBitSet(int[] holiday_week) {
        // Sixteen words of 32 bits give at most 512 set positions, so this scratch buffer cannot
        // overflow.
        int[] bitSetdays=new int[512];
        int sum=0;
        int j=0;
        int i =0;
        while(i<16){
            j=0;
            while(j<32){
                // Scanning words and then bits from low to high yields the positions in ascending
                // order. Bit 31 also works, because the test only checks for a non-zero result,
                // not its sign.
                if((holiday_week[i]&(1<<j))!=0){
                    // Reverses the encoder's split: bit j of word i is day 32*i+j, so bit 5 of
                    // word 1 gives 37.
                    bitSetdays[sum]=32*i+j;
                    sum++;
                }
                j++;
            }
            i++;
        }
        holiday_week=new int[sum];//让holiday_week的长度变成对应的字段的长度
        // Copies only the sum slots that were filled, so an all-zero mask yields an empty array
        // rather than null.
        System.arraycopy(bitSetdays,0,holiday_week,0,holiday_week.length);
        return holiday_week;
    }

    /**
     * Matches the type case-sensitively and prefixes the label with a dash. Any other value, null
     * included, gives an empty string, so callers can append the result unconditionally.
     */
    public static final String getAlarmObjectSuffix(Context context, String objectType) {
        if ("Human".equals(objectType)) {
            return new StringBuilder().append("-").append(context.getString(R.string.alarm_object_human)).toString();
        } else if ("Vehicle".equals(objectType)) {
            return new StringBuilder().append("-").append(context.getString(R.string.alarm_object_vehicle)).toString();
        } else if ("NonMotor".equals(objectType)) {
            return new StringBuilder().append("-").append(context.getString(R.string.alarm_object_nonmotor)).toString();
        } else {
            return "";
        }
    }

    /**
     * Differs from getAlarmObjectSuffix in three ways. Comparison ignores case, the label is
     * prefixed with a colon, and the recognized set includes HumanAndVehicle and PIR but not
     * NonMotor.
     */
    public static final String getAlarmObjectLabel(Context context, String objectType) {
        if ("Human".equalsIgnoreCase(objectType)) {
            return new StringBuilder().append(":").append(context.getString(R.string.alarm_object_human)).toString();
        } else if ("Vehicle".equalsIgnoreCase(objectType)) {
            return new StringBuilder().append(":").append(context.getString(R.string.alarm_object_vehicle)).toString();
        } else if ("HumanAndVehicle".equalsIgnoreCase(objectType)) {
            return new StringBuilder().append(":").append(context.getString(R.string.alarm_object_humanandvehicle)).toString();
        } else if ("PIR".equalsIgnoreCase(objectType)) {
            return new StringBuilder().append(":").append(context.getString(R.string.alarm_object_pir)).toString();
        } else {
            return "";
        }
    }


    /**
     * Unlike the object helpers, this never returns an empty string. Any unrecognized or null code
     * falls through to the dash-prefixed unknown-part label.
     */
    public static final String getGatewayPartName(Context context, String eventCode) {
        if ("DoorMagnetism".equalsIgnoreCase(eventCode)) {
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_door_lock)).toString();
        } else if ("PassiveInfrared".equalsIgnoreCase(eventCode)) {
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_infrared)).toString();
        } else if ("CurtainSensor".equalsIgnoreCase(eventCode)) {
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_curtain)).toString();
        } else if ("WaterSensor".equalsIgnoreCase(eventCode)) {
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_water)).toString();
        } else if ("SmokingSensor".equalsIgnoreCase(eventCode)) {
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_smoking)).toString();
        } else if ("EmergencySwitch".equalsIgnoreCase(eventCode)) {
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_emergency)).toString();
        } else if ("UrgencyButton".equalsIgnoreCase(eventCode)) {
            // EmergencySwitch and UrgencyButton share one resource, so both codes display the same
            // part name.
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_emergency)).toString();
        } else {
            return new StringBuilder().append("-").append(context.getString(R.string.gateway_part_unknown)).toString();
        }
    }

    /**
     * Recognizes only these two full phrases, ignoring case. Anything else, including null, yields
     * an empty string. getPushTypeText matches the same phrases, but case-sensitively.
     */
    public static final String getSolarAlarmText(Context context, String solarAlarm) {
        if ("Low battery".equalsIgnoreCase(solarAlarm)) {
            return context.getString(R.string.solar_alarm_low_battery);

        } else if ("Battery sufficiently charged".equalsIgnoreCase(solarAlarm)) {
            return context.getString(R.string.solar_alarm_nattery_sufficiently_charged);
        } else {
            return "";
        }
    }

    /**
     * Returns an empty string for null or empty input, a resource label for each recognized code,
     * and otherwise the unknown-alarm label followed by the raw code. The first matching branch
     * wins, so order matters. Exact equals checks come before the substring checks, which keeps
     * QueueStayDetection from being caught by the later contains StayDetection test.
     */
    public static final String getPushTypeText(Context context, String pushType) {
        String typeText = "";
        if (TextUtils.isEmpty(pushType)) {
            typeText = "";
        } else {

            // Array entries are picked by fixed position, so the push_type array resource must
            // hold at least eight items in the expected order for these lookups to work.
            String[] types = context.getResources().getStringArray(R.array.push_type);
            // Case sensitivity differs per branch. AlarmLocal must match exactly, so alarmlocal
            // skips this branch, matches nothing later and ends in the unknown fallback.
            if (pushType.equals("AlarmLocal")) {
                typeText = types[3];
            } else if (pushType.equalsIgnoreCase("VideoMotion") || pushType.equalsIgnoreCase("mobileDetect")) {
                typeText = context.getString(R.string.push_type_vedio_motion);
            } else if (pushType.equals("human") || pushType.equals("HumanDetection")) {
                typeText = context.getString(R.string.device_alarm_type_header_motion);
            } else if (pushType.equalsIgnoreCase("VideoBlind")) {
                typeText = types[1];
            } else if (pushType.equals("StorageNotExist")) {
                typeText = types[5];
            } else if (pushType.equals("StorageLowSpace")) {
                typeText = types[6];
            } else if (pushType.equals("StorageFailure")) {
                typeText = types[7];
            } else if (pushType.equals("NoAnswerCall")) {
                typeText = types[4];
            } else if (pushType.equals("CallNoAnswered")) {
                typeText = types[4];
            } else if (pushType.equals("FaceDetection")) {
                typeText = context.getString(R.string.push_face);
            } else if (pushType.equals("PreventRemove")) {
                typeText = context.getString(R.string.push_type_prevent_remove);
            } else if (pushType.equals("ActiveInfrared")) {
                typeText = context.getString(R.string.push_type_active_infrared);
            } else if (pushType.equals("GasSensor")) {
                typeText = context.getString(R.string.push_type_gas_sensor);
            } else if (pushType.equals("SmokingSensor")) {
                typeText = context.getString(R.string.push_type_smoking_sensor);
            } else if (pushType.equals("UrgencyButton")) {
                typeText = context.getString(R.string.push_type_urgency_button);
            } else if (pushType.equals("DoorMagnetism")) {
                typeText = context.getString(R.string.push_type_door_magnetism);
            } else if (pushType.equals("Steal")) {
                typeText = context.getString(R.string.push_type_steal);
            } else if (pushType.equals("Perimeter")) {
                typeText = context.getString(R.string.push_type_perimeter);
            } else if (pushType.equals("DoorBell")) {
                typeText = context.getString(R.string.push_type_door_bell);
            } else if (pushType.equals("HeatImagingTemper")) {
                typeText = context.getString(R.string.push_type_temperature);
            } else if (pushType.equals("FireWarning")) {
                typeText = context.getString(R.string.push_type_firewaring);
            } else if (pushType.equals("VideoUnFocus")) {
                typeText = context.getString(R.string.push_type_unfocus_detection);
            } else if (pushType.equals("CrossLineDetection")) {
                typeText = context.getString(R.string.push_type_crossLine_detection);
            } else if (pushType.equals("CrossRegionDetection")) {
                typeText = context.getString(R.string.push_type_crossregion_detection);
            } else if (pushType.equals("LeftDetection")) {
                typeText = context.getString(R.string.push_type_left_detection);
            } else if (pushType.equals("TakenAwayDetection")) {
                typeText = context.getString(R.string.push_type_takenaway_detection);
            } else if (pushType.equals("SceneChange")) {
                typeText = context.getString(R.string.push_type_scenechange);
            } else if (pushType.equals("AudioAnomaly")) {
                typeText = context.getString(R.string.push_type_audio_detection);
            } else if (pushType.equals("BetweenRulesTemperDiffAlarm")) {
                typeText = context.getString(R.string.push_type_difference_in_temperature);
            } else if (pushType.equals("HotSpotWarning")) {
                typeText = context.getString(R.string.push_type_hotspot_warning);
            } else if (pushType.equals("ColdSpotWarning")) {
                typeText = context.getString(R.string.push_type_coldspot_warning);
            } else if (pushType.equals("FaceOverHeating")) {
                typeText = context.getString(R.string.push_type_fever_warning);
            } else if (pushType.equals("RCEmergencyCall")) {
                typeText = context.getString(R.string.push_type_alarmbox_rcemergencycall);
            } else if (pushType.equals("WireLessDevLowPower")) {
                typeText = context.getString(R.string.push_type_alarmbox_wireLessDevLowPower);
            } else if (pushType.equals("SensorAbnormal")) {
                typeText = context.getString(R.string.push_type_alarmbox_SensorAbnormal);
            } else if (pushType.equals("ModuleLost")) {
                typeText = context.getString(R.string.push_type_alarmbox_ModuleLost);
            } else if (pushType.equals("PartsSelfCheck")) {
                typeText = context.getString(R.string.push_type_alarm_parts_self_check);
            } else if (pushType.equals("UnderVoltage")) {//欠压
                typeText = context.getString(R.string.push_type_under_voltage);
            } else if (pushType.equals("OverVoltage")) {//过压
                typeText = context.getString(R.string.push_type_over_voltage);
            } else if (pushType.equals("QueueNumDetection")) {//排队人数
                typeText = context.getString(R.string.push_type_queue_num);
            } else if (pushType.equals("QueueStayDetection")) {//排队时长
                typeText = context.getString(R.string.push_type_queue_stay);
            } else if (pushType.contains("SceneChange")) {
                typeText = context.getString(R.string.push_type_scenechange);
            } else if (pushType.contains("LeHeadDetection")) {
                typeText = context.getString(R.string.push_type_lehead_detection);
            } else if (pushType.contains("AlarmNet")) {
                typeText = context.getString(R.string.push_type_net_alarm);
            } else if (pushType.contains("NetMonitorAbort")) {
                typeText = context.getString(R.string.push_type_pic_outline);
            } else if (pushType.contains("AlarmIPC")) {
                typeText = context.getString(R.string.push_type_pic_outside);
            } else if (pushType.contains("AlarmBoxAlarm")) {
                typeText = context.getString(R.string.push_type_alarm_box);
            } else if (pushType.equalsIgnoreCase("FaceComparision")) {
                typeText = context.getString(R.string.push_type_face_comparison);
            } else if (pushType.equals("CallBellEvent") || pushType.equals("callBellEvent")) {
                //呼叫事件
                typeText = context.getString(R.string.db11_call_event);
            }else if (pushType.equals("DoorbellCall") || "callEvent".equalsIgnoreCase(pushType)) {
                // 门铃事件
                typeText = context.getString(R.string.push_door_call);
            }else if (pushType.equalsIgnoreCase("IntrusionAlarm")|| pushType.equalsIgnoreCase("Intrusion Alarm")) {
                //入侵报警
                typeText = context.getString(R.string.push_type_intrusion_alarm);
            }else if(pushType.equals("CoaxialHighTemperatureAlarm")) {
                //高温报警
                typeText = context.getString(R.string.push_type_high_temperature);
            }else if(pushType.equals("CoaxialLowTemperatureAlarm")) {
                //低温报警
                typeText = context.getString(R.string.push_type_low_temperature);
            }else if(pushType.equals("CoaxialHighHumidityAlarm")) {
                //高湿报警
                typeText = context.getString(R.string.push_type_high_humidity);
            }else if(pushType.equals("CoaxialLowHumidityAlarm")) {
                //低湿报警
                typeText = context.getString(R.string.push_type_low_humidity);
            }else if(pushType.equals("CoaxialAlarmLocal")) {
                //部件开关
                typeText = context.getString(R.string.push_type_part_switch);
            }
            else if (pushType.equals("BatteryLowPower")) {
                //低功耗报警
                typeText = context.getString(R.string.push_type_low_power_alarm_kind);
            }else if(pushType.contains("AreaAlarm")){
                typeText = context.getString(R.string.push_type_intrusion_alarm);
            } else{
                // The remaining checks sit in a nested block but keep the same first-match order.
                // ZoneModuleLost reaches this block only because it is not an exact ModuleLost and
                // matches none of the earlier substring tests.
                if(pushType.contains("SystemTamper")){
                    typeText = context.getString(R.string.push_type_alarmbox_SensorAbnormal);
                }else if(pushType.contains("ZoneModuleLost")){
                    typeText = context.getString(R.string.push_type_alarmbox_ModuleLost);
                }else if(pushType.contains("ACLoss")){
                    typeText = context.getString(R.string.push_type_wired_alarm_acloss);
                }else if(pushType.contains("LowSystemBattery")){
                    typeText = context.getString(R.string.push_type_alarmbox_wireLessDevLowPower);
                }else if(pushType.contains("TumbleDetection")){/** SBA报警信息 ***/
                    typeText = context.getString(R.string.sba_tumble);
                }else if(pushType.contains("StayDetection")){/** SBA报警信息 ***/
                    typeText = context.getString(R.string.sba_stay);
                }else if(pushType.contains("FightDetection")){/** SBA报警信息 ***/
                    typeText = context.getString(R.string.sba_fight);
                }else if(pushType.contains("DistanceDetection")){/** SBA报警信息 ***/
                    typeText = context.getString(R.string.sba_distance);
                }else if(pushType.contains("ManNumDetection")){/** SBA报警信息 ***/
                    typeText = context.getString(R.string.sba_man_num);
                }else if(pushType.contains("VideoLoss")){
                    typeText = context.getString(R.string.push_type_alarm_offline);
                }else if(pushType.equalsIgnoreCase("SmokingDetect")) {
                    //行为分析-吸烟检测
                    typeText = context.getString(R.string.Smoking_alarm);
                }else if(pushType.equalsIgnoreCase("PhoneCallDetect")) {
                    //行为分析-打电话检测
                    typeText = context.getString(R.string.Phonecall_alarm);
                }else if(pushType.equals("Low battery")) {
                    //太阳能电量低
                    typeText = context.getString(R.string.solar_alarm_low_battery);
                }else if(pushType.equals("Battery sufficiently charged")) {
                    //太阳能电量充足
                    typeText = context.getString(R.string.solar_alarm_nattery_sufficiently_charged);
                }else if(pushType.equals("SmartMotionHuman") || "smdHuman".equals(pushType)) {
                    typeText = context.getString(R.string.push_type_smartmotionhuman);
                }else if(pushType.equals("SmartMotionVehicle") || "smdVehicle".equals(pushType)) {
                    typeText = context.getString(R.string.push_type_smartmotionvehicle);
                }else if(pushType.equals("smdHumanAndVehicle")){
                    typeText = context.getString(R.string.push_type_smartmotionvehicleandperson);
                }else if(pushType.equals("FireAlarm")){
                    typeText = context.getString(R.string.push_type_fire_alarm);
                }else if(pushType.equals("CurtainSensor")){
                    typeText = context.getString(R.string.push_type_curtain_sensor);
                }else if(pushType.equals("Duress")){
                    typeText = context.getString(R.string.push_type_duress);
                }else if(pushType.equals("AudioMutation")){
                    typeText = context.getString(R.string.push_type_audio_mutation);
                }else if(pushType.equals("MoveDetection")){
                    typeText = context.getString(R.string.push_type_quick_move);
                }else if(pushType.equals("SmokeDetection")){
                    typeText = context.getString(R.string.visible_smoking_alarm);
                }else if (pushType.equalsIgnoreCase("AlarmPIR")) {
                    typeText = context.getString(R.string.message_msgtype_alarmpir);
                } else {
                    // For an unrecognized code Foo, the result is the unknown-alarm text directly
                    // followed by (Foo), so new codes still remain visible to the user.
                    typeText = context.getString(R.string.push_type_unkown_alarm) + "(" + pushType + ")";
                }
            }
        }
        return typeText;
    }

    //判断邮箱是否有效
    public static boolean isValidEmail(String emailStr) {
        String regex ="^[a-z0-9A-Z][\\w\\._]*[a-z0-9A-Z]+@[a-z0-9A-Z-_]+\\.([A-Za-z]{2,4})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(emailStr);
        return matcher.find();
    }
    /**
     * Checks the rules in a fixed order, so the first failing rule decides the code: equality with
     * the username, then forbidden characters, then simplicity. Letter and digit counts use
     * Character methods, which also accept non-ASCII letters and digits.
     */
    public static int validatePassword(String pass, String username) {
        int digitcount = 0;
        int uppercount = 0;
        int lowercount = 0;

        int h;
        // Each character lands in at most one count. Symbols, spaces and letters without case are
        // counted in none, which is what the simplicity rule later compares against the length.
        for (h = 0; h < pass.length(); ++h) {
            if (Character.isDigit(pass.charAt(h))) {
                ++digitcount;
            } else if (Character.isLowerCase(pass.charAt(h))) {
                ++lowercount;
            } else if (Character.isUpperCase(pass.charAt(h))) {
                ++uppercount;
            }
        }

        // 60000 ok, 60001 same as username, 60002 illegal characters, 60003 too simple
        if (pass.equals(username)) {
            // Checked before anything else, so an empty password with an empty username returns
            // 60001 rather than 60003.
            return 60001;
        }
        // Besides the listed ASCII characters, hasChineseOrPunctuation rejects CJK ideographs and
        // certain full-width punctuation.
        if (pass.contains(" ")
                || pass.contains("'")
                || pass.contains("\"")
                || pass.contains(";")
                || pass.contains(":")
                || pass.contains("&")
                || hasChineseOrPunctuation(pass)) {
            return 60002;
        }
        // Too simple means shorter than eight, made of only one class, or containing no letter or
        // digit at all. In abcdefgh the length equals the lowercase count, so it returns 60003,
        // while abcdefg1 mixes classes and returns 60000.
        if (pass.length() < 8
                || pass.length() == lowercount
                || pass.length() == uppercount
                || pass.length() == digitcount
                || digitcount + lowercount + uppercount == 0) {
            return 60003;
        }
        return 60000;
    }


    /**
     * <p>
     * 功能描述: 检测是否包含中文与标点符号全半角
     * </p>
     * @param source 待检测的字符串
     * @return true包含中文字或某些特定符号等非法字符，否则OK
     */
    public static boolean hasChineseOrPunctuation(String source) throws PatternSyntaxException {
        // The character class covers the CJK ideograph range plus a list of single full-width
        // punctuation code points. The range uses single backslashes, so Java turns it into
        // literal characters before the regex sees it. The doubled ones are escapes resolved by
        // the regex engine, and both forms produce the same class.
        String regex = "[\u4e00-\u9fa5\\u3002\\uff1b\\uff0c\\uff1a\\u201c\\u201d\\uff08\\uff09\\u3001\\uff1f\\u300a\\u300b]"; // 包含中文、符号等全半角字符
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        // find() returns true as soon as one such character appears anywhere in the string.
        return matcher.find();
    }

    /**
     * Scores a password additively: a base from length, then points for letters, digits and other
     * characters, then one combination bonus. The highest reachable score is 25+20+20+25+5 = 95,
     * and an empty string scores 5.
     */
    public static int getPasswordStrength(String password) {
        int strength=0;
        int lowercount = 0;
        int uppercount = 0;
        int digitcount = 0;
        int unviscount = 0;

        int h = 0;
        for (h = 0; h < password.length(); ++h) {
            if (Character.isDigit(password.charAt(h))) {
                ++digitcount;
            } else if (Character.isLowerCase(password.charAt(h))) {
                ++lowercount;
            } else if (Character.isUpperCase(password.charAt(h))) {
                ++uppercount;
            }
        }

        // Everything not counted as a digit or cased letter is treated as other, including spaces,
        // symbols and uncased letters such as Chinese characters.
        unviscount = password.length() - lowercount - uppercount - digitcount;

        // The length bands are 0 to 4, 5 to 7 and 8 or more. The last test is always true when it
        // is reached.
        if(password.length() <= 4) {
            strength = 5;
        } else if(password.length() <= 7) {
            strength = 10;
        } else if(password.length() >= 8) {
            strength = 25;
        }

        // Any cased letter adds 10, and having both cases adds 10 more.
        if((lowercount != 0) || (uppercount != 0)) {
            strength +=10;
            if(lowercount > 0 && uppercount > 0) {
                strength += 10;
            }
        }

        // Digits and other characters each earn more for two or more occurrences than for one.
        if(digitcount == 1) {
            strength +=10;
        } else if(digitcount > 1) {
            strength +=20;
        }

        if(unviscount == 1) {
            strength +=10;
        } else if(unviscount > 1) {
            strength +=25;
        }

        // Only the first matching combination counts: all four classes give 5, any three give 3,
        // any two give 2, and a single class gives nothing. For example, Abcdef1! scores 25 for
        // length, 20 for mixed case, 10 for one digit, 10 for one symbol and 5 as a bonus, for a
        // total of 70.
        if((digitcount > 0) && lowercount > 0 && uppercount > 0 && unviscount > 0) {
            strength += 5;
        } else if((digitcount > 0) && lowercount > 0 && uppercount > 0) {
            strength += 3;
        } else if((lowercount > 0) && uppercount > 0 && unviscount > 0) {
            strength += 3;
        } else if((digitcount > 0) && lowercount > 0 && unviscount > 0) {
            strength += 3;
        } else if((digitcount > 0) && uppercount > 0 && unviscount > 0) {
            strength += 3;
        } else if((digitcount > 0) && lowercount > 0 || (digitcount > 0) && uppercount > 0) {
            strength += 2;
        } else if((lowercount > 0) && uppercount > 0 || (digitcount > 0) && unviscount > 0) {
            strength += 2;
        } else if((lowercount > 0) && unviscount > 0 || (uppercount > 0) && unviscount > 0) {
            strength += 2;
        }

        return strength;
    }

    /**
     * Decodes the bytes as UTF-8 and cuts the text at the first NUL character, so a zero-padded
     * fixed buffer yields only its text. For example, the bytes a, b, 0, c give ab.
     */
    public static String bytesToString(byte[] bytes) {
        String str = "";
        try {
            // UTF-8 is a charset every Java platform must support. The catch only logs, and str
            // keeps its initial value.
            str = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        // indexOf(0) searches for the character with code zero. Without this cut, trailing padding
        // would stay in the returned string.
        int nulIndex = str.indexOf(0);
        if(nulIndex != -1) {
            str = str.substring(0, nulIndex);
        }
        return str;
    }
    
    /**
     * Returns eight 0 or 1 values with the most significant bit first, so 0x05 gives
     * 0,0,0,0,0,1,0,1.
     */
    public static byte[] byteToBits(byte b) {
    	byte[] bs = new byte[8];
        // Filling from index 7 downward while shifting right places the lowest bit last. The
        // arithmetic shift of a negative byte does no harm, because only the low bit is read and
        // eight steps use exactly the original eight bits, so 0x80 gives 1 followed by seven
        // zeros.
        for (int i = 7; i >= 0; i--) {
            bs[i] = (byte) (b & 0x01);
            b >>= 1;
        }
        return bs;
    }
}
