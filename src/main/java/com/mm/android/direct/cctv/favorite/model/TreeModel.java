/*
 * The model behind the favourite channel picker: it builds a device and channel tree, either blank
 * or with one group's channels marked, expands rows, and saves the chosen elements.
 */
package com.mm.android.direct.cctv.favorite.model;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.db.GroupInfo;

import java.util.List;

/** The device and channel tree that favourite groups are picked from. */
public interface TreeModel {
    /** Builds the tree with the channels of the group marked; returns the devices. */
    List<ListElement> loadTree(int groupId);

    /** Every device and channel of the tree. */
    List<ListElement> getElements();

    /** Builds the tree with nothing marked; returns the devices. */
    List<ListElement> buildElements();

    void saveElements(List<ListElement> elements);

    /**
     * Takes the rows currently shown and the tapped position, and returns the rows to show next.
     */
    List<ListElement> toggleExpand(List<ListElement> datas, int pos);

    GroupInfo getGroup();
}
