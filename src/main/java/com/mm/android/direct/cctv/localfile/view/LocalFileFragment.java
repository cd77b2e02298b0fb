/*
 * Hosts the local file screen: a title bar shared with its children and video and photo tabs that
 * swap a grid fragment into the content area. The starting tab comes from the arguments, and a tab
 * is rebuilt only when the other tab is tapped. Back returns to the alarm activity when hosted
 * there; otherwise it may reopen the play page and then finishes the activity. In the alarm
 * activity each child fragment receives type 2.
 */
package com.mm.android.direct.cctv.localfile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.cctv.localfile.GridPhotoFragment;
import com.mm.android.direct.cctv.localfile.GridVideoFragment;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class LocalFileFragment extends BaseMvpFragment implements View.OnClickListener{
    private Button backButton;
    private Button selectButton;
    private Button manageButton;

    private View cancelText;

    private View tagVideo;
    private View tagPhoto;

    /**
     * Read from arguments, it decides whether back also reopens the play page before finishing.
     */
    private boolean isFromPlayPage;

    /**
     * Tracks which tab is shown so a tap on the active tab is ignored.
     */
    private boolean isVideoTab = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.localfile_grid, container, false);
    }

    @Override
    protected void initView(View view) {
        backButton = (Button)view.findViewById(R.id.title_back);
        selectButton = (Button) view.findViewById(R.id.title_select);
        cancelText = view.findViewById(R.id.cancel_text);
        manageButton = (Button)view.findViewById(R.id.manage);

        tagVideo = view.findViewById(R.id.tag_video);
        tagPhoto = view.findViewById(R.id.tag_photo);

        backButton.setOnClickListener(this);

        tagVideo.setOnClickListener(this);
        tagPhoto.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        if (getActivity() != null) {
            // Clears keep-screen-on so the device can sleep while the user browses files.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Shows the first tab, which creates the child fragment, before the home icon may replace
        // the back background.
        readArguments();
        if(getArguments() != null && getArguments().getBoolean("from_home_page")){
            backButton.setBackgroundResource(R.drawable.common_nav_home_selector);
        }
    }

    @Override
    public void onClick(View view) {
        if(backButton == view){
            // Inside AlarmActivity the activity is notified instead of finished. Elsewhere the
            // activity always finishes, after an optional return to the play page.
            if (getActivity() != null && getActivity() instanceof AlarmActivity) {
                CommonHelper2.notifyAlarmActivity(this);
            } else {
                if(isFromPlayPage){
                    ProviderLocator.getAppProvider().returnToPlayPage(getActivity());
                }
                getActivity().finish();
            }
        }else if(tagVideo == view){
            // Tapping the tab already shown does nothing, which avoids rebuilding the child grid
            // and losing its state.
            if(!isVideoTab){
                showVideoTab();
            }
        }else if(tagPhoto == view){
            if(isVideoTab){
                showPhotoTab();
            }
        }
    }

    protected void readArguments() {
        if (getArguments() != null) {
            // Missing keys read as false, so an empty bundle opens the video tab.
            boolean goPhoto = getArguments().getBoolean("snapshot_goto_local_file");
            isFromPlayPage = getArguments().getBoolean("is_from_play_page", false);
            if (goPhoto) {
                showPhotoTab();
            } else {
                showVideoTab();
            }
        } else {
            showVideoTab();
        }
    }

    protected void showVideoTab(){
        tagVideo.setSelected(true);
        tagPhoto.setSelected(false);
        // Resets the shared title bar to browsing state, because the new child starts outside
        // selecting mode.
        backButton.setVisibility(View.VISIBLE);
        selectButton.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        manageButton.setBackgroundResource(R.drawable.localfile_manage_btn);
        manageButton.setVisibility(View.VISIBLE);
        GridVideoFragment gridVideoFragment = new GridVideoFragment();
        addAlarmArguments(gridVideoFragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace discards the previous child fragment along with any selection it held.
        ft.replace(R.id.fragment_content, gridVideoFragment);
        ft.commit();
        isVideoTab = true;
    }

    protected void showPhotoTab(){
        tagVideo.setSelected(false);
        tagPhoto.setSelected(true);
        backButton.setVisibility(View.VISIBLE);
        selectButton.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        manageButton.setBackgroundResource(R.drawable.localfile_manage_btn);
        manageButton.setVisibility(View.VISIBLE);
        GridPhotoFragment gridPhotoFragment = new GridPhotoFragment();
        addAlarmArguments(gridPhotoFragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content,gridPhotoFragment);
        ft.commit();
        isVideoTab = false;
    }

    private void addAlarmArguments(Fragment fragment){
        // Type 2 makes the video grid use its "alarmbox/" subfolder. Outside AlarmActivity no
        // arguments are set, so the child keeps its default type.
        if (getActivity() != null && getActivity() instanceof AlarmActivity) {
            Bundle args = new Bundle();
            args.putInt("type", 2);
            fragment.setArguments(args);
        }
    }

}
