/*
 * Runs the device-detail step of adding a device: it shows the device's identity, login
 * credentials, register mode and room number, collects the user's edits, and sends every action to
 * a presenter. onCreateView builds the layout only once. That first call creates the presenter,
 * binds the widgets and asks the presenter to initialise the device info, refresh it and load the
 * room number. The presenter then drives the screen through the contract's show/set/go/handleExit
 * methods and reads input through the getters. Clicks, activity results and bus events are passed
 * to the presenter, and the preview, alarm and door-access navigation methods finish the hosting
 * activity before calling a provider.
 */
package com.mm.android.deviceaddphone.p_deviceDetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.contract.DeviceAddContract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.direct.commonmodule.utility.ErrorMessages;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.DeviceAddPresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.p_timezone.TimeZoneConfigActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.account.ProviderLocator;

/**
 * T is bounded by the add-device presenter contract, but initPresenter always builds a
 * DeviceAddPresenter and casts it to T without a check.
 */
public class DeviceDetailFragment<T extends DeviceAddContract.Presenter> extends
        BaseMvpFragment<T> implements View.OnClickListener,
        DeviceAddContract.DeviceAddView {
    /**
     * Editable fields whose trimmed text is returned by the getters, so the presenter reads the
     * user's current input at save time.
     */
    private ClearPasswordEditText deviceNameEdit;
    private ClearPasswordEditText userNameEdit;
    private ClearPasswordEditText passwordEdit;
    private ClearPasswordEditText addressEdit;
    private ClearPasswordEditText portEdit;

    /**
     * Read-only labels. The room-number label is filled either from the presenter or by
     * setRoomNumLoadingState, and getRoomNum reads it back.
     */
    private TextView snText;
    private TextView registerModeText;
    private TextView roomNumText;
    private TextView roomNumReloadText;

    /**
     * Whole row containers. Their visibility is switched as a unit so a label and its field appear
     * or disappear together.
     */
    private View roomNumRow;
    private View registerModeRow;
    private View snRow;
    private View addressRow;
    private View portRow;
    private View usernameRow;
    private View passwordRow;
    private View checkReasonRow;

    private ImageView addWayArrow;
    private ImageView roomNumLoadingImage;

    /**
     * Kept for the life of the fragment so the widgets, the presenter and any typed text survive a
     * view rebuild, such as a return from the back stack.
     */
    private View rootView;

    /**
     * No arguments bundle is set; the presenter gets its data from the hosting activity passed to
     * it in initPresenter.
     */
    public static Fragment newInstance() {
        return new DeviceDetailFragment();
    }

    /**
     * The superclass handles the event first, then add-device events are mapped to presenter calls
     * and channel events trigger a delayed save.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AddDeviceEvent) {
            if (AddDeviceEvent.EVENT_AUTO_ADD.equals(event.getType())) {
                // An auto-add event repeats the refresh with true, while the first load in
                // initData passes false.
                mPresenter.updateDeviceInfo(true);
            } else if (AddDeviceEvent.EVENT_FINISH_ACTIVITY.equals(event
                    .getType())) {
                mPresenter.handleBack();
            }
        } else if (event instanceof ChannelEvent) {
            // Channel events are dropped unless the fragment is both active and visible, so an
            // instance hidden on the back stack does not save.
            if (!isActive()) {
                return;
            }
            if (!isVisible()) {
                return;
            }
            // The no-argument Handler binds to the looper of the thread delivering the event. The
            // save runs 500 ms later, and the active and visible checks are not repeated then.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.saveDevice();
                }
            }, 500);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the inherited destroyed flag on every call, including the ones that reuse the
        // cached view.
        mIsViewDestroyed = false;
        // The root view is created once and reused when the fragment comes back
        if (rootView != null) {
            // A view can have only one parent, so the reused root is detached from its old
            // container before being returned; adding it again while still attached throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // The presenter is created before initData runs, because initData calls into it
            // immediately.
            rootView = inflater.inflate(R.layout.device_edit_phone,
                    container, false);
            initPresenter();
            initView(rootView);
            initData();
        }
        return rootView;
    }

    /**
     * All setup is done in onCreateView, so this override is empty and does not call the
     * superclass version.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Binds every widget into the fields above and routes clicks on the title icons, register-mode
     * row, room-number reload, check-reason link and preview button to this fragment.
     */
    @Override
    protected void initView(View view) {
        initTitleBar(view);

        deviceNameEdit = (ClearPasswordEditText) view
                .findViewById(R.id.device_edit_name);

        snText = (TextView) view.findViewById(R.id.device_edit_sn);
        snRow = view.findViewById(R.id.sn_row);

        userNameEdit = (ClearPasswordEditText) view
                .findViewById(R.id.device_edit_user_name);
        usernameRow = view.findViewById(R.id.username_row);

        passwordEdit = (ClearPasswordEditText) view
                .findViewById(R.id.device_edit_password);
        passwordEdit.setNeedEye(true);
        passwordRow = view.findViewById(R.id.password_row);

        registerModeRow = view.findViewById(R.id.register_mode_row);
        registerModeRow.setOnClickListener(this);

        registerModeText = (TextView) view
                .findViewById(R.id.register_mode_text);
        addWayArrow = (ImageView) view
                .findViewById(R.id.device_addway_arrow);

        addressRow = view.findViewById(R.id.address_row);
        portRow = view.findViewById(R.id.port_row);
        addressEdit = (ClearPasswordEditText) view
                .findViewById(R.id.device_edit_address);
        portEdit = (ClearPasswordEditText) view
                .findViewById(R.id.device_edit_port);

        // The port field gets a single filter built from a pattern that matches any non-digit
        // character, so it is limited to digit input.
        InputFilter[] filters = new InputFilter[1];
        CharacterFilter inputFilter = new CharacterFilter(
                "[^0-9]");
        filters[0] = inputFilter;
        portEdit.setFilters(filters);

        roomNumRow = view.findViewById(R.id.roomnum_row);
        roomNumText = (TextView) view
                .findViewById(R.id.device_roomnum_show);
        roomNumLoadingImage = (ImageView) view
                .findViewById(R.id.detail_roomnum_loading);
        roomNumReloadText = (TextView) view
                .findViewById(R.id.detail_roomnum_reload);
        // The reload label is only shown after a failed room-number load; tapping it starts the
        // load again.
        roomNumReloadText.setOnClickListener(this);

        checkReasonRow = view.findViewById(R.id.check_reason_row);
        view.findViewById(R.id.check_reason).setOnClickListener(this);
        view.findViewById(R.id.preview_btn).setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        // The presenter is given this fragment as its view and the activity as its context.
        mPresenter = (T) new DeviceAddPresenter<>(this,
                getActivity());

    }

    /**
     * The order matters: the device info must be initialised before it is refreshed with false and
     * before the room number is loaded.
     */
    @Override
    protected void initData() {
        mPresenter.initDeviceInfo();
        mPresenter.updateDeviceInfo(false);
        mPresenter.loadRoomNum();
    }

    /**
     * Sets up the title bar: the left icon acts as back and the right icon as save, both handled
     * in onClick.
     */
    private void initTitleBar(View rootView) {
        ImageView leftImage = (ImageView) rootView
                .findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        TextView titleText = (TextView) rootView
                .findViewById(R.id.title_center);
        titleText.setText(R.string.device_add_title);

        ImageView rightImage = (ImageView) rootView
                .findViewById(R.id.title_right_image);
        rightImage.setBackgroundResource(R.drawable.title_save_btn);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: back and save go to the presenter, the register-mode and check-reason
     * rows open other screens through the navigator, and reload fetches the room number again.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            mPresenter.handleBack();
        } else if (id == R.id.title_right_image) {
            mPresenter.saveDevice();
        } else if (id == R.id.register_mode_row) {
            AddDeviceNavigator.openRegisterMode(this);
        } else if (id == R.id.detail_roomnum_reload) {
            mPresenter.loadRoomNum();
        } else if (id == R.id.check_reason) {
            AddDeviceNavigator.openCheckReason(this);
        }
    }

    /**
     * The presenter sees the result first, which is how the time-zone screen opened for request
     * 156 reports back; the superclass is called after it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When disabled, the arrow is hidden and the row ignores taps, so the register mode cannot be
     * changed.
     */
    @Override
    public void setRegisterModeEnabled(boolean enable) {
        if (enable) {
            addWayArrow.setVisibility(View.VISIBLE);
            registerModeRow.setEnabled(true);
        } else {
            addWayArrow.setVisibility(View.GONE);
            registerModeRow.setEnabled(false);
        }
    }

    /**
     * Maps the presenter's mode constant to a label; a mode not listed here leaves the previous
     * text unchanged.
     */
    @Override
    public void showRegisterMode(int mode) {
        if (mode == DeviceAddManager.IP_DOMAIN_MODE) {
            registerModeText.setText(R.string.ip_domian);
        } else if (mode == DeviceAddManager.P2P_MODE) {
            registerModeText.setText(R.string.p_to_p);
        } else if (mode == DeviceAddManager.DAHUA_DDNS_MODE) {
            registerModeText.setText(R.string.dahua_ddns);
        } else if (mode == DeviceAddManager.QUICK_DDNS_MODE) {
            registerModeText.setText(R.string.quick_ddns);
        } else if (mode == DeviceAddManager.IP_MODE) {
            registerModeText.setText(R.string.device_add_detail_mode_ip);
        }
    }

    /**
     * Example: type 1 with "abc" shows the address and port rows and puts "abc" in the address
     * field, leaving the port field as it was. A type other than 0, 1 or 2 changes nothing.
     */
    @Override
    public void showDeviceIdentity(int type, String id) {
        // 0: serial number, 1: address and port, 2: address only
        if (type == 0) {
            snRow.setVisibility(View.VISIBLE);
            addressRow.setVisibility(View.GONE);
            portRow.setVisibility(View.GONE);

            snText.setText(id);
        } else if (type == 1) {
            snRow.setVisibility(View.GONE);
            addressRow.setVisibility(View.VISIBLE);
            portRow.setVisibility(View.VISIBLE);

            addressEdit.setText(id);
        } else if (type == 2) {

            snRow.setVisibility(View.GONE);
            addressRow.setVisibility(View.VISIBLE);
            portRow.setVisibility(View.GONE);

            addressEdit.setText(id);
        }
    }

    @Override
    public void showUserInfo(String userName, String password) {
        userNameEdit.setText(userName);
        passwordEdit.setText(password);
    }

    /**
     * Making the room-number row visible also hides the username and password rows. Any other
     * visibility changes only the room-number row and does not bring those two rows back.
     */
    @Override
    public void setRoomNumRowVisibility(int visibility) {
        roomNumRow.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            usernameRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false does nothing; it never hides a row that is already visible.
     */
    @Override
    public void showRoomNum(boolean show) {
        if (show) {
            roomNumRow.setVisibility(View.VISIBLE);
            roomNumText.setText(mPresenter.getRoomNum());
        }
    }

    /**
     * Exactly one of three widgets is shown for each state; any value other than 2, 1 or -1 leaves
     * the widgets as they are.
     */
    @Override
    public void setRoomNumLoadingState(int loadState) {
        // 2: loading, 1: loaded, -1: failed
        if (loadState == 2) {
            roomNumLoadingImage.setVisibility(View.VISIBLE);
            roomNumReloadText.setVisibility(View.GONE);
            roomNumText.setVisibility(View.GONE);

            // Assumes the loading image's background is an AnimationDrawable. Stopping before
            // starting makes the animation restart from its first frame on repeated loads.
            AnimationDrawable anim = (AnimationDrawable) roomNumLoadingImage
                    .getBackground();
            anim.stop();
            anim.start();
        } else if (loadState == 1) {
            roomNumLoadingImage.setVisibility(View.GONE);
            roomNumReloadText.setVisibility(View.GONE);
            roomNumText.setVisibility(View.VISIBLE);
            roomNumText.setText(mPresenter.getRoomNum());
        } else if (loadState == -1) {
            roomNumLoadingImage.setVisibility(View.GONE);
            roomNumReloadText.setVisibility(View.VISIBLE);
            roomNumText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUsernameRowVisibility(int visibility) {
        usernameRow.setVisibility(visibility);
    }

    @Override
    public void setCheckReasonVisibility(int visibility) {
        checkReasonRow.setVisibility(visibility);
    }

    /**
     * With true, hides the register-mode, identity and credential rows and leaves the device-name
     * and room-number rows. With false, nothing changes.
     */
    @Override
    public void hideDeviceRows(boolean remotefromId) {
        if (remotefromId) {
            registerModeRow.setVisibility(View.GONE);
            snRow.setVisibility(View.GONE);
            addressRow.setVisibility(View.GONE);
            portRow.setVisibility(View.GONE);
            usernameRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
        }
    }

    /**
     * Every getter trims its field, so " abc " is returned as "abc"; for the password this also
     * drops any leading or trailing spaces the user typed.
     */
    @Override
    public String getSn() {
        return snText.getText().toString().trim();
    }

    @Override
    public String getAddress() {
        return addressEdit.getText().toString().trim();
    }

    @Override
    public String getPort() {
        return portEdit.getText().toString().trim();
    }

    @Override
    public String getUsername() {
        return userNameEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public String getDeviceName() {
        return deviceNameEdit.getText().toString().trim();
    }

    /**
     * Returns what the label currently shows, which after a failed load may still be the text from
     * an earlier load.
     */
    @Override
    public String getRoomNum() {
        return roomNumText.getText().toString().trim();
    }

    /**
     * Finishes the add-device activity and then starts live preview with the presenter's bundle;
     * goCloudPreview follows the same path.
     */
    @Override
    public void goLocalPreview(Bundle bundle) {
        LogHelper.d("fern", "goLocalPreview", null);
        getActivity().finish();
        ProviderLocator
                .getDmssPlayCompatibleProvider()
                .startPlay(bundle,
                        AppDefine.PlayType.preview.ordinal());
    }

    @Override
    public void goCloudPreview(Bundle bundle) {
        LogHelper.d("fern", "goCloudPreview", null);
        getActivity().finish();
        ProviderLocator
                .getDmssPlayCompatibleProvider()
                .startPlay(bundle,
                        AppDefine.PlayType.preview.ordinal());
    }

    /**
     * Same as the preview path, but passes the door play type instead of the preview type.
     */
    @Override
    public void goDoorLocalPreview(Bundle bundle) {
        LogHelper.d("fern", "goDoorLocalPreview", null);
        getActivity().finish();
        ProviderLocator
                .getDmssPlayCompatibleProvider()
                .startPlay(bundle,
                        AppDefine.PlayType.door.ordinal());
    }

    @Override
    public void goDoorCloudPreview(Bundle bundle) {
        LogHelper.d("fern", "goDoorCloudPreview", null);
        getActivity().finish();
        ProviderLocator
                .getDmssPlayCompatibleProvider()
                .startPlay(bundle,
                        AppDefine.PlayType.door.ordinal());
    }

    /**
     * Posts the alarm-box start event, finishes the activity, then asks the main provider to open
     * page 4 with the bundle.
     */
    @Override
    public void goAlarmbox(Bundle bundle) {
        LogHelper.d("fern", "goAlarmbox", null);
        SystemInfoUtils
                .postEvent(AppActionEvent.OTHER_ALARBOX_PAGE_START);
        getActivity().finish();
        ProviderLocator
                .getDmssMainProvider()
                .startPage(getActivity(), bundle,
                        4);
    }

    @Override
    public void goDoorAccessPreview(Bundle bundle) {
        LogHelper.d("fern", "goDoorAccessPreview", null);
        SystemInfoUtils
                .postEvent(AppActionEvent.OTHER_DOORACCESS_PAGE_START);
        getActivity().finish();
        // The settings flag is written into the presenter's bundle before it is handed to page 14.
        bundle.putBoolean("play_show_settings", false);
        ProviderLocator
                .getDmssMainProvider()
                .startPage(getActivity(), bundle,
                        14);
    }

    /**
     * Posts the device-manager event before finishing, so whatever receives it can show the device
     * list once this activity closes.
     */
    @Override
    public void goDeviceList() {
        LogHelper.d("fern", "goDeviceList", null);
        new AppActionEvent(
                AppActionEvent.OTHER_GO_DEVICE_MANAGER_START)
                .post();
        getActivity().finish();
    }


    /**
     * The device entity is passed as an extra. The result for request code 156 comes back through
     * onActivityResult to the presenter.
     */
    @Override
    public void goTimeZoneConfig(DeviceEntity deviceEntity) {
        Intent intent = new Intent();
        intent.putExtra("deviceEntity", deviceEntity);
        intent.setClass(getActivity(), TimeZoneConfigActivity.class);
        startActivityForResult(intent,
                156);
    }

    /**
     * Can be called from a worker thread, because the dialog or toast is always built inside
     * runOnUiThread.
     */
    @Override
    public void showErrorDialog(final int errorCode, final int loginFailCount) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (errorCode) {
                    // wrong user name or password
                    case -2147483548:
                    case -2147483547:
                    case -2147483531:
                    case 201:
                    case 202:
                    case 217:
                        // A count from 1 to 5 uses the count message, with the count filling both
                        // format arguments (3 gives 3 and 3). A count of 0, or 6 and above, falls
                        // back to the generic message for the error code.
                        if (loginFailCount > 0
                                && loginFailCount <= 5) {
                            String message = String
                                    .format(getActivity()
                                                    .getResources()
                                                    .getString(
                                                            R.string.device_add_login_error_count),
                                            loginFailCount, loginFailCount);
                            new CommonAlertDialog
                                    .Builder(getActivity())
                                    .setMessage(message)
                                    .setNegativeButton(R.string.device_add_kown_tag,
                                            new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(
                                                        CommonAlertDialog alertDialog,
                                                        int buttonIndex) {
                                                    alertDialog.dismiss();
                                                }
                                            }).show();
                        } else {
                            new CommonAlertDialog
                                    .Builder(getActivity())
                                    .setMessage(ErrorMessages
                                            .getErrorMessage(errorCode,
                                                    getActivity()))
                                    .setNegativeButton(R.string.device_add_kown_tag,
                                            new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(
                                                        CommonAlertDialog alertDialog,
                                                        int buttonIndex) {
                                                    alertDialog.dismiss();
                                                }
                                            }).show();
                        }
                        break;
                    // account locked
                    case -2147483544:
                    case 205:
                        new CommonAlertDialog
                                .Builder(getActivity())
                                .setMessage(R.string.device_add_lock_tag)
                                .setNegativeButton(R.string.common_cancel,
                                        new CommonAlertDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(
                                                    CommonAlertDialog alertDialog,
                                                    int buttonIndex) {
                                                alertDialog.dismiss();
                                            }
                                        }).show();
                        break;
                    case 199:
                        // This dialog and the one for 220 can also be dismissed by a touch outside.
                        new CommonAlertDialog
                                .Builder(getActivity())
                                .setMessage(R.string.gx_login_with_safe_mode_fail)
                                .setNegativeButton(R.string.device_add_kown_tag,
                                        new CommonAlertDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(
                                                    CommonAlertDialog alertDialog,
                                                    int buttonIndex) {
                                                alertDialog.dismiss();
                                            }
                                        }).setCanceledOnTouchOutside(true).show();
                        break;
                    case 220:
                        new CommonAlertDialog
                                .Builder(getActivity())
                                .setMessage(R.string.gx_login_with_compatible_mode_fail)
                                .setNegativeButton(R.string.device_add_kown_tag,
                                        new CommonAlertDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(
                                                    CommonAlertDialog alertDialog,
                                                    int buttonIndex) {
                                                alertDialog.dismiss();
                                            }
                                        }).setCanceledOnTouchOutside(true).show();
                        break;
                    // Any code not listed above is shown only as a toast built from the
                    // error-message lookup, not as a dialog.
                    default:
                        String message = ErrorMessages
                                .getErrorMessage(errorCode,
                                        getActivity());
                        showToastInfo(message, 0);
                        break;
                }
            }
        });
    }

    /**
     * Action 1 asks for confirmation before leaving for the device list, 2 leaves at once, and any
     * other value just pops this fragment off the back stack.
     */
    @Override
    public void handleExit(int action) {
        if (action == 1) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog
                    .Builder(getActivity());
            builder.setMessage(R.string.device_add_exit_tips);
            builder.setPositiveButton(R.string.device_add_exit_confirm,
                    new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog alertDialog,
                                            int buttonIndex) {
                            AddDeviceNavigator
                                    .exitToDeviceList(getFragmentManager());
                        }
                    });
            builder.setNegativeButton(R.string.common_cancel,
                    new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog alertDialog,
                                            int buttonIndex) {
                        }
                    });
            builder.show();
        }
        else if (action == 2) {
            AddDeviceNavigator.exitToDeviceList(getFragmentManager());
        }
        else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The toast is made with the string id and then given a custom layout carrying the same text,
     * shown centred for the long duration.
     */
    @Override
    public void showToastMessage(final int stringId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getActivity(),
                        stringId,
                        Toast.LENGTH_LONG);
                //自定义Toast布局
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View layout = inflater.inflate(com.mm.android.mobilecommon.R.layout.toast_layout, null);
                TextView text = (TextView) layout.findViewById(com.mm.android.mobilecommon.R.id.toast_text);
                text.setText(stringId);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Reasons 0 to 2 each choose a message; any other reason shows the dialog with no message set.
     * The dialog is not cancelable, so the user must pick one of its buttons.
     */
    @Override
    public void showLoginDialog(final int reason) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonAlertDialog.Builder builder = new CommonAlertDialog
                        .Builder(getActivity());
                switch (reason){
                    case 0:
                        builder.setMessage(R.string.add_device_only_p2p_way_unlogined_tips) ;
                        break;
                    case 1:
                        builder.setMessage(R.string.add_device_only_account_unlogined_tips) ;
                        break;
                    case 2:
                        builder.setMessage(R.string.add_device_type_error_unlogined_tips) ;
                        break;
                }
                builder.setCancelable(false)
                        .setPositiveButton(R.string.door_db_tip_go_login,
                                new CommonAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog alertDialog, int buttonIndex) {
                                        //账号登录
                                        String currentAccount = ProviderLocator.getAppProvider()
                                                .getLoginName();
                                        String currentVersion = "2.60";
                                        try {
                                            currentVersion = getActivity()
                                                    .getPackageManager()
                                                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
                                        }
                                        catch (PackageManager.NameNotFoundException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension
                                                    .printStackTrace(e);
                                        }
                                        try {
                                            ProviderLocator.getSaasProvider()
                                                    .login(currentAccount, "phone", "", "", "",
                                                            currentVersion, 1);
                                        } catch (com.mm.android.mobilecommon.exception.BusinessException e) {
                                            // the login page below is opened all the same
                                        }
                                        // Assumes the credentials array has at least two elements
                                        // and saves them as a pair.
                                        String []values = ProviderLocator.getAccountProvider()
                                                .getCredentials();
                                        ProviderLocator.getAppProvider().saveCredentials(values[0],
                                                values[1]);

                                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                                                .withInt("from", 11)
                                                .greenChannel().navigation(getActivity());
                                    }
                                })
                        .setNegativeButton(R.string.common_cancel,
                                new CommonAlertDialog.OnButtonClickListener() {
                                    // Cancel only closes the dialog; no login is attempted.
                                    @Override
                                    public void onClick(
                                            CommonAlertDialog alertDialog,
                                            int buttonIndex) {
                                        alertDialog.cancel();
                                    }
                                }).show();
            }
        });
    }

}
