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
import com.mm.android.direct.cloud.playback.PagedListHandler;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cloud records of one channel ("DEVICE_SNCODE", "CHANNEL_INDEX"), loaded page by page from the
 * record provider, and last its cloud package, which opens from here. Back leaves the page the way
 * its host goes back.
 */
public class CloudRecordQueryFragment extends Fragment {
    private static final int PAGE_SIZE = 20;
    private final List<RecordInfo> records = new ArrayList<>();
    private PagedListHandler<RecordInfo> loader;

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
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<>(Collections.singletonList(getString(R.string.cloud_storage_order_details))));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            if (position == records.size()) {
                ProviderLocator.getDmssMainProvider().goBuyCloudStorage(getActivity(), deviceSn, Integer.parseInt(channelIndex));
            }
        });
        records.clear();
        loader = new PagedListHandler<RecordInfo>() {
            @Override
            public int getPageSize() {
                return PAGE_SIZE;
            }

            @Override
            public void onDataPreview(List<RecordInfo> page) {
                for (RecordInfo record : page) {
                    adapter.insert(record.getId(), records.size());
                    records.add(record);
                }
            }

            @Override
            public void onDataLoaded(List<RecordInfo> page) {
                ProviderLocator.getRecordProvider().loadRecordsByChannel(deviceSn, channelIndex, records.size(), PAGE_SIZE, this);
            }

            @Override
            public void onLoadResult(int code) {
            }
        };
        ProviderLocator.getRecordProvider().loadRecordsByChannel(deviceSn, channelIndex, 0, PAGE_SIZE, loader);
        return view;
    }

    @Override
    public void onDestroyView() {
        loader.cancel();
        super.onDestroyView();
    }
}
