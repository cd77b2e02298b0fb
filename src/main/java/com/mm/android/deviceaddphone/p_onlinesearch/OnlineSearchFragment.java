/*
 * Runs an online device search and lists the devices it finds. The root view is inflated once and
 * kept in a field. Only the first onCreateView builds the presenter, wires the views and calls
 * startSearch; later calls just detach and return the cached view. The presenter reports back
 * through showSearchingState, showSearchResult and showDeviceList, and a tapped row is handed back
 * to it, after which it can open the no-Wi-Fi page or the device network info page. onDestroyView
 * stops the search.
 */
package com.mm.android.deviceaddphone.p_onlinesearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.contract.OnlineSearchContract;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.presenter.OnlineSearchPresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.adapter.DeviceSearchAdapter;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import java.util.List;

public class OnlineSearchFragment<T extends OnlineSearchContract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnlineSearchContract.IView {

    private View rootView, searchOkLayout, searchErrorLayout;
    private ListView listView;

    private DeviceSearchAdapter adapter;

    public static Fragment newInstance() {

        return new OnlineSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets the inherited destroyed flag on every call, including when the cached view is
        // reused.
        destroyed = false;
        // The order matters: the presenter must exist before initData calls startSearch, and
        // initView must find the result layouts before the presenter reports anything.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.device_online_layout_phone, container, false);
            initPresenter();
            initView(rootView);
            initData();
        } else if (rootView != null) {
            //缓存的rootView需要判断是否已经被加过parent，
            //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Left empty and without a super call, so the base class's onViewCreated does not run; all
     * setup happens in onCreateView instead.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        listView = (ListView) rootView.findViewById(R.id.device_listview);
        searchOkLayout = rootView.findViewById(R.id.search_ok_layout);
        searchErrorLayout = rootView.findViewById(R.id.search_error_layout);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new OnlineSearchPresenter<>(this);
    }

    @Override
    protected void initData() {
        presenter.startSearch();
    }

    private void initTitleBar(View view) {
        ImageView mLeftImg = view.findViewById(R.id.title_left_image);
        mLeftImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        mLeftImg.setOnClickListener(this);

        ImageView rightV = (ImageView) view.findViewById(R.id.title_right_image);
        rightV.setVisibility(View.INVISIBLE);

        TextView mCenterTxt = view.findViewById(R.id.title_center);
        mCenterTxt.setText(R.string.dev_device_card_title);
    }

    @Override
    public void onDestroyView() {
        // The search is stopped before the base teardown runs. The cached rootView field is kept
        // for the next onCreateView.
        presenter.stopSearch();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item listener is attached only in showDeviceList, so adapter is always set when this
        // runs; position indexes into that adapter's list.
        presenter.onDeviceSelected((DeviceSearchInfo) adapter.getItem(position));
    }

    @Override
    public void showSearchingState() {
        searchOkLayout.setVisibility(View.GONE);
        searchErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResult(int count) {
        // A count of zero shows the error layout and any other count shows the results layout;
        // showSearchingState hides both.
        if (count == 0) {
            searchOkLayout.setVisibility(View.GONE);
            searchErrorLayout.setVisibility(View.VISIBLE);
        } else {
            searchOkLayout.setVisibility(View.VISIBLE);
            searchErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeviceList(List<DeviceSearchInfo> deviceSearchInfos) {
        // Each call builds a fresh adapter over the given list and replaces the previous one on
        // the ListView.
        adapter = new DeviceSearchAdapter(getActivity(), deviceSearchInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void goToNoWifiPage() {
        AddDeviceNavigator.goToNoWifiPage(this);
    }

    @Override
    public void goToDeviceInit(com.company.NetSDK.DEVICE_NET_INFO_EX netInfo) {
        AddDeviceNavigator.navigateToNetInfo(this, netInfo);
    }
}
