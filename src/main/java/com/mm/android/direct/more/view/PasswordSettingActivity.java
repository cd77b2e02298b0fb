/*
 * Runs the password-protection settings screen: a switch that turns protection on or off, a
 * change-password row that appears only while protection is on, a reset row that scans a code with
 * the camera, and an authorization-mode row. State is loaded from the presenter in initData, and
 * every switch change is written back to the presenter through setProtectionState. The actual
 * changes happen in other activities, each started with its own request code (140 confirm, 142
 * password dialog, 124 scan, 213 auth mode), and onActivityResult applies their results; the
 * event-bus handler applies the same 101/102/103 method codes as the dialog result. Views must be
 * bound in initView and the presenter created in initListener before initData runs.
 */
package com.mm.android.direct.more.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.event.IntentEvent;
import com.mm.android.direct.commonmodule.utility.UIUtils;
import com.mm.android.direct.commonmodule.widget.tableItem.TableItem;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.direct.more.contract.PasswordSettingContract;
import com.mm.android.direct.more.presenter.PasswordSettingPresenter;
import com.mm.android.direct.task.TaskLauncher;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.commonmodule.device.listener.DeviceResetListener;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordSettingActivity<T extends PasswordSettingContract.IPresenter> extends BaseMvpActivity<T> implements View.OnClickListener, PasswordSettingContract.IView {
    /**
     * Created in initListener; every read and write of the password settings goes through it.
     */
    protected PasswordSettingContract.IPresenter presenter;
    /**
     * 0 means protection is off and any other value means on; onArrowClick and the switch's
     * selected state both test it against 0.
     */
    private int protectionState = 0;
    private ImageView arrowView;
    private TableItem enableItem;
    private TableItem modifyItem;
    private View enableLine;
    private View modifyLine;
    /**
     * Null means no password has been set yet, which sends a switch tap to the confirm screen
     * instead of the password dialog.
     */
    private String password;
    /**
     * Passed to the password dialog as the isAes extra.
     */
    private boolean aesEnabled = false;

    private LinearLayout authModeLayout;
    private TextView authModeValue;
    private TextView authModeTip;
    /**
     * 0 selects the safe-mode label with the tip hidden; any other value selects compatible mode
     * and shows the tip.
     */
    private int authMode;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent event) {
        // Delivered on the main thread, so the view updates below are allowed. Only IntentEvents
        // carrying the pwd_protection_right code act. The cancel code is matched but does nothing,
        // and method values other than 101, 102 and 103 fall through the switch untouched.
        if (event instanceof IntentEvent) {
            if ("pwd_protection_right".equals(event.getCode())) {
                int method = ((IntentEvent) event).getIntent().getIntExtra("method", 0);
                // 101 turns protection on, 102 turns it off, 103 changes the password
                switch (method) {
                    case 101:
                        setProtectionState(1);
                        break;
                    case 102:
                        setProtectionState(0);
                        break;
                    case 103:
                        openPasswordConfirm();
                        break;
                }
            } else if ("pwd_protection_cancel".equals(event.getCode())){

            }
        }
    }

    @Override
    protected void initPresenter() {
        // Only sets the layout; the presenter itself is created in initListener.
        setContentView(R.layout.pwd_setting_step1);
    }

    @Override
    protected void initView() {
        ImageView backImage = findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_back_btn_s);
        backImage.setOnClickListener(this);

        TextView titleName = findViewById(R.id.title_center);
        titleName.setText(R.string.push_type_pwd_safe);

        enableItem = findViewById(R.id.pwd_enable_layout);
        enableLine = findViewById(R.id.pwd_enable_layout_line);
        modifyItem = findViewById(R.id.pwd_modify_layout);
        modifyLine = findViewById(R.id.pwd_modify_layout_line);

        enableItem.setTitleText(R.string.local_cfg_pwd_protect);
        modifyItem.setTitleText(R.string.remote_type_account_pwd_modify);

        enableItem.setContentBackgroundRes(R.drawable.table_first_item);
        modifyItem.setContentBackgroundRes(R.drawable.table_last_item);

        enableItem.setIconVisibility(View.GONE);
        modifyItem.setIconVisibility(View.GONE);

        enableItem.setArrowBackgroundRes(R.drawable.common_body_switch);
        // Resizes the row's arrow into a 46 by 29 dp switch with a 12 dp right margin, converting
        // dp to pixels for the current screen density.
        RelativeLayout.LayoutParams imgView = (RelativeLayout.LayoutParams) enableItem.getArrow().getLayoutParams();
        imgView.width = UIUtils.dpToPx(getApplicationContext(),46.0F);
        imgView.height = UIUtils.dpToPx(getApplicationContext(),29.0F);
        imgView.setMargins(0, 0, UIUtils.dpToPx(getApplicationContext(),12.0F),0);
        enableItem.getArrow().setLayoutParams(imgView);

        // The arrow view serves as the switch, and setProtectionState drives its selected state.
        arrowView = enableItem.getArrow();
        arrowView.setOnClickListener(this);
        modifyItem.setOnClickListener(this);
        findViewById(R.id.pwd_reset_layout).setOnClickListener(this);

        authModeValue = findViewById(R.id.authoriztion_mode_value);
        authModeLayout = findViewById(R.id.authoriztion_mode_layout);
        authModeLayout.setOnClickListener(this);

        authModeTip = findViewById(R.id.authoriztion_mode_tip);
    }

    @Override
    protected void initListener() {
        presenter = new PasswordSettingPresenter<>(this);
    }

    @Override
    protected void initData() {
        // Reloads all three values from the presenter; onActivityResult calls this again after a
        // new password is confirmed, so password is no longer null afterwards.
        password = presenter.getPassword();
        protectionState = presenter.getPasswordLevel();
        aesEnabled = presenter.isPasswordEnabled();

        refreshAuthMode();
    }

    protected void refreshAuthMode() {
        // Reapplies the loaded state to the views, which also writes it back to the presenter.
        setProtectionState(protectionState);

        // The value from getPasswordLength picks the mode: 0 gives the safe-mode label and hides
        // the tip, and 1 gives compatible mode and shows it.
        authMode = presenter.getPasswordLength();
        String value = "";
        if (authMode == 0) {
            value = getString(R.string.gx_auth_safe_mode);
        } else {
            value = getString(R.string.gx_auth_compatible_mode);
        }
        authModeValue.setText(value);

        if (authMode == 0) {
            authModeTip.setVisibility(View.GONE);
        } else {
            authModeTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_arrow:
                onArrowClick();
                break;
            case R.id.title_left_image:
                goBack();
                break;
            case R.id.pwd_modify_layout:
                openPwdDialog(103);
                break;
            case R.id.pwd_reset_layout: {
                // Without camera permission the user first sees an explanation that names the app
                // and then the permission request; with permission the scanner opens at once. Both
                // paths start CaptureActivity with type resetPwd and request 124.
                if (!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
                    String appName = "";
                    try {
                        // The app name comes from the manifest meta-data key app_name; if the
                        // package lookup fails, the name stays empty and the tip is still shown.
                        ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        Bundle metaData = ai.metaData;
                        appName = metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    String content = String.format(getString(R.string.permission_camera_tips), appName);
                    new CommonAlertDialog.Builder(PasswordSettingActivity.this)
                            .setMessage(content)
                            .setConfirmButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog p0, int p1) {
                                    HiPermission.create(PasswordSettingActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {
                                            // A refusal only shows a toast, and the scanner is not
                                            // opened.
                                            Toast.makeText(PasswordSettingActivity.this, R.string.permission_refused_tips, Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            Intent intent = new Intent(PasswordSettingActivity.this, CaptureActivity.class);
                                            intent.putExtra("type", "resetPwd");
                                            startActivityForResult(intent, 124);
                                        }
                                    });
                                }
                            }).show();
                } else {
                    Intent intent = new Intent(PasswordSettingActivity.this, CaptureActivity.class);
                    intent.putExtra("type", "resetPwd");
                    startActivityForResult(intent, 124);
                }
                break;
            }
            case R.id.authoriztion_mode_layout:
                // Passes the current mode so the mode screen can start from it; the choice comes
                // back under request 213.
                Intent intent = new Intent(PasswordSettingActivity.this, ChangeAuthModeActivity.class);
                intent.putExtra("type", "authrizationMode");
                intent.putExtra("auth_mode", authMode);
                startActivityForResult(intent, 213);
                break;
        }
    }

    private void setProtectionState(int protectionState) {
        this.protectionState = protectionState;
        // The switch reads as on for every non-zero state.
        arrowView.setSelected(this.protectionState != 0);
        if (this.protectionState == 0) {
            enableItem.setContentBackgroundRes(R.color.color_common_all_list_bg_n);
            // Password change is offered only while protection is on.
            modifyItem.setVisibility(View.GONE);
            modifyLine.setVisibility(View.GONE);
        } else {
            enableItem.setContentBackgroundRes(R.color.color_common_all_list_bg_n);
            modifyItem.setVisibility(View.VISIBLE);
            modifyLine.setVisibility(View.VISIBLE);
        }
        // Every state change, including the one made while loading, is persisted at once.
        savePasswordMode(this.protectionState);
    }

    private void savePasswordMode(int protectionState) {
        presenter.setPasswordLevel(protectionState);
    }

    private void goBack() {
        finish();
        // Called after finish so that the back transition plays instead of the default one.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void onArrowClick() {
        if (password == null) {
            // No password yet, so the user must set one first; a confirmed result then turns
            // protection on.
            openPasswordConfirm();
        } else {
            // With a password set, the dialog is asked to do the opposite of the current state:
            // off (0) sends 101 to turn it on, and on sends 102.
            openPwdDialog((protectionState == 0 ? 101 : 102));
        }
    }

    private void openPwdDialog(int method) {
        Intent intent = new Intent();
        // The dialog receives the current password, the AES flag and the requested method;
        // onActivityResult reads a method extra from its result under request 142.
        intent.putExtra("password", password);
        intent.putExtra("type", 1);
        intent.putExtra("method", method);
        intent.putExtra("isAes", aesEnabled);
        intent.setClass(this, PwdDialogActivity.class);
        startActivityForResult(intent, 142);
    }

    private void openPasswordConfirm() {
        Intent intent = new Intent();
        intent.setClass(this, PasswordConfirmActivity.class);
        startActivityForResult(intent, 140);
        // Forward slide animation, the counterpart of the one in goBack.
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 140: on success protection is forced on and initData reloads the new password;
        // on cancel the old state is reapplied, which resets the switch.
        if (requestCode == 140) {
            if (resultCode == RESULT_OK) {
                protectionState = 1;
                setProtectionState(protectionState);
                savePasswordMode(protectionState);
                initData();
            } else {
                setProtectionState(protectionState);
            }
        } else if (requestCode == 142 && resultCode == RESULT_OK) {
            // The method code is applied only on Lollipop and later; on older versions a
            // successful dialog result changes nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int method = data.getIntExtra("method", 0);
                switch (method) {
                    case 101:
                        setProtectionState(1);
                        break;
                    case 102:
                        setProtectionState(0);
                        break;
                    case 103:
                        openPasswordConfirm();
                        break;
                }
            }
        } else if (requestCode == 124 && data != null) {
            // Request 124 needs only scanned data, not RESULT_OK. The scanned text goes to the
            // reset task with the fixed tag Plus, and the progress dialog stays up until the
            // callback.
            showProgressRes(R.string.common_msg_wait, false);
            TaskLauncher.launch(new DeviceResetListener() {
                @Override
                public void onResult(int state, String message) {
                    hideProgress();
                    // State 1 is success and is shown for 20000 ms. Any other state appends the
                    // task's message in brackets, so a message of timeout gives the failure text
                    // followed by (timeout).
                    if (state == 1) {
                        showToastResWithDuration(R.string.more_reset_request_success, 20000);
                    } else {
                        message = getString(R.string.more_reset_request_failed)
                                + "(" + message + ")";
                        showToastWithDuration(message, Toast.LENGTH_SHORT);
                    }
                }
            }, data.getStringExtra("result"), "Plus");
        } else if (requestCode == 213 && data != null) {
            // A missing extra defaults to 0, which is safe mode. The mapping below repeats
            // refreshAuthMode, so change both together.
            authMode = data.getIntExtra("authModeValue", 0);
            String value = "";
            if (authMode == 0) {
                value = getString(R.string.gx_auth_safe_mode);
            } else {
                value = getString(R.string.gx_auth_compatible_mode);
            }
            authModeValue.setText(value);
            if (authMode == 0) {
                authModeTip.setVisibility(View.GONE);
            } else {
                authModeTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns true without calling super, so goBack's animation is
        // the only back handling; other keys go to the base class.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
