/*
 * Static helpers with no shared state. Two parse or tidy text that a scan returns. setContactList
 * and getDeviceParts call the NetSDK with a login handle that the caller must already hold.
 * getDeviceParts turns the wireless device state into AlarmPart rows tied to the box's serial,
 * which is stored in its ip field.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Context;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_WIRELESS_DEVICE_STATE;
import com.mm.Component.Login.LoginHandle;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;

import java.util.ArrayList;

/**
 * Alarm box helpers: the serial number in a scanned code, the box's contact number, and the parts
 * (wireless accessories) that a logged-in box reports.
 */
public class AlarmBoxHelper {
    /** Device state query of the wireless parts, as QueryParListTask sends it. */
    private static final int QUERY_WIRELESS_DEVICES = 5497;
    /** Device config command that carries the box's contact number. */
    private static final int CONFIG_CONTACT_LIST = 0x0108;
    /**
     * The capacity the state buffer is allocated with, so one query returns at most this many
     * parts.
     */
    private static final int MAX_PARTS = 40;

    /**
     * The serial of a scanned code: the letters and digits after "SN:", or the whole text when it
     * has no "SN:"; "" for no text.
     */
    public static String parseSnFromQrCode(String text) {
        // A null text gives "", never null.
        if (text == null) {
            return "";
        }
        int start = text.indexOf("SN:");
        if (start == -1) {
            return text.trim();
        }
        // Skips the three characters of "SN:". For example, "X,SN:4A2B,Y" scans from '4' and stops
        // at the comma, giving "4A2B".
        start += 3;
        int end = start;
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        // A "SN:" followed directly by a non-alphanumeric character yields an empty serial.
        return text.substring(start, end);
    }

    /** A scanned code's text as the set-up screens read it (comma-separated fields). */
    public static String decodeScanResult(String result) {
        return result == null ? null : result.trim();
    }

    /**
     * Delegates unchanged, so both names give the same trimmed text.
     */
    public static String parseScanResult(String result) {
        return decodeScanResult(result);
    }

    /** The serial entered from a scanned code, without surrounding blanks. */
    public static String customSn(String result) {
        return result == null ? null : result.trim();
    }

    /** Writes the box's contact number (a zero-padded byte field); false when the box refuses. */
    public static boolean setContactList(long loginID, byte[] contact) {
        // A zero login id skips the SDK call and returns false; the SDK call itself waits up to
        // 5000 ms.
        return loginID != 0 && INetSDK.SetDevConfig(loginID, CONFIG_CONTACT_LIST, -1, new Object[]{contact}, 5000);
    }

    /** The parts the box reports, one per wireless accessory (serial, name), in the box's order. */
    public static ArrayList<AlarmPart> getDeviceParts(Context context, LoginHandle loginHandle, AlarmBoxDevice box) {
        ArrayList<AlarmPart> parts = new ArrayList<>();
        NET_GET_WIRELESS_DEVICE_STATE state = new NET_GET_WIRELESS_DEVICE_STATE(MAX_PARTS);
        state.nStartIndex = 0;
        // A null handle or a refused query (10 s timeout) both give an empty list, so callers
        // can't tell "no parts" from "failure".
        if (loginHandle == null || !INetSDK.QueryDevState(loginHandle.handle, QUERY_WIRELESS_DEVICES, state, 10000)) {
            return parts;
        }
        // nRetQueryNum, not the buffer size, bounds the loop. Each part's channel ID is its
        // position in the reply: the third reported part gets 2.
        for (int i = 0; i < state.nRetQueryNum; i++) {
            AlarmPart part = new AlarmPart();
            // Links the part to its box by the box serial, which the box keeps in its ip field.
            part.setAlarmboxsn(box.getIp());
            part.setChannelID(i);
            part.setSnName(text(state.pstuDeviceInfo[i].szSN));
            part.setName(text(state.pstuDeviceInfo[i].szName));
            part.setEnable(true);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Reads a fixed-size C string: the bytes up to the first zero byte, or the whole array if
     * none, decoded as UTF-8.
     */
    private static String text(byte[] bytes) {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, java.nio.charset.StandardCharsets.UTF_8);
    }
}
