/*
 * Lists the ring devices attached to a device and lets the user delete one, open sound settings or
 * add more. The presenter reads the intent, loads a list of ring serials on every resume and hands
 * them to showRingList. showRingList turns each serial into a display item named from the local
 * device store. The sound-config and add-ring buttons both pass the device serial and the current
 * serial list to the next screen, and returning from either resumes this one, which reloads the
 * list.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.bean.ConnectBellInfo;
import com.cloud.db.dao.DeviceDao;
import com.mm.android.direct.cctv.devicemanager.adapter.RingAdapter;
import com.mm.android.direct.cctv.devicemanager.contract.RingContract;
import com.mm.android.direct.cctv.devicemanager.presenter.RingPresenterImpl;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceAboutRingActivity<T extends RingContract.RingPresenter>
		extends BaseMvpActivity<T> implements View.OnClickListener, RingAdapter.RingAdapterListener, RingContract.RingView {

	private RingAdapter adapter;
	private ListView listView;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.device_function_about_ring);
	}

	@Override
	protected void initView() {
		ImageView leftView = (ImageView) findViewById(R.id.title_left_image);
		leftView.setBackgroundResource(R.drawable.title_btn_back);
		leftView.setOnClickListener(this);
		((TextView) findViewById(R.id.title_center)).setText(R.string.devcei_function_about_ring);
		findViewById(R.id.device_function_ring_sound_config).setOnClickListener(this);
		findViewById(R.id.device_function_ring_add_ring).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.device_function_ring_list);
	}

	@Override
	protected void initListener() {
		presenter = (T) new RingPresenterImpl<RingContract.RingView>(this);
	}

	@Override
	protected void initData() {
		presenter.initIntentData(getIntent());
		// The activity passes itself as the adapter's listener so that delete taps on a row reach
		// onDeleteClick.
		adapter = new RingAdapter(this, R.layout.device_function_about_ring_list_item, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in initData refreshes the list after returning from the add or
		// sound screens.
		presenter.loadRingList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_left_image:
				finish();
				break;
			case R.id.device_function_ring_sound_config:
				Intent soundIntent = new Intent(this, DeviceRingSoundConfigActivity.class);
				// Both target screens get the serial under "devSN" and the already linked rings
				// under "aboutedRingList".
				soundIntent.putExtra("devSN", presenter.getDevice().getSN());
				soundIntent.putStringArrayListExtra("aboutedRingList", presenter.getRingSNList());
				startActivity(soundIntent);
				break;
			case R.id.device_function_ring_add_ring:
				Intent addRingIntent = new Intent(this, DeviceAddRingActivity.class);
				addRingIntent.putExtra("devSN", presenter.getDevice().getSN());
				addRingIntent.putStringArrayListExtra("aboutedRingList", presenter.getRingSNList());
				startActivity(addRingIntent);
				break;
			default:
				break;
		}
	}

	@Override
	public void showRingList(List<String> bellSNList) {
		List<ConnectBellInfo> beans = new ArrayList<>();
		if (bellSNList.size() > 0) {
			ConnectBellInfo bellInfo;
			for (int i = 0; i < bellSNList.size(); i++) {
				bellInfo = new ConnectBellInfo();
				// Null or empty serials are skipped, so the shown list can be shorter than the
				// input; for ["A", "", "B"] with only A stored as "Front", the rows are Front and
				// B.
				if (!TextUtils.isEmpty(bellSNList.get(i))) {
					// The store is opened for each serial, using the account name returned by
					// getUsername(3).
					DeviceDao dao = DeviceDao.getInstance(this, ProviderLocator.getAccountProvider().getUsername(3));
					bellInfo.setBellSN(bellSNList.get(i));
					// A serial with no stored device makes getDeviceBySN's result null here, so
					// the serial itself is shown as the name.
					if (dao.getDeviceBySN(bellSNList.get(i)) != null) {
						bellInfo.setBellName(dao.getDeviceBySN(bellSNList.get(i)).getDeviceName());
					} else {
						bellInfo.setBellName(bellSNList.get(i));
					}
					beans.add(bellInfo);
				}
			}
		}
		adapter.setData(beans);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDeleteClick(final ConnectBellInfo bellInfo) {
		// Asks for confirmation first; cancelling only closes the dialog.
		new CommonAlertDialog.Builder(this)
				.setMessage(R.string.device_function_about_ring_cancel_tips)
				.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						// Only the tapped row's serial is sent, wrapped in a one-element list
						// because deleteRings takes a list.
						List<String> delList = new ArrayList<String>();
						delList.add(bellInfo.getBellSN());
						presenter.deleteRings(delList);
					}
				})
				.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
