/*
 * Supplies the help list entries; HelpListModel parses them from a raw XML resource.
 */
package com.mm.android.direct.more.model;

import com.mm.android.direct.more.entity.HelpListItem;

import java.util.List;

public interface IHelpListModel {
    List<HelpListItem> getHelpList();
}
