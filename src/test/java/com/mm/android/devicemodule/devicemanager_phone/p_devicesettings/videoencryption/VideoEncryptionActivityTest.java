/*
 * Stores a device with encryption mode 1 for the current account, then opens the video encryption
 * screen with that stored device. The screen must start with its encryption switch selected and
 * the encryption settings container visible.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoEncryptionActivityTest {

    @Test
    public void theScreenOpensWithTheCloudDevicesEncryptionOn() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceEntity entity = new DeviceEntity();
        entity.setSN("ENC0001");
        entity.setDeviceName("Porch");
        // Mode 1 is the state the assertions below expect the screen to show as switched on.
        entity.setEncryptMode(1);
        DeviceDao dao = DeviceDao.getInstance(context, ProviderLocator.getAccountProvider().getUsername(3));
        dao.add(entity);
        // The device is read back by serial number and converted with toDevice, so the screen
        // receives the record as stored.
        Intent intent = new Intent(context, VideoEncryptionActivity.class)
                .putExtra("device", dao.getDeviceBySN("ENC0001").toDevice());

        // The page class is generic, hence the wildcard type on the local variable.
        VideoEncryptionActivity<?> page = Robolectric.buildActivity(VideoEncryptionActivity.class, intent).setup().get();
        assertTrue(page.findViewById(R.id.device_custom_video_switch).isSelected());
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_custom_video_encryption_container).getVisibility());
    }
}
