/*
 * Every change ends in loadDevices: the model queries in the background and posts the list to
 * listHandler, which refills the devices and channels lists and tells the adapter. Removal answers
 * on removeHandler and reloads whatever the outcome; the search box, onResume and the returning
 * screens reload too. The screens started for a result are started from the activity, so their
 * results reach this fragment only when the main screen passes them on.
 */
package com.mm.android.devicemodule.devicemanager_phone;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.entity.ChannelEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceGroupAdapter;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerDeviceCardDePwdActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerDeviceCardPwdActivity;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.devicemanager.DeviceTypeActivity;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The device manager page of the main screen (the Devices tab): the stored and cloud devices with
 * their channels (DeviceGroupAdapter over DeviceManageModel), searched by name as the keyword is
 * typed. A long press on a device offers its settings (the DeviceFunctionActivity route) and its
 * removal. The title's buttons open the add-device ways (the device-add provider's scan 100,
 * online search 101 and offline add 103, and DeviceTypeActivity) and the device card: the local
 * devices exported through DeviceManagerDeviceCardPwdActivity, or a scanned card opened by
 * DeviceManagerDeviceCardDePwdActivity and its devices stored.
 */
public class DeviceManagerFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes for the screens started through the activity; onActivityResult tells the three
     * flows apart by them.
     */
    private static final int REQUEST_ADD = 401;
    private static final int REQUEST_CARD_SCAN = 402;
    private static final int REQUEST_CARD_OPEN = 403;
    /**
     * Provider action codes for the first three add menu items, in order; the fourth item lies
     * past the end of this array and opens DeviceTypeActivity instead.
     */
    private static final int[] ADD_WAYS = {100, 101, 103};

    private final DeviceManageModel model = new DeviceManageModel();
    /**
     * Parallel with channels: channels.get(i) holds the channels of devices.get(i); showDevices
     * fills both in one loop and the long press reads devices by group position.
     */
    private final List<Device> devices = new ArrayList<>();
    private final List<List<ChannelInfo>> channels = new ArrayList<>();
    private DeviceGroupAdapter adapter;
    private EditText searchEdit;

    /**
     * Runs on the main thread; a message counts only with what 1, a list in obj and the adapter
     * built, so a list that arrives before onCreateView is dropped.
     */
    private final Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj != null && adapter != null) {
                showDevices((List<Device>) msg.obj);
            }
        }
    };

    /** 1: the device is removed; 2: the cloud refused, and the device stays. */
    private final Handler removeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the fragment has left its activity is dropped, since
            // both the toast and the reload need it.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 2) {
                Toast.makeText(getActivity(), R.string.cloud_delete_device_error, Toast.LENGTH_SHORT).show();
            }
            // Reloads after either outcome, so the list shows whether or not the device went.
            loadDevices();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_module_device_manager, container, false);
        view.findViewById(R.id.device_manager_add).setOnClickListener(this);
        view.findViewById(R.id.device_manager_card).setOnClickListener(this);
        searchEdit = (EditText) view.findViewById(R.id.device_manager_search);
        // Every edit reloads, so the list follows the keyword as it is typed.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loadDevices();
            }
        });
        final ExpandableListView list = (ExpandableListView) view.findViewById(R.id.device_manager_list);
        adapter = new DeviceGroupAdapter(getActivity(), R.layout.device_module_device_group_item,
                R.layout.device_module_device_channel_item, devices, channels, -1, -1);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            // Turns the flat row into a packed position; only device rows open the menu, and
            // returning false on a channel row leaves the long press unhandled.
            long packed = list.getExpandableListPosition(position);
            if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                return false;
            }
            showDeviceMenu(devices.get(ExpandableListView.getPackedPositionGroup(packed)));
            return true;
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows devices added or changed on other screens.
        loadDevices();
    }

    private void loadDevices() {
        // Spaces alone do not count as a search: an empty trimmed keyword sends isSearch false.
        String keyword = searchEdit.getText().toString().trim();
        model.loadDevices(DeviceConstantHelper.DeviceType.all, false, keyword.length() > 0, keyword, listHandler);
    }

    private void showDevices(List<Device> list) {
        // Both lists are refilled in place, not replaced, and the adapter is told once at the end.
        devices.clear();
        channels.clear();
        for (Device device : list) {
            devices.add(device);
            // Ids from 1000000 up take the cloud path, reading channels by the device's ip; lower
            // ids read the local channel table by id. So id 1000005 is looked up by ip and id 12
            // by id.
            channels.add(device.getId() >= 1000000 ? cloudChannels(device) : ChannelDbManager.getInstance().getChannelsByDeviceId(device.getId()));
        }
        adapter.notifyDataSetChanged();
    }

    private List<ChannelInfo> cloudChannels(Device device) {
        List<ChannelInfo> list = new ArrayList<>();
        String username = ProviderLocator.getAccountCustomProvider().getUsername(3);
        // The lookup uses the username from getUsername(3), the same as PasswordModelImpl's
        // database call; a null result becomes an empty list.
        List<ChannelEntity> found = ChannelDao.getInstance(getActivity(), username).getChannelListBySN(device.getIp());
        for (ChannelEntity entity : found == null ? new ArrayList<ChannelEntity>() : found) {
            ChannelInfo channel = new ChannelInfo();
            // Only number and name are copied; the other ChannelInfo fields keep their defaults.
            channel.setNum(entity.getNum());
            channel.setName(entity.getName());
            list.add(channel);
        }
        return list;
    }

    private void showDeviceMenu(final Device device) {
        CharSequence[] items = {getString(R.string.common_setting), getString(R.string.dev_msg_delete)};
        new AlertDialog.Builder(getActivity()).setTitle(device.getDeviceName()).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // The device is read again from the stored table by id before it is passed to the
                // settings route.
                ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity").withSerializable("device", DeviceDbManager.getInstance().getDeviceById(device.getId())).navigation(getActivity());
            } else {
                // Removal waits for a second confirmation; the answer arrives on removeHandler.
                new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.device_manager_delete_confirm, device.getDeviceName()))
                        .setPositiveButton(R.string.common_confirm, (d, w) -> model.removeDevice(device, removeHandler))
                        .setNegativeButton(R.string.common_cancel, null).show();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_manager_add) {
            CharSequence[] items = {getString(R.string.device_manager_add_scan), getString(R.string.device_manager_add_online),
                    getString(R.string.device_manager_add_offline), getString(R.string.device_manager_add_by_type)};
            new AlertDialog.Builder(getActivity()).setTitle(R.string.dev_add_device).setItems(items, (dialog, which) -> {
                // Menu positions 0 to 2 index ADD_WAYS; position 3 opens the type list, whose
                // return comes back as REQUEST_ADD.
                if (which < ADD_WAYS.length) {
                    ProviderLocator.getDeviceAddProvider().launchAction(getActivity(), ADD_WAYS[which]);
                } else {
                    getActivity().startActivityForResult(new Intent(getActivity(), DeviceTypeActivity.class), REQUEST_ADD);
                }
            }).show();
        } else {
            // Every click other than the add button lands here; only the card button has this
            // listener besides it.
            CharSequence[] items = {getString(R.string.device_manager_card_export), getString(R.string.device_manager_card_import)};
            new AlertDialog.Builder(getActivity()).setTitle(R.string.dev_device_card_title).setItems(items, (dialog, which) -> {
                if (which == 0) {
                    ArrayList<Device> local = new ArrayList<>();
                    for (Device device : devices) {
                        // Only ids below 1000000 are exported, each re-read from the stored table,
                        // so ids from 1000000 up never enter the card.
                        if (device.getId() < 1000000) {
                            local.add(DeviceDbManager.getInstance().getDeviceById(device.getId()));
                        }
                    }
                    startActivity(new Intent(getActivity(), DeviceManagerDeviceCardPwdActivity.class).putExtra("allDevice", local));
                } else {
                    // Started from the activity, so the scan result reaches onActivityResult only
                    // through the main screen.
                    getActivity().startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CARD_SCAN);
                }
            }).show();
        }
    }

    /** The main screen hands on the results of the screens started through it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan that was cancelled or returned no data leaves the list as it is.
        if (requestCode == REQUEST_CARD_SCAN && resultCode == android.app.Activity.RESULT_OK && data != null) {
            getActivity().startActivityForResult(new Intent(getActivity(), DeviceManagerDeviceCardDePwdActivity.class)
                    .putExtra("resultString", data.getStringExtra("result")), REQUEST_CARD_OPEN);
        } else if (requestCode == REQUEST_CARD_OPEN && resultCode == 99 && data != null) {
            // Result code 99 with data carries the card's devices as a Serializable list; each
            // item is cast to Device.
            for (Serializable item : (List<Serializable>) data.getSerializableExtra("devices")) {
                Device device = (Device) item;
                // A device is skipped when one with the same ip, port and type is already stored,
                // so importing the same card twice adds nothing.
                if (!DeviceDbManager.getInstance().isDeviceExist(device.getIp(), device.getPort(), device.getType())) {
                    DeviceDbManager.getInstance().insertDevice(device);
                    // Must stay directly after insertDevice: it reads the id of the new row, under
                    // which the channels are then stored.
                    int id = DBHelper.getInstance().getSequence("devices");
                    ChannelDbManager.getInstance().addChannel(id, device.getChannelCount(), getString(R.string.remote_chn_num));
                }
            }
            // Reloads once, after every device from the card has been handled.
            loadDevices();
        } else if (requestCode == REQUEST_ADD) {
            // Any return from the type list reloads, whatever its result code.
            loadDevices();
        }
    }
}
