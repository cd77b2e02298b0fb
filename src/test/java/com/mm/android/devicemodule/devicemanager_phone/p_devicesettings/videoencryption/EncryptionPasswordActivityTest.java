/*
 * Builds the encryption password page in its "SettingPassword" mode with Robolectric. It checks
 * that the confirm button stays disabled while the field is empty. It then checks that a confirmed
 * password made of one kind of character only brings up the rules-mismatch toast and leaves the
 * page open.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EncryptionPasswordActivityTest {

    @Test
    public void passwordPageRefusesAPasswordOfOneKindOfCharacter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncryptionPasswordActivity.class)
                .putExtra("device_id", "4A01B2")
                .putExtra("password_type", "SettingPassword");
        EncryptionPasswordActivity activity = Robolectric.buildActivity(EncryptionPasswordActivity.class, intent).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.input_psw_et);
        assertFalse(activity.findViewById(R.id.title_right_text).isEnabled());

        // Eight lowercase letters are enough to enable the confirm button, but they use one kind
        // of character, so the click below must be refused.
        password.setText("abcdefgh");
        assertTrue(activity.findViewById(R.id.title_right_text).isEnabled());
        // Resetting first means the toast read afterwards can only come from this click.
        ShadowToast.reset();
        activity.findViewById(R.id.title_right_text).performClick();
        // Running the queued main-thread work lets a posted toast appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.common_password_inconformity_rules), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
