/*
 * Shows the favourite groups in a list inside the pop window. The constructor binds an empty
 * adapter to the layout's fav_list, and the two update methods refill it later. The content layout
 * must contain that list.
 */
package com.mm.android.playmodule.views.popwindow;

import android.view.View;
import android.widget.ListView;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.adapter.GroupListAdapter;
import com.mm.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/** The favourites (saved channel groups) of the preview, listed in a pop window. */
public class FavoritePopWindow extends BasePopWindow {
    private final GroupListAdapter adapter;

    public FavoritePopWindow(View content, boolean portrait, Object presenter) {
        super(content, portrait, presenter);
        // The adapter's last argument is 0 in portrait and 1 in landscape.
        adapter = new GroupListAdapter(content.getContext(), new ArrayList<GroupInfo>(), portrait ? 0 : 1);
        ((ListView) content.findViewById(PlayModuleResources.id.fav_list)).setAdapter(adapter);
    }

    public void setChannels(List<GroupInfo> groups) {
        adapter.updateGroups(groups);
    }

    /**
     * Without refresh the call does nothing, and the list keeps its current groups.
     */
    public void updateChannels(List<GroupInfo> groups, boolean refresh) {
        if (refresh) {
            adapter.updateGroups(groups);
        }
    }
}
