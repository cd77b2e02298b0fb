/*
 * Links a help list presenter, which loads the entries and handles a tapped row, to a view that
 * shows the list and opens a chosen help file under its title.
 */
package com.mm.android.direct.more.contract;

import com.mm.android.direct.more.entity.HelpListItem;

import java.util.List;

public interface HelpListContract {
    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void loadHelpList();

        String onItemClick(int position, List<HelpListItem> items);
    }
    interface View2 extends com.mm.android.mobilecommon.mvp.MvpView {
        void showHelpList(List<HelpListItem> items);

        void openHelpFile(String helpFileName, int titleID);
    }
}
