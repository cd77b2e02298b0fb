/*
 * Drives AddScanFragment, the QR code step of adding a device, without a camera: tests call its
 * decode callback and activity result directly. A plain serial code leads to AddEditFragment with
 * the number filled in and locked. A card locked with a password leads to
 * ImportQRCodeDePwdFragment. A QR image written with zxing to a temporary PNG is read back into
 * the number. One test also checks that the scanner area and buttons are large enough to tap and
 * carry their labels.
 */
package com.mm.android.deviceaddphone.p_scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.p_qrcard.ImportQRCodeDePwdFragment;
import com.mm.buss.commonmodule.device.DeviceManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Adding a device by its QR code: the code the scanner reads, or the one of a picture the user
 * picks (decoded with zxing), gives the serial number, shown locked to go on with; a device card
 * locked with a password asks it, to import the card's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class AddScanFragmentTest {
    private FragmentActivity activity;
    /**
     * Kept as the concrete fragment so tests can call onDecodeResult and onActivityResult on it
     * directly.
     */
    private AddScanFragment<?> scan;

    @After
    public void clear() {
        DeviceAddManager.resetAddDeviceInfo();
    }

    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.adddevicelayout);
        scan = (AddScanFragment<?>) AddScanFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.adddevice_framelayout, scan).commitNow();
    }

    private Fragment current() {
        // Fragment switches the step requests may be posted to the main looper, so the looper is
        // idled before the container is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
    }

    @Test
    public void theSerialNumberOfTheCodeScannedIsShownLocked() {
        open();
        // Only the text after SN: up to the comma reaches the field, giving 4M0123PAZ00001; the DT
        // and PW parts do not.
        scan.onDecodeResult("DT:NVR SN:4M0123PAZ00001,PW:x", null, 0, 0);
        assertTrue(current() instanceof AddEditFragment);
        EditText sn = activity.findViewById(R.id.enter_code);
        assertEquals("4M0123PAZ00001", sn.getText().toString());
        assertFalse(sn.isEnabled());
    }

    @Test
    public void theScannerAreaAndTheButtonsShowAWordAndCanBeTapped() {
        open();
        ShadowLooper.idleMainLooper();
        // 48 density-independent pixels converted to screen pixels and rounded; at a density of
        // 1.5 this is 72.
        int tappable = Math.round(48 * activity.getResources().getDisplayMetrics().density);
        assertTrue(activity.findViewById(R.id.dh_scanview).getHeight() > tappable);
        ViewGroup inputSn = activity.findViewById(R.id.input_sn_btn);
        // The button's first child is the label whose text is checked below.
        assertTrue(inputSn.getHeight() >= tappable);
        assertEquals(activity.getString(R.string.g_input_sn), ((TextView) inputSn.getChildAt(0)).getText().toString());
        inputSn.performClick();
        assertTrue(current() instanceof AddEditFragment);
        ShadowLooper.idleMainLooper();
        TextView next = activity.findViewById(R.id.enter_code_next);
        assertEquals(activity.getString(R.string.g_next), next.getText().toString());
        assertTrue(next.getHeight() >= tappable);
    }

    @Test
    public void aDeviceCardScannedAsksItsPasswordAndImportsItsDevices() {
        Device device = new Device();
        device.setDeviceName("Warehouse");
        device.setIp("192.0.2.41");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(1);
        open();
        // A string from encodeDeviceCard is told apart from a serial code, so it opens the
        // password step instead of number entry.
        scan.onDecodeResult(DeviceManager.getInstance().encodeDeviceCard(Collections.singletonList(device), "card-pass"), null, 0, 0);
        assertTrue(current() instanceof ImportQRCodeDePwdFragment);
        ((EditText) activity.findViewById(R.id.password_new_text)).setText("card-pass");
        activity.findViewById(R.id.title_right_text).performClick();
        // No looper idle sits between the click and the lookup, so the import has already finished
        // when the click returns.
        assertEquals("Warehouse", DeviceDbManager.getInstance().getDeviceByIp("192.0.2.41").getDeviceName());
    }

    @Test
    public void theCodeOfAPicturePickedIsRead() throws Exception {
        // The 200 by 200 matrix is copied pixel by pixel into a black and white bitmap. It is
        // saved as PNG, which is lossless and ignores the quality of 100, so the decoder sees the
        // exact modules.
        BitMatrix matrix = new QRCodeWriter().encode("SN:5K0456PAZ00002", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open();
        // 111 is the request code the fragment handles as a picked picture, as the AddEditFragment
        // reached below shows.
        scan.onActivityResult(111, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(current() instanceof AddEditFragment);
        assertEquals("5K0456PAZ00002", ((EditText) activity.findViewById(R.id.enter_code)).getText().toString());
        file.delete();
    }
}
