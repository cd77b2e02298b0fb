/*
 * Holds the presenter's ring list in rings, in the same order as the adapter rows, so a row
 * position maps to a RingsInfo whose getIndex is what the presenter receives. The presenter is
 * given the intent, loads the tones and pushes them to showRingList; reloadRingList asks it to
 * load again.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.bean.RingsInfo;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.contract.ringconfig.RingConfigPresenterApi;
import com.mm.android.direct.cctv.devicemanager.contract.ringconfig.RingConfigView;
import com.mm.android.direct.cctv.devicemanager.model.BellMusicManager;
import com.mm.android.direct.cctv.devicemanager.presenter.RingConfigPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A door device's ring tone: the device's tones are listed with the one in use checked; a tap sets
 * a tone, and the title's button rings the linked bells with the checked one. The device's serial
 * comes in "devSN" and its linked bells in "aboutedRingList".
 */
public class DeviceRingSoundConfigActivity extends BaseMvpActivity<RingConfigPresenterApi>
        implements RingConfigView, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView ringListView;
    /**
     * Replaced on each showRingList; its order must match the adapter built there.
     */
    private final List<RingsInfo> rings = new ArrayList<RingsInfo>();

    @Override
    protected void initPresenter() {
        setContentView(R.layout.device_module_ring_sound_config);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_ring_sound_config);
        ringListView = (ListView) findViewById(R.id.ring_sound_list);
        ringListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ringListView.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        presenter = new RingConfigPresenter<RingConfigView, BellMusicManager>(this);
    }

    @Override
    protected void initData() {
        // The intent goes to the presenter before the first load, so the load runs with the
        // intent's data already handed over.
        presenter.dispatchIntentData(getIntent());
        presenter.loadBellMusic();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_text) {
            // INVALID_POSITION when no row is checked, for example when no tone came back checked
            // and none was tapped; nothing is saved then.
            int position = ringListView.getCheckedItemPosition();
            if (position != ListView.INVALID_POSITION) {
                presenter.saveBellMusic(rings.get(position).getIndex());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single-choice mode has already checked the tapped row, so the title button later uses
        // this same tone.
        presenter.setBellMusicChannel(rings.get(position).getIndex());
    }

    @Override
    public void showRingList(List ringList) {
        rings.clear();
        List<String> names = new ArrayList<String>();
        int checked = ListView.INVALID_POSITION;
        // The list arrives untyped, so each item is cast to RingsInfo.
        for (Object item : ringList) {
            RingsInfo ring = (RingsInfo) item;
            if (ring.isChecked()) {
                // rings.size() before the add is this ring's row. For example, A, then a checked
                // B, then C gives row 1. If several are flagged, the last one wins.
                checked = rings.size();
            }
            rings.add(ring);
            names.add(ring.getRingsName());
        }
        ringListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // A list with no checked tone leaves every row unchecked.
        if (checked != ListView.INVALID_POSITION) {
            ringListView.setItemChecked(checked, true);
        }
    }

    @Override
    public void reloadRingList() {
        presenter.loadBellMusic();
    }
}
