/*
 * The same picker as FavoriteChannelAdapter, except that channels whose ids are in checkedIds are
 * put into the picked list when it is built.
 */
package com.mm.android.direct.cctv.favorite.adapter;

import android.content.Context;

import com.mm.android.direct.gdmssphone.ListElement;

import java.util.List;

/** The channel list of a group being changed: the group's channels start picked. */
public class FavoriteTreeAdapter extends FavoriteChannelAdapter {

    public interface Listener extends FavoriteChannelAdapter.Listener {
    }

    public FavoriteTreeAdapter(Context context, int layoutId, List<ListElement> allElements,
                               List<Integer> checkedIds, Listener listener) {
        super(context, layoutId, allElements, listener);
        // Only elements without children are preselected, so a device id in checkedIds has no
        // effect. An element is added once for each time it appears in allElements.
        for (ListElement e : allElements) {
            if (!e.isMhasChild() && checkedIds.contains(e.getId())) {
                getData().add(e);
            }
        }
    }
}
