/*
 * Provides AES-CBC helpers that hex-encode their output, a byte-length limiter for EditText, a
 * host:port parser and null-or-empty checks. encryptAesWithKey and decryptAesWithKey derive the
 * key the same way and share one IV, so each reverses the other, and both report failure as an
 * empty string.
 */
package com.mm.android.mobilecommon.utils;

import android.widget.EditText;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    /**
     * AES算法加密补全
     * input 待加密的字符串
     * key   字符串加密的密钥
     * return 加密后的字符串,加密过程发生异常时,返回空字符串
     */
    public static String encryptAesWithKey(String input, String key) {
        byte[] crypted = null;
        try{
            // The caller's key is uppercased, so 'abc' and 'ABC' give the same cipher key. It is
            // joined to a fixed suffix, MD5-hashed, and the lowercased hex digest supplies the key
            // bytes.
            String md5Key = Md5Utils.md5Upper((new String(key)).toUpperCase()+"EXAMPLEKEY");
            byte[] keyBytes = md5Key.toLowerCase().getBytes("UTF-8");
            // All three cipher methods use this same IV literal, so changing it in one place stops
            // the other from decrypting that output.
            byte[] ivBytes = new String("0a52uuEvqlOLc5TO").getBytes("UTF-8");
            SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(ivBytes));
            crypted = cipher.doFinal(input.getBytes("UTF-8"));
        }catch(Exception e){
            // Any exception, including one from a null input or key, leaves crypted null, which is
            // returned as an empty string.
            e.printStackTrace();
        }

        String data = "";
        if( crypted == null){
            data = "";
        }
        else{
            data = HexCodec.encode(crypted);
        }
        if( data.endsWith("\n")){
            data = data.replace("\n", "");
        }
        return data;
    }

    /**
     * AES算法解密
     * input 加密后的字符串
     * key   字符串加密的密钥
     * return 加密前的字符串,解密过程发生异常时,返回空字符串
     */
    public static String decryptAesWithKey(String input, String key){
        byte[] output = null;
        try{
            String md5Key = Md5Utils.md5Upper((new String(key)).toUpperCase()+"EXAMPLEKEY");
            byte[] keyBytes = md5Key.toLowerCase().getBytes("UTF-8");
            byte[] ivBytes = new String("0a52uuEvqlOLc5TO").getBytes("UTF-8");
            SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(ivBytes));
            // Puts back the trailing newline that the encrypt side strips, before hex-decoding.
            String inputCheck = input + "\n";
            output = cipher.doFinal(HexCodec.decode(inputCheck));

        }catch(Exception e){
            // Bad hex, a wrong key or bad padding all end here and give an empty string.
            e.printStackTrace();
            output = null;
        }

        String result = null;
        try{
            if(output == null){
                result = "";
            }
            else{
                result = new String(output, "UTF-8");
            }
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Keeps the text within maxByteLength as measured by StringUtils2.getByteLength. When
     * inputLegth exceeds editable.length(), the field is first reset to editable and the cursor
     * moved back by the difference, provided it stays inside the text.
     */
    public static void limitEditTextBytes(int inputLegth, String editable, EditText editTextName,
                                          int maxByteLength) {
        int lengthDifference = inputLegth - editable.length();
        int selection = editTextName.getSelectionStart();
        if (lengthDifference > 0) {
            if (!editable.equals(editTextName.getText().toString())) {
                editTextName.setText(editable);
                if ((selection - lengthDifference) >= 0
                        && (selection - lengthDifference) <= editable.length()) {
                    editTextName.setSelection(selection - lengthDifference);
                    selection -= lengthDifference;
                }
            }
        }
        boolean wasTooLong = false;
        if (StringUtils2.getByteLength(editable) > maxByteLength) {
            wasTooLong = true;
        }
        // Each pass removes the character left of the cursor and moves the cursor back one, so
        // 'abcdef' with the cursor at 4 loses 'd' and then 'c'. With the cursor at 0 or outside
        // the text, characters come off the end.
        while (StringUtils2.getByteLength(editable) > maxByteLength && editable.length() > 0) {
            if (selection > 0 && selection <= editable.length()) {
                String beforeCursor = editable.substring(0, selection - 1);
                String afterCursor = editable.substring(selection, editable.length());
                editable = beforeCursor + afterCursor;

            } else {
                editable = editable.substring(0, editable.length() - 1);
            }
            selection--;
        }

        // The field is rewritten only if trimming happened.
        if (wasTooLong) {
            editTextName.setText(editable);
            if (selection >= 0 && selection <= editable.length()) {
                editTextName.setSelection(selection);
            }
        }
    }

    /**
     * Encrypts the lowercase MD5 hex of input, not input itself, so decrypting yields that digest,
     * never the original.
     */
    public static String encryptAesDefault(String input) {
        byte[] crypted = null;
        try{
            String md5Key = Md5Utils.md5Upper("EXAMPLEKEY");
            byte[] keyBytes = md5Key.toLowerCase().getBytes("UTF-8");
            byte[] ivBytes = new String("0a52uuEvqlOLc5TO").getBytes("UTF-8");
            SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(ivBytes));
            crypted = cipher.doFinal(Md5Utils.md5Lower(input).getBytes("UTF-8"));
        }catch(Exception e){
            e.printStackTrace();
        }

        String data = "";
        if( crypted == null){
            data = "";
        }
        else{
            data = HexCodec.encode(crypted);
        }
        if( data.endsWith("\n")){
            data = data.replace("\n", "");
        }
        return data;
    }

    /**
     * 去掉字符串中的双斜杠,分隔符后只取端口号和地址信息
     */
    public static String parseHostAndPort(String url) {
        String hostAndPort = "";
        // Empty input gives an empty string. One colon means scheme or host plus one more part,
        // two colons mean scheme, host and port, and any other count returns an empty string.
        if (url.length() > 0) {
            String[] urls = url.split(":");
            for (int i = 0; i < urls.length; i++) {
                // A segment that starts with two backslashes or contains '//' loses its first two
                // characters.
                urls[i] = urls[i].startsWith("\\\\") || urls[i].contains("//") ? urls[i].substring(2) : urls[i];
            }
            if (1 == (urls.length - 1)) {
                if ("http".equalsIgnoreCase(urls[0])) {
                    hostAndPort = urls[1] + ":80";//http默认80端口
                } else if ("https".equalsIgnoreCase(urls[0])) {
                    hostAndPort = urls[1] + ":443";//https默认443端口
                } else {
                    hostAndPort = urls[0] + ":" + urls[1];
                }
            } else if (2 == (urls.length - 1)) {
                //格式 \\192.168.1:37777
                hostAndPort = urls[1] + ":" + urls[2];
            }
        }
        return hostAndPort;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }
}
