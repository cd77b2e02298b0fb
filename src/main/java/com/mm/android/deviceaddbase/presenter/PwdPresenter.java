/*
 * Reads the found device's network info from the arguments and decides whether the contact field
 * takes an e-mail or a phone number. initDevice stores the password and contact and asks for the
 * device's password rule by its MAC. The listener callback checks the password by that rule or by
 * the app's rule, then checks the contact, and only then runs the account setup on a worker
 * thread. The result comes back to the main thread, where a success writes the serial number, P2P
 * mode, admin and the new password into the add info.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_PWD_SPECI;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.contract.PwdContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.buss.pwdspecifiaction.GetPwdSpecificationMacListener;
import com.mm.buss.pwdspecifiaction.GetPwdSpecificationMacTask;

/**
 * Initializes a device found on the network, as DeviceInitActivity does: the password is checked
 * by the rule the device gives (length, character classes, allowed special characters), or by the
 * app's own rule when the device gives none; then the device's admin account is set and the flow
 * goes on to add the device by its serial number with that password.
 */
public class PwdPresenter<T extends PwdContract.IView> extends BasePresenter<T> implements PwdContract.Presenter, GetPwdSpecificationMacListener {
    /** The error of a device that gives no password rule. */
    private static final int RULE_UNSUPPORTED = 0x8000004F;

    private final Context context;
    /**
     * Null when the arguments lack it, and initDevice then fails at once.
     */
    private DEVICE_NET_INFO_EX deviceNetInfo;
    /** 1: the contact is an e-mail address, 0: a phone number. */
    private int contactType;
    /**
     * Kept from initDevice for the later rule check and account setup, which both read it.
     */
    private String password;
    private String contact;

