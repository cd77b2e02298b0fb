/*
 * Builds a list of every channel on every device the cloud data source returns, each row labelled
 * "device - channel". The channels field and the adapter's names are filled in the same loop and
 * order, so a tapped row's position picks its channel. A tap packs the channel number, the device
 * serial and a parent index into a Bundle and asks the main provider to open page 12.
 */
package com.mm.android.direct.cloud.storage.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.storage.datasource.CloudDataSource;
import com.mm.android.direct.gdmssphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud storage page of the main screen: the channels of the account's cloud devices; one
 * opens its cloud records (ContainActivity's index 12).
 */
public class CloudStorageFragment<T> extends Fragment {
    /**
     * Kept in step with the adapter's names: entry i is the channel shown in row i.
     */
    private final List<ChannelEntity> channels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wired_alarm_areas, container, false);
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.start_menu_cloud);
        CloudDataSource source = new CloudDataSource();
        List<String> names = new ArrayList<>();
        // Cleared because the view can be built again for the same fragment. Without it, old
        // entries would stay at the front and rows would map to them.
        channels.clear();
        for (DeviceEntity device : source.queryAllDevices()) {
            for (ChannelEntity channel : source.queryChannelsBySn(device.getSN())) {
                channels.add(channel);
                names.add(device.getDeviceName() + " - " + channel.getName());
            }
        }
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, item, position, id) -> {
            ChannelEntity channel = channels.get(position);
            Bundle bundle = new Bundle();
            // The channel number is sent as a string, so channel 3 becomes "3".
            bundle.putString("CHANNEL_INDEX", channel.getNum() + "");
            bundle.putString("DEVICE_SNCODE", channel.getDeviceSN());
            bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", 1);
            ProviderLocator.getDmssMainProvider().startPage(getActivity(), bundle, 12);
        });
        return view;
    }
}
