/*
 * The presenter is given the intent and loads the shared accounts, which come back through
 * showSharedAccounts as a fresh adapter. A row's delete button calls cancelShare with that row's
 * account. The add screen is started for a result, and when it returns the presenter refreshes the
 * accounts whatever the result.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.db.entity.SharedAccountEntity;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.contract.deviceshare.DeviceSharePresenterApi;
import com.mm.android.direct.cctv.devicemanager.contract.deviceshare.DeviceShareView;
import com.mm.android.direct.cctv.devicemanager.model.ResultLoader;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceSharePresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

/**
 * The accounts a cloud device is shared with (the device comes in the "shareDevice" extra): each
 * share can be cancelled, and the title's button opens the screen that adds one.
 */
public class DeviceShareListActivity extends BaseMvpActivity<DeviceSharePresenterApi>
        implements DeviceShareView, View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the return of the add-share screen apart.
     */
    private static final int REQUEST_ADD_SHARE = 1;

    private ListView accountList;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.device_module_device_share_list);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_share);
        accountList = (ListView) findViewById(R.id.share_account_list);
    }

    @Override
    protected void initListener() {
        presenter = new DeviceSharePresenter<DeviceShareView, ResultLoader>(this);
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
        presenter.loadSharedAccounts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_text) {
            Intent intent = new Intent(this, DeviceAddShareActivity.class);
            // The add screen gets the device's getIp() value under deviceSN and the presenter's
            // current shared accounts under shareUsers.
            intent.putExtra("deviceSN", presenter.getDevice().getIp());
            intent.putExtra("shareUsers", presenter.getSharedAccounts());
            startActivityForResult(intent, REQUEST_ADD_SHARE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the list refreshes even when the add screen was left
        // without a change.
        if (requestCode == REQUEST_ADD_SHARE) {
            presenter.refreshAccounts();
        }
    }

    @Override
    public void showToastMessage(String message, int code) {
        // Only the message is shown; the code is ignored.
        showToast(message);
    }

    @Override
    public void showSharedAccounts(final List<SharedAccountEntity> accounts) {
        // A new adapter is made for each list the presenter sends, so the rows always show that
        // list as given.
        accountList.setAdapter(new ArrayAdapter<SharedAccountEntity>(this, R.layout.device_module_device_share_item, accounts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused when available; the item layout holds the account name view and
                // a delete button.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.device_module_device_share_item, parent, false);
                }
                final SharedAccountEntity account = getItem(position);
                ((TextView) convertView.findViewById(R.id.ring_item_name)).setText(account.getToAccount());
                // Set on every bind because a recycled row may hold the listener for a different
                // account; the account captured here is the one now shown.
                convertView.findViewById(R.id.ring_item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.cancelShare(account);
                    }
                });
                return convertView;
            }
        });
    }
}
