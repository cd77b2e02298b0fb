/*
 * Lets the user pick channels for a new favorite group and then moves on to naming it.
 * TreeLitePresenter is built from the intent, loads the elements and pushes them into
 * showElements, which fills a FavoriteChannelAdapter. Tapping a row toggles that element in the
 * adapter, and refreshButtons updates the Next button from the adapter's data. Next passes that
 * data to FavoriteNewNameActivity under request 110. An OK result there finishes this screen with
 * OK as well.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.cctv.favorite.adapter.FavoriteChannelAdapter;
import com.mm.android.direct.cctv.favorite.contract.FavoriteChannelContract;
import com.mm.android.direct.cctv.favorite.presenter.TreeLitePresenter;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class FavoriteNewTreeActivity<T extends FavoriteChannelContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener, AdapterView.OnItemClickListener, FavoriteChannelAdapter.Listener, FavoriteChannelContract.TreeLiteView {
    private ListView listView;
    private Button nextButton;
    protected FavoriteChannelAdapter adapter;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.favorite_channel_list);
    }

    @Override
    protected void initView() {
        ImageView backImageView = (ImageView) findViewById(R.id.title_left_image);
        backImageView.setBackgroundResource(R.drawable.title_btn_back);
        backImageView.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.fav_choose_channel);
        listView = (ListView) findViewById(R.id.fav_list);
        listView.setOnItemClickListener(this);
        findViewById(R.id.title_tag).setVisibility(View.VISIBLE);
        nextButton = (Button) findViewById(R.id.next_btn);
        findViewById(R.id.next_btn_layout).setVisibility(View.VISIBLE);
        // Next starts disabled and dimmed with a count of zero until refreshButtons sees a leaf
        // element.
        nextButton.setText(getResources().getString(R.string.smartconfig_next) + " (0)");
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.2f);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // initData dereferences presenter, so it depends on this method having run before it.
        presenter = (T) new TreeLitePresenter<>(this, this);

    }

    @Override
    protected void initData() {
         presenter.loadData(getIntent());

    }

    @Override
    public void showElements(List<ListElement> elements) {
        // The adapter is created on the first delivery, seeded with the presenter's root elements.
        // Later deliveries reuse it, swap its data and set it on the list again.
        if (adapter == null) {
            adapter = new FavoriteChannelAdapter(this, R.layout.device_item, presenter.getRootElements(), this);
            adapter.setData(elements);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(elements);
            listView.setAdapter(adapter);
        }
    }
    @Override
    public void refreshButtons() {
        // Only elements without children are counted. For example, three leaf elements make the
        // label "(3)" and enable Next at full opacity, while zero disables it and dims it to 0.2.
        List<ListElement> datas = adapter.getData();
        int cnt = 0;
        for (ListElement element : datas) {
            if (!element.isMhasChild()) {
                cnt++;
            }
        }
        if (cnt == 0) {
            nextButton.setText(getResources().getString(R.string.smartconfig_next) + " (0)");
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.2f);
        } else {
            nextButton.setText(getResources().getString(R.string.smartconfig_next) + " (" + cnt + ")");
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                FavoriteNewTreeActivity.this.finish();
                break;
            case R.id.next_btn:
                Intent intent = new Intent(this, FavoriteNewNameActivity.class);
                // FavoriteNewNameActivity reads this list back with getSerializableExtra("datas"),
                // and its direct-save path stores only the leaf entries.
                intent.putExtra("datas", adapter.getData());
                startActivityForResult(intent, 110);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter finds the tapped element from the adapter's current parent id and the row
        // position.
        ListElement element = presenter.getElement(adapter.getParentId(), position);
        adapter.toggle(element);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than request 110 with OK leaves this screen open.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
