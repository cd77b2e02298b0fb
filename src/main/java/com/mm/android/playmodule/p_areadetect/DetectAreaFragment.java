/*
 * Plays one channel in a single window and overlays an editable detection grid on it. The grid
 * works in one of two modes, picked by the "integer_param" argument that newInstance sets. The
 * first mode uses MotionAreaView with edit, delete and drag tools. The second uses
 * NewMotionAreaView with clear, reverse, eraser and save. MotionDetectPresenter reads the
 * arguments, drives playback and hands the grid in through setAreas and switchMode; getAreas reads
 * it back. presenter.isNewAreaDetect decides which set of views each method touches. Leaving
 * always goes through exitWithResult.
 */
package com.mm.android.playmodule.p_areadetect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.android.playmodule.mvp.contract.motion.MotionDetectView;
import com.mm.android.playmodule.mvp.presenter.MotionDetectPresenter;
import com.mm.android.playmodule.views.CustomHScrollView;
import com.mm.android.playmodule.views.CustomScrollView;
import com.mm.android.playmodule.views.MotionAreaView;
import com.mm.android.playmodule.views.NewMotionAreaView;

import java.util.List;

public class DetectAreaFragment<T extends PlayContract.MotionContract> extends BasePlayFragment<T> implements View.OnClickListener, MotionDetectView, NewMotionAreaView.OnMotionAreaChangedListener {
    private CustomHScrollView hScrollView;
    private CustomScrollView vScrollView;
    private MotionAreaView motionAreaView;
    private View menuView;
    private ImageView dragButton;
    private ImageView editButton;
    private ImageView deleteButton;

    private NewMotionAreaView newMotionAreaView;
    private View newMenuView;
    private ImageView reverseButton;
    private ImageView clearButton;
    private ImageView eraserButton;
    private ImageButton backButton;
    private ImageButton saveButton;

    private FrameLayout windowParent;
    /**
     * viewHeight holds the shorter side of the display and viewWidth the longer one, so the layout
     * is sized for landscape.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Lets onStart skip the playback restart on the very first start.
     */
    private boolean firstStart = true;

