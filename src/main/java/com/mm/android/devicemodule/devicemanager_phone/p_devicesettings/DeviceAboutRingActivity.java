/*
 * Shows the bells linked to a device and lets the user open the ring-sound and add-bell screens or
 * unlink a bell. DeviceConfigPresenter is built in initListener and given the launching intent in
 * initData. Each onResume asks it to reload the linked list, and it answers through
 * showSelectedList, which turns serial numbers into ConnectBellInfo rows for AboutRingAdapter. A
 * delete tap on a row reaches onDeleteClick, which asks for confirmation before calling
 * presenter.cancelAboutRing. Both child screens receive the device serial and the current
 * linked-serial list as extras.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.bean.ConnectBellInfo;
import com.cloud.db.dao.DeviceDao;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AboutRingContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceConfigDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceConfigPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.AboutRingAdapter;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门铃配置界面
 */
@SuppressWarnings("rawtypes")
public class DeviceAboutRingActivity<T extends AboutRingContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener, AboutRingContract.View, AboutRingAdapter.DeleteListener {


    /**
     * List of linked bells; the adapter is attached to it again on every showSelectedList.
     */
    private ListView ringListView;
    /**
     * Created in initData with this activity as its delete listener, which is how row delete taps
     * reach onDeleteClick.
     */
    private AboutRingAdapter ringAdapter;

    @Override
    protected void initPresenter() {
        // Sets the layout; initView looks up views inside it, so this has to run before initView.
        setContentView(R.layout.device_module_device_function_about_ring);
    }

    @Override
    protected void initView() {
        //title
        ImageView ivLeft = (ImageView) findViewById(R.id.title_left_image);
        ivLeft.setBackgroundResource(R.drawable.title_btn_back);
        ivLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_center);
        tvTitle.setText(R.string.devcei_function_about_ring);
        findViewById(R.id.device_function_ring_sound_config).setOnClickListener(this);
        findViewById(R.id.device_function_ring_add_ring).setOnClickListener(this);
        ringListView = (ListView) findViewById(R.id.device_function_ring_list);
    }

    @Override
    protected void initListener() {
        // The presenter gets this activity as its view, which is how showSelectedList is called
        // back; the result is cast unchecked to T.
        presenter = (T) new DeviceConfigPresenter<AboutRingContract.View, DeviceConfigDataSource>(this);
    }

    @Override
    protected void initData() {
        // The presenter reads the launching intent here; getDevice and getAboutRingList, used in
        // onClick, are answered by that presenter state.
        presenter.dispatchIntentData(getIntent());
        // The adapter is only created here; it is not bound to the list until the first
        // showSelectedList.
        ringAdapter = new AboutRingAdapter(this, R.layout.device_module_device_function_about_ring_list_item, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time the user comes back from the
        // add-bell or ring-sound screen.
        presenter.loadAboutRingList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {// back
            this.finish();
        } else if (id == R.id.device_function_ring_sound_config) {// 铃声配置
            Intent intent = new Intent(this, DeviceRingSoundConfigActivity.class);
            // Both child screens get the same two extras: devSN and aboutedRingList, the serials
            // already linked.
            intent.putExtra("devSN", presenter.getDevice().getSN());
            intent.putStringArrayListExtra("aboutedRingList", presenter.getAboutRingList());
            startActivity(intent);
        } else if (id == R.id.device_function_ring_add_ring) {// 添加关联设备
            Intent intent = new Intent(this, DeviceAddRingActivity.class);
            intent.putExtra("devSN", presenter.getDevice().getSN());
            intent.putStringArrayListExtra("aboutedRingList", presenter.getAboutRingList());
            startActivity(intent);
        }
    }

    @Override
    public void showSelectedList(List<String> aboutRingList) {
        List<ConnectBellInfo> connectBellList = new ArrayList<ConnectBellInfo>();
        // An empty input skips the loop, so an empty adapter is set and the list is cleared.
        if (aboutRingList.size() > 0) {
            for (int i = 0; i < aboutRingList.size(); i++) {
                ConnectBellInfo ringInfo = new ConnectBellInfo();
                // Null or empty serials are skipped, so the row count can be lower than the input
                // size; for example ["A", "", "B"] yields two rows.
                if (!TextUtils.isEmpty(aboutRingList.get(i))) {
                    // The DAO lookup runs once per non-empty serial; a serial with no stored
                    // device is shown under its serial instead of a name.
                    DeviceDao deviceDao = DeviceDao.getInstance(this, ProviderLocator.getAccountCustomProvider().getUsername(3));
                    ringInfo.setBellSN(aboutRingList.get(i));
                    // For a serial that is found, getDeviceBySN runs twice: once for the null
                    // check and once to read the name.
                    String ringName = deviceDao.getDeviceBySN(aboutRingList.get(i)) != null
                            ? deviceDao.getDeviceBySN(aboutRingList.get(i)).getDeviceName() : aboutRingList.get(i);
                    ringInfo.setBellName(ringName);
                    connectBellList.add(ringInfo);
                }
            }
        }
        ringAdapter.setData(connectBellList);
        // Resetting the adapter on every call rebinds the ListView to the newly built rows.
        ringListView.setAdapter(ringAdapter);
    }

    @Override
    public void onDeleteClick(final ConnectBellInfo connectBellInfo) {
        // Nothing changes until the user confirms; the cancel button only dismisses the dialog.
        new CommonAlertDialog.Builder(this)
                .setMessage(R.string.device_function_about_ring_cancel_tips)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // cancelAboutRing takes a list, so the single serial is wrapped in a
                        // one-element list.
                        List<String> confirmSN = new ArrayList<String>();
                        confirmSN.add(connectBellInfo.getBellSN());
                        presenter.cancelAboutRing(confirmSN);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
