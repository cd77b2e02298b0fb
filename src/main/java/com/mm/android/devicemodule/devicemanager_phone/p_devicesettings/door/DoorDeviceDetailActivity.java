/*
 * Adds or edits a door device record and confirms it by logging in to the device before the screen
 * closes. The intent's "type" ("add" or "edit") and "deviceType" registration mode decide which
 * rows show and which field holds the address; getAddressByMode and fillAddressByMode keep that
 * mapping. A save goes one of two ways. With an access token in a serial-based mode it goes
 * through AddDevicePresenter's cloud check; otherwise a local path writes to DeviceDbManager and
 * logs in on a worker thread, removing a new row when login fails and any row whose reported type
 * contains "DB" or "DS". deviceId (-1 until a row exists), busy and progressDialog are shared
 * between the UI thread and those workers. A code scan from CaptureActivity fills the serial, and
 * a four-part scan also starts VtoCallInfoTask, whose onResult derives the room number to show.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.cloud.saas.saassdk.LCSDK_RestApi;
import com.company.NetSDK.CFG_VTO_CALL_INFO_EXTEND;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.presenter.AddDevicePresenter;
import com.mm.android.devicemodule.devicemanager_base.view.AddDeviceView;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceConnectInfo;
import com.mm.android.mobilecommon.eventbus.event.GoLoginSuccessEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.buss.door.VtoCallInfoTask;
import com.mm.db.AlarmChannelDao;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.logic.utility.CommonUtils2;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoorDeviceDetailActivity extends BaseMvpActivity implements View.OnClickListener, AddDeviceView, VtoCallInfoTask.Callback {
    private TextView registerModeText;                    // 注册方式
    /**
     * setupRegisterMode shows or hides these rows per registration mode. The credential rows give
     * way to roomNoRow once a room number is known.
     */
    private View registerModeRow;
    private View addressRow;
    private View usernameRow;
    private View passwordRow;
    private View portRow;
    private View snRow;
    private View roomNoRow;
    private ImageView titleLeftImage;
    private ImageView titleRightImage;
    private ClearPasswordEditText deviceNameEdit;
    private ClearPasswordEditText addressEdit;
    private ClearPasswordEditText portEdit;
    private ClearPasswordEditText userNameEdit;
    private ClearPasswordEditText passwordEdit;
    private TextView roomNoName;
    private ImageView subscribeImage;
    private ImageView soundOnlyImage;
    private View soundOnlyRow;

    /**
     * Holds "add" or "edit" from the intent. A successful first save in submitDevice or
     * reloginAndSave switches it to "edit", so later taps take the edit path.
     */
    private String actionType;
    private String packageName;
    /**
     * Shown by submitDevice, reloginAndSave and the edit-mode subscribe switch; dismissProgress
     * closes it and sets it to null.
     */
    private ProgressDialog progressDialog;
    /**
     * subscribeState and soundOnlyState are 0 or 1 flags. The switch images toggle them and a save
     * copies them into DoorDevice; fillForm and setSubscribeState keep the switch drawables in
     * step.
     */
    private int subscribeState = 0;
    private int soundOnlyState = 0;
    /**
     * Raw room index from a four-part scan or from the stored row. While it is empty there is no
     * room, so the username and password rows stay visible.
     */
    private String roomNo = "";
    /**
     * Room number shown to the user, derived from roomNo in onResult. When it is empty, fillForm
     * falls back to roomNo + 1.
     */
    private String showRoomNo = "";
    /**
     * Stays -1 while no database row exists. saveNewDevice sets it from the "devices" sequence,
     * and a failed add resets it to -1.
     */
    private int deviceId = -1;
    /**
     * Set by the first back press on a filled new-device form, so only the second press leaves.
     */
    private boolean saveConfirmed = false;

    private String[] streamTypes;
    /**
     * Values as last loaded or saved. validateForm compares against them, so an unchanged name, or
     * an unchanged address and port, skips the duplicate checks.
     */
    private String originalName;
    private String originalIpAddress;
    private String originalPort;
    private String originalUserName;
    private String originalPassword;

    /**
     * Stored address taken at load time (edit only). submitDevice and reloginAndSave compare both
     * the address and the serial field with it, and refuse an address change while push is
     * subscribed.
     */
    private String originalIp;
    private TextView snEdit;
    private View previewButton;
    private View nextButton;
    /**
     * Blocks a second save while a worker thread from submitDevice or reloginAndSave is still
     * running.
     */
    private boolean busy = false;
    /**
     * Result of the last scan, split on commas. Four parts mark a room scan, and only then do
     * buildDevice and buildDefaultDevice copy its room data.
     */
    private String[] scanResult;
    /**
     * Registration mode: 1 and 2 take a host with a domain suffix, 3 takes an address and port,
     * and 0 and 4 take a serial. Mode 5 takes a serial from the "devSN" extra and, when adding,
     * uses the next button. The default is 3 when the intent has no value.
     */
    private int deviceType = 0;

    private ImageView previewImage;
    private AddDevicePresenter addDevicePresenter;

    /**
     * Must run before initViews, because initTitleBar reads actionType and deviceType.
     * loginAndSubscribe and cancelPush later pass packageName to configPush.
     */
    private void initPresenterAndExtras() {
        addDevicePresenter = new AddDevicePresenter(this, this);

        packageName = this.getPackageName();
        actionType = this.getIntent().getStringExtra("type");
        deviceType = this.getIntent().getIntExtra("deviceType", 3);
    }

    /**
     * Modes 1 and 2 get their domain suffix as the hint; other modes get none. When the field
     * gains focus while empty, it is prefilled with the suffix and the cursor is put at 0, so
     * typing "cam1" gives "cam1" followed by the suffix.
     */
    private void initAddressHint() {
        String hint = null;
        switch (deviceType) {
            case 1:
                hint = ".quickddns.com";
                break;
            case 2:
                hint = ".dahuaddns.com";
                break;
            default:
                break;
        }

        addressEdit.setHint(hint);

        // A field that holds only one of the two suffixes counts as empty and is cleared, so the
        // focus listener can refill it for the current mode.
        String tmp = addressEdit.getText().toString().trim();
        if (".dahuaddns.com".equals(tmp) || ".quickddns.com".equals(tmp)) {
            addressEdit.setText("");
        }
        final String endString = hint;
        addressEdit.setOnFocusChangeEXListener(new ClearPasswordEditText.OnFocusChangeEXListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (addressEdit.getText().toString().length() == 0 && hasFocus) {
                    addressEdit.setText(endString);
                    addressEdit.setSelection(0);
                }
            }
        });
    }

    /**
     * Opens the scanner only after camera permission is granted; close, finish and deny do
     * nothing. The scan returns with request code 124, which matches no specific branch in
     * onActivityResult and falls to its generic RESULT_OK scan handling.
     */
    public void onTDCodeClick(View v) {
        HiPermission.create(this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                Intent intent = new Intent(DoorDeviceDetailActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 124);
            }
        });
    }

    /**
     * Callback of the VtoCallInfoTask started from onActivityResult; the progress shown there is
     * hidden here. It acts only on result 0 with a call-config object, while a four-part scan with
     * a non-empty roomNo is held. The credential rows then give way to the room row, the scanned
     * user and password fill the hidden fields, and the room number to show is derived from the
     * config. Any other result toasts the message looked up for nResult.
     */
    @Override
    public void onResult(int nResult, Object obj) {
        hideProgress();
        if (nResult == 0 && obj instanceof CFG_VTO_CALL_INFO_EXTEND) {
            if (roomNo == null || roomNo.equals("") || scanResult.length != 4) {
                return;
            }

            usernameRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
            roomNoRow.setVisibility(View.VISIBLE);

            userNameEdit.setText(scanResult[1]);
            passwordEdit.setText(scanResult[2]);

            //初始化roomNoName
            CFG_VTO_CALL_INFO_EXTEND vtoCallInfo = (CFG_VTO_CALL_INFO_EXTEND) obj;

            try {
            // Room rule 1 splits the index into blocks of 100, all in integer division: hundred =
            // 99 / (nMaxExtensionIndex + 1), and shown = hundred * (index / 100) + index % 100 +
            // 1. Example: nMaxExtensionIndex 2 gives hundred 33, so index 205 shows 33 * 2 + 5 + 1
            // = 72.
            if (vtoCallInfo.emRoomRule == 1) {
                String indexText = (scanResult[3]);
                // scanResult[3] must be plain decimal digits; a failed parse is caught below.
                int index = Integer.valueOf(indexText);

                int hundred = (99 / (vtoCallInfo.nMaxExtensionIndex + 1));
                int result = hundred * (index / 100) + index % 100 + 1;

                showRoomNo = (result + "");
            } else {
                // Other room rules show the index plus one, so "0" shows "1". Here roomNo holds
                // the same text as scanResult[3].
                int result = Integer.parseInt(roomNo) + 1;
                showRoomNo = (result + "");
            }
                roomNoName.setText(showRoomNo);
            } catch (NumberFormatException numberFormatException) {
                ThrowableExtension.printStackTrace(numberFormatException);
            }
        } else {
            showToastWithDuration(ProviderLocator.getDmssMainProvider().getErrorMessage(this, nResult, ""), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs on the main thread when a login-success event arrives. A "serviceAddressInfo" entry in
     * the bundle is reduced to host and port, stored as the service address, and followed by a
     * device list fetch using the username and access token. Separately, a non-empty token
     * initialises the REST API with the server address, a prefixed username and the client info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoLoginSuccessEvent event) {

        LogHelper.d("blue", "GoLoginSuccessEvent receive", null);
        Bundle bundle = event.getBundle();
        String serviceInfo = bundle.getString("serviceAddressInfo");
        if (serviceInfo != null) {
            String address = SecurityUtils.parseHostAndPort(serviceInfo);
            ProviderLocator.getDmssMainProvider().setServiceAddress(address);
            String userId = ProviderLocator.getAccountCustomProvider().getUsername(3);
            String token = ProviderLocator.getAccountProvider().getAccessToken();
            new DeviceListTask(this, userId, token, null).execute("");
        }

        // The token is read again here, after the list task has started; an empty token skips the
        // REST setup.
        String token = ProviderLocator.getAccountProvider().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            String phoneVersion = SystemInfoUtils.getAppVersionName(this);
            String userName = ProviderLocator.getAccountCustomProvider().getUsername(3);
            LCSDK_RestApi.getInstance().init(ProviderLocator.getAppProvider().getServerAddress(), 1, "uuid\\" + userName, token);
            LCSDK_RestApi.getInstance().setClientUaInfo("phone", phoneVersion, Build.VERSION.CODENAME, Build.BRAND, "");
        }
    }

    /**
     * Only a new device (deviceId -1) is guarded. The name, address, port and username fields are
     * counted, and when all four are filled the first back press only toasts and sets
     * saveConfirmed. Add mode prefills the name and "admin", so entering an address and port
     * already makes the count 4. A second press, or any press in edit mode, cancels and leaves.
     */
    private void handleBack() {
        if (deviceId == -1) {
            int count = 0;

            if (deviceNameEdit.getText().toString().length() > 0)
                count++;
            if (getAddressByMode(deviceType).length() > 0)
                count++;
            if (portEdit.getText().toString().length() > 0)
                count++;
            if (userNameEdit.getText().toString().length() > 0)
                count++;
            if (count >= 4) {
                // 表单已填写时，第一次返回只提示
                if (!saveConfirmed) {
                    saveConfirmed = true;
                    showToastResWithDuration(R.string.dev_msg_no_preview, 0);
                    return;
                }
            }
        }
        // The exit animation is set after finish() so it replaces the default transition.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * The back key never reaches super.onKeyDown and returns false. A visible previewImage is
     * hidden and the first-door-change flag cleared; otherwise handleBack runs. Other keys go to
     * super, and its result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (previewImage != null
                    && previewImage.getVisibility() == View.VISIBLE) {
                previewImage.setVisibility(View.GONE);
                ProviderLocator.getDmssLocalDataProvider().setFirstDoorChange(false);
            } else {
                handleBack();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The setup order matters: extras come before views because the title bar reads them, and
     * views come before the address hint. In edit mode loadDevice replaces deviceType with the
     * stored mode, so setupRegisterMode runs after both branches. The hint, set earlier, still
     * follows the intent's mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_door_device_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | //
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initPresenterAndExtras();
        initViews();               //初始化控件
        initAddressHint();

        // Add mode hides the sound-only row and prefills "admin" and a default name from
        // DeviceDbManager. A type other than "add" or "edit" sets up neither branch.
        if (actionType.equals("add")) {
            // 添加设备
            soundOnlyRow.setVisibility(View.GONE);
            userNameEdit.setText("admin");
            deviceNameEdit.setText(DeviceDbManager.getInstance().getDefaultName("Device", 1));
        } else if (actionType.equals("edit")) {
            // 编辑设备信息
            soundOnlyRow.setVisibility(View.VISIBLE);
            // Edit mode reads the "id" extra, and loadDevice fills the form from that row. The
            // subscribe switch is then set off again when the stored subscribe value is 0.
            deviceId = getIntent().getIntExtra("id", -1);
            loadDevice(deviceId);
            DoorDevice device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
            if (device.getSubscribe() == 0) {
                subscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
            }
            // In edit mode the button label changes to save-and-login.
            TextView saveAndLoginText = (TextView) findViewById(R.id.start_preview_btn_text);
            saveAndLoginText.setText(R.string.device_function_edit_save_and_login);
        }

        setupRegisterMode(deviceType);
        // The main and extra stream labels feed an adapter that uses the platform spinner layouts.
        streamTypes = new String[]{getString(R.string.dev_stream_main), getString(R.string.dev_stream_extra)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, streamTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * With createUUID true it builds a fresh record with a random UUID; with false it reloads the
     * stored row for deviceId and overwrites it. Either way the form values, mode and switch
     * states are copied in, with the address upper-cased using Locale.US. Room data is copied only
     * when the last scan had four parts, and type and preview type are fixed at 1.
     */
    private DoorDevice buildDevice(boolean createUUID) {
        DoorDevice device;
        if (!createUUID) {
            device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
        } else {
            device = new DoorDevice();
            UUID uuid = UUID.randomUUID();
            device.setUid(uuid.toString().trim());
        }

        device.setType(1);
        device.setDeviceName(deviceNameEdit.getText().toString().trim());
        device.setIp(getAddressByMode(deviceType).toUpperCase(Locale.US));
        device.setPort(portEdit.getText().toString().trim());
        device.setUserName(userNameEdit.getText().toString().trim());
        device.setPassWord(passwordEdit.getText().toString().trim());
        device.setDeviceType(deviceType);
        device.setSubscribe(subscribeState);
        device.setSoundOnly(soundOnlyState);
        if (scanResult != null && scanResult.length == 4) {
            device.setmRoomNo(scanResult[3]);
            device.setmShowRoomNo(showRoomNo);
        }
        device.setPreviewType(1);

        return device;
    }

    /**
     * The base-class setup hooks stay empty; onCreate does its setup through
     * initPresenterAndExtras, initViews and initAddressHint.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Called on a worker thread by submitDevice and reloginAndSave for a new device. The record is
     * built from the form and added, and its id is read back as the last value of the "devices"
     * sequence; a -1 reply leaves deviceId unchanged. The original* fields take the saved values
     * so validateForm treats them as unchanged. Exceptions are printed and swallowed.
     */
    private void saveNewDevice() {
        try {
            DoorDevice device = buildDevice(true);
            DeviceDbManager.getInstance().addDevice(device);
            int getId = DBHelper.getInstance().getSequence("devices");
            if (getId != -1) {
                deviceId = getId;
            }

            originalName = device.getDeviceName();
            originalIpAddress = device.getIp();
            originalPort = device.getPort();
            originalUserName = device.getUserName();
            originalPassword = device.getPassWord();
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    /**
     * Re-applies the field errors before super handles the configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        refreshErrors();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Setting each error to its current value shows the same messages again; fields without an
     * error get null again.
     */
    private void refreshErrors() {
        deviceNameEdit.setError(deviceNameEdit.getError());
        addressEdit.setError(addressEdit.getError());
        portEdit.setError(portEdit.getError());
        userNameEdit.setError(userNameEdit.getError());
        passwordEdit.setError(passwordEdit.getError());
    }

    /**
     * Runs after initPresenterAndExtras, because initTitleBar needs actionType and deviceType.
     * Only the password field gets the visibility eye.
     */
    private void initViews() {
        // 控件初始化
        initTitleBar();

        portRow = findViewById(R.id.port_row);
        snRow = findViewById(R.id.sn_row);
        addressRow = findViewById(R.id.address_row);

        deviceNameEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_name);
        deviceNameEdit.setNeedEye(false);
        addressEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_address);
        addressEdit.setNeedEye(false);
        snEdit = (TextView) findViewById(R.id.device_edit_sn);
        portEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_port);
        portEdit.setNeedEye(false);
        userNameEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_user_name);
        userNameEdit.setNeedEye(false);
        passwordEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_password);
        passwordEdit.setNeedEye(true);

        usernameRow = findViewById(R.id.username_row);
        passwordRow = findViewById(R.id.password_row);
        roomNoRow = findViewById(R.id.roomNoRow);

        roomNoName = (TextView) findViewById(R.id.room_no_name);

        subscribeImage = (ImageView) findViewById(R.id.subscribeitemimage);
        // In edit mode the switch acts on the device at once. A worker thread logs in, cancels or
        // configures push, stores the new subscribe value, and flips the switch on the UI thread;
        // a failure leaves both unchanged. In add mode the tap only flips subscribeState, which is
        // applied when the device is saved.
        subscribeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionType.equals("edit")) {
                    progressDialog = ProgressDialog.show(DoorDeviceDetailActivity.this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
                    progressDialog.setCancelable(false);
                    busy = true;
                    new Thread() {
                        @Override
                        public void run() {
                            DoorDevice device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
                            // subscribeState 1 means push is on, so the tap cancels it; 0
                            // subscribes.
                            if (subscribeState == 1) {
                                boolean rs = cancelPush(device);
                                if (rs) {
                                    device.setSubscribe(0);
                                    DeviceDbManager.getInstance().updateDevice(device);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setSubscribeState(false);
                                        }
                                    });
                                    showToastResWithDuration(R.string.push_cancel_push, 20000);
                                }
                                // dismissProgress runs whether or not the push call succeeded, and
                                // it also clears busy.
                                dismissProgress();
                            } else {
                                boolean rs = loginAndSubscribe(device);
                                if (rs) {
                                    device.setSubscribe(1);
                                    DeviceDbManager.getInstance().updateDevice(device);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setSubscribeState(true);
                                        }
                                    });
                                    showToastResWithDuration(R.string.push_push_success, 20000);
                                }
                                dismissProgress();
                            }
                        }
                    }.start();
                } else {
                    subscribeState = (subscribeState == 1) ? 0 : 1;
                    if (subscribeState == 1) {
                        subscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
                    } else {
                        subscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
                    }
                }

            }
        });

        soundOnlyImage = (ImageView) findViewById(R.id.soundOnlyImage);
        // Sound-only only flips local state; the value reaches the database on the next save.
        soundOnlyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundOnlyState = (soundOnlyState == 1) ? 0 : 1;
                if (soundOnlyState == 1) {
                    soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchon_n);
                } else {
                    soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
                }
            }
        });
        soundOnlyRow = findViewById(R.id.soundOnly);

        registerModeText = (TextView) findViewById(R.id.register_mode_text);
        registerModeRow = findViewById(R.id.register_mode_row);
    }

    /**
     * In add mode the title follows the registration mode, and unknown modes get no title; edit
     * mode uses the "name" extra. The save icon, the preview button and the next button all route
     * to onClick.
     */
    private void initTitleBar() {
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleLeftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        String title = null;
        TextView titleText = (TextView) findViewById(R.id.title_center);

        if (actionType.equals("add")) {
            switch (deviceType) {
                case 1:
                    title = getString(R.string.quick_ddns);
                    break;
                case 2:
                    title = getString(R.string.dahua_ddns);
                    break;
                case 0:
                case 4:
                    title = getString(R.string.p_to_p);
                    break;
                case 3:
                    title = getString(R.string.ip_domian);
                    break;
                case 5:
                    title = getString(R.string.dev_type_smart_cinfig);
                    break;
                default:
                    break;
            }
        } else {
            title = getIntent().getStringExtra("name");
        }
        titleText.setText(title);

        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        titleRightImage.setBackgroundResource(R.drawable.title_save_btn);
        titleRightImage.setVisibility(View.VISIBLE);
        titleRightImage.setOnClickListener(this);

        previewButton = findViewById(R.id.preview_btn);
        previewButton.setOnClickListener(this);

        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
    }

    /**
     * Stores the mode and shows the rows it needs: the address only for 1 and 2, address and port
     * for 3, the serial only for 0 and 4, and none for 5. Mode 5 fills the serial from the "devSN"
     * extra. When adding it also hides the mode row and preview button and shows the next button;
     * when editing it hides both buttons. Unknown modes change no rows and leave the mode text
     * null. Called from onCreate, and with 0 after a scan.
     */
    private void setupRegisterMode(int deviceType) {
        this.deviceType = deviceType;
        String registerMode = null;
        switch (deviceType) {
            case 1:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                registerMode = getString(R.string.quick_ddns);
                break;
            case 2:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                registerMode = getString(R.string.dahua_ddns);
                break;
            case 0:
            case 4:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.GONE);
                snRow.setVisibility(View.VISIBLE);
                registerMode = getString(R.string.p_to_p);
                break;
            case 3:
                portRow.setVisibility(View.VISIBLE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                registerMode = getString(R.string.ip_domian);
                break;
            case 5:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.GONE);
                snRow.setVisibility(View.GONE);

                String snResult = getIntent().getStringExtra("devSN");
                snEdit.setText(snResult);
                if (actionType.equals("add")) {
                    registerModeRow.setVisibility(View.GONE);
                    previewButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the save icon's space in the title bar while taking it out
                    // of use.
                    titleRightImage.setVisibility(View.INVISIBLE);
                } else if (actionType.equals("edit")) {
                    previewButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                }
                registerMode = getString(R.string.dev_type_smart_cinfig);
                break;
            default:
                break;
        }
        registerModeText.setText(registerMode);
    }

    /**
     * Dismisses only a showing dialog and clears busy with it; when no dialog is showing, busy is
     * left as it is.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            busy = false;
        }
    }

    /**
     * Copies the stored row into the original* fields and into the mode, switch and room state,
     * then fills the form. originalIp comes from the same row after fillForm.
     */
    private void loadDevice(int id) {
        DoorDevice device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(id);

        originalIpAddress = device.getIp();
        originalPort = device.getPort();
        originalUserName = device.getUserName();
        originalPassword = device.getPassWord();
        originalName = device.getDeviceName();

        deviceType = device.getDeviceType();
        subscribeState = device.getSubscribe();
        soundOnlyState = device.getSoundOnly();
        roomNo = device.getmRoomNo();
        showRoomNo = device.getmShowRoomNo();

        fillForm();

        originalIp = device.getIp();
    }

    /**
     * Clears old errors, puts the stored address in the field its mode uses, and sets the texts
     * and switch images. When a room number exists, the credential rows are hidden and the room
     * row shows showRoomNo, or roomNo + 1 if showRoomNo is empty (e.g. "7" shows "8"). A
     * non-numeric roomNo leaves the room text as it was.
     */
    private void fillForm() {
        deviceNameEdit.setError(null);
        addressEdit.setError(null);
        portEdit.setError(null);
        userNameEdit.setError(null);
        passwordEdit.setError(null);

        fillAddressByMode(deviceType);

        deviceNameEdit.setText(originalName);
        portEdit.setText(originalPort);
        userNameEdit.setText(originalUserName);
        passwordEdit.setText(originalPassword);

        if (subscribeState == 1) {
            subscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            subscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }

        if (soundOnlyState == 1) {
            soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }

        if (roomNo != null && !roomNo.equals("")) {
            usernameRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
            roomNoRow.setVisibility(View.VISIBLE);

            try {
                if (showRoomNo == null || "".equals(showRoomNo)) {
                    int display = Integer.parseInt(roomNo);
                    display++;
                    roomNoName.setText(display + "");
                } else {
                    roomNoName.setText(showRoomNo);
                }
            } catch (NumberFormatException numberFormatException) {
                ThrowableExtension.printStackTrace(numberFormatException);
            }
        }
    }

    /**
     * Touches the view, so worker threads reach it through runOnUiThread.
     */
    private void setSubscribeState(boolean open) {
        if (open) {
            subscribeState = 1;
            subscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            subscribeState = 0;
            subscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
    }

    /**
     * Local add for the next button and for mode 5 in onSaveRequested. The record uses the serial
     * as its address and port 37777, and nothing is added when a type-1 device with that serial
     * and port is already stored. After the add, one remote channel and 20 alarm channels are
     * created for the new id. The row is then read back by address, so loginAndCheck gets the
     * stored id.
     */
    private void addNewDevice() {
        // 阻止添加重复的设备
        DoorDevice device = buildDefaultDevice();
        if (DeviceDbManager.getInstance().isDeviceExist(getAddressByMode(5), String.valueOf(37777), 1)) {
            return;
        }

        DeviceDbManager.getInstance().addDevice(device);

        int getId = DBHelper.getInstance().getSequence("devices");
        if (getId != -1) {
            ChannelDbManager.getInstance().insertChannels(getId, 1, getString(R.string.remote_chn_num));
            AlarmChannelDao.getInstance().insertChannels(getId, 20, getString(R.string.fun_alarm_out));
        }

        DoorDevice existDevice = (DoorDevice) DeviceDbManager.getInstance().getDeviceByIp(device.getIp());

        loginAndCheck(existDevice);
    }

    /**
     * Local save for the preview and save buttons (fromPreview true) and for onSaveRequested
     * (false). The busy flag and progress dialog are set on the UI thread. A worker thread then
     * stores or updates the row, logs in, rejects types containing "DB" or "DS", and on success
     * persists and finishes. It reports back through dismissProgress, toasts, dialogs posted to
     * the UI thread, and setResult.
     */
    private void submitDevice(final boolean fromPreview) {
        if (busy) {
            return;
        }

        progressDialog = ProgressDialog.show(this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
        progressDialog.setCancelable(false);
        busy = true;

        new Thread() {
            @Override
            public void run() {
                // Any open session for deviceId is released first, so the login below uses the
                // values being saved.
                LoginModule.getInstance().releaseLogin(deviceId);
                DoorDevice device;
                boolean newly = false;
                // A new device is written before the login so that it has an id; the login-failure
                // branch deletes it again.
                if (deviceId == -1) {
                    saveNewDevice();
                    device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
                    newly = true;
                } else {
                    // An address change is refused while push is subscribed. Both fields are
                    // compared because only one of them holds the address in a given mode. In mode
                    // 3 the empty serial field differs from any non-empty stored address, so only
                    // a changed address field trips the check.
                    if (!addressEdit.getText().toString().trim().equals(originalIp)
                            && !snEdit.getText().toString().trim().equals(originalIp)
                            && subscribeState == 1) {
                        showToastResWithDuration(R.string.door_cancel_prepush, Toast.LENGTH_SHORT);
                        dismissProgress();
                        return;
                    }

                    // The edits go onto the in-memory row only; updateDevice writes it after a
                    // successful login.
                    device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
                    device.setDeviceName(deviceNameEdit.getText().toString().trim());
                    device.setIp(getAddressByMode(deviceType).toUpperCase(Locale.US));
                    device.setPort(portEdit.getText().toString().trim());
                    device.setUserName(userNameEdit.getText().toString().trim());
                    device.setPassWord(passwordEdit.getText().toString().trim());
                    device.setDeviceType(deviceType);
                    device.setSoundOnly(soundOnlyState);
                    device.setmRoomNo(roomNo);
                    device.setmShowRoomNo(showRoomNo);
                }

                final LoginHandle handle = LoginModule.getInstance().login(device);

                // A non-zero handle means the login succeeded. The device is then queried into
                // SDKDEV_VERSION_INFO (query 15, 5000 ms timeout), and the decoded szDevType is
                // checked. When the query fails, the device is treated as an accepted type.
                if (handle.handle != 0) {
                    StringBuffer sb = new StringBuffer();
                    SDKDEV_VERSION_INFO info = new SDKDEV_VERSION_INFO();

                    if (INetSDK.QueryDevState(handle.handle, 15, info, 5000)) {
                        sb.append(CommonUtils2.decodeCString(info.szDevType));
                        String devType = String.valueOf(sb);
                        // This is a substring test. Any type name containing "DB" or "DS" deletes
                        // the row, whether new or edited, resets deviceId and stops with a
                        // message; neither the failure nor the success branch runs after it.
                        if (devType.contains("DB") || devType.contains("DS")) {
                            DeviceDbManager.getInstance().deleteDevice(deviceId);
                            deviceId = -1;
                            dismissProgress();
                            // When a cloud account is required, mode 3 only toasts, with a message
                            // that depends on whether a token exists, and other modes offer a
                            // login dialog. When no cloud account is required, a fixed toast is
                            // shown.
                            if (OEMMoudle.instance().isNeedCloudAccount()) {
                                if (deviceType == 3) {
                                    if (TextUtils.isEmpty(ProviderLocator.getAccountProvider().getAccessToken())) {
                                        showToastResWithDuration(R.string.door_db_tips, Toast.LENGTH_SHORT);
                                    } else {
                                        showToastResWithDuration(R.string.door_db_login_tips, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this)
                                                    .setMessage(R.string.door_db_tips)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.door_db_tip_go_login, new CommonAlertDialog.OnButtonClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                            // initSaas receives the app's server address. The
                                                            // stored account info is then saved, and the user
                                                            // login screen is opened through ARouter with "from"
                                                            // set to 11.
                                                            String accessToken = ProviderLocator.getAppProvider().getServerAddress();
                                                            String phoneVersion = SystemInfoUtils.getAppVersionName(DoorDeviceDetailActivity.this);
                                                            try {
                                                                ProviderLocator.getSaasProvider().initSaas(accessToken, "phone", "", "", "", phoneVersion, 1);
                                                            } catch (BusinessException e) {
                                                                LogHelper.d("blue", "initSaas failed: " + e.getMessage(), null);
                                                            }
                                                            String[] info = ProviderLocator.getAccountProvider().getAccountInfo();
                                                            ProviderLocator.getAppProvider().saveAccountInfo(info[0], info[1]);
                                                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").withInt("from", 11).greenChannel().navigation(getApplicationContext());
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    });
                                }
                            } else {
                                showToastResWithDuration(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
                            }
                            return;
                        }
                    }
                }

                // Login failed: only a row created in this run is deleted, and an edited device
                // keeps its stored values.
                if (handle.handle == 0) {
                    // 登录失败（未获取到句柄）
                    if (newly) {
                        DeviceDbManager.getInstance().deleteDevice(deviceId);
                        deviceId = -1;
                    }
                    dismissProgress();
                    DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Six codes are login errors. With 1 to 5 attempts left, a dialog
                            // shows that count, passed twice to the format string; otherwise a
                            // dialog shows the mapped error text. Two codes mean a locked user and
                            // get their own dialog, and any other code is toasted.
                            switch (handle.errorCode) {
                                // 登录错误，提示剩余次数
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217:
                                    if (handle.leftLogTimes > 0 && handle.leftLogTimes <= 5) {
                                        String msg = String.format(getResources().getString(R.string.device_add_login_error_count),
                                                handle.leftLogTimes, handle.leftLogTimes);
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessageText(msg).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false).show();
                                    } else {
                                        String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, handle.errorCode, "");
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessageText(errorToast).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false).show();
                                    }
                                    break;

                                // 用户锁定
                                case -2147483544:
                                case 205:
                                    new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(R.string.device_add_lock_tag).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog dialog, int btnPos) {
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).show();
                                    break;

                                default:
                                    String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, handle.errorCode, "");
                                    showToastWithDuration(errorToast, Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                    });
                } else {
                    //登录成功
                    if (actionType.equals("edit")) {
                        //修改设备
                        DeviceDbManager.getInstance().updateDevice(device);

                        // The edit is written locally before any cloud copy. The cloud update runs
                        // only when OEMMoudle asks for synchronisation and a token exists.
                        String token = ProviderLocator.getAccountProvider().getAccessToken();
                        if (OEMMoudle.instance().isNeedSynchronize() && !TextUtils.isEmpty(token)) {
                            DeviceConnectInfo info = new DeviceConnectInfo(ProviderLocator.getAccountProvider().getUserId(), device.getDeviceType(), device.getType(),
                                    device.getIp(), device.getPort(), device.getUserName(), device.getPassWord(),
                                    device.getDeviceName(), device.getChannelCount(), device.getPreviewType(), device.getPlaybackType(), 0, "", "");
                            // Sound-only 0 is sent as "false", and any other value as "true".
                            info.setAudioOnly(device.getSoundOnly() == 0 ? "false" : "true");
                            info.setRoomNo(device.getmRoomNo());
                            info.setShowRoomNo(device.getmShowRoomNo());

                            try {
                                boolean rs = ProviderLocator.getSaasProvider().modifyDevice(info, 15000);
                                LogHelper.d("blue", " modify result = " + rs, null);
                                // A false reply keeps the screen open with a toast. A
                                // BusinessException is only printed, and the screen still closes.
                                if (!rs) {
                                    showToastResWithDuration(R.string.emap_save_failed, Toast.LENGTH_SHORT);
                                    dismissProgress();
                                    return;
                                }
                            } catch (BusinessException businessException) {
                                ThrowableExtension.printStackTrace(businessException);
                            }
                        }
                        // Finishes without calling dismissProgress; onDestroy closes the dialog.
                        finish();
                    } else {
                        // 新添加设备：登录成功后将信息存于数据库中
                        actionType = "edit";
                        ChannelDbManager.getInstance().setChannelNames(deviceId, new String[]{"Channel 01"});

                        // From the preview button, the row is rewritten with the logged-in values
                        // and its id is returned under "gIds" with result 1000. From
                        // onSaveRequested, the row stays as saveNewDevice wrote it and the screen
                        // stays open, now in edit mode.
                        if (fromPreview) {
                            DeviceDbManager.getInstance().updateDevice(device);

                            //点击预览按钮回调，传回id。
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("gIds", deviceId);
                            intent.putExtras(bundle);
                            setResult(1000, intent);
                            finish();
                        }
                        dismissProgress();
                    }
                }
            }
        }.start();
    }

    /**
     * Runs after request 127 returns 101. Like submitDevice, it saves a new row or checks the
     * address rule and copies the edits, but its edit path leaves the stored password and room as
     * they are. On success, a new device with subscribe on is also subscribed to push, and the id
     * is returned under "gIds" with result 1000.
     */
    private void reloginAndSave() {
        if (busy) {
            return;
        }

        progressDialog = ProgressDialog.show(this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
        progressDialog.setCancelable(false);
        busy = true;

        new Thread() {
            @Override
            public void run() {
                DoorDevice device;
                boolean newly = false;
                if (deviceId == -1) {
                    saveNewDevice();
                    device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
                    newly = true;
                } else {
                    if (!addressEdit.getText().toString().trim().equals(originalIp)
                            && !snEdit.getText().toString().trim().equals(originalIp)
                            && subscribeState == 1) {
                        showToastResWithDuration(R.string.door_cancel_prepush, Toast.LENGTH_SHORT);
                        dismissProgress();
                        return;
                    }

                    device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
                    device.setDeviceName(deviceNameEdit.getText().toString().trim());
                    device.setIp(getAddressByMode(deviceType).toUpperCase(Locale.US));
                    device.setPort(portEdit.getText().toString().trim());
                    device.setUserName(userNameEdit.getText().toString().trim());
                    device.setDeviceType(deviceType);
                    device.setSoundOnly(soundOnlyState);
                }

                final LoginHandle handle = LoginModule.getInstance().login(device);
                // Login failed: a row created here is deleted and the mapped error is toasted.
                if (handle.handle == 0) {
                    if (newly) {
                        DeviceDbManager.getInstance().deleteDevice(deviceId);
                        deviceId = -1;
                    }
                    String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, handle.errorCode, "");
                    showToastWithDuration(errorToast, Toast.LENGTH_SHORT);
                    dismissProgress();
                } else {
                    // loginAndSubscribe opens its own session. If the subscription fails, the
                    // switch goes off, the new row is deleted and the screen stays open.
                    if (newly && subscribeState == 1) {
                        boolean rs = loginAndSubscribe(device);
                        if (!rs) {
                            device.setSubscribe(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setSubscribeState(false);
                                }
                            });
                            DeviceDbManager.getInstance().deleteDevice(deviceId);
                            deviceId = -1;
                            dismissProgress();
                            return;
                        } else {
                            device.setSubscribe(1);
                        }
                    }
                    // The session from the login above is released before the row is written and
                    // the id returned.
                    actionType = "edit";
                    LoginModule.getInstance().releaseLogin(deviceId);
                    DeviceDbManager.getInstance().updateDevice(device);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("gIds", deviceId);
                    intent.putExtras(bundle);
                    setResult(1000, intent);
                    finish();
                    dismissProgress();
                }
            }
        }.start();
    }

    /**
     * Uses a handle that is already logged in. A null register id from the main provider fails
     * with a toast. Otherwise configPush is called with the package name, mode argument 2 and no
     * room, and the device's LoginManager entry is released whatever the push result. Returns true
     * only when configPush succeeds.
     */
    private boolean subscribePush(Device device, LoginHandle handle) {
        boolean result = false;
        String messageKey = ProviderLocator.getDmssMainProvider().getRegisterId();
        if (messageKey == null) {
            LogHelper.d("push", "获取RegisterID失败", null);
            showToastResWithDuration(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
        } else {
            String packageName = getPackageName();
            boolean rs = ProviderLocator.getDmssMainProvider().configPush(handle.handle, messageKey, packageName, 500654080L, 2, device.getUid(), device.getDeviceName(), "");
            LoginManager.instance().release(String.valueOf(device.getId()));
            if (!rs) {
                showToastResWithDuration(R.string.push_push_failed, Toast.LENGTH_SHORT);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Opens its own login for the device. With a stored room number, configPush gets mode argument
     * 1 and the room; without one, it gets 2 and an empty room. The LoginManager entry is released
     * after the call. A login failure or a null register id returns false with a toast.
     */
    private boolean loginAndSubscribe(Device device) {
        boolean result = false;

        LoginHandle handle = LoginModule.getInstance().login(device);
        if (handle.handle == 0) {
            String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, handle.errorCode, "");
            showToastWithDuration(errorToast, Toast.LENGTH_SHORT);
        } else {
            String messageKey = ProviderLocator.getDmssMainProvider().getRegisterId();
            if (messageKey == null) {
                LogHelper.d("push", "获取RegisterID失败", null);
                showToastResWithDuration(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
            } else {
                boolean rs = false;
                if (((DoorDevice) device).getmRoomNo() != null && !"".equals(((DoorDevice) device).getmRoomNo())) {
                    rs = ProviderLocator.getDmssMainProvider().configPush(handle.handle, messageKey, packageName, 500654080L, 1, device.getUid(), device.getDeviceName(), ((DoorDevice) device).getmRoomNo());
                } else {
                    rs = ProviderLocator.getDmssMainProvider().configPush(handle.handle, messageKey, packageName, 500654080L, 2, device.getUid(), device.getDeviceName(), "");
                }
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (!rs) {
                    showToastResWithDuration(R.string.push_push_failed, Toast.LENGTH_SHORT);
                    result = false;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Takes the same login and register-id steps as loginAndSubscribe, but configPush gets a
     * different long argument, mode argument 3 and no room. The subscribe switch calls it to turn
     * push off. Returns true only when configPush succeeds.
     */
    private boolean cancelPush(Device device) {
        boolean result = false;

        LoginHandle handle = LoginModule.getInstance().login(device);
        if (handle.handle == 0) {
            String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, handle.errorCode, "");
            showToastWithDuration(errorToast, Toast.LENGTH_SHORT);
        } else {
            String messageKey = ProviderLocator.getDmssMainProvider().getRegisterId();
            if (messageKey == null) {
                LogHelper.d("push", "获取RegisterID失败", null);
                showToastResWithDuration(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
            } else {
                boolean rs = ProviderLocator.getDmssMainProvider().configPush(handle.handle, messageKey, packageName, 0x3e8L, 3, device.getUid(), device.getDeviceName(), "");
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (!rs) {
                    showToastResWithDuration(R.string.push_cancel_push_failed, Toast.LENGTH_SHORT);
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Validation for the local save. Checks run in this order, and the first failure toasts,
     * focuses its field and stops. The name must be present, valid, at most 80 characters, and
     * unused unless unchanged. The port must be present and in 1 to 65535, and the address or
     * serial present. No other device may have this address and port, the username must be present
     * and valid, and the password must fit in 32 UTF-8 bytes.
     */
    private boolean validateForm() {
        boolean verified = false;

        if (deviceNameEdit.getText().toString().trim().length() == 0) {
            showToastResWithDuration(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            deviceNameEdit.requestFocus();
        } else if (!StringUtils2.isValidText(deviceNameEdit.getText().toString().trim())) {
            showToastResWithDuration(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            deviceNameEdit.requestFocus();
        } else if (deviceNameEdit.getText().toString().trim().length() > 80) {
            showToastResWithDuration(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            deviceNameEdit.requestFocus();
        } else if (!deviceNameEdit.getText().toString().trim().equals(originalName)
                && DeviceDbManager.getInstance().isNameExist(deviceNameEdit.getText().toString().trim(), 1)) {
            showToastResWithDuration(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
            deviceNameEdit.requestFocus();
        } else if (portEdit.getText().toString().length() == 0) {
            showToastResWithDuration(R.string.dev_msg_port_null, Toast.LENGTH_SHORT);
            portEdit.requestFocus();
        } else {
            try {
                // Example: "70000" fails the range check and "abc" throws NumberFormatException;
                // both give the invalid-port message.
                int port = Integer.parseInt(portEdit.getText().toString());
                if (port > 65535 || port <= 0) {
                    showToastResWithDuration(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
                    portEdit.requestFocus();
                    return verified;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                showToastResWithDuration(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
                portEdit.requestFocus();
                return verified;
            }

            // An empty address gets the serial or the address message, depending on the mode. The
            // duplicate lookup is skipped when the address and port both equal the originals, so
            // an edited device does not collide with its own row; otherwise it checks the
            // upper-cased address.
            if (getAddressByMode(deviceType).length() == 0) {
                switch (deviceType) {
                    case 0:
                    case 4:
                    case 5:
                        showToastResWithDuration(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                        snEdit.requestFocus();
                        break;
                    default:
                        showToastResWithDuration(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
                        addressEdit.requestFocus();
                        break;
                }
            } else if ((getAddressByMode(deviceType).equals(originalIpAddress)
                    && portEdit.getText().toString().trim().equals(originalPort))
                    || !DeviceDbManager.getInstance().isDeviceExist(getAddressByMode(deviceType).toUpperCase(Locale.US), portEdit.getText().toString().trim(), 1)) {
                if (userNameEdit.getText().toString().trim().length() == 0) {
                    showToastResWithDuration(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
                    userNameEdit.requestFocus();
                } else if (!StringUtils2.isValidText(userNameEdit.getText().toString().trim())) {
                    showToastResWithDuration(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
                    userNameEdit.requestFocus();
                } else if (!isPasswordValid()) {
                    showToastResWithDuration(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
                    passwordEdit.requestFocus();
                } else {
                    verified = true;
                }
            } else {
                // Mode 5 toasts without moving focus; the other serial modes focus the serial
                // field, and the rest focus the address field.
                switch (deviceType) {
                    case 0:
                    case 4:
                        showToastResWithDuration(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                        snEdit.requestFocus();
                        break;
                    case 5:
                        showToastWithDuration(getString(R.string.dev_msg_dev_exsit), Toast.LENGTH_SHORT);
                        break;
                    default:
                        showToastResWithDuration(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                        addressEdit.requestFocus();
                        break;
                }
            }
        }

        return verified;
    }

    /**
     * Validation for the cloud path. It makes the same name, address, username and password checks
     * as validateForm, without the name-uniqueness, port and duplicate-device checks.
     */
    private boolean validateNewInput() {
        boolean verified = false;

        if (deviceNameEdit.getText().toString().trim().length() == 0) {
            showToastResWithDuration(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            deviceNameEdit.requestFocus();
        } else if (!StringUtils2.isValidText(deviceNameEdit.getText().toString().trim())) {
            showToastResWithDuration(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            deviceNameEdit.requestFocus();
        } else if (deviceNameEdit.getText().toString().trim().length() > 80) {
            showToastResWithDuration(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            deviceNameEdit.requestFocus();
        } else if (getAddressByMode(deviceType).length() == 0) {
            switch (deviceType) {
                case 0:
                case 4:
                case 5:
                    showToastResWithDuration(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                    snEdit.requestFocus();
                    break;
                default:
                    showToastResWithDuration(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
                    addressEdit.requestFocus();
                    break;
            }
        } else if (userNameEdit.getText().toString().trim().length() == 0) {
            showToastResWithDuration(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
            userNameEdit.requestFocus();
        } else if (!StringUtils2.isValidText(userNameEdit.getText().toString().trim())) {
            showToastResWithDuration(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
            userNameEdit.requestFocus();
        } else if (!isPasswordValid()) {
            showToastResWithDuration(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
            passwordEdit.requestFocus();
        } else {
            verified = true;
        }

        return verified;
    }

    /**
     * Reads the Wi-Fi network's state from ConnectivityManager; any state other than CONNECTED
     * toasts and returns false. Only the next button is gated by it.
     */
    private boolean checkWifiConnected() {
        boolean result = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            result = true;
        } else {
            showToastResWithDuration(R.string.smartconfig_msg_no_wifi, Toast.LENGTH_SHORT);
        }

        return result;
    }

    /**
     * Inverse of getAddressByMode: the stored address goes to the address field for modes 1, 2 and
     * 3 and to the serial field for 0, 4 and 5. Other modes fill nothing.
     */
    private void fillAddressByMode(int mode) {
        switch (mode) {
            case 1:
                addressEdit.setText(originalIpAddress);
                break;
            case 2:
                addressEdit.setText(originalIpAddress);
                break;
            case 0:
            case 4:
            case 5:
                snEdit.setText(originalIpAddress);
                break;
            case 3:
                addressEdit.setText(originalIpAddress);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the address from the field the mode uses, trimmed. Modes 1, 2, 0, 4 and 5 are
     * upper-cased with Locale.US, so " cam1.example " becomes "CAM1.EXAMPLE". Mode 3 is only
     * trimmed here, and the callers that store it upper-case it themselves. Unknown modes give
     * null.
     */
    private String getAddressByMode(int mode) {
        String result = null;
        switch (mode) {
            case 1:
                result = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 2:
                result = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 0:
            case 4:
            case 5:
                result = snEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 3:
                result = addressEdit.getText().toString().trim();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Counts UTF-8 bytes, not characters. An empty password passes, while 11 characters of three
     * bytes each make 33 bytes and fail. An encoding error returns false.
     */
    private boolean isPasswordValid() {
        boolean result = false;

        try {
            int length = passwordEdit.getText().toString().trim().getBytes("utf-8").length;
            if (length <= 32) {
                result = true;
            }
        } catch (UnsupportedEncodingException exception) {
            ThrowableExtension.printStackTrace(exception);
        }

        return result;
    }

    /**
     * Dispatches on request and result code. Request 156 with RESULT_OK returns either the
     * forwarded extras, when "back_device_list" is "true", or a cloud preview of the returned
     * entity's serial, both with result 1000. Request 127 with result 101 reruns the save through
     * reloginAndSave, and request 126 forwards any returned extras with result 200. Any remaining
     * case with RESULT_OK is treated as a scan result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 156 && resultCode == RESULT_OK) {
            if (intent != null) {
                String backList = intent.getStringExtra("back_device_list");
                if (backList != null && backList.equals("true")) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(intent);
                    setResult(1000, resultIntent);
                    finish();
                    return;
                }

                // The entity's serial is sent back with previewType "cloud".
                DeviceEntity entity = (DeviceEntity) intent.getSerializableExtra("deviceEntity_back");

                Intent resultIntent = new Intent();
                resultIntent.putExtra("previewType", "cloud");
                resultIntent.putExtra("deviceSN", entity.getSN());

                setResult(1000, resultIntent);
                finish();
            }
            // The 156 branch returns before reaching super.onActivityResult.
            return;
        } else if (resultCode == 101 && requestCode == 127) {
            reloginAndSave();
        } else if (requestCode == 126) {
            if (intent != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtras(intent.getExtras());
                setResult(200, resultIntent);
                finish();
            }
        } else if (resultCode == RESULT_OK) {
            Bundle resultBundle = intent.getExtras();
            String result = resultBundle.getString("result");
            // A room scan has four comma-separated parts: the station's serial (reached by P2P, mode
            // 0), user, password and room number. Other scans keep the whole string as the serial.
            scanResult = result.split(",");

            // For a room scan, only the serial becomes the result text, and the index is kept in
            // roomNo for onResult.
            if (scanResult != null && scanResult.length == 4) {
                result = scanResult[0];
                roomNo = scanResult[3];

                // onResult hides this progress when the task reports back.
                showProgressRes(R.string.common_msg_wait, false);

                // 用扫描到的信息查询呼叫配置，以得到房间号
                DoorDevice device = new DoorDevice();
                UUID uuid = UUID.randomUUID();
                device.setUid(uuid.toString().trim());
                device.setType(1);
                device.setDeviceName("Default");
                device.setIp(scanResult[0]);
                device.setPort("37777");
                device.setUserName(scanResult[1]);
                device.setPassWord(scanResult[2]);
                device.setDeviceType(0);

                // The call config is queried with a throwaway device (found by its serial), so the
                // room layout is known before anything is saved.
                CFG_VTO_CALL_INFO_EXTEND info = new CFG_VTO_CALL_INFO_EXTEND();
                VtoCallInfoTask task = new VtoCallInfoTask(device, this, info);
                task.execute();
            }

            // Every scan switches the form to serial mode 0, whatever mode it was in before.
            setupRegisterMode(0);

            // Clears a leftover serial error once the scan has produced text.
            if (!TextUtils.isEmpty(result)) {
                snEdit.setError(null);
            }

            // A scan flagged "isDB" stops with a toast when no cloud account is required, and
            // shows the login dialog when no token exists. In both cases the serial field is not
            // filled.
            if (!OEMMoudle.instance().isNeedCloudAccount() && resultBundle.getBoolean("isDB", false)) {
                showToastResWithDuration(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
                return;
            }
            String accessToken = ProviderLocator.getAccountProvider().getAccessToken();
            if (resultBundle.getBoolean("isDB", false) && TextUtils.isEmpty(accessToken)) {
                new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this)
                        .setMessage(R.string.door_db_tips)
                        .setCancelable(false)
                        .setPositiveButton(R.string.door_db_tip_go_login, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int btnPos) {
                                String accessToken = ProviderLocator.getAppProvider().getServerAddress();
                                String phoneVersion = SystemInfoUtils.getAppVersionName(DoorDeviceDetailActivity.this);
                                try {
                                    ProviderLocator.getSaasProvider().initSaas(accessToken, "phone", "", "", "", phoneVersion, 1);
                                } catch (BusinessException e) {
                                    LogHelper.d("blue", "initSaas failed: " + e.getMessage(), null);
                                }
                                String[] info = ProviderLocator.getAccountProvider().getAccountInfo();
                                ProviderLocator.getAppProvider().saveAccountInfo(info[0], info[1]);
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").withInt("from", 11).greenChannel().navigation(getApplicationContext());
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int btnPos) {
                                dialog.cancel();
                            }
                        })
                        .show();
            } else {
                // Otherwise the serial field takes the scanned text, or the first part for a room
                // scan.
                snEdit.setText(result);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Closing the dialog here also covers the paths that call finish() while it is still showing.
     */
    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Record for the next-button add. The upper-cased serial becomes the address, the port is
     * fixed at 37777 and the stored mode is 0. It also takes the form credentials, the switch
     * states, and the room data from a four-part scan.
     */
    private DoorDevice buildDefaultDevice() {
        UUID uuid = UUID.randomUUID();
        DoorDevice newDevice = new DoorDevice();
        newDevice.setType(1);
        newDevice.setDeviceName(deviceNameEdit.getText().toString().trim());
        newDevice.setIp(getAddressByMode(5));
        newDevice.setPort(String.valueOf(37777));
        newDevice.setUserName(userNameEdit.getText().toString().trim());
        newDevice.setPassWord(passwordEdit.getText().toString().trim());
        newDevice.setUid(uuid.toString().trim());
        newDevice.setDeviceType(0);
        newDevice.setSubscribe(subscribeState);
        newDevice.setSoundOnly(soundOnlyState);
        if (scanResult != null && scanResult.length == 4) {
            newDevice.setmRoomNo(scanResult[3]);
            newDevice.setmShowRoomNo(showRoomNo);
        }
        newDevice.setPreviewType(1);
        return newDevice;
    }

    /**
     * Preview and save share one path, and edit mode always saves locally. When adding, the local
     * path (validateForm, then submitDevice) runs when there is no access token or the mode is not
     * 0, 4 or 5. Otherwise the cloud path validates with validateNewInput, has the presenter build
     * a device entity from the upper-cased serial, user, password and name, and asks it to check
     * the serial. Example: a signed-in user in mode 3 still saves locally. The next button makes
     * the same split after a Wi-Fi check, with addNewDevice as its local save.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_btn || id == R.id.title_right_image) {
            if (actionType.equals("edit")) {
                if (validateForm()) {
                    submitDevice(true);
                }
            } else {
                if (TextUtils.isEmpty(ProviderLocator.getAccountProvider().getAccessToken()) // 没有账号
                        || (deviceType != 0
                        && deviceType != 4
                        && deviceType != 5)) {
                    if (validateForm()) {
                        submitDevice(true);
                    }
                    // 有账号
                } else {
                    if (validateNewInput()) {
                        // 保存设备主机信息
                        showProgressRes(R.string.common_msg_wait, false);
                        addDevicePresenter.buildDeviceEntity(snEdit.getText().toString().trim().toUpperCase(Locale.US) //
                                , userNameEdit.getText().toString().trim() //
                                , passwordEdit.getText().toString().trim() //
                                , deviceNameEdit.getText().toString().trim() //
                                , 1 //
                                , 1);
                        addDevicePresenter.checkDevice(snEdit.getText().toString().trim().toUpperCase(Locale.US));
                    }
                }
            }
        } else if (id == R.id.next_btn) {
            if (checkWifiConnected()) {
                if (TextUtils.isEmpty(ProviderLocator.getAccountProvider().getAccessToken()) // 没有账号
                        || (deviceType != 0
                        && deviceType != 4
                        && deviceType != 5)) {
                    if (validateForm()) {
                        addNewDevice();
                    }
                    // 有账号
                } else {
                    if (validateNewInput()) {
                        // 保存设备主机信息
                        showProgressRes(R.string.common_msg_wait, false);
                        addDevicePresenter.buildDeviceEntity(snEdit.getText().toString().trim().toUpperCase(Locale.US) //
                                , userNameEdit.getText().toString().trim() //
                                , passwordEdit.getText().toString().trim() //
                                , deviceNameEdit.getText().toString().trim() //
                                , 1 //
                                , 1);
                        addDevicePresenter.checkDevice(snEdit.getText().toString().trim().toUpperCase(Locale.US));
                    }
                }
            }
        }
    }

    /**
     * Follows addNewDevice with the row read back from the database; a null row does nothing. On a
     * worker thread it logs in and applies the same type check as submitDevice, deleting the row
     * and prompting when the type contains "DB" or "DS". A failed login deletes the row and shows
     * a message by error code. On success it subscribes push with the same handle when the row
     * asks for it, stores the outcome, releases the login and returns the id.
     */
    private void loginAndCheck(DoorDevice device) {
        if (device != null) {
            showProgressRes(R.string.common_msg_connecting, false);
            new Thread() {
                @Override
                public void run() {
                    final LoginHandle handle = LoginModule.getInstance().login(device);
                    if (handle.handle != 0) {
                        StringBuffer sb = new StringBuffer();
                        SDKDEV_VERSION_INFO info = new SDKDEV_VERSION_INFO();
                        if (INetSDK.QueryDevState(handle.handle, 15, info, 5000)) {
                            sb.append(CommonUtils2.decodeCString(info.szDevType));
                            String devType = String.valueOf(sb);
                            if (devType.contains("DB") || devType.contains("DS")) {
                                DeviceDbManager.getInstance().deleteDevice(device.getId());
                                hideProgress();
                                if (OEMMoudle.instance().isNeedCloudAccount()) {
                                    DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this)
                                                    .setMessage(R.string.door_db_tips)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.door_db_tip_go_login, new CommonAlertDialog.OnButtonClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                            String accessToken = ProviderLocator.getAppProvider().getServerAddress();
                                                            String phoneVersion = SystemInfoUtils.getAppVersionName(DoorDeviceDetailActivity.this);
                                                            try {
                                                                ProviderLocator.getSaasProvider().initSaas(accessToken, "phone", "", "", "", phoneVersion, 1);
                                                            } catch (BusinessException e) {
                                                                LogHelper.d("blue", "initSaas failed: " + e.getMessage(), null);
                                                            }
                                                            String[] info = ProviderLocator.getAccountProvider().getAccountInfo();
                                                            ProviderLocator.getAppProvider().saveAccountInfo(info[0], info[1]);
                                                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").withInt("from", 11).greenChannel().navigation(getApplicationContext());
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    });
                                } else {
                                    showToastResWithDuration(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
                                }
                                return;
                            }
                        }
                    }
                    // Besides the grouping used by submitDevice, codes 199 and 220 each get a
                    // dedicated dialog built with create(true).
                    if (handle.handle == 0) {
                        DeviceDbManager.getInstance().deleteDevice(device.getId());
                        DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (handle.errorCode) {
                                    // 登录错误，提示剩余次数
                                    case -2147483548:
                                    case -2147483547:
                                    case -2147483531:
                                    case 201:
                                    case 202:
                                    case 217:
                                        if (handle.leftLogTimes > 0 && handle.leftLogTimes <= 5) {
                                            String msg = String.format(getResources().getString(R.string.device_add_login_error_count),
                                                    handle.leftLogTimes, handle.leftLogTimes);
                                            new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessageText(msg).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).show();
                                        } else {
                                            String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, handle.errorCode, "");
                                            new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessageText(errorToast).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).show();
                                        }
                                        break;

                                    // 用户锁定
                                    case -2147483544:
                                    case 205:
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(R.string.device_add_lock_tag).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false).show();
                                        break;

                                    case 199:
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this)
                                                .setMessage(R.string.gx_login_with_safe_mode_fail)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                        dialog.dismiss();
                                                    }
                                                }).create(true);
                                        break;

                                    case 220:
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this)
                                                .setMessage(R.string.gx_login_with_compatible_mode_fail)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int btnPos) {
                                                        dialog.dismiss();
                                                    }
                                                }).create(true);
                                        break;

                                    default:
                                        String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, handle.errorCode, "");
                                        showToastWithDuration(errorToast, Toast.LENGTH_SHORT);
                                        break;
                                }
                            }
                        });
                        hideProgress();
                    } else {
                        // 新添加设备：登陆成功后，若订阅推送即订阅，并将信息存于数据库中
                        if (device.getSubscribe() == 1) {
                            // A failed subscription only clears the flag stored with the row; the
                            // device is kept and returned either way.
                            boolean rs = subscribePush(device, handle);
                            if (!rs) {
                                device.setSubscribe(0);
                            } else {
                                device.setSubscribe(1);
                            }
                            DeviceDbManager.getInstance().updateDevice(device);
                        }
                        // The login is released before returnDeviceId ends the activity with
                        // result 101.
                        LoginModule.getInstance().releaseLogin(device.getId());
                        returnDeviceId(device.getId());
                        hideProgress();
                    }
                }
            }.start();
        }
    }

    /**
     * Returns the id under "gIds" with result 101, the code onCloudDeviceAdded also uses for mode
     * 5; the other local saves use 1000 with the same key.
     */
    public void returnDeviceId(int id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("gIds", id);
        intent.putExtras(bundle);
        setResult(101, intent);
        finish();
    }

    /**
     * Each listed code shows one fixed message, except 702 and 703, which toast the String passed
     * in extra. Unlisted codes only hide the progress.
     */
    @Override
    public void onCloudError(int code, Object extra) {
        hideProgress();
        switch (code) {
            case 700:
                showToastResWithDuration(R.string.cloud_add_device_no_register, Toast.LENGTH_SHORT);
                break;
            case 701:
                showToastResWithDuration(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
                break;
            case 702:
                showToastWithDuration((String) extra, Toast.LENGTH_SHORT);
                break;
            case 703:
                showToastWithDuration((String) extra, Toast.LENGTH_SHORT);
                break;
            case 704:
                showToastResWithDuration(R.string.cloud_add_device_p2p_offline, Toast.LENGTH_SHORT);
                break;
            case 705:
                showToastWithDuration(getResources().getString(R.string.common_connect_failed), Toast.LENGTH_SHORT);
                break;
            case 706:
                showToastResWithDuration(R.string.cloud_add_device_not_support, Toast.LENGTH_SHORT);
                break;
            case 707:
                showToastResWithDuration(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same grouping as the login-failure dialogs in submitDevice, with times as the
     * remaining-attempts count: 1 to 5 shows the count, and any other value shows the mapped error
     * text.
     */
    @Override
    public void onLoginError(int code, int times) {
        hideProgress();
        switch (code) {
            // 登录错误，提示剩余次数
            case -2147483548:
            case -2147483547:
            case -2147483531:
            case 201:
            case 202:
            case 217:
                if (times > 0 && times <= 5) {
                    String msg = String.format(getResources().getString(R.string.device_add_login_error_count),
                            times, times);
                    new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessageText(msg).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int btnPos) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).show();
                } else {
                    String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, code, "");
                    new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessageText(errorToast).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int btnPos) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).show();
                }
                break;

            // 用户锁定
            case -2147483544:
            case 205:
                new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(R.string.device_add_lock_tag).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int btnPos) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
                break;

            default:
                String errorToast = ProviderLocator.getDmssMainProvider().getErrorMessage(DoorDeviceDetailActivity.this, code, "");
                showToastWithDuration(errorToast, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onDeviceListLoaded(List<String> snList, String orderKey) {

    }

    /**
     * A device added through the cloud is returned as a cloud preview of its serial; mode 5 uses
     * result 101 and other modes use 1000.
     */
    @Override
    public void onCloudDeviceAdded(String sn) {
        Intent intent = new Intent();
        intent.putExtra("previewType", "cloud");
        intent.putExtra("deviceSN", sn);
        if (deviceType == 5)
            setResult(101, intent);
        else
            setResult(1000, intent);
        finish();
    }

    /**
     * Hides the cloud progress and falls back to a local save after validateForm. Mode 5 adds
     * through addNewDevice, and other modes save through submitDevice without preview, so for a
     * new device the screen stays open after the row is stored.
     */
    @Override
    public void onSaveRequested() {
        hideProgress();
        if (validateForm()) {
            if (deviceType == 5) {
                addNewDevice();
            } else {
                submitDevice(false);
            }
        }
    }

    @Override
    public boolean isCloudMode() {
        return false;
    }
}
