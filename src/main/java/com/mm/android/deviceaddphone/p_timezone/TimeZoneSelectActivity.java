/*
 * Lists the cities from CityHelper and returns the one the user taps to the screen that started
 * it, under the extra "city". The presenter supplies the starting area index from the intent; that
 * index is used both to highlight a row and to scroll to it.
 */
package com.mm.android.deviceaddphone.p_timezone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.AreaIndexContract;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.deviceaddbase.presenter.AreaIndexPresenter;
import com.mm.android.deviceaddphone.adapter.CityListAdapter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.resources.R;

public class TimeZoneSelectActivity<T extends AreaIndexContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener, AdapterView.OnItemClickListener, AreaIndexContract.View {

    private CityListAdapter adapter;
    private ListView        timeZoneList;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_settings_choose_timezone_phone);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center)).setText(R.string.cloud_add_device_time_zone);
        ImageView ivBack = (ImageView) findViewById(R.id.title_left_image);
        ivBack.setBackgroundResource(R.drawable.title_btn_back);
        ivBack.setOnClickListener(this);

        timeZoneList = ((ListView) findViewById(R.id.time_zone_list));
        timeZoneList.setOnItemClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new AreaIndexPresenter<>(this);
    }

    @Override
    protected void initData() {
        adapter = new CityListAdapter(this, CityHelper.getHelper().getCityList(this));
        presenter.initFromIntent(getIntent());
        timeZoneList.setAdapter(adapter);
        // The area index is used directly as a list position, so it must match the city's place in
        // the list. For example, index 5 highlights and scrolls to the sixth row.
        adapter.setSelectedIndex(presenter.getAreaIndex());
        timeZoneList.setSelection(presenter.getAreaIndex());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_left_image) {
            // Finishing without setResult leaves the result as cancelled, which the time zone
            // screen ignores.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        adapter.setSelectedIndex(position);
        // Redraws the highlight before the screen closes; getSelectedCity then reads the index set
        // just above.
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("city", adapter.getSelectedCity());
        setResult(RESULT_OK, intent);
        finish();
    }
}
