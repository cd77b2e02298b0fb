/*
 * Drives the add-device entry screen from three inputs: a scanned or picked code, a typed serial
 * number, and an intent from another screen. Each writes the serial number, mode or step into the
 * shared add info before the view is sent on. A code is either a device card, sent to the import
 * page, or read for its serial number. A typed number is checked for being online on a background
 * thread, and goOn picks the next page on the main thread.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloud.buss.commonmodule.LoginSAASModule;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.contract.AddDeviceContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Checks a serial number entered (as the older entry screen does: not empty, 8 characters at
 * least), then asks whether the device answers through P2P: one that does is added at once, any
 * other goes to the set-up its kind needs (its kind first when it is not known).
 */
public class AddDevicePresenter<T extends AddDeviceContract.View> extends BasePresenter<T> implements AddDeviceContract.Presenter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    /**
     * Set while the online check runs and cleared on the main thread when it answers; it is
     * volatile because checkAddState reports it while the check's thread is running.
     */
    private volatile boolean checking;

    /** The add-device activity's presenter: the activity is its context. */
    public AddDevicePresenter(T view) {
        this(view, (Context) view);
    }

    public AddDevicePresenter(T view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * The serial number of a device's code, read as the older scanner screen reads it: the letters
     * and digits after "SN:" when the code has that field, else the last of its comma-separated
     * fields.
     */
    static String serialOfCode(String code) {
        String sn = code.trim();
        // Worked examples: "SN:AB12CD,X" stops at the comma and gives AB12CD, and "P,Q,RS7" has no
        // field and gives RS7. Text with no comma comes back whole, because lastIndexOf gives -1.
        int field = sn.indexOf("SN:");
        if (field != -1) {
            int end = field + 3;
            while (end < sn.length() && Character.isLetterOrDigit(sn.charAt(end))) {
                end++;
            }
            return sn.substring(field + 3, end);
        }
        return sn.substring(sn.lastIndexOf(',') + 1);
    }

    /**
     * A device card (DeviceManager.encodeDeviceCard): Base64 of the IV and whole AES blocks, longer
     * than any serial number's code.
     */
    static boolean isDeviceCard(String code) {
        try {
            byte[] raw = android.util.Base64.decode(code.trim(), android.util.Base64.NO_WRAP);
            // 32 bytes is the 16-byte IV plus one block, so 48 decoded bytes pass and 40 fail;
            // text that isn't Base64 fails through the caught exception.
            return raw.length >= 32 && raw.length % 16 == 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void handleScanResult(String result) {
        // Cards are tested first because their Base64 text would otherwise be read as a serial
        // number (its last comma field, or the whole text).
        if (result != null && isDeviceCard(result)) {
            viewRef.get().removeScanListener();
            viewRef.get().goImportCardPage(result.trim());
            return;
        }
        String sn = result == null ? "" : serialOfCode(result);
        // Empty covers a null result, such as from an unreadable picture, and an "SN:" field with
        // no letters or digits after it; scanning resumes for another try.
        if (sn.isEmpty()) {
            viewRef.get().showToastInfo(R.string.device_sn_not_exist);
            viewRef.get().restartScan();
            return;
        }
        // The listener is removed before navigating so that a second scan result can't start
        // another step.
        viewRef.get().removeScanListener();
        DeviceAddManager.getAddDeviceInfo().setSn(sn);
        DeviceAddManager.getAddDeviceInfo().setInputSN(false);
        viewRef.get().goScanResultPage(sn);
    }

    @Override
    public void handleImageResult(Intent data) {
        String code = null;
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture != null) {
                int[] pixels = new int[picture.getWidth() * picture.getHeight()];
                picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
                LuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
                code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            }
        } catch (IOException | RuntimeException | NotFoundException e) {
            // Any failure to open the picture, decode it or find a code ends as null, which
            // handleScanResult turns into the not-exist toast and a rescan.
            code = null;
        }
        handleScanResult(code);
    }

    @Override
    public boolean checkAddState() {
        return checking;
    }

    @Override
    public void handleInputSn(final String sn, Context context) {
        if (sn.isEmpty()) {
            viewRef.get().showToastInfo(R.string.dev_msg_sn_null);
            return;
        }
        // Example: "ABC1234" has 7 characters and is refused, while "ABC12345" goes on.
        if (sn.length() < 8) {
            viewRef.get().showToastInfo(R.string.device_sn_not_exist);
            return;
        }
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        // inputSN is set only when the number changes, so typing the number that was just scanned
        // keeps it marked as scanned.
        if (!sn.equals(info.getSn())) {
            info.setInputSN(true);
        }
        info.setSn(sn);
        info.setAddMode(DeviceAddManager.P2P_MODE);
        checking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The online query blocks, so it runs off the main thread; any answer but 1 counts
                // as offline.
                final boolean online = LoginSAASModule.instance().isDeviceOnline(sn) == 1;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checking = false;
                        T view = viewRef.get();
                        // The screen may have closed during the query, and then nothing is shown.
                        if (view != null && view.isActive()) {
                            goOn(view, sn, online);
                        }
                    }
                });
            }
        }).start();
    }

    private void goOn(T view, String sn, boolean online) {
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        String type = info.getDeviceType();
        // An online device goes to the device info page whatever its kind; an offline one of
        // unknown kind has its kind asked first.
        if (online) {
            view.goDeviceInfoPage(sn);
        } else if (TextUtils.isEmpty(type)) {
            view.goDeviceTypePage();
        } else if (info.getDeviceMode() == DeviceAddManager.DEVICE_MODE_12) {
            // the kinds that open their own hotspot to be set up
            view.goApConfigPage();
        } else if (type.contains(DeviceAddManager.WIRELESS_CAMERA)) {
            view.goWifiConfigPage();
        } else {
            view.goWiredConfigPage();
        }
    }

    /** Back in a set-up started by another screen (add way 104): the step the flow is at is left. */
    @Override
    public void handleBackEvent() {
        viewRef.get().onPageHide(DeviceAddManager.getAddDeviceInfo().getStep());
    }

    /** The cloud account holds devices to import into the device list. */
    @Override
    public boolean canImportFromCloud(Context context) {
        return !DeviceAddManager.getCloudDevicesToImport(context).isEmpty();
    }

    /**
     * A set-up started by another screen (add way 104) for the device of the intent ("sn",
     * "deviceType"): the step its kind needs is shown.
     */
    @Override
    public void handleIntent(Intent intent) {
        // The extras overwrite the serial number and type in the shared info, and a missing extra
        // leaves null there.
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        info.setAddWay(104);
        info.setSn(intent.getStringExtra("sn"));
        info.setDeviceType(intent.getStringExtra("deviceType"));
        // the device is known by its serial number, as a number entered (handleInputSn)
        info.setAddMode(DeviceAddManager.P2P_MODE);
        // isSoftApMode is tested before the type, so it wins over a wireless-camera type; a null
        // type ends at STEP_WIFI.
        if (info.isSoftApMode()) {
            info.setStep(DeviceAddManager.STEP_SOFTAP);
        } else if (info.getDeviceType() != null && info.getDeviceType().contains(DeviceAddManager.WIRELESS_CAMERA)) {
            info.setStep(DeviceAddManager.STEP_SMART);
        } else {
            info.setStep(DeviceAddManager.STEP_WIFI);
        }
        viewRef.get().onPageShow(info.getStep());
    }
}
