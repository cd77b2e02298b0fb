/*
 * Drives a door access screen through a presenter. It shows the current access device's name, its
 * door status and its latest open records, and lets the user switch devices, open the door, start
 * a live preview or go to device settings. The presenter reports back through the view callbacks:
 * showDevice asks for the door state, onDoorStatusChanged reports it and requests records, and
 * showOpenRecords fills the list. Opening the door disables its button until scheduleStatusRefresh
 * answers; a delayed handler message then returns the display to the closed state. App-wide events
 * rename the title or close the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AccessControlContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceAccessPresenter;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter.AccessControlRecordAdapter;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AccessControlFragment<T extends AccessControlContract.Presenter>
        extends BaseMvpFragment<T>
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        AccessControlContract.View {

    private View titleBar;

    private TextView titleCenterText;

    private ImageView titleRightIcon;

    private ImageView titleSettingIcon;

    private RelativeLayout topContainer;

    private TextView noRecordText;

    private LinearLayout noDeviceTip;

    private RelativeLayout deviceContainer;

    private ConstraintLayout headerContainer;

    private PullToRefreshListView recordList;

    private AccessControlRecordAdapter recordAdapter;

    /**
     * Swapped by reference for each non-empty result in showOpenRecords, and cleared in place when
     * a load yields nothing.
     */
    private List<AccessControlOpenRecord> records;

    private RelativeLayout progressContainer;

    private RelativeLayout noRecordContainer;

    private ImageView doorStatusIcon;

    private TextView doorStatusText;

    private RelativeLayout previewButton;

    private ImageView previewIcon;

    private TextView previewText;

    private RelativeLayout openCloseButton;

    private ImageView openCloseIcon;

    private TextView openCloseText;

    /**
     * The device now on screen, set only through showDevice with a non-null value. It stays null
     * until then, which the resume and click paths check for.
     */
    private Device device;

    /**
     * Mirrors the last state passed to updateDoorStatus.
     */
    private boolean doorOpen;

    /**
     * Delay in milliseconds, taken from the last onDoorStatusChanged for this device, after which
     * an opened door shows as closed again; it is 0 until the first call.
     */
    private int refreshDelay;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AppActionEvent) {
            String action = event.getCode();
            if (AppActionEvent.DEVICE_NAME_MODIFY.equalsIgnoreCase(action)) {
                Bundle bundle = ((AppActionEvent) event).getBundle();
                String deviceId = bundle.getString("deviceId");
                String modifiedName = bundle.getString("devName");
                // Only a rename of the device now shown changes the title. Ids are compared as
                // text, ignoring case, because the stored id is an int turned into a string.
                if (device != null && String.valueOf(device.getId()).equalsIgnoreCase(deviceId)) {
                    titleCenterText.setText(modifiedName);
                    device.setDeviceName(modifiedName);
                }
            } else if (AppActionEvent.DEVICE_DELETED.equalsIgnoreCase(action)) {
                // Any deletion event closes the hosting activity, whichever device it names.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_module_access_control, container, false);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message can arrive after the fragment has been detached, so it is dropped when
            // there is no activity left to update.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Posted by scheduleStatusRefresh; when it fires, the door display goes back to
                // normal and the open button is enabled again.
                case 0x2711:
                    updateDoorStatus(false);
                    break;
            }
        }
    };

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        topContainer = (RelativeLayout) view.findViewById(R.id.access_control_top_container);
        noDeviceTip = (LinearLayout) view.findViewById(R.id.no_device_tip);
        deviceContainer = (RelativeLayout) view.findViewById(R.id.access_control_rl_device_container);
        headerContainer = (ConstraintLayout) view.findViewById(R.id.access_control_rl_header_container);
        recordList = (PullToRefreshListView) view.findViewById(R.id.access_control_recyclerview);
        recordList.setOnRefreshListener(this);
        recordAdapter = new AccessControlRecordAdapter(records, getContext());
        recordAdapter.setOnLoadMoreListener(new AccessControlRecordAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // show the full open record list
                Intent intent = new Intent(getContext().getApplicationContext(), AccessControlOpenRecordActivity.class);
                // The current device is passed along as is, even when none has been shown yet.
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });
        recordList.setAdapter(recordAdapter);

        doorStatusIcon = (ImageView) view.findViewById(R.id.access_control_iv_statu);
        doorStatusText = (TextView) view.findViewById(R.id.access_control_tv_statu);
        previewButton = (RelativeLayout) view.findViewById(R.id.access_control_btn_preview);
        previewButton.setOnClickListener(this);
        previewIcon = (ImageView) view.findViewById(R.id.access_control_iv_preview);
        previewText = (TextView) view.findViewById(R.id.access_control_tv_preview);
        openCloseButton = (RelativeLayout) view.findViewById(R.id.access_control_btn_open_close);
        openCloseButton.setOnClickListener(this);
        openCloseIcon = (ImageView) view.findViewById(R.id.access_control_iv_open_close);
        openCloseText = (TextView) view.findViewById(R.id.access_control_tv_open_close);
        progressContainer = (RelativeLayout) view.findViewById(R.id.progressbar_rl_container);
        noRecordContainer = (RelativeLayout) view.findViewById(R.id.norecord_rl_container);
        noRecordText = (TextView) view.findViewById(R.id.norecord_tv);

        // Puts the door section into its normal state with the open button enabled before any
        // status arrives.
        updateDoorStatus(false);
    }

    private void initTitleBar(View view) {
        titleBar = view.findViewById(R.id.title);
        titleCenterText = (TextView) view.findViewById(R.id.title_center);
        ImageView navButton = (ImageView) view.findViewById(R.id.title_left_image);
        navButton.setOnClickListener(this);
        // When opened from the home page, the left button shows a home icon instead of a back
        // arrow; either way the tap calls goBack.
        if (getArguments() != null && getArguments().getBoolean("from_home_page")) {
            navButton.setBackgroundResource(R.drawable.common_nav_home_selector);
        } else {
            navButton.setBackgroundResource(R.drawable.title_btn_back);
        }
        titleRightIcon = (ImageView) view.findViewById(R.id.title_right_image);
        titleSettingIcon = (ImageView) view.findViewById(R.id.title_right_image2);
        titleSettingIcon.setBackgroundResource(R.drawable.title_setting_btn_selector);
        titleRightIcon.setOnClickListener(this);
        titleSettingIcon.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new DeviceAccessPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The presenter reads its state from the fragment arguments, and the record list is
        // created right after.
        presenter.restoreState(getArguments());
        records = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records reload each time the screen resumes, but only once a device has been shown.
        if (presenter != null && device != null) {
            presenter.loadOpenRecords(device, 11, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull-down passes false to queryAccess, where showDevice passes true. The list's
        // spinner stops only when showOpenRecords, showRecordsError or showConnectFailed runs.
        presenter.queryAccess(device, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void completeRefresh() {
        if (recordList != null) recordList.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (v.getId() == R.id.title_left_image) {
            ProviderLocator.getDmssMainProvider().goBack(this);
        } else if (viewId == R.id.title_right_image) {
            // A tap that DensityUtils.isFastClick(500L) reports is ignored. With no device shown,
            // 0 is passed as the device id.
            if (!DensityUtils.isFastClick(500L)) {
                if (device != null) {
                    ProviderLocator.getDmssMainProvider().selectDevice(this, device.getId(), "singleopen_access");
                } else {
                    ProviderLocator.getDmssMainProvider().selectDevice(this, 0, "singleopen_access");
                }
            }
        } else if (viewId == R.id.title_right_image2) {
            if (!DensityUtils.isFastClick(500L)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/DeviceModule/activity/ DeviceFunctionActivity")
                        .withBoolean("is_from_play_page", true)
                        .withSerializable("device", device)
                        .navigation();
            }

        } else if (viewId == R.id.access_control_btn_preview) {
            // Preview does nothing until a device has been shown.
            if (device != null) {
                Bundle args = new Bundle();
                args.putInt("gIds", device.getId());
                args.putBoolean("play_show_settings", false);
                args.putBoolean("play_show_none", true);
                ProviderLocator.getDmssPlayCompatibleProvider().startPlay(args, AppDefine.PlayType.access.ordinal());
            }
        } else if (viewId == R.id.access_control_btn_open_close) {
            presenter.openAccess(device);
            // The button stays disabled until scheduleStatusRefresh, updateDoorStatus(false) or a
            // status callback enables it again.
            setOpenCloseEnabled(false);
        }
    }


    @Override
    public void showNoDevice() {
        // Hides every device section, shows the no-device tip and keeps the picker icon usable.
        // The settings icon is shown but disabled, since there is no device to open settings for.
        topContainer.setBackground(null);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_common_all_nav_bg));
        deviceContainer.setVisibility(View.GONE);
        headerContainer.setVisibility(View.GONE);
        noDeviceTip.setVisibility(View.VISIBLE);
        recordList.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        noRecordContainer.setVisibility(View.GONE);

        titleSettingIcon.setVisibility(View.VISIBLE);
        DensityUtils.setViewsEnabled(false, new View[]{titleSettingIcon});
        titleRightIcon.setVisibility(View.VISIBLE);
        titleCenterText.setText(getResources().getString(R.string.device_type_door_access));
    }

    @Override
    public void showDevice(Device device) {
        if (device != null) {
            recordList.setVisibility(View.VISIBLE);
            noDeviceTip.setVisibility(View.GONE);
            titleSettingIcon.setVisibility(View.VISIBLE);
            DensityUtils.setViewsEnabled(true, new View[]{titleSettingIcon});
            titleRightIcon.setVisibility(View.VISIBLE);
            // The device is stored before the query, so callbacks that compare against it match
            // this object.
            this.device = device;
            titleCenterText.setText(device.getDeviceName());
            presenter.queryAccess(device, true);
        } else {
            showNoDevice();
        }
    }


    @Override
    public void showOpenRecords(List<AccessControlOpenRecord> records) {
        LogUtils.d("dev", "showAccessDeviceOpenRecords is enter list:" + records);
        completeRefresh();
        if (null != records) {
            // The old entries are cleared before the new list is checked, so an empty or null
            // result leaves nothing from the last load.
            this.records.clear();
            // keep ten entries and append a "more" marker
            if (records.size() > 10) {
                // With 11 records, remove(10) drops the eleventh, and the marker with id -1 takes
                // its place, giving 10 records plus the "more" row.
                records.remove(10);
                records.add(new AccessControlOpenRecord(-1));
            }

            if (records.size() > 0) {
                this.records = records;
                recordAdapter.setRecords(records);
                updateRecordView(true, true);
            } else {
                updateRecordView(false, true);
            }
        } else {
            // A null list is handled like a failed load.
            updateRecordView(false, false);
        }
    }

    @Override
    public void showRecordsError(int errorId) {
        completeRefresh();
        updateRecordView(false, false);
    }

    /** The presenter's record error: the base fragment's showError would take the code for a text. */
    @Override
    public void showError(int errorId) {
        showRecordsError(errorId);
    }

    @Override
    public void showConnectFailed(int errorId) {
        setPreviewEnabled(false);
        deviceContainer.setVisibility(View.VISIBLE);
        doorStatusText.setText(getResources().getString(R.string.common_connect_failed));
        setOpenCloseEnabled(false);
        completeRefresh();
    }

    @Override
    public void setProgressVisible(boolean visiblity) {
        // The inline progress area appears only when the inherited progressDialog exists and is
        // not itself showing, so the two never show at once; every other case hides it.
        if (visiblity && progressDialog != null && !progressDialog.isShowing()) {
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleRightVisible(boolean visibility) {
        if (visibility) {
            titleRightIcon.setVisibility(View.VISIBLE);
            titleSettingIcon.setVisibility(View.VISIBLE);
        } else {
            titleRightIcon.setVisibility(View.GONE);
            titleSettingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void scheduleStatusRefresh(boolean isOn) {
        // Both the status change and the record reload are skipped once the fragment has lost its
        // activity.
        if (getActivity() != null && handler != null) {
            if (isOn) {
                // Shows the door open, cancels any pending revert and schedules a new one, so
                // repeated opens restart the countdown from refreshDelay.
                updateDoorStatus(true);
                handler.removeMessages(0x2711);
                handler.sendEmptyMessageDelayed(0x2711, refreshDelay);
            } else {
                // With isOn false the status text is left alone and only the open button is
                // enabled again.
                setOpenCloseEnabled(true);
            }
            // In both cases the record list is reloaded 500 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadOpenRecords(device, 11, false);
                }
            }, 500);
        }
    }

    /**
     * Only the closed branch resets the button text and enables it. The open branch leaves the
     * button in whatever state the tap left it, which is disabled.
     */
    public void updateDoorStatus(boolean isOpen) {
        if (isOpen) {
            doorOpen = true;
            doorStatusText.setText(getResources().getString(R.string.device_module_door_open));
            doorStatusIcon.setImageResource(R.drawable.access_body_opendoor_n);
        } else {
            doorOpen = false;
            doorStatusText.setText(getResources().getString(R.string.device_module_door_normal));
            openCloseText.setText(getResources().getString(R.string.device_module_open));
            setOpenCloseEnabled(true);
            doorStatusIcon.setImageResource(R.drawable.access_body_closedoor_n);
        }
    }

    /**
     * Both paths keep the header and list visible. With no records, the list is emptied and the
     * no-record message is laid over it.
     */
    public void updateRecordView(boolean hasRecord, boolean hasReceivedResult) {
        if (hasRecord) {
            headerContainer.setVisibility(View.VISIBLE);
            noRecordContainer.setVisibility(View.GONE);
            recordList.setVisibility(View.VISIBLE);
        } else {
            records.clear();
            recordAdapter.notifyDataSetChanged();
            headerContainer.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.VISIBLE);
            noRecordContainer.setVisibility(View.VISIBLE);
            if (hasReceivedResult) {
                noRecordText.setText(getResources().getString(R.string.device_function_open_door_record_no));
            } else {
                noRecordText.setText(getResources().getString(R.string.device_function_open_door_record_no));
            }
        }
    }

    /**
     * The text, icon and button are toggled together, so the button both looks and acts disabled.
     */
    private void setOpenCloseEnabled(boolean enable) {
        DensityUtils.setViewsEnabled(enable, new View[]{openCloseText});
        DensityUtils.setViewsEnabled(enable, new View[]{openCloseIcon});
        openCloseButton.setEnabled(enable);
    }

    private void setPreviewEnabled(boolean enable) {
        DensityUtils.setViewsEnabled(enable, new View[]{previewText});
        DensityUtils.setViewsEnabled(enable, new View[]{previewIcon});
        previewButton.setEnabled(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 120 with RESULT_OK replaces the shown device, using the
        // one in its extras; any other result leaves the screen unchanged.
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                Device device = (Device) data.getSerializableExtra("device");
                showDevice(device);
            }
        }

    }

    @Override
    public void onDoorStatusChanged(Device device, int status, int delay) {
        // This compares references, so only a callback carrying the very Device object now shown
        // updates the screen.
        if (this.device == device) {
            setPreviewEnabled(true);
            deviceContainer.setVisibility(View.VISIBLE);
            // Saved for scheduleStatusRefresh, which waits this long before showing the door as
            // closed again.
            this.refreshDelay = delay;
            presenter.loadOpenRecords(device, 11, true);
            // Status 0 shows the normal text and allows opening. Statuses 1 and 2 show
            // always-closed or always-open and disable the button. Any other value leaves the door
            // area unchanged.
            if (status == 0) {
                doorStatusText.setText(getResources().getString(R.string.device_module_door_normal));
                setOpenCloseEnabled(true);
            } else if (status == 1) {
                doorStatusIcon.setImageResource(R.drawable.access_body_closedoor_n);
                doorStatusText.setText(getResources().getString(R.string.device_module_door_always_close));
                setOpenCloseEnabled(false);
            } else if (status == 2) {
                doorStatusIcon.setImageResource(R.drawable.access_body_opendoor_n);
                doorStatusText.setText(getResources().getString(R.string.device_module_door_always_open));
                setOpenCloseEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending revert message and record reload, so neither runs after the fragment
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
