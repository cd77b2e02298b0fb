/*
 * Lets the user pick devices to link as bells and save them through RingSettingPresenter, which
 * also supplies the candidate devices and the selected third-party chime index. The selection
 * lives in AddRingAdapter. Saving collects the serials of the selected devices and calls
 * saveAboutRing behind a progress indicator, and the presenter ends the page through closePage.
 * Leaving by the title back button or the hardware back key goes through exitWithConfirm, which
 * asks whether to save when anything is selected. The third-party chime button opens a bottom
 * popup, and the chosen index is passed to presenter.selectChime.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AddRingContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.RingSettingDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.RingSettingPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.AddRingAdapter;
import com.mm.android.devicemodule.devicemanager_phone.widget.popup.ThirdPartyChimePopup;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 添加门铃
 */
@SuppressWarnings("rawtypes")
public class DeviceAddRingActivity<T extends AddRingContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener, AddRingContract.View {

    private ListView ringListView;
    private AddRingAdapter ringAdapter;
	/**
	 * Holds the chime popup; showChimePopup replaces it with a new instance each time it runs.
	 */
	private ThirdPartyChimePopup chimePopup;

    @Override
    protected void initPresenter() {
        // Sets the layout; initView looks up views inside it, so this has to run first.
        setContentView(R.layout.device_module_device_function_add_ring);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        
        findViewById(R.id.add_third_party_chime).setOnClickListener(this);
        ringListView = (ListView) findViewById(R.id.device_function_add_ring_list);
    }

    @Override
    protected void initListener() {
        // The presenter gets this activity as its view, which is how closePage is reached after a
        // save.
        presenter = (T) new RingSettingPresenter<AddRingContract.View, RingSettingDataSource>(this);
    }

    @Override
    protected void initData() {
        // Runs first so the presenter has read the intent before getDeviceList is asked for the
        // rows.
        presenter.dispatchIntentData(getIntent());
        ringAdapter = new AddRingAdapter(this, R.layout.device_module_device_function_add_ring_item);
        // The candidate list is set only once here and is not reloaded while the page is open.
        ringAdapter.setData(presenter.getDeviceList());
        ringListView.setAdapter(ringAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned) so the activity does not close before
        // exitWithConfirm decides; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {// back
            exitWithConfirm();
        } else if (id == R.id.title_right_text) {// save
            // With nothing selected, save does nothing at all: no progress indicator and no
            // presenter call.
            if (ringAdapter.getSelectedDevices().size() != 0) {
                // This class never hides the progress indicator itself.
                showProgressRes(R.string.common_msg_wait, false);
                List<String> aboutRingDevSN = new ArrayList<String>();
                for (DeviceEntity devInfo : ringAdapter.getSelectedDevices()) {
                    aboutRingDevSN.add(devInfo.getSN());
                }
                presenter.saveAboutRing(aboutRingDevSN);
            }
        } else if (id == R.id.add_third_party_chime) {
        	// The popup opens with the presenter's current chime index preselected.
        	showChimePopup(presenter.getSelectedChimeIndex());
        }
    }

    /**
     * Finishes at once when nothing is selected. Otherwise the dialog's save button runs the same
     * save path as the title save button, and its cancel button drops the selection and finishes.
     */
    protected void exitWithConfirm() {
        if (ringAdapter.getSelectedDevices().size() == 0) {
            this.finish();
        } else {
            new CommonAlertDialog.Builder(this)
                    .setMessage(R.string.device_function_ring_sound_config_tips)
                    .setPositiveButton(R.string.device_force_change_pwd_save, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                            // The selection is read again when the button is pressed, not when the
                            // dialog was built.
                            if (ringAdapter.getSelectedDevices().size() == 0) {
                                DeviceAddRingActivity.this.finish();
                            } else {
                                showProgressRes(R.string.common_msg_wait, false);
                                List<String> aboutRingDevSN = new ArrayList<String>();
                                for (DeviceEntity devInfo : ringAdapter.getSelectedDevices()) {
                                    aboutRingDevSN.add(devInfo.getSN());
                                }
                                presenter.saveAboutRing(aboutRingDevSN);
                            }
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                            // Leaves without saving.
                            DeviceAddRingActivity.this.finish();
                        }
                    }).show();
        }
    }

    @Override
	public void closePage() {
    	// The presenter calls this through the view contract to end the page.
    	finish();
    }

	private void showChimePopup(int selectedIndex) {
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_third_party_chime_view, null);
		// Full width and content height, anchored to the bottom of the window's decor view.
		chimePopup = new ThirdPartyChimePopup(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chimePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// These setters run after showAtLocation, so the popup is already on screen when its
		// activity, index and listener are set.
		chimePopup.setActivity(this);
		chimePopup.setSelectedIndex(selectedIndex);
		chimePopup.setChimeSelectListener(new ThirdPartyChimePopup.ChimeSelectListener() {
			@Override
			public void onChimeSelected(int index) {
				// Only forwards the index to the presenter; this activity keeps no chime state of
				// its own.
				presenter.selectChime(index);
			}
		});
	}

}
