/*
 * Adds to SwipeListAdapter a selection kept as a set of message ids, so it outlives replaced or
 * reordered items until refreshSelection drops ids no longer listed. convert draws each row and
 * wires its check box straight into that set. setEditMode, setAllSelected and clearSelection
 * change the set, while getSelectedItems and isAllSelected read it back against the current items
 * in list order.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of an alarm message list: time and alarm type, unread ones in bold; in edit mode each
 * row has a check box, and the checked messages (kept by id) are the selection.
 */
public class MessageAdapter extends SwipeListAdapter<UniAlarmMessageInfo> {
    /**
     * Public, and read by convert and canStayOpen. Assigning it directly skips the selection
     * clearing that setEditMode does.
     */
    public boolean editMode;
    /**
     * False until setSweepEnabled(true), so rows do not stay swiped open by default.
     */
    private boolean sweepEnabled;
    private final Set<Long> selectedIds = new HashSet<>();

    public MessageAdapter(int layoutResId, List<UniAlarmMessageInfo> objects, String deviceType, Context context, ItemChildClickListener listener) {
        super(layoutResId, objects, context, listener);
    }

    public void setSweepEnabled(boolean sweepEnabled) {
        this.sweepEnabled = sweepEnabled;
    }

    /**
     * Leaving edit mode drops the selection. No notifyDataSetChanged runs here, so the caller must
     * redraw the rows to hide the boxes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedIds.clear();
        }
    }

    /**
     * Fills the set from the current items only, then notifies so every visible box redraws.
     */
    public void setAllSelected(boolean selectAll) {
        selectedIds.clear();
        if (selectAll) {
            for (UniAlarmMessageInfo item : getItems()) {
                selectedIds.add(item.getId());
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // An empty list is never all selected. Ids not among the items do not count, so a stale
        // selection cannot make this true.
        return getCount() > 0 && getSelectedItems().size() == getCount();
    }

    /**
     * Walks the items in list order, so the result follows the list, not the order in which boxes
     * were checked.
     */
    public List<UniAlarmMessageInfo> getSelectedItems() {
        List<UniAlarmMessageInfo> selected = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (selectedIds.contains(getItem(i).getId())) {
                selected.add(getItem(i));
            }
        }
        return selected;
    }

    /**
     * No notify: visible boxes keep their checked look until the rows are drawn again.
     */
    public void clearSelection() {
        selectedIds.clear();
    }

    /** Keeps selected only the messages still in the list. */
    public void refreshSelection() {
        // Selected {1, 2, 5} with items {1, 5, 7} leaves {1, 5}.
        Set<Long> present = new HashSet<>();
        for (int i = 0; i < getCount(); i++) {
            present.add(getItem(i).getId());
        }
        selectedIds.retainAll(present);
    }

    @Override
    public void convert(ViewHolder helper, final UniAlarmMessageInfo item, int position, ViewGroup parent) {
        TextView title = (TextView) helper.getView(R.id.title);
        title.setText(item.getTimeStr() + "  " + item.getAlarmMessageType());
        // Any read type other than Readed is drawn bold.
        title.setTypeface(null, item.getReadType() == UniMessageInfo.ReadType.Readed ? Typeface.NORMAL : Typeface.BOLD);

        CheckBox checkBox = (CheckBox) helper.getView(R.id.delete_checkbox);
        // The old listener is removed first; otherwise a recycled row's box would report the
        // setChecked below to the previous item's listener and change that item's selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The box state comes from the set, not from whatever the recycled view showed.
        checkBox.setChecked(selectedIds.contains(item.getId()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedIds.add(item.getId());
                } else {
                    selectedIds.remove(item.getId());
                }
            }
        });
    }

    /** A row stays swiped open only while swiping is allowed and the list is not being edited. */
    @Override
    public boolean canStayOpen(int position) {
        return sweepEnabled && !editMode;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.message_swipe;
    }
}
