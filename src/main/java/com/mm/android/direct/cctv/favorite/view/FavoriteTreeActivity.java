/*
 * Picks the channels of a favorite group in one of two modes, chosen by the "type" extra. In "add"
 * mode a bottom Next button saves the selection and opens FavoriteNewNameActivity to name the
 * group. An OK result from it closes this screen with OK. In any other mode a title-bar save text
 * saves the selection in place. FavoriteTreePresenter loads the elements, fills a
 * FavoriteTreeAdapter through showElements and can close the screen with finishWithResult. Backing
 * out reports cancel, and in "add" mode it also deletes the group given by "groupId".
 */
package com.mm.android.direct.cctv.favorite.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.cctv.favorite.adapter.FavoriteTreeAdapter;
import com.mm.android.direct.cctv.favorite.contract.FavoriteTreeContract;
import com.mm.android.direct.cctv.favorite.presenter.FavoriteTreePresenter;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.db.GroupDao;

import java.util.List;

public class FavoriteTreeActivity<T extends FavoriteTreeContract.FavoriteTreePresenterContract> extends BaseMvpActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FavoriteTreeAdapter.Listener, FavoriteTreeContract.FavoriteTreeView {
    private TextView titleView;
    private ListView listView;
    private TextView rightTextView;
    private Button nextButton;
    protected FavoriteTreeAdapter adapter;
    protected FavoriteTreeContract.FavoriteTreePresenterContract treePresenter;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.favorite_channel_list);
    }

    @Override
    protected void initView() {
        ImageView backImageView = (ImageView) findViewById(R.id.title_left_image);
        backImageView.setBackgroundResource(R.drawable.title_btn_back);
        backImageView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_center);
        ImageView qrButton = (ImageView) findViewById(R.id.title_right_image);
        qrButton.setVisibility(View.GONE);
        rightTextView = (TextView) findViewById(R.id.title_right_text);
        // The save text appears only outside "add" mode, and the Next bar below appears only in
        // "add" mode.
        if (!"add".equals(getIntent().getStringExtra("type"))) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.INVISIBLE);
        }
        rightTextView.setOnClickListener(this);
        // Both controls start disabled at 0.3 alpha. refreshButtons turns them on together once
        // any leaf element is present.
        rightTextView.setEnabled(false);
        rightTextView.setAlpha(0.3f);
        listView = (ListView) findViewById(R.id.fav_list);
        listView.setOnItemClickListener(this);
        findViewById(R.id.title_tag).setVisibility(View.VISIBLE);
        nextButton = (Button) findViewById(R.id.next_btn);
        if (!"add".equals(getIntent().getStringExtra("type"))) {
            findViewById(R.id.next_btn_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.next_btn_layout).setVisibility(View.VISIBLE);
        }
        nextButton.setText(getResources().getString(R.string.smartconfig_next) + " (0)");
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.3f);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is saved before the naming screen opens, so the group already
                // holds its channels when it gets a name.
                treePresenter.saveSelection(adapter.getData());
                Intent i = new Intent(FavoriteTreeActivity.this, FavoriteNewNameActivity.class);
                // The group id travels under the key "id", with -1 when no "groupId" extra was
                // given.
                i.putExtra("id", getIntent().getIntExtra("groupId", -1));
                FavoriteTreeActivity.this.startActivityForResult(i, 110);
            }
        });
    }

    @Override
    protected void initListener() {
        treePresenter = new FavoriteTreePresenter<>(this);
    }

    @Override
    protected void initData() {
        // The next lines read adapter, so loadData must deliver elements through showElements
        // before it returns, or adapter is still null.
        treePresenter.loadData(getIntent());
        titleView.setText(R.string.fav_choose_channel);
        int count = adapter.getSelectedCount();
        // The save label is built as the save string plus the adapter's selected count in
        // parentheses, for example "(2)".
        rightTextView.setText(getResources().getString(R.string.device_force_change_pwd_save) + "(" + count + ")");
    }

    @Override
    public void showElements(List<ListElement> elements) {
        if (adapter == null) {
            createAdapter();
            adapter.setData(elements);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(elements);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void refreshButtons() {
        // Enablement follows the number of leaf elements in the adapter's data. The label below
        // uses getSelectedCount instead.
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
            nextButton.setAlpha(0.3f);
            rightTextView.setEnabled(false);
            rightTextView.setAlpha(0.3f);
        } else {
            nextButton.setText(getResources().getString(R.string.smartconfig_next) + " (" + cnt + ")");
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
            rightTextView.setEnabled(true);
            rightTextView.setAlpha(1.0f);
        }
        int count = adapter.getSelectedCount();
        rightTextView.setText(getResources().getString(R.string.device_force_change_pwd_save) + "(" + count + ")");
    }

    protected void createAdapter() {
        // The adapter is seeded with the presenter's root elements and checked ids, so a reopened
        // group can show its existing choices.
        adapter = new FavoriteTreeAdapter(this, R.layout.device_item, treePresenter.getRootElements(), treePresenter.getCheckedIds(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                cancelAndExit();
                break;
            case R.id.title_right_text:
                // Outside "add" mode, saving does not finish the screen here. Closing is left to
                // the presenter through finishWithResult.
                treePresenter.saveSelection(adapter.getData());
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the new group is named, the create flow is complete and this screen closes.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            finishWithResult(RESULT_OK);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter finds the tapped element from the adapter's current parent id and the row
        // position.
        ListElement element = treePresenter.getElement(adapter.getParentId(), position);
        adapter.toggle(element);
    }

    @Override
    public void finishWithResult(int result) {
        setResult(result);
        onBeforeFinish();
        finish();
    }

    /**
     * This is an empty hook that subclasses can override. It runs on both the result path and the
     * cancel path, always just before finish.
     */
    protected void onBeforeFinish() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is routed through cancelAndExit so a group in "add" mode gets deleted. Returning
        // false without calling super leaves the already finishing activity to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndExit();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void cancelAndExit() {
        // The result is set before finish, which finish needs in order to deliver it to the
        // caller.
        setResult(RESULT_CANCELED);
        onBeforeFinish();
        finish();
        // A group created for the "add" flow is discarded when the user backs out
        if ("add".equals(getIntent().getStringExtra("type"))) {
            int gId = getIntent().getIntExtra("groupId", -1);
            // -1 means no group id was passed, so there is nothing to delete.
            if (gId != -1) {
                GroupDao.getInstance().deleteById(gId);
            }
        }
    }
}
