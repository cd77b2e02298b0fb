/*
 * Helpers for the device layer: packing index lists into 32-bit word masks and back, moving text
 * between Java strings and NUL-terminated char or byte buffers, gzip compression of streams and
 * byte arrays, mapping a Device to and from a JSONObject, checking and masking account names, and
 * packing key material into one 49-byte record for ByteStringEncoder. The methods are static and
 * share no state. deviceToJson and jsonToDevice are the pair meant to round-trip, with
 * playbackType shifted down by one on the way out and back up by one on the way in.
 */
package com.mm.logic.utility;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DoorDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils2 {

    /**
     * Clears every word of data, then sets bit (index % 32) of word (index / 32) for each index,
     * and returns the same array it was given. For example, index 37 sets bit 5 of data[1], so
     * data[1] becomes 32. data must have a word for the largest index, and a duplicate index just
     * sets the same bit again.
     */
    public static int[] indicesToBits(int[] indices, int[] data) {

        for (int i = 0; i < data.length; i++) data[i] = 0;
        for (int i = 0; i < indices.length; i++) {
            int idx = indices[i] / 32;
            data[idx] = data[idx] | (1 << (indices[i] % 32));
        }

        return data;
    }

    /**
     * Inverse of indicesToBits for a fixed 16-word (512-bit) mask: it reads bits[0] to bits[15],
     * so bits needs at least 16 words, and any beyond those are ignored. Indices come out in
     * ascending order; for example, bits[0] = 5 and bits[1] = 1 give {0, 2, 32}.
     */
    public static int[] bitsToIndices(int[] bits) {
        // 512 is the most set bits that 16 words can hold, so this scratch array cannot overflow;
        // it is then trimmed to the number of indices found.
        int[] indices = new int[512];
        int idx = 0;
        for (int j = 0; j < 16; j++) {
            int data = bits[j];
            for (int i = 0; i < 32; i++) {
                if ((data & (1 << i)) != 0) {
                    indices[idx++] = i + (j * 32);
                }
            }
        }
        int[] indices2 = new int[idx];
        System.arraycopy(indices, 0, indices2, 0, idx);
        return indices2;
    }

    /**
     * Encodes str and copies each byte into a fresh 128-char buffer, leaving the unused tail as 0
     * so that cString-style readers stop after the text. If the encoding is unsupported, the trace
     * is printed and null is returned.
     */
    public static char[] encodeToChars(String str, String encoding) {

        char[] data = null;
        try {

            byte[] bytes = str.getBytes(encoding);

            data = new char[128];

            for (int i = 0; i < bytes.length; i++) {
                data[i] = (char) bytes[i];
            }

        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return data;
    }

    /**
     * A stream key of the device (its id and its key, both NUL-padded C strings) as the one text
     * the players are handed: "id:key".
     */
    public static String toVkString(char[] vkId, char[] vk) {
        return cString(vkId) + ":" + cString(vk);
    }

    /**
     * Returns the chars before the first NUL, or the whole array if there is none; for example,
     * {'a','b',0,'c'} gives "ab".
     */
    private static String cString(char[] chars) {
        int end = 0;
        while (end < chars.length && chars[end] != 0) {
            end++;
        }
        return new String(chars, 0, end);
    }

    /**
     * Writes the encoded bytes of str over the start of destination and leaves the rest untouched,
     * so any NUL padding already there ends the text. A null or empty str leaves destination as it
     * was. destination must be at least as long as the encoded bytes, or System.arraycopy throws.
     */
    public static void copyStringBytes(String str, String encoding, byte[] destination) {
        if (str != null && !str.isEmpty()) {
            try {
                System.arraycopy(str.getBytes(encoding), 0, destination, 0, str.getBytes(encoding).length);
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Decodes the whole array as UTF-8 and cuts at the first U+0000, so a zero-padded buffer
     * yields only its text; without a NUL, the full decoded string is returned.
     */
    public static String decodeCString(byte[] bytes) {
        String result = "";
        try {
            result = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        int nullIndex = result.indexOf(0);
        if (nullIndex != -1) {
            result = result.substring(0, nullIndex);
        }
        return result;
    }

    /**
     * Copies input into output through a gzip stream in 1 KB chunks. finish() writes the gzip
     * trailer without closing output, so the caller keeps ownership of output; without that call
     * the compressed data would be incomplete.
     */
    public static void compressStream(InputStream input, OutputStream output) throws Exception {

        GZIPOutputStream gzip = new GZIPOutputStream(output);
        byte[] buf = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buf, 0, buf.length)) != -1) {
            gzip.write(buf, 0, bytesRead);
        }
        gzip.finish();
    }

    /**
     * Gzip-compresses data in memory through compressStream and returns the complete gzip bytes,
     * trailer included.
     */
    public static byte[] compress(byte[] data) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compressStream(in, out);
        byte[] output = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return output;
    }

    /**
     * Inflates gzip data from input and writes it to output in 1 KB chunks until the end of the
     * stream. Unlike compressStream, it closes the gzip wrapper at the end, which also closes
     * input; output is left open. Input that is not gzip makes the GZIPInputStream constructor
     * throw.
     */
    public static void decompressStream(InputStream input, OutputStream output)
            throws Exception {
        GZIPInputStream gunzip = new GZIPInputStream(input);
        byte[] buf = new byte[1024];
        int bytesRead;
        bytesRead = gunzip.read(buf, 0, buf.length);
        while (bytesRead != -1) {

            output.write(buf, 0, bytesRead);
            bytesRead = gunzip.read(buf, 0, buf.length);
        }
        gunzip.close();
    }

    /**
     * In-memory counterpart of compress: decompress(compress(x)) gives back the bytes of x.
     */
    public static byte[] decompress(byte[] data) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        decompressStream(in, out);
        byte[] output = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return output;
    }

    /**
     * Builds the JSON form of a device, as read back by jsonToDevice. Returns null if any put
     * throws JSONException.
     */
    public static JSONObject deviceToJson(Device device) {
        JSONObject json = new JSONObject();
        try {

            json.put("moduleType", device.getType());

            json.put("deviceType", device.getDeviceType()); //设备类型
            json.put("ip", device.getIp());
            json.put("port", device.getPort());
            json.put("deviceName", device.getDeviceName());
            json.put("userName", device.getUserName());
            json.put("passWord", device.getPassWord());
            // For a one-channel device, the preview type saved for channel 0 in ChannelDbManager
            // takes precedence over the device-level value; the device value is used when no
            // channel record exists.
            if (device.getChannelCount() == 1) {
                ChannelInfo channel = ChannelDbManager.getInstance().getChannel(device.getId(), 0);
                if (channel != null)
                    json.put("previewType", channel.getPreviewType());
                else
                    json.put("previewType", device.getPreviewType());
            } else {
                json.put("previewType", device.getPreviewType());
            }
            // The stored value is one higher than the JSON value, and jsonToDevice adds the 1
            // back, so a stored 2 is written as 1 and read back as 2.
            json.put("playbackType", device.getPlaybackType() - 1);
            json.put("channelCount", device.getChannelCount());
            json.put("isSupportZero", device.isSupportPreview());
            // Room fields are only written for module type 1 backed by a DoorDevice. An empty
            // roomNum is left out, while roomShowNum is written whenever it is non-null, even if
            // it is empty.
            if (device.getType() == 1 && device instanceof DoorDevice) {
                String roomNum = ((DoorDevice) device).getmRoomNo();
                if (!(roomNum == null || "".equals(roomNum))) {
                    json.put("roomNum", roomNum);
                }
                String roomShowNum = ((DoorDevice) device).getmShowRoomNo();
                if (roomShowNum != null) {
                    json.put("roomShowNum", roomShowNum);
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            json = null;
        }
        return json;
    }

    /**
     * Rebuilds a Device from JSON, choosing the class and type by moduleType. Type 1 gives a
     * DoorDevice with room fields, 2 and 3 keep their number, and 4 gets preview and playback
     * defaults. Any other value, or a missing or non-integer moduleType, gives type 0. Every
     * branch gives the device a new random UUID, so uid is never taken from the JSON. deviceType,
     * ip, port and deviceName are required: if one is missing, that branch returns null.
     */
    public static Device jsonToDevice(JSONObject json) {
        Device device = null;
        try {
            int moduleType = json.getInt("moduleType");
            switch (moduleType) {
                case 1:
                    device = new DoorDevice();
                    UUID uid = UUID.randomUUID();
                    device.setType(1);

                    // Preview and playback types are read in their own try block, so missing
                    // values leave them unset instead of discarding the device.
                    try {
                        device.setPreviewType(json.getInt("previewType"));
                        device.setPlaybackType(json.getInt("playbackType") + 1);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    try {
                        device.setUid(uid.toString().trim());
                        device.setDeviceType(json.getInt("deviceType"));
                        device.setIp(json.getString("ip"));
                        // A port of "0" is replaced with "37777"; any other port string is kept as
                        // it is.
                        if (json.getString("port").equals("0")) {
                            device.setPort("37777");
                        } else {
                            device.setPort(json.getString("port"));
                        }
                        device.setDeviceName(json.getString("deviceName"));
                        // A missing userName defaults to "admin", while a missing passWord is left
                        // unset.
                        if (json.has("userName")) {
                            device.setUserName(json.getString("userName"));
                        } else {
                            device.setUserName("admin");
                        }
                        if (json.has("passWord")) {
                            device.setPassWord(json.getString("passWord"));
                        }
                        if (json.has("roomNum")) {
                            ((DoorDevice) device).setmRoomNo(json.getString("roomNum"));
                        }
                        if (json.has("roomShowNum")) {
                            ((DoorDevice) device).setmShowRoomNo(json.getString("roomShowNum"));
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        device = null;
                    }
                    break;
                case 2:
                case 3:
                    device = new Device();
                    uid = UUID.randomUUID();
                    device.setType(moduleType);

                    try {
                        device.setPreviewType(json.getInt("previewType"));
                        device.setPlaybackType(json.getInt("playbackType") + 1);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    try {
                        device.setUid(uid.toString().trim());
                        device.setDeviceType(json.getInt("deviceType"));
                        device.setIp(json.getString("ip"));
                        if (json.getString("port").equals("0")) {
                            device.setPort("37777");
                        } else {
                            device.setPort(json.getString("port"));
                        }
                        device.setDeviceName(json.getString("deviceName"));
                        if (json.has("userName")) {
                            device.setUserName(json.getString("userName"));
                        } else {
                            device.setUserName("admin");
                        }
                        if (json.has("passWord")) {
                            device.setPassWord(json.getString("passWord"));
                        }

                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        device = null;
                    }

                    break;
                // Only module type 4 falls back to fixed values, preview 1 and playback 2, when
                // those keys are missing or are not integers.
                case 4:
                    device = new Device();
                    uid = UUID.randomUUID();
                    device.setType(4);

                    try {
                        device.setPreviewType(json.getInt("previewType"));
                        device.setPlaybackType(json.getInt("playbackType") + 1);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        device.setPreviewType(1);
                        device.setPlaybackType(2);
                    }

                    try {
                        device.setUid(uid.toString().trim());
                        device.setDeviceType(json.getInt("deviceType"));
                        device.setIp(json.getString("ip"));
                        if (json.getString("port").equals("0")) {
                            device.setPort("37777");
                        } else {
                            device.setPort(json.getString("port"));
                        }
                        device.setDeviceName(json.getString("deviceName"));
                        if (json.has("userName")) {
                            device.setUserName(json.getString("userName"));
                        } else {
                            device.setUserName("admin");
                        }
                        if (json.has("passWord")) {
                            device.setPassWord(json.getString("passWord"));
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        device = null;
                    }
                    break;
                default:
                    device = new Device();
                    uid = UUID.randomUUID();
                    device.setType(0);

                    try {
                        device.setPreviewType(json.getInt("previewType"));
                        device.setPlaybackType(json.getInt("playbackType") + 1);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    try {
                        device.setUid(uid.toString().trim());
                        device.setDeviceType(json.getInt("deviceType"));
                        device.setIp(json.getString("ip"));
                        if (json.getString("port").equals("0")) {
                            device.setPort("37777");
                        } else {
                            device.setPort(json.getString("port"));
                        }
                        device.setDeviceName(json.getString("deviceName"));
                        if (json.has("userName")) {
                            device.setUserName(json.getString("userName"));
                        } else {
                            device.setUserName("admin");
                        }
                        if (json.has("passWord")) {
                            device.setPassWord(json.getString("passWord"));
                        }

                        // channelCount and isSupportZero are only read for type 0 devices, here
                        // and in the outer catch; types 1 to 4 ignore them.
                        if (json.has("channelCount"))
                            device.setChannelCount(json.getInt("channelCount"));

                        if (json.has("isSupportZero"))
                            device.setSupportPreview(json.optBoolean("isSupportZero"));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        device = null;
                    }
                    break;

            }
        } catch (JSONException e) {
            // Reached when moduleType is missing or is not an integer; the device is then built
            // exactly as in the default branch, as type 0.
            ThrowableExtension.printStackTrace(e);
            device = new Device();
            UUID uid = UUID.randomUUID();
            device.setType(0);

            try {
                device.setPreviewType(json.getInt("previewType"));
                device.setPlaybackType(json.getInt("playbackType") + 1);
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
            }

            try {
                device.setUid(uid.toString().trim());
                device.setDeviceType(json.getInt("deviceType"));
                device.setIp(json.getString("ip"));
                if (json.getString("port").equals("0")) {
                    device.setPort("37777");
                } else {
                    device.setPort(json.getString("port"));
                }
                device.setDeviceName(json.getString("deviceName"));
                if (json.has("userName")) {
                    device.setUserName(json.getString("userName"));
                } else {
                    device.setUserName("admin");
                }
                if (json.has("passWord")) {
                    device.setPassWord(json.getString("passWord"));
                }

                if (json.has("channelCount"))
                    device.setChannelCount(json.getInt("channelCount"));

                if (json.has("isSupportZero"))
                    device.setSupportPreview(json.optBoolean("isSupportZero"));
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
                device = null;
            }


        }
        return device;
    }

    /**
     * 验证email是否正确
     */
    public static boolean isValidEmail(String email) {
        // The pattern needs at least two characters before '@': a first alphanumeric, then at
        // least one more alphanumeric. After '@' it needs one label, a dot, and 2 to 4 letters.
        // find() with only a start anchor lets any text follow, so a domain with several labels
        // still passes by matching up to the first 2 to 4 letters after its first dot. A
        // one-character local part fails.
        String reg = "^[a-z0-9A-Z][\\w\\._]*[a-z0-9A-Z]+@[a-z0-9A-Z-_]+\\.([A-Za-z]{2,4})";
        Pattern pattern = Pattern.compile(reg);
        Matcher m = pattern.matcher(email);
        return m.find();
    }

    /**
     * Joins the arguments in order; StringBuilder.append writes a null element as the text "null".
     */
    public static String concat(String... strs) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            sb.append(str);
        }
        return sb.toString();
    }

    // 账号脱敏：邮箱保留前缀和域名主体，其他只保留前三位
    public static String maskAccount(String aInput) {
        String result = aInput;
        // Inputs shorter than 3 chars are returned unchanged, and null input throws
        // NullPointerException. For an email, the kept domain is the text between '@' and the last
        // dot, and the local part keeps 1 char when '@' is at index 0 to 3, else 3 chars. So with
        // '@' at index 5 and "host" before the last dot, the result is the first three chars plus
        // "**@host**". Any other input keeps its first 3 chars plus one '*' per remaining char:
        // "abcdef" becomes "abc***".
        if (result.length() >= 3) {
            if (isValidEmail(result)) {
                int index = result.indexOf("@");
                String domain = result.substring(index + 1, result.lastIndexOf("."));
                String mask = index < 4 ? result.substring(0, 1) : result.substring(0, 3);
                result = concat(mask, "**@", domain, "**");
            } else {
                result = result.substring(0, 3);
                for (int i = 0; i < aInput.length() - 3; i++) {
                    result = concat(result, "*");
                }
            }
        }
        return result;
    }

    /**
     * Lays out a 49-byte record: byte 0 is set to 0x01, bytes 1 to 16 take the first 16 bytes of
     * key, and bytes 17 to 48 take the first 32 bytes of data. The record is then passed to
     * ByteStringEncoder.encode. key needs at least 16 bytes and data at least 32; any bytes beyond
     * those are ignored.
     */
    public static String encodeKeyIv(byte[] key, byte[] data) {
        byte[] plain = new byte[49];
        plain[0] = 0x01;
        for (int i = 0; i < 16; i++) {
            plain[1 + i] = key[i];
        }

        for (int i = 0; i < 32; i++) {
            plain[(16 + 1) + i] = data[i];
        }

        return ByteStringEncoder.encode(plain);
    }
}
