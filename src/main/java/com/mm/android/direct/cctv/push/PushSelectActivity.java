/*
 * Shows a list of push-subscription items taken from the launching intent and lets the user change
 * which child entries are selected, returning the edited list to the caller on leaving. Tapping an
 * item either opens a nested instance of this same activity on its children (items with id 15) or
 * opens CommonSpinnerActivity with a multi-select list. The tapped item is kept in selectItem
 * between the launch and the result, and onActivityResult folds each answer back into it.
 * Alarm-box children are relabelled and partly disabled using the channel list from the intent.
 * Both the title bar's back image and the back key finish with the whole list attached, so a
 * parent instance receives the nested edits.
 */
package com.mm.android.direct.cctv.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.commonSpinner.SpinnerItem;
import com.mm.android.direct.commonmodule.utility.DirectoryUtils;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class PushSelectActivity extends BaseActivity {
    private PushSelectAdapter adapter;
    private ArrayList<Integer> alarmBoxChannelCount;
    /**
     * Channels that have an alarm box; when null, every alarm-box child is shown disabled.
     */
    private ArrayList<Integer> alarmBoxChannels;
    private ArrayList<PushItem> items;
    private ListView listView;
    /**
     * The item whose children the pending child activity edits; onActivityResult reads it, so it
     * is set before either request is started.
     */
    private PushItem selectItem;
    private String title;

    class PushItemClickListener implements AdapterView.OnItemClickListener {
        PushItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Items with id 15 nest a further list, alarm-box items need channel-aware conversion,
            // and all other items open a plain multi-select spinner.
            PushSelectActivity.this.selectItem = PushSelectActivity.this.items.get(position);
            if (PushSelectActivity.this.selectItem.getId() == 15) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", PushSelectActivity.this.selectItem.getChildren());
                bundle.putInt("eventId", 0);
                bundle.putString("title", PushSelectActivity.this.selectItem.getName());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(PushSelectActivity.this, PushSelectActivity.class);
                // The nested screen returns its full child list under "data" when it finishes, and
                // onActivityResult copies that list back for request 148.
                PushSelectActivity.this.startActivityForResult(intent, 148);
            } else if ("AlarmBoxAlarm".equals(PushSelectActivity.this.selectItem.getEventCode())) {
                PushSelectActivity.this.startSpinnerActivity(PushSelectActivity.this.convertAlarmBoxItems(PushSelectActivity.this.selectItem.getChildren()), true, PushSelectActivity.this.selectItem.getName(), 0);
            } else {
                PushSelectActivity.this.startSpinnerActivity(PushSelectActivity.this.convertToSpinnerItems(PushSelectActivity.this.selectItem.getChildren()), true, PushSelectActivity.this.selectItem.getName(), 0);
            }
        }
    }

    /**
     * Packs the list, mode, event id and title under the keys the spinner screen is launched with.
     */
    private Bundle createSpinnerBundle(ArrayList<SpinnerItem> items, String title, boolean isMutSelect, int eventId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", items);
        bundle.putBoolean("isMutSelect", isMutSelect);
        bundle.putInt("eventId", eventId);
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Copies each child's name, id and current selection so the spinner opens with the existing
     * choices ticked.
     */
    private ArrayList<SpinnerItem> convertToSpinnerItems(ArrayList<PushItem> items) {
        ArrayList<SpinnerItem> spinnerItems = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            PushItem item = (PushItem) it.next();
            SpinnerItem spinnerItem = new SpinnerItem(item.getName(), item.getId());
            spinnerItem.selected = item.isSelected();
            spinnerItems.add(spinnerItem);
        }
        return spinnerItems;
    }

    private void readIntentExtras() {
        this.title = getIntent().getStringExtra("title");
        this.items = (ArrayList) getIntent().getSerializableExtra("data");
        this.alarmBoxChannels = getIntent().getIntegerArrayListExtra("AlarmBoxChannels");
        this.alarmBoxChannelCount = getIntent().getIntegerArrayListExtra("AlarmBoxChannelCount");
    }

    private void initListView(View mainLayout) {
        initTitleBar();
        this.listView = (ListView) mainLayout.findViewById(R.id.list);
        this.adapter = new PushSelectAdapter(this, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new PushItemClickListener());
    }

    /**
     * Clears every child, then marks the returned values, which are used as positions in the list.
     * For example, a value of 2 selects the third child, and a value outside the list throws
     * IndexOutOfBoundsException.
     */
    private void updateSelection(ArrayList<PushItem> items, ArrayList<Integer> ids) {
        for (PushItem item : items) {
            item.setSelected(false);
        }
        for (Integer intValue : ids) {
            items.get(intValue.intValue()).setSelected(true);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void startSpinnerActivity(ArrayList<SpinnerItem> items, boolean isMutSelect, String title, int eventId) {
        Intent intent = new Intent();
        Bundle bundle = createSpinnerBundle(items, title, isMutSelect, eventId);
        // Adds "from" = 0 on top of the fields set by createSpinnerBundle.
        bundle.putInt("from", 0);
        intent.putExtras(bundle);
        intent.setClass(this, CommonSpinnerActivity.class);
        startActivityForResult(intent, 118);
    }

    /**
     * Children on a channel listed in alarmBoxChannels are renamed to the alarm-box label plus
     * channel + 1 and stay enabled; for example, channel 0 gets the suffix 1. All other children
     * keep their names but are shown disabled.
     */
    private ArrayList<SpinnerItem> convertAlarmBoxItems(ArrayList<PushItem> items) {
        ArrayList<SpinnerItem> spinnerItems = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            PushItem temp = (PushItem) it.next();
            SpinnerItem spinnerItem;
            if (this.alarmBoxChannels == null || !this.alarmBoxChannels.contains(Integer.valueOf(temp.getChannel()))) {
                spinnerItem = new SpinnerItem(temp.getName(), temp.getId());
                spinnerItem.selected = temp.isSelected();
                spinnerItem.enabled = false;
                spinnerItems.add(spinnerItem);
            } else {
                // setName changes the PushItem itself, so the new label also goes back to the
                // caller through finishWithResult.
                temp.setName(getResources().getString(R.string.fun_alarm_box) + (temp.getChannel() + 1));
                spinnerItem = new SpinnerItem(temp.getName(), temp.getId());
                spinnerItem.selected = temp.isSelected();
                spinnerItems.add(spinnerItem);
            }
        }
        return spinnerItems;
    }

    private void initTitleBar() {
        View view = findViewById(R.id.title_layout);
        ((TextView) view.findViewById(R.id.title_center)).setText(this.title);
        ImageView back = (ImageView) view.findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_back_btn_s);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // -1 is RESULT_OK, so the caller applies the edits even when the user leaves with
                // the back image.
                PushSelectActivity.this.finishWithResult(-1);
            }
        });
    }

    /**
     * The items list carries every selection change made through updateSelection and setChildren,
     * and a parent instance reads it from "data".
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", this.items);
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Answers from the spinner screen arrive as positions of the selected children under
        // "item_selected_ids".
        if (requestCode == 118 && resultCode == -1) {
            ArrayList<Integer> selectIds = intent.getIntegerArrayListExtra("item_selected_ids");
            if ("FaceOverHeating".equals(this.selectItem.getEventCode())) {
                // Records which child positions were selected before the new answer is applied.
                ArrayList<Integer> oldIds = new ArrayList();
                for (int i = 0; i < this.selectItem.getChildren().size(); i++) {
                    if (((PushItem) this.selectItem.getChildren().get(i)).isSelected()) {
                        oldIds.add(Integer.valueOf(i));
                    }
                }
                // The prompt shows at most once, and only when the answer holds a position that
                // was not selected before. For example, old {0} and new {0, 2} prompts because of
                // 2, while old {0, 1} and new {1} does not.
                if (selectIds.size() <= 0 || oldIds.size() != 0) {
                    for (int i2 = 0; i2 < selectIds.size(); i2++) {
                        if (!oldIds.contains(selectIds.get(i2))) {
                            showPromptDialog(R.string.push_subscribe_face_fever_prompt, R.string.common_confirm);
                            break;
                        }
                    }
                } else {
                    showPromptDialog(R.string.push_subscribe_face_fever_prompt, R.string.common_confirm);
                }
            }
            // The new selection is applied whether or not the prompt was shown.
            updateSelection(this.selectItem.getChildren(), selectIds);
            return;
        }
        if (requestCode == 148 && resultCode == -1) {
            ArrayList<PushItem> complexItems = (ArrayList) intent.getSerializableExtra("data");
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                PushItem item = (PushItem) it.next();
                // Every top-level item with id 15 receives the returned list, not only the one
                // that was tapped.
                if (item.getId() == 15) {
                    item.setChildren((ArrayList) complexItems);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.adapter = new PushSelectAdapter(savedInstanceState, this);
        }
        setContentView(R.layout.common_list);
        // setContentView must come first because initTitleBar looks up views in that layout.
        // readIntentExtras must precede initListView, since the adapter and the title bar read
        // items and title.
        readIntentExtras();
        initListView(DirectoryUtils.getContentView(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; other keys keep the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finishWithResult(-1);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
