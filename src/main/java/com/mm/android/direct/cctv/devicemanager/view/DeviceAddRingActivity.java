/*
 * Lets the user pick devices to link as rings; the choices come from the presenter after it reads
 * the launching intent. The adapter holds the selection. The confirm text sends the chosen serials
 * to addRings behind a wait dialog, and onAddRingSuccess closes the screen. Leaving by the back
 * key or the title arrow goes through handleBack, which closes at once when nothing is selected
 * and otherwise asks whether to save first.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.direct.cctv.devicemanager.adapter.AddRingAdapter;
import com.mm.android.direct.cctv.devicemanager.contract.AddRingContract;
import com.mm.android.direct.cctv.devicemanager.presenter.AddRingPresenterImpl;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddRingActivity<T extends AddRingContract.AddRingPresenter>
		extends BaseMvpActivity<T> implements View.OnClickListener, AddRingContract.AddRingView {

	private AddRingAdapter adapter;
	private ListView listView;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.device_function_add_ring);
	}

	@Override
	protected void initView() {
		findViewById(R.id.title_left_image).setOnClickListener(this);
		findViewById(R.id.title_right_text).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.device_function_add_ring_list);
	}

	@Override
	protected void initListener() {
		presenter = (T) new AddRingPresenterImpl<AddRingContract.AddRingView>(this);
	}

	@Override
	protected void initData() {
		presenter.initIntentData(getIntent());
		adapter = new AddRingAdapter(this, R.layout.device_function_add_ring_item);
		// initIntentData must run first, since getDeviceList is read right after it.
		adapter.setData(presenter.getDeviceList());
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bKeyDown = false;
		// The back key is consumed and the method returns true, so the default close does not run
		// and handleBack decides instead.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			handleBack();
			bKeyDown = true;
		} else {
			bKeyDown = super.onKeyDown(keyCode, event);
		}
		return bKeyDown;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_image:
				handleBack();
				break;
			case R.id.title_right_text:
				// With nothing selected, the tap does nothing.
				if (adapter.getSelectedDevices().size() != 0) {
					showProgressDialog(R.string.common_msg_wait, false);
					List<String> list = new ArrayList<String>();
					for(DeviceEntity deviceEntity : adapter.getSelectedDevices()){
						// Only serials are sent; with two devices selected, the list holds their
						// two serials in adapter order.
						list.add(deviceEntity.getSN());
					}
					presenter.addRings(list);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * On save the screen stays open until onAddRingSuccess is called; on cancel it closes without
	 * saving.
	 */
	protected void handleBack() {
		if (adapter.getSelectedDevices().size() == 0) {
			finish();
		} else {
			// unsaved selection: ask whether to save before leaving
			new CommonAlertDialog.Builder(this)
					.setMessage(R.string.device_function_ring_sound_config_tips)
					.setPositiveButton(R.string.device_force_change_pwd_save, new CommonAlertDialog.OnButtonClickListener() {
						@Override
						public void onClick(CommonAlertDialog dialog, int which) {
							dialog.dismiss();
							// The selection is read again when the button is pressed, not reused
							// from when the dialog opened.
							if (adapter.getSelectedDevices().size() == 0) {
								finish();
							} else {
								showProgressDialog(R.string.common_msg_wait, false);
								List<String> list = new ArrayList<String>();
								for(DeviceEntity deviceEntity : adapter.getSelectedDevices()){
									list.add(deviceEntity.getSN());
								}
								presenter.addRings(list);
							}
						}
					})
					.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
						@Override
						public void onClick(CommonAlertDialog dialog, int which) {
							dialog.dismiss();
							finish();
						}
					})
					.show();
		}
	}

	@Override
	public void onAddRingSuccess() {
		finish();
	}
}
