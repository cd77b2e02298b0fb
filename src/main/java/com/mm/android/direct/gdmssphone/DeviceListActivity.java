/*
 * Lists every channel of the type 0 devices as "device - channel" rows, in two modes chosen by the
 * "type" extra. In multiple mode the rows are checkboxes pre-checked from "openChannels", and Done
 * returns the checked ids. In single mode Done is hidden and a tap returns that channel through
 * returnChannel. The channels list and the adapter's rows share positions, which is how a checked
 * or tapped position maps back to a channel. Subclasses change the mode and the result by
 * overriding isSingle and returnChannel.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the channels to play live: every channel of the camera devices, those in "openChannels"
 * checked. Done returns them as "gIds" with result 1; with the "singleopen" type a tap returns
 * the one channel as "channelId" with RESULT_OK.
 */
public class DeviceListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Position i here is row i of the list, because both are filled in the same loop.
     */
    protected final List<ChannelInfo> channels = new ArrayList<>();
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list_layout);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_list_title);
        ImageView back = (ImageView) findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_back_btn_s);
        back.setOnClickListener(this);
        TextView done = (TextView) findViewById(R.id.title_right_text);
        // isSingle is called while the view is built, so a subclass's override already applies
        // here.
        done.setVisibility(isSingle() ? View.GONE : View.VISIBLE);
        done.setOnClickListener(this);

        List<String> names = new ArrayList<>();
        for (Device device : DeviceDbManager.getInstance().getDevicesByType(0)) {
            for (ChannelInfo channel : ChannelDbManager.getInstance().getChannelsByDeviceId(device.getId())) {
                channels.add(channel);
                names.add(device.getDeviceName() + " - " + channel.getName());
            }
        }
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(isSingle() ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, isSingle() ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<Integer> open = getIntent().getIntegerArrayListExtra("openChannels");
        // Without "openChannels" nothing is pre-checked; with it, a row is checked exactly when
        // its channel id is in the list.
        for (int i = 0; open != null && i < channels.size(); i++) {
            listView.setItemChecked(i, open.contains(channels.get(i).getId()));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple mode a tap only toggles the checkbox, which the list handles itself.
                if (isSingle()) {
                    returnChannel(channels.get(position));
                }
            }
        });
    }

    protected boolean isSingle() {
        return "singleopen".equals(getIntent().getStringExtra("type"));
    }

    /**
     * Single-mode result: just the channel id. Subclasses override it to add more extras.
     */
    protected void returnChannel(ChannelInfo channel) {
        Intent data = new Intent();
        data.putExtra("channelId", channel.getId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Any other click, that is the back button, finishes with no result set, which Android
        // reports as RESULT_CANCELED.
        if (view.getId() == R.id.title_right_text) {
            ArrayList<Integer> ids = new ArrayList<>();
            // The ids are collected in list order, and may be empty if nothing is checked.
            for (int i = 0; i < channels.size(); i++) {
                if (listView.isItemChecked(i)) {
                    ids.add(channels.get(i).getId());
                }
            }
            Intent data = new Intent();
            data.putIntegerArrayListExtra("gIds", ids);
            // Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK.
            setResult(1, data);
        }
        finish();
    }
}
