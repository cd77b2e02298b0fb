/*
 * Once the base class shows the help list, opens the entry named by the intent straight away. If
 * nothing matches, the list is shown as usual.
 */
package com.mm.android.direct.gdmssphone;

import com.mm.android.direct.more.contract.HelpListContract;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.direct.more.view.HelpListActivity;

import java.util.List;

/**
 * The help list opened at the entry for a play error ("code") or a device-add step ("directP"):
 * the entry whose id is that number opens at once, and Back returns to the whole list.
 */
public class FaqActvivity extends HelpListActivity<HelpListContract.Presenter> {

    @Override
    public void showHelpList(List<HelpListItem> helpListItems) {
        super.showHelpList(helpListItems);
        // "code" takes precedence over "directP", and -1 is used when neither is present; the
        // number is compared as a string because item ids are strings, for example 12 matches id
        // "12".
        int code = getIntent().getIntExtra("code", getIntent().getIntExtra("directP", -1));
        for (HelpListItem item : helpListItems) {
            if (String.valueOf(code).equals(item.getId())) {
                openHelpFile(item.getHelpFileName(), item.getTitleID());
                return;
            }
        }
    }
}
