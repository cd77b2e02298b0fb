/*
 * Shows a list of push nodes taken from the launching intent and lets the user edit which
 * sub-items of each node are checked. The whole edited list goes back to the caller when the user
 * leaves. Tapping a node with id 15 opens another instance of this activity on that node's
 * sub-items (request 148), and the list it returns replaces the sub-items of every id-15 node. Any
 * other node opens CommonSpinnerActivity in multi-select mode (request 118), and the indexes it
 * returns become the checked flags of that node's items. mSelectedNode links the click handler to
 * onActivityResult, and its position is saved so it survives recreation.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.common.PushNode;
import com.mm.android.messagemodule.common.PushNodeAdapter;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.commonSpinner.SpinnerItem;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;

public class PushSelectActivity extends BaseMvpActivity {

    private ListView mListView;
    private ArrayList<PushNode> mNodes;
    /**
     * Node last tapped in the list; onActivityResult writes the spinner result into its push
     * items, so it must still be set when that result arrives.
     */
    private PushNode mSelectedNode;
    private PushNodeAdapter mAdapter;
    private String title;
    /**
     * Channel numbers that enable an alarm-box item; an item whose getNum is not in this list is
     * shown disabled.
     */
    private ArrayList<Integer> alarmBoxChannels;
    private ArrayList<Integer> alarmBoxChannelCount;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mAdapter = new PushNodeAdapter(savedInstanceState, this);
        }
        setContentView(MessageModuleResources.layout.message_module_common_list);

        // Extras must be read before the selection is restored, because the saved index points
        // into mNodes.
        readIntentExtras();
        if (savedInstanceState != null) {
            // -1 means nothing was saved; the bounds check makes an index that no longer fits the
            // list leave mSelectedNode null instead of throwing.
            int selectedIndex = savedInstanceState.getInt("selectedIndex", -1);
            if (selectedIndex >= 0 && mNodes != null && selectedIndex < mNodes.size()) {
                mSelectedNode = mNodes.get(selectedIndex);
            }
        }
        // getContentView returns the first child of android.R.id.content, which is the root of the
        // layout set just above.
        setupList(getContentView(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }


    public View getContentView(Activity activity) {
        ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
        return view.getChildAt(0);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // This same list instance is what finishWithResult sends back, so every edit made on its
        // nodes reaches the caller.
        mNodes = (ArrayList<PushNode>) intent.getSerializableExtra("data");
        alarmBoxChannels = intent.getIntegerArrayListExtra("AlarmBoxChannels");
        alarmBoxChannelCount = intent.getIntegerArrayListExtra("AlarmBoxChannelCount");
    }

    private void setupList(final View rootView) {
        setupTitleBar();
        mListView = (ListView) rootView.findViewById(MessageModuleResources.id.list);
        mAdapter = new PushNodeAdapter(this, mNodes);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on mNodes, so the row position indexes it directly.
                mSelectedNode = mNodes.get(position);
                // The sub-items are sent under the same "data" key that this activity reads in
                // readIntentExtras, so the child instance lists them as its own nodes.
                if (mSelectedNode.getId() == 15) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mSelectedNode.getPushItems());
                    bundle.putInt("eventId", 0);
                    bundle.putString("title", mSelectedNode.getTitle());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(PushSelectActivity.this, PushSelectActivity.class);
                    startActivityForResult(intent, 148);
                } else if ("AlarmBoxAlarm".equals(mSelectedNode.getType())) {
                    startCommonSpinner(toAlarmBoxItems(mSelectedNode.getPushItems()),
                            true, mSelectedNode.getTitle(), 0);
                } else {
                    startCommonSpinner(toSpinnerItems(mSelectedNode.getPushItems()),
                            true, mSelectedNode.getTitle(), 0);
                }
            }
        });
    }

    private void setupTitleBar() {
        View titleBar = findViewById(MessageModuleResources.id.title_layout);
        TextView tv = (TextView) titleBar.findViewById(MessageModuleResources.id.title_center);
        tv.setText(title);
        View btLeft = titleBar.findViewById(MessageModuleResources.id.title_left_image);
        ((ImageView) btLeft).setBackgroundResource(MessageModuleResources.drawable.title_back_btn_s);
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the title button also reports RESULT_OK, so the caller always gets
                // the list back rather than a cancellation.
                finishWithResult(RESULT_OK);
            }
        });
    }

    private void startCommonSpinner(ArrayList<SpinnerItem> items, boolean isMutSelect, String title, int eventId) {
        Intent intent = new Intent();
        Bundle bundle = buildSpinnerArgs(items, title, isMutSelect, eventId);
        bundle.putInt("from", 0);
        intent.putExtras(bundle);
        intent.setClass(PushSelectActivity.this, CommonSpinnerActivity.class);
        // Request code 118 is the one onActivityResult handles for spinner selections.
        startActivityForResult(intent, 118);
    }

    /**
     * build bundle with CommonSpinner intent args
     */
    private Bundle buildSpinnerArgs(ArrayList<SpinnerItem> items, String title, boolean isMutSelect, int eventId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", items);
        bundle.putBoolean("isMutSelect", isMutSelect);
        bundle.putInt("eventId", eventId);
        bundle.putString("title", title);
        return bundle;
    }

    private ArrayList<SpinnerItem> toSpinnerItems(ArrayList<PushNode> items) {
        ArrayList<SpinnerItem> productItems = new ArrayList<SpinnerItem>();
        for (PushNode item : items) {
            SpinnerItem productItem = new SpinnerItem(item.getTitle(), item.getId());
            productItem.selected = item.isChecked();
            productItems.add(productItem);
        }
        return productItems;
    }

    private ArrayList<SpinnerItem> toAlarmBoxItems(ArrayList<PushNode> items) {
        ArrayList<SpinnerItem> productItems = new ArrayList<SpinnerItem>();
        for (PushNode item : items) {
            // Example: with alarmBoxChannels [0, 2], an item with getNum 2 is renamed to the
            // alarm-box string followed by 3 and stays enabled. An item with getNum 1 keeps its
            // title and is shown disabled, with its checked state kept. setTitle changes the
            // PushNode itself, so the new title also ends up in the list that is returned.
            if (null != alarmBoxChannels && alarmBoxChannels.contains(item.getNum())) {
                item.setTitle(getResources().getString(MessageModuleResources.string.fun_alarm_box) + (item.getNum() + 1));
                SpinnerItem productItem = new SpinnerItem(item.getTitle(), item.getId());
                productItem.selected = item.isChecked();
                productItems.add(productItem);
            } else {
                SpinnerItem productItem = new SpinnerItem(item.getTitle(), item.getId());
                productItem.selected = item.isChecked();
                productItem.enabled = false;
                productItems.add(productItem);
            }

        }
        return productItems;
    }

    /*
     * clear all item's isChecked, then set items indexed by each element in indexes to be checked
     */
    private void applyChecked(ArrayList<PushNode> items, ArrayList<Integer> indexes) {
        for (PushNode item : items) {
            item.setChecked(false);
        }
        // Each returned value is used as a position in items; a value outside 0..size-1 throws.
        for (Integer index : indexes) {
            items.get(index).setChecked(true);
        }
        // Refreshes the visible rows so they show the new checked state.
        mAdapter.notifyDataSetChanged();
    }

    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mNodes);
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectedNode != null) {
            // Stores the position rather than the node; if indexOf finds nothing it stores -1,
            // which onCreate ignores.
            outState.putInt("selectedIndex", mNodes.indexOf(mSelectedNode));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(RESULT_OK);
            // Consuming the key stops the default back handling, so the activity closes only
            // through finishWithResult.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> indexes = data.getIntegerArrayListExtra("item_selected_ids");
            // For this type, a notice is shown when the new selection adds any item that was not
            // checked before. Example: old [0] with indexes [0, 2] shows it; indexes [0] does not;
            // empty old with empty indexes does not.
            if ("FaceOverHeating".equals(mSelectedNode.getType())) {
                ArrayList<Integer> old = new ArrayList<>();
                for (int i = 0; i < mSelectedNode.getPushItems().size(); i++) {
                    if (mSelectedNode.getPushItems().get(i).isChecked()) {
                        old.add(i);
                    }
                }
                if (indexes.size() > 0 && old.size() == 0) {
                    showAlertRes(MessageModuleResources.string.push_subscribe_face_fever_prompt, MessageModuleResources.string.common_confirm);
                }else {
                    for (int i = 0; i < indexes.size(); i++) {
                        if (!old.contains(indexes.get(i))) {
                            showAlertRes(MessageModuleResources.string.push_subscribe_face_fever_prompt, MessageModuleResources.string.common_confirm);
                            break;
                        }
                    }
                }
            }
            // Runs for every node type whether or not the notice was shown; the notice does not
            // block saving the selection.
            applyChecked(mSelectedNode.getPushItems(), indexes);
        } else if (requestCode == 148 && resultCode == Activity.RESULT_OK) {
            ArrayList<PushNode> pushItems = (ArrayList<PushNode>) data.getSerializableExtra("data");
            for (PushNode pushNode : mNodes) {
                // Every node with id 15 gets the same returned list instance; the list view is not
                // refreshed here.
                if (pushNode.getId() == 15) {
                    pushNode.setPushItems(pushItems);
                }
            }

        }
    }
}
