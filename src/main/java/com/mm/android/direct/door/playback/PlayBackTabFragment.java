/*
 * Hosts the playback screen: it inflates a layout with a top bar and a content area, then swaps a
 * child fragment into that area. The child is a video playback fragment by default, or a picture
 * fragment. onCreate sets a flag that onResume consumes, so the video child is installed once per
 * fragment instance, after the views exist. One shared click listener handles every button. The
 * top bar is hidden whenever the display is wider than it is tall, both when the views are built
 * and on configuration changes. Activity results are forwarded to whichever child is current.
 */
package com.mm.android.direct.door.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.ScreenConfig;
import com.mm.android.direct.door.playback.manager.PlaybackManager;
import com.mm.android.direct.door.playback.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class PlayBackTabFragment extends BaseFragment {
    /**
     * Child currently placed in fragment_content; onActivityResult picks its forwarding branch by
     * this object's runtime type.
     */
    Fragment currentFragment;

    private RelativeLayout topBar;

    private Button backButton;
    private Button selectButton;
    private Button videoTab;
    private Button photoTab;
    private Button manageButton;

    /**
     * Set in onCreate and cleared after the first onResume, so the default video child is added
     * once rather than on every resume.
     */
    private boolean pendingStart = false;

    private View rootView;
    /**
     * Static, so the one manager given to setPlaybackManager is shared by every instance; manage
     * clicks do nothing while it is null.
     */
    private static PlaybackManager playbackManager;

    @Override
    public void handleMessage2(Message msg) {
    }

    public static void setPlaybackManager(PlaybackManager manager) {
        playbackManager = manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingStart = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.localfile_grid, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingStart) {
            showVideoPlayback();
            pendingStart = false;
        }
    }

    private void initViews() {
        topBar = (RelativeLayout) rootView.findViewById(R.id.localfile_top);
        backButton = (Button) rootView.findViewById(R.id.title_back);
        selectButton = (Button) rootView.findViewById(R.id.title_select);
        videoTab = (Button) rootView.findViewById(R.id.tag_video);
        photoTab = (Button) rootView.findViewById(R.id.tag_photo);
        manageButton = (Button)rootView.findViewById(R.id.manage);
        manageButton.setBackgroundResource(R.drawable.title_dev_list_btn);
        manageButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        videoTab.setOnClickListener(clickListener);
        photoTab.setOnClickListener(clickListener);

        // Both tab buttons start hidden, but the show methods still keep their selected state in
        // step with the current child.
        videoTab.setVisibility(View.GONE);
        photoTab.setVisibility(View.GONE);

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Records the display density in a static shared with other screen code, as a side effect
        // of building the views.
        ScreenConfig.density = metrics.density;
        // Width greater than height counts as landscape, matching the orientation check in
        // onConfigurationChanged.
        if (width > height) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (backButton == v) {
                CommonHelper2.notifyHostActivity(PlayBackTabFragment.this);
            } else if (manageButton == v) {
                if (playbackManager != null) {
                    playbackManager.onManageClick();
                }
            } else if (videoTab == v) {
                // Tapping a tab that is already selected does nothing, so the current child is not
                // rebuilt.
                if (!videoTab.isSelected()) {
                    showVideoPlayback();
                }
            } else if (photoTab == v) {
                if (!photoTab.isSelected()) {
                    selectButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    showPhotoPlayback();
                }
            }
        }
    };

    /**
     * Builds a new PlaybackFragment on each call and replaces any current child with it; the
     * manage button is visible only while the video child is shown.
     */
    private void showVideoPlayback() {
        manageButton.setVisibility(View.VISIBLE);
        videoTab.setSelected(true);
        photoTab.setSelected(false);
        currentFragment = new PlaybackFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_content, currentFragment);
        transaction.commit();
    }

    /**
     * Mirror of showVideoPlayback for the picture child; the manage button is hidden here.
     */
    private void showPhotoPlayback() {
        manageButton.setVisibility(View.GONE);
        videoTab.setSelected(false);
        photoTab.setSelected(true);
        currentFragment = new PlaybackPictureFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_content, currentFragment);
        transaction.commit();
    }

    /**
     * Runs the base handling, then passes the result to the current child; before any child is
     * installed nothing is forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment instanceof PlaybackFragment) {
            PlaybackFragment fragment = (PlaybackFragment) currentFragment;
            fragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentFragment instanceof PlaybackPictureFragment) {
            PlaybackPictureFragment fragment = (PlaybackPictureFragment) currentFragment;
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        System.out.println("xzh...ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }
    }
}
