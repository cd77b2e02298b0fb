/*
 * Shows the list of doorbells tied to a device. initPresenter sets the layout, initView wires the
 * back arrow and title, initListener builds the presenter, and initData gives it the launching
 * intent and asks it to load. The presenter answers through showBellList with the strings to
 * display. initData reads the presenter, so initListener must have run before it.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.cctv.devicemanager.adapter.DoorBellAdapter;
import com.mm.android.direct.cctv.devicemanager.contract.DoorBellContract;
import com.mm.android.direct.cctv.devicemanager.presenter.DoorBellPresenterImpl;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;

public class DeviceAboutDoorBellActivity<T extends DoorBellContract.DoorBellPresenter>
		extends BaseMvpActivity<T>
		implements View.OnClickListener, DoorBellContract.DoorBellView{
	private ListView listView;
	private DoorBellAdapter adapter;

	@Override
	protected void initPresenter() {
		setContentView(R.layout.device_function_about_doorbell);
	}

	@Override
	protected void initView() {
		ImageView leftButton = (ImageView) findViewById(R.id.title_left_image);
		leftButton.setBackgroundResource(R.drawable.title_btn_back);
		leftButton.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.title_center);
		textView.setText(R.string.device_function_about_vto);
		listView = (ListView) findViewById(R.id.relative_bell_lv);
	}

	@Override
	protected void initListener() {
		presenter = (T) new DoorBellPresenterImpl<DoorBellContract.DoorBellView>(this);
	}

	@Override
	protected void initData() {
		presenter.initIntentData(getIntent());
		// Built before loadBellList so that showBellList finds an adapter even if the presenter
		// answers at once.
		adapter = new DoorBellAdapter(this, R.layout.device_function_about_doorbell_item);
		presenter.loadBellList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_left_image:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void showBellList(ArrayList<String> bellBeans) {
		adapter.setData(bellBeans);
		// The adapter is attached again on each result so the list shows the new data.
		listView.setAdapter(adapter);
	}
}
