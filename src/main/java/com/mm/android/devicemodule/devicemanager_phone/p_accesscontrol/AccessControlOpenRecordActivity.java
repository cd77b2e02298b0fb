/*
 * Runs a paged record search through the presenter. The first call passes handle 0, and each later
 * page reuses the handle the presenter returned with the previous page. showFirstRecords restarts
 * the list and showMoreRecords appends to it; both keep one marker row at the end while more pages
 * may follow. The last handle is stopped when the screen is destroyed.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.RecordSearchContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccessControlDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.RecordSearchPresenter;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter.AccessControlRecordAdapter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The door-open records of an access control device (the "device" extra) for today, a page at a
 * time: the list's last row reads the next page of the same search.
 */
public class AccessControlOpenRecordActivity extends BaseMvpActivity<RecordSearchContract.RecordSearchPresenterContract>
        implements RecordSearchContract.RecordSearchViewContract, View.OnClickListener {

    private Device device;
    /**
     * 0 until the first page arrives, then the handle given with the latest page, used for the
     * next page and for stopSearch.
     */
    private long findHandle;
    private final List<AccessControlOpenRecord> records = new ArrayList<>();
    private AccessControlRecordAdapter adapter;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.devices_setting_list);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_open_door_record);
        adapter = new AccessControlRecordAdapter(records, this);
        adapter.setOnLoadMoreListener(new AccessControlRecordAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                search(findHandle);
            }
        });
        ((ListView) findViewById(R.id.devices_setting_list)).setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        presenter = new RecordSearchPresenter<RecordSearchContract.RecordSearchViewContract, AccessControlDataSource>(this);
    }

    @Override
    protected void initData() {
        device = (Device) getIntent().getSerializableExtra("device");
        search(0);
    }

    private void search(long handle) {
        Calendar today = Calendar.getInstance();
        // The window is 00:00 to 23:59 of the current day. Calendar months start at 0, so March
        // gives 2 and is sent as 3.
        presenter.searchOpenRecords(device, handle, 0, 0, 23, 59, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onDestroy() {
        // Skipped when no page ever arrived, since no search handle is known then.
        if (findHandle != 0) {
            presenter.stopSearch(findHandle);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        }
    }

    @Override
    public void showFirstRecords(ArrayList list, long handle) {
        // Clears the old rows, including any marker, then reuses the append path.
        records.clear();
        showMoreRecords(list, handle);
    }

    @Override
    public void showMoreRecords(ArrayList list, long handle) {
        findHandle = handle;
        // Removes the trailing marker (an item whose itemType is not 0) so the new page follows
        // the last real record.
        if (!records.isEmpty() && records.get(records.size() - 1).itemType != 0) {
            records.remove(records.size() - 1);
        }
        records.addAll(list);
        // The marker is added back only after a non-empty page, so an empty page ends the paging.
        // For example, 10 records plus the marker make 11 rows, a page of 5 then gives 16, and an
        // empty page after that leaves 15.
        if (list.size() > 0) {
            records.add(new AccessControlOpenRecord(1));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code) {
        showToastRes(R.string.common_msg_get_cfg_failed);
    }
}
