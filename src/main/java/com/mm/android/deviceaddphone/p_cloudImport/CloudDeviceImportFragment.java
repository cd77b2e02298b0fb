/*
 * Lists the cloud devices that DeviceAddManager reports as still to import, each shown as its name
 * followed by its serial number in brackets, and imports all of them with one tap. initView wires
 * the back arrow and the confirm button. initData fills the list, and when it is empty shows the
 * empty notice and disables confirm. onClick imports every listed device through a new
 * DeviceAddManager and then leaves for the device list. The devices field is the state shared by
 * filling and importing.
 */
package com.mm.android.deviceaddphone.p_cloudImport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud account's devices that the device list lacks (add way 102): imported, each is kept in
 * the device list, reached through P2P by its serial number; with none, the page says so.
 */
public class CloudDeviceImportFragment<T extends Presenter> extends BaseMvpFragment<T> implements View.OnClickListener {
    /**
     * Starts empty, so a confirm tap before initData imports nothing; initData replaces it with
     * the manager's list, which the confirm tap then walks.
     */
    private List<DeviceEntity> devices = new ArrayList<>();

    public static Fragment newInstance() {
        return new CloudDeviceImportFragment<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloud_device_import_layout, container, false);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView back = (ImageView) view.findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(this);
        view.findViewById(R.id.cloud_import_sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        devices = DeviceAddManager.getCloudDevicesToImport(getActivity());
        List<String> names = new ArrayList<>();
        for (DeviceEntity device : devices) {
            // Each row reads name then serial, for example a device named Hall with serial ABC123
            // shows as "Hall (ABC123)".
            names.add(device.getDeviceName() + " (" + device.getSN() + ")");
        }
        View view = getView();
        ((ListView) view.findViewById(R.id.cloud_import_list)).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        // With an empty list the notice shows and confirm is disabled, so the import loop is only
        // reached with at least one device.
        view.findViewById(R.id.cloud_import_empty).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.cloud_import_sure).setEnabled(!devices.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.cloud_import_sure) {
            DeviceAddManager manager = new DeviceAddManager();
            for (DeviceEntity device : devices) {
                manager.importCloudDevice(device);
            }
            // Runs only after every import call has returned, one after another on the click
            // thread.
            AddDeviceNavigator.exitToDeviceList(getFragmentManager());
        }
    }
}
