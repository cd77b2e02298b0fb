/*
 * Saves a contact number from AddContactNameActivity for a wired box where only the password
 * varies, and judges the outcome by the toast text.
 */
package com.mm.android.direct.alarm.wired;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mm.android.direct.alarm.wired.activity.AddContactNameActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.AlarmBoxDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The contact number of an alarm device, saved on the device stand-in from its screen; a device
 * that refuses the login gives the failure text.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactNumberTest {

    /**
     * Each call builds a new screen for a type-3 box with id 22, types 5550100 and confirms. The
     * toast is reset first, so the poll of up to about 10 s waits for this save's toast.
     */
    private static String save(String password) throws InterruptedException {
        AlarmBoxDevice box = new AlarmBoxDevice();
        box.setType(3);
        box.setId(22);
        box.setIp("127.0.0.1");
        box.setPort("37777");
        box.setUserName("admin");
        box.setPassWord(password);
        AddContactNameActivity activity = Robolectric.buildActivity(AddContactNameActivity.class,
                new Intent().putExtra("alarmBoxInfo", box)).setup().get();
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.name_text)).setText("5550100");
        activity.findViewById(R.id.title_right_text).performClick();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theNumberIsSavedOnTheDevice() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The correct password, admin123, must give the success text and a wrong one the failure
        // text; each call uses its own screen, so the two saves do not affect each other.
        assertEquals(app.getString(R.string.setcontactlist_success), save("admin123"));
        assertEquals(app.getString(R.string.setcontactlist_failed), save("wrong"));
    }
}
