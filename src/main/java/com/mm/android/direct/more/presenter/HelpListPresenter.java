/*
 * Gets the help entries from a model and hands them to the view. It then turns a row tap into a
 * request to open that entry's help file with its title.
 */
package com.mm.android.direct.more.presenter;

import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.more.contract.HelpListContract;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.direct.more.model.HelpListModel;
import com.mm.android.direct.more.model.IHelpListModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.List;

public class HelpListPresenter <T extends HelpListContract.View2, F extends IHelpListModel> extends BasePresenter<T> implements HelpListContract.Presenter {

    protected F model;

    public HelpListPresenter(T t) {
        super(t);
        initModel();
    }

    protected void initModel() {
        // The model is built from the view's context, so the view must be attached when the
        // presenter is constructed.
        this.model = (F) new HelpListModel(viewRef.get().getContext2());
    }

    @Override
    public void loadHelpList() {
        viewRef.get().showHelpList(model.getHelpList());
    }

    @Override
    public String onItemClick(int position, List<HelpListItem> list) {
        // When CommonHelper2.isRapidAction() returns true, the tap is ignored entirely.
        if(!CommonHelper2.isRapidAction()){
            // When isNeedCloudAccount() is false, the entries at positions 2 and 8 get other help
            // file names before opening. The change is written into the passed list item, so it
            // stays for later taps.
            if(!OEMMoudle.instance().isNeedCloudAccount()){
                if(position == 2) {
                    list.get(position).setHelpFileName("help_Device_us.html");
                } else if(position == 8) {
                    list.get(position).setHelpFileName("help_FAQ_us.html");
                }
            }
            viewRef.get().openHelpFile(list.get(position).getHelpFileName(),list.get(position).getTitleID());
        }
        // Always returns null; the result is delivered through openHelpFile instead.
        return null;
    }
}
