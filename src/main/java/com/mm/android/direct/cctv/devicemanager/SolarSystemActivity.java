/*
 * Lists a device's solar components and lets the user rename one. initData hands the launching
 * intent to the presenter and asks it to load; showDevices refills the items list and redraws. A
 * tap stores its position in renamedPos and sends that item to SolarSystemSettingActivity. When
 * that screen returns result 211 with a "new_solar_name" extra, the name is set on the stored
 * item, every name is written to the channel database under the presenter's device id, and
 * RESULT_OK is set for this screen's caller.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.SolarSystemAdapter;
import com.mm.android.direct.cctv.devicemanager.contract.solarsystem.SolarSystemPresenterContract;
import com.mm.android.direct.cctv.devicemanager.contract.solarsystem.SolarSystemViewContract;
import com.mm.android.direct.cctv.devicemanager.presenter.SolarSystemPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.db.ChannelDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The solar components of a device (the "getsolarsystem" extra) with their state; tapping one
 * renames it (SolarSystemSettingActivity), and the new name is kept as its channel's name.
 */
public class SolarSystemActivity extends BaseMvpActivity<SolarSystemPresenterContract>
        implements SolarSystemViewContract, View.OnClickListener {

    /**
     * Matched in onActivityResult, so only results from the rename screen change names.
     */
    private static final int REQUEST_RENAME = 210;

    private SolarSystemAdapter adapter;
    /**
     * Final, so one list object is given to the adapter, refilled by showDevices and indexed by
     * tap positions.
     */
    private final List<SolarSystemItem> items = new ArrayList<>();
    /**
     * Holds the last tapped position and is read only when the rename result arrives, so it
     * indexes items as they were at the tap.
     */
    private int renamedPos;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.devices_setting_list);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_other_parameters);
        ListView list = (ListView) findViewById(R.id.devices_setting_list);
        adapter = new SolarSystemAdapter(this, 0, items);
        adapter.setItems(items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                renamedPos = position;
                Intent intent = new Intent(SolarSystemActivity.this, SolarSystemSettingActivity.class);
                intent.putExtra("solar_item", items.get(position));
                startActivityForResult(intent, REQUEST_RENAME);
            }
        });
    }

    @Override
    protected void initListener() {
        // The presenter is assigned here; initData and onActivityResult both call it without a
        // null check.
        presenter = new SolarSystemPresenter(this);
    }

    @Override
    protected void initData() {
        // The order matters: handleIntent gives the presenter its device before loadDevices asks
        // for that device's components.
        presenter.onCreate(null);
        presenter.handleIntent(getIntent());
        presenter.loadDevices();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        }
    }

    @Override
    public void showDevices(ArrayList list, int result) {
        // The list is cleared first, so a null list leaves an empty screen instead of the old
        // components. A nonzero result still shows whatever arrived, then adds the failure toast.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (result != 0) {
            showToastRes(R.string.common_msg_get_cfg_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RENAME && resultCode == 211 && data != null) {
            items.get(renamedPos).setName(data.getStringExtra("new_solar_name"));
            // Every item's name is sent, in list order, not only the renamed one. For example,
            // with three items and position 1 renamed to "Panel B", the array is {first, "Panel
            // B", third}.
            String[] names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = items.get(i).getName();
            }
            ChannelDbManager.getInstance().updateChannelNames(presenter.getDevice().getId(), names);
            adapter.notifyDataSetChanged();
            // Tells this screen's caller that a name changed.
            setResult(RESULT_OK);
        }
    }
}
