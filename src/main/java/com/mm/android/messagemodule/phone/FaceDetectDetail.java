/*
 * Pads the "msg" extra with "::null" fields until it splits into 24 parts, writes it back, and
 * only then lets the stranger detail's onCreate parse it.
 */
package com.mm.android.messagemodule.phone;

import android.os.Bundle;

/**
 * The detail of a face comparison message that came without the face's attributes: 17 fields,
 * ending at the cloud flag (no mode, sex, age, glasses, smile, mask or beard). The message list
 * opens it for such messages; the missing fields become "null", the text the stranger detail
 * reads as not given, and the stranger detail shows the message.
 */
public class FaceDetectDetail extends FaceDetectStrangerDetail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StringBuilder msg = new StringBuilder(getIntent().getStringExtra("msg"));
        // The field count is taken once, before the loop: a 17-field message gets 7 appends, and
        // one with 24 or more is left as it is. String.split drops trailing empty parts, so text
        // ending in "::" counts fewer fields than its separators suggest.
        for (int i = msg.toString().split("::").length; i < 24; i++) {
            msg.append("::null");
        }
        getIntent().putExtra("msg", msg.toString());
        super.onCreate(savedInstanceState);
    }
}