    public PwdPresenter(T view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void dispatchIntentData(Bundle arguments) {
        deviceNetInfo = arguments == null ? null : (DEVICE_NET_INFO_EX) arguments.getSerializable("devicNetInfo");
        if (deviceNetInfo != null) {
            byte[] pwdReset = StringUtility.getByteArray(deviceNetInfo.byPwdResetWay);
            // Taken from the second-to-last byte of the reset-way value. For example, with 4 bytes
            // and byte 2 equal to 1 the contact is e-mail; 2 bytes or fewer always mean phone.
            contactType = pwdReset.length > 2 && pwdReset[pwdReset.length - 2] == 1 ? 1 : 0;
        }
        // Runs even when no network info came, so the input then defaults to phone (0).
        viewRef.get().setContactInputType(contactType);
    }

    @Override
    public void initDevice(String password, String contact) {
        if (deviceNetInfo == null) {
            viewRef.get().showError(context.getString(R.string.device_init_failed));
            return;
        }
        this.password = password;
        this.contact = contact;
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        // trim also drops NUL padding, since it removes every character up to a space. The task
        // answers through onGetPwdSpecificationMacResult.
        new GetPwdSpecificationMacTask(new String(deviceNetInfo.szMac).trim(), this).execute("");
    }

    @Override
    public void onGetPwdSpecificationMacResult(int result, NET_OUT_PWD_SPECI rule) {
        T view = viewRef.get();
        if (view == null || !view.isActive()) {
            return;
        }
        view.hideProgressDialog();
        String error;
        // The success result applies the device's own rule, a device with no rule falls back to
        // the app rule, and any other result fails the init.
        if (result == 20000) {
            error = checkByRule(rule);
        } else if (result == RULE_UNSUPPORTED) {
            error = checkByAppRule();
        } else {
            error = context.getString(R.string.device_init_failed);
        }
        // The contact is checked only after the password has passed.
        if (error == null) {
            error = checkContact();
        }
        if (error != null) {
            view.showError(error);
            return;
        }
        view.showProgressDialog(R.string.device_init_initializing, false);
        // InitDevAccount blocks, so it runs off the main thread, and a main-looper handler brings
        // the result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = initAccount();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onInitResult(done);
                    }
                });
            }
        }).start();
    }

    private String checkByRule(NET_OUT_PWD_SPECI rule) {
        if (StringUtility.isChineseStr(password)) {
            return context.getString(R.string.device_password_rule);
        }
        // Both bounds are inclusive. With min 8 and max 32, passwords of 8 and 32 characters pass
        // and one of 7 gets the min message.
        if (password.length() < rule.nMinPwdLen) {
            return String.format(context.getString(R.string.device_pwd_rule_min), rule.nMinPwdLen);
        }
        if (password.length() > rule.nMaxPwdLen) {
            return String.format(context.getString(R.string.device_pwd_rule_max), rule.nMaxPwdLen);
        }
        // Each character must belong to a class named in the type (Lower, Upper, Number) or appear
        // in the char list. With type Lower and list "!", "ab!" passes and "aB" fails.
        String type = new String(rule.szType).trim();
        String charList = new String(rule.szCharList).trim();
        for (char c : password.toCharArray()) {
            boolean allowed = (type.contains("Lower") && c >= 'a' && c <= 'z')
                    || (type.contains("Upper") && c >= 'A' && c <= 'Z')
                    || (type.contains("Number") && c >= '0' && c <= '9')
                    || charList.indexOf(c) >= 0;
            if (!allowed) {
                return context.getString(R.string.device_password_rule);
            }
        }
        return null;
    }

    private String checkByAppRule() {
        // The password is passed as its own confirmation; only these two codes are errors, and any
        // other code passes.
        int error = StringUtility.checkDevPwd(password, password);
        if (error == 60002) {
            return context.getString(R.string.device_password_rule);
        }
        if (error == 60003) {
            return context.getString(R.string.device_password_rule_length);
        }
        return null;
    }

    private String checkContact() {
        // The contact is optional: an empty one passes and is not sent to the device.
        if (contact.length() == 0) {
            return null;
        }
        if (contactType == 1) {
            return StringUtility.checkEmail(contact) ? null : context.getString(R.string.ddns_invalid_email);
        }
        // A phone number only needs 11 or more characters; nothing else about it is checked.
        return contact.length() < 11 ? context.getString(R.string.device_init_china_tips) : null;
    }

    /** Sets the device's admin account (blocks up to 5 s). */
    private boolean initAccount() {
        NET_IN_INIT_DEVICE_ACCOUNT in = new NET_IN_INIT_DEVICE_ACCOUNT();
        in.byInitStatus = deviceNetInfo.byInitStatus;
        // Copies the whole MAC array, so in.szMac must be at least as long.
        System.arraycopy(deviceNetInfo.szMac, 0, in.szMac, 0, deviceNetInfo.szMac.length);
        copy(password, in.szPwd);
        // The account is always admin, the same user name that is saved to the add info after a
        // success.
        copy("admin", in.szUserName);
        if (contact.length() != 0) {
            // contactType picks the mail or the phone field.
            copy(contact, contactType == 1 ? in.szMail : in.szCellPhone);
        }
        return INetSDK.InitDevAccount(in, new NET_OUT_INIT_DEVICE_ACCOUNT(), 5 * 1000, null);
    }

    private static void copy(String text, byte[] buffer) {
        byte[] bytes = text.getBytes();
        // Uses the platform's default charset and cuts the text at the buffer's size.
        System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length));
    }

    private void onInitResult(boolean done) {
        T view = viewRef.get();
        if (view == null || !view.isActive()) {
            return;
        }
        view.hideProgressDialog();
        if (!done) {
            view.showError(context.getString(R.string.device_init_failed));
            return;
        }
        // the device is added next by its serial number, with the password just set
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        // trim drops the padding after the serial number.
        info.setSn(new String(deviceNetInfo.szSerialNo).trim());
        info.setAddMode(DeviceAddManager.P2P_MODE);
        info.setUserName("admin");
        info.setPwd(password);
        view.isUiReady();
    }

    @Override
    public void finishConfig() {
        // Clears the shared add info so a later add starts empty.
        DeviceAddManager.resetAddDeviceInfo();
    }
}