    /**
     * Only one mode is stored, with the new-area flag checked first. For example, (info, 3, null,
     * false) stores the motion type plus "motionDetect". (null, 3, region, false) stores the
     * region type. Any call with the flag true stores only the new-area type and drops both
     * objects. "channel_id" is stored in every case.
     */
    public static DetectAreaFragment newInstance(CFG_MOTION_INFO motionDetect, int channelId, RegionInfo regionInfo, boolean isFromNewAreaDetect) {
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", channelId);
        if (isFromNewAreaDetect) {
            bundle.putSerializable("integer_param", PlayHelperConstants.NEW_AREA_DETECT_TYPE);
        } else if (motionDetect != null) {
            bundle.putSerializable("motionDetect", motionDetect);
            bundle.putSerializable("integer_param", PlayHelperConstants.MOTION_DETECT_TYPE);
        } else {
            bundle.putSerializable("regionInfo", regionInfo);
            bundle.putSerializable("integer_param", PlayHelperConstants.REGION_DETECT_TYPE);
        }
        DetectAreaFragment fragment = new DetectAreaFragment<>();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(PlayModuleResources.LayoutIds.detect_area_view, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        vScrollView = (CustomScrollView) rootView.findViewById(PlayModuleResources.ViewIds.motion_vScroll);
        hScrollView = (CustomHScrollView) rootView.findViewById(PlayModuleResources.ViewIds.motion_hScroll);
        windowParent = (FrameLayout) rootView.findViewById(PlayModuleResources.ViewIds.motion_window_parent);
        motionAreaView = (MotionAreaView) rootView.findViewById(PlayModuleResources.ViewIds.motion_areaView);
        // The legacy view gets both scroll views and the play window. onClick later turns
        // scrolling on or off to match the selected tool.
        motionAreaView.setScrollViews(vScrollView, hScrollView);
        motionAreaView.setPlayView(playWindow);
        menuView = rootView.findViewById(PlayModuleResources.ViewIds.motion_menu);
        editButton = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.motion_edit);
        // Edit is the tool shown as selected before any button is tapped.
        editButton.setSelected(true);
        editButton.setOnClickListener(this);
        deleteButton = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.motion_delete);
        deleteButton.setOnClickListener(this);
        dragButton = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.motion_drag);
        dragButton.setOnClickListener(this);
        newMotionAreaView = (NewMotionAreaView) rootView.findViewById(PlayModuleResources.ViewIds.new_motion_areaView);
        newMotionAreaView.setDraggingAnimation(false);
        newMotionAreaView.setMotionAreaChangedListener(this);
        newMenuView = rootView.findViewById(PlayModuleResources.ViewIds.new_motion_menu);
        clearButton = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.motion_clear);
        reverseButton = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.motion_reverse);
        eraserButton = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.motion_eraser);
        saveButton = (ImageButton) rootView.findViewById(PlayModuleResources.ViewIds.motion_area_setting_save_btn);
        backButton = (ImageButton) rootView.findViewById(PlayModuleResources.ViewIds.motion_area_setting_back_btn);
        clearButton.setOnClickListener(this);
        reverseButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The larger dimension is taken as the width whichever way the display reports itself. A
        // 1080x1920 report gives viewWidth 1920 and viewHeight 1080. All six stacked views get the
        // same size so the grid covers exactly the video area.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        viewWidth = width > height ? width : height;
        viewHeight = width > height ? height : width;
        vScrollView.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth,viewHeight));
        hScrollView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth,viewHeight));
        windowParent.setLayoutParams(new FrameLayout.LayoutParams(viewWidth,viewHeight));
        playWindow.setLayoutParams(new FrameLayout.LayoutParams(viewWidth,viewHeight));
        motionAreaView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth,viewHeight));
        newMotionAreaView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth,viewHeight));
    }

    @Override
    protected void bindViews(View rootView) {
        // Sets up a one-by-one window layout on playWindow and then starts the player.
        presenter.initWindows(1,1,playWindow);
        presenter.initPlayer(true);
    }

    @Override
    protected void stopPlayback() {
        presenter.stopPlay();
    }

    @Override
    protected void initPresenter() {
        // The presenter is built with this fragment as its view.
        presenter = (T) new MotionDetectPresenter<>(this);
    }


    @Override
    protected void registerIntentReceiver() {
        // The Bundle built by newInstance is handed to the presenter here, so the mode and channel
        // come from the presenter rather than from this class.
        presenter.initData(getArguments());
    }

    @Override
    public void onStart() {
        // Playback is restarted only when the fragment comes back, not on the first start
        if (firstStart) {
            firstStart = false;
        } else {
            // startPlay is posted to the handler instead of being called directly, so it runs
            // later, outside this onStart call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    presenter.startPlay(0);
                }
            });
        }
        super.onStart();
    }

    @Override
    public void onWindowEvent(int winId, int event) {
        super.onWindowEvent(winId, event);
        switch (event) {
            case 1000:
                // In new mode, event 1000 hides the grid and its buttons, but only once the
                // presenter reports that the areas are loaded. Events 1001 and 1003 show them
                // again.
                if (presenter.isNewAreaDetect() && presenter.isAreaLoaded()) {
                    setAreaVisible(false);
                }
                break;
            case 1001:
            case 1003:
                if (presenter.isNewAreaDetect()) {
                    setAreaVisible(true);
                }
                break;
            case 1004:
            case 1005:
                // The controller is looked up again after resetWindow and may be null. The null
                // check keeps showState from running when there is no controller.
                presenter.resetWindow(winId);
                if (null != presenter.getWindowController(winId)) {
                    presenter.getWindowController(winId).showState(true, event);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowClick(int winId, WindowOperationDispatcher.WinClickType winClickType) {
        super.onWindowClick(winId, winClickType);
        if(winClickType == WindowOperationDispatcher.WinClickType.refresh){
            // A refresh click restarts playback with the same argument 0 that onStart uses.
            presenter.startPlay(0);
        }
    }

    @Override
    public void onPlayStateChanged() {

    }

    @Override
    public void onSearchResult(List<Integer> channels, String devSN) {

    }

    @Override
    public void setAreas(byte[][] areas, boolean clear) {

        // New mode takes the grid size from the array itself: rows from areas.length and columns
        // from areas[0].length. The array therefore needs at least one row. An 18-by-22 array
        // gives setGridSize(18, 22). Legacy mode takes the size from presenter.getAreaSize
        // instead.
        if (presenter.isNewAreaDetect()) {
            newMotionAreaView.setGridSize(areas.length,areas[0].length);
            newMotionAreaView.setAreas(areas);
            // A clear call hides the grid; otherwise it is shown.
            setAreaVisible(!clear);
        } else {
            motionAreaView.setGridSize(presenter.getAreaSize()[0], presenter.getAreaSize()[1]);
            motionAreaView.setAreas(areas);
        }
    }

    @Override
    public byte[][] getAreas() {
        byte[][] areas;
        if (presenter.isNewAreaDetect()){
            // Returns whatever grid the active view holds. Nothing is copied here.
            areas = newMotionAreaView.getAreas();
        } else {
            areas = motionAreaView.getAreas();
        }
        return areas;
    }

    // Passing true shows the area views, false hides them
    public void setAreaVisible(boolean visible) {
        // True maps to VISIBLE, false to GONE.
        int visibility = visible ? View.VISIBLE : View.GONE;
        // In new mode, save, clear, reverse and eraser are shown or hidden together with the grid.
        // Legacy mode changes only its area view.
        if (presenter.isNewAreaDetect()) {
            newMotionAreaView.setVisibility(visibility);
            DensityUtils.setViewsVisibility(visibility, new View[]{saveButton, clearButton, reverseButton, eraserButton});
        } else {
            motionAreaView.setVisibility(visibility);
        }
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        // Enables or disables only the three new-mode editing buttons. Save and the legacy tools
        // are left as they are.
        DensityUtils.setViewsEnabled(enabled, clearButton, reverseButton, eraserButton);
    }

    @Override
    public void switchMode(boolean visibility) {
        // True shows the new menu and hides the legacy menu and grid. The new grid itself stays
        // hidden until setAreaVisible shows it. False hides everything new and restores both
        // legacy views.
        if (visibility){
            newMenuView.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.GONE);
            motionAreaView.setVisibility(View.GONE);
        } else {
            newMenuView.setVisibility(View.GONE);
            newMotionAreaView.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
            motionAreaView.setVisibility(View.VISIBLE);
        }
    }

    private void setSaveVisible(boolean visible) {
        // Uses setViewsVisible with a boolean. setAreaVisible uses setViewsVisibility with a View
        // constant.
        DensityUtils.setViewsVisible(visible, new View[]{saveButton});
    }

    @Override
    public void finishActivity() {
        // getActivity is checked for null so a call made after detach does nothing. The transition
        // is applied right after finish.
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(PlayModuleResources.AnimIds.activity_right_back, PlayModuleResources.AnimIds.activity_left_back);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == PlayModuleResources.ViewIds.motion_area_setting_back_btn) {
            exitWithResult();
        } else if (id == PlayModuleResources.ViewIds.motion_area_setting_save_btn) {
            // Save writes through the presenter only in new mode. In legacy mode it behaves the
            // same as back.
            if (presenter.isNewAreaDetect()){
                presenter.saveAreas();
            } else {
                exitWithResult();
            }
        } else if (id == PlayModuleResources.ViewIds.motion_clear) {
            restoreLoginSettings();
        } else if (id == PlayModuleResources.ViewIds.motion_reverse) {
            newMotionAreaView.reverseAreas();
        } else if (id == PlayModuleResources.ViewIds.motion_eraser) {
            // The eraser toggles its own selection. Selected sets mode 1 and unselected sets mode
            // 0.
            v.setSelected(!v.isSelected());
            newMotionAreaView.setMode(v.isSelected() ? 1 : 0);
        } else if (id == PlayModuleResources.ViewIds.motion_delete) {
            // Delete (mode 1) and edit (mode 0) lock both scroll views so touches edit the grid.
            // Only drag (mode 2) unlocks them. Each branch selects exactly one of the three
            // buttons.
            motionAreaView.setMode(1);
            deleteButton.setSelected(true);
            editButton.setSelected(false);
            dragButton.setSelected(false);
            vScrollView.setScrollEnable(false);
            hScrollView.setScrollEnable(false);
        } else if (id == PlayModuleResources.ViewIds.motion_edit) {
            motionAreaView.setMode(0);
            deleteButton.setSelected(false);
            editButton.setSelected(true);
            dragButton.setSelected(false);
            vScrollView.setScrollEnable(false);
            hScrollView.setScrollEnable(false);
        } else if (id == PlayModuleResources.ViewIds.motion_drag) {
            motionAreaView.setMode(2);
            deleteButton.setSelected(false);
            editButton.setSelected(false);
            dragButton.setSelected(true);
            vScrollView.setScrollEnable(true);
            hScrollView.setScrollEnable(true);
        } else if (id == PlayModuleResources.ViewIds.title_left_image) {
        }
    }

    private void restoreLoginSettings() {
        // Asks for confirmation before wiping the new-mode grid. The clear is posted to the UI
        // thread from the confirm callback. Cancel dismisses the dialog and leaves the grid
        // unchanged.
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(PlayModuleResources.PlayStrings.motion_area_clear_tip)
                .setCancelable(false)
                .setConfirmButton(PlayModuleResources.PlayStrings.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newMotionAreaView.clearAreas();
                            }
                        });
                    }
                }).setCancelButton(PlayModuleResources.PlayStrings.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean interceptBack() {
        // exitWithResult returns true on every path, so it alone decides what happens on back.
        return exitWithResult() ||
                super.interceptBack();
    }

    private boolean exitWithResult(){
        // In new mode, unsaved changes trigger a confirmation dialog, and a grid with no changes
        // closes at once without setting a result. In legacy mode, the current grid goes into the
        // presenter's result intent with RESULT_OK before the activity closes.
        if (presenter.isNewAreaDetect()) {
            if (presenter.isAreaChanged()) {
                uninitPlay();
            } else {
                finishActivity();
            }
        } else {
            byte[][] areas = motionAreaView.getAreas();
            Intent data = presenter.buildResultIntent(areas);
            getActivity().setResult(Activity.RESULT_OK, data);
            finishActivity();
        }
        return true;
    }

    private void uninitPlay() {
        // Warns that the areas are not saved. Confirming closes the activity without saving, and
        // cancelling keeps the editor open.
        new CommonAlertDialog.Builder(getActivity())
                .setMessage(PlayModuleResources.PlayStrings.motion_area_not_saved_tip)
                .setCancelable(false)
                .setConfirmButton(PlayModuleResources.PlayStrings.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishActivity();
                            }
                        });
                    }
                }).setCancelButton(PlayModuleResources.PlayStrings.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onAreasChanged(byte[][] areas) {
        // Any grid change reported by NewMotionAreaView shows the save button. It is not hidden
        // again here.
        setSaveVisible(true);
    }
}
