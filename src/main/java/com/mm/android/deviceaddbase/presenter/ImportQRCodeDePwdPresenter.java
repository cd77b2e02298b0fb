/*
 * Takes the card text passed in the arguments, decodes it with the password the user typed, and
 * saves each device it holds unless a device with the same address, port and type is already
 * stored. Each new device then gets its channels under the id that the database sequence gives it.
 * The page closes after the loop, even when every device was skipped.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Bundle;

import com.mm.android.deviceaddbase.contract.ImportQRCodeDePwdContract;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.buss.commonmodule.device.DeviceManager;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.Map;

/**
 * Opens a device card with the password entered and stores its devices that are not stored yet
 * (same address, port and kind), each with its channels.
 */
public class ImportQRCodeDePwdPresenter<T extends ImportQRCodeDePwdContract.View> extends BasePresenter<T> implements ImportQRCodeDePwdContract.Presenter {
    private String card;

    public ImportQRCodeDePwdPresenter(T view) {
        super(view);
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // Null arguments leave the card null, and confirm then passes null to the decoder.
        card = arguments == null ? null : arguments.getString("resultString");
    }

    @Override
    public void confirm() {
        Map<Integer, Object> devices = DeviceManager.getInstance().decodeDeviceCard(card, viewRef.get().getPassword());
        // A wrong password ends the import before anything is saved, so the user can try again.
        if (devices.containsKey(DeviceManager.WRONG_PASSWORD)) {
            viewRef.get().showToastInfo(R.string.login_psw_error);
            return;
        }
        for (Object entry : devices.values()) {
            Device device = (Device) entry;
            if (DeviceDbManager.getInstance().isDeviceExist(device.getIp(), device.getPort(), device.getType())) {
                continue;
            }
            DeviceDbManager.getInstance().insertDevice(device);
            // The id is read from the devices sequence right after the insert; -1 means no id was
            // read, and the channels are skipped.
            int id = DBHelper.getInstance().getSequence("devices");
            if (id != -1) {
                // A device that reports zero or fewer channels still gets one.
                ChannelDbManager.getInstance().addChannel(id, Math.max(device.getChannelCount(), 1), "Channel");
            }
        }
        viewRef.get().closePage();
    }
}
