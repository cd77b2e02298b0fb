package com.mm.android.direct.cloud.storage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;

import java.util.Collections;

/**
 * The cloud records of one channel ("DEVICE_SNCODE", "CHANNEL_INDEX"): its cloud package opens
 * from here. Back leaves the page the way its host goes back.
 */
public class CloudRecordQueryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wired_alarm_areas, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String deviceSn = args.getString("DEVICE_SNCODE");
        final String channelIndex = args.getString("CHANNEL_INDEX", "0");
        ((TextView) view.findViewById(R.id.title_center)).setText(getString(R.string.b_cloud_channel_records, deviceSn, channelIndex));
        view.findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        view.findViewById(R.id.title_left_image).setOnClickListener(v -> getActivity().onBackPressed());
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                Collections.singletonList(getString(R.string.cloud_storage_order_details))));
        list.setOnItemClickListener((parent, item, position, id) -> ProviderLocator.getDmssMainProvider()
                .goBuyCloudStorage(getActivity(), deviceSn, Integer.parseInt(channelIndex)));
        return view;
    }
}
