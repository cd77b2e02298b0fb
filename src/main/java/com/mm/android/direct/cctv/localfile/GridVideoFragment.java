/*
 * Shows the local video grid inside a parent fragment and wires the parent's title bar buttons
 * plus a bottom manage menu it inflates to the inherited selection actions. A "type" argument read
 * in onCreate picks the storage subfolder, with 2 mapping to the alarm box folder. One click
 * listener serves every button and tells them apart by object identity. The overridden hooks
 * switch the title bar between browsing and selecting, mark the select-all button, and enable or
 * disable the menu icons.
 */
package com.mm.android.direct.cctv.localfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.widget.BubbleTipView;

public class GridVideoFragment extends BaseVideoFragment{
    /**
     * Stays -1 when no arguments are given, and only the value 2 changes the result of
     * getSubFolder.
     */
    private int fileType = -1;

    private Button selectButton;
    private Button manageButton;
    private TextView cancelButton;

    private ImageView messageButton;
    private ImageView exportButton;
    private ImageView deleteButton;

    /**
     * Identity checks against the menu fields simply fail until createManageMenu has assigned
     * them. The manage button toggles the mode first and then may show the one-time share tip.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (messageButton == v) {
                sendSelected();
            } else if (exportButton == v) {
                exportSelected();
            } else if (deleteButton == v) {
                deleteSelected();
            } else if (selectButton == v) {
                selectAll();
            } else if (manageButton == v) {
                toggleManageMode();
                showShareTips(rootView);
            } else if (cancelButton == v) {
                toggleManageMode();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any getSubFolder call made during the base onCreate
        // already sees the requested type.
        Bundle args = getArguments();
        if (args != null) {
            fileType = args.getInt("type", -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // Binding needs the parent fragment's view to exist already, because getView() is
        // dereferenced directly and a null would throw.
        bindTitleViews();
        return contentView;
    }

    private void bindTitleViews() {
        // These buttons live in the parent's layout, so the parent and this fragment both change
        // their visibility.
        selectButton = (Button) getParentFragment().getView().findViewById(R.id.title_select);
        selectButton.setOnClickListener(clickListener);
        manageButton = (Button) getParentFragment().getView().findViewById(R.id.manage);
        manageButton.setOnClickListener(clickListener);

        cancelButton = (TextView) getParentFragment().getView().findViewById(R.id.cancel_text);
        cancelButton.setOnClickListener(clickListener);
    }

    // The share safety tip is shown only once.
    private void showShareTips(View root) {
        // The flag is persisted and set to true right after the first display, so later taps on
        // the manage button show nothing.
        boolean isTip = AppSettings.getInstance(getActivity()).isTipLocalShare();
        if (!isTip) {
            BubbleTipView tipsView = new BubbleTipView(getActivity());
            ViewGroup viewGroup = (ViewGroup) root.findViewById(R.id.video_grid_root);
            String text = getResources().getString(R.string.localfile_share_safe_tips);
            tipsView.showAtScreenEdge(text, viewGroup, 6, 22, 60);
            AppSettings.getInstance(getActivity()).setTipLocalShare(true);
        }
    }

    @Override
    protected View createManageMenu() {
        View bottomView = getActivity().getLayoutInflater().inflate(R.layout.localfile_manage_menu, null);
        messageButton = (ImageView) bottomView.findViewById(R.id.localfile_manage_message);
        exportButton = (ImageView) bottomView.findViewById(R.id.localfile_manage_export);
        deleteButton = (ImageView) bottomView.findViewById(R.id.localfile_manage_delete);

        messageButton.setOnClickListener(clickListener);
        exportButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        // Export stays visible only when the edition string equals "plus" and is removed from
        // layout otherwise. A null edition would throw here.
        if (!CommonHelper2.getEdition(getActivity().getApplicationContext()).equals("plus")) {
            exportButton.setVisibility(View.GONE);
        }
        return bottomView;
    }

    @Override
    protected void updateTitleBar(boolean isSelecting) {
        // Selecting mode shows select-all and cancel and hides manage and back. Browsing mode
        // reverses this and restores the manage background.
        if (isSelecting) {
            selectButton.setVisibility(View.VISIBLE);
            manageButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.GONE);
        } else {
            selectButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setBackgroundResource(R.drawable.localfile_manage_btn);
            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setSelectedState(boolean state) {
        selectButton.setSelected(state);
    }

    @Override
    protected void setManageButtonsEnabled(boolean state) {
        // All three icons are updated together, including export when it is hidden.
        CommonHelper2.setViewEnabledAnimated(messageButton, state);
        CommonHelper2.setViewEnabledAnimated(exportButton, state);
        CommonHelper2.setViewEnabledAnimated(deleteButton, state);
    }

    @Override
    protected String getSubFolder() {
        // For example, a type of 2 gives "alarmbox/", while the default -1 or any other value
        // gives the empty string.
        return fileType == 2?"alarmbox/":"";
    }
}
