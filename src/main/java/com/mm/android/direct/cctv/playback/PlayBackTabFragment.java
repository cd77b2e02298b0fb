/*
 * Hosts the playback screen as two tabs, video and photo, each backed by a child fragment that is
 * swapped into R.id.fragment_content. onCreate reads the one-hour flag and the channel id from the
 * arguments and sets needsInit, so the first onResume after creation opens the video tab; later
 * tab changes come through the shared click listener. Both show methods keep the tab selection,
 * the manage button and currentFragment in step. onActivityResult forwards results to whichever
 * child is current, and the top bar is hidden whenever the screen is landscape.
 */
package com.mm.android.direct.cctv.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mm.android.direct.cctv.controller.PlaybackController;
import com.mm.android.direct.cctv.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.ScreenConfig;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.playphone.playback.camera.PlaybackFragment;

public class PlayBackTabFragment extends BaseFragment {
    /**
     * The child last installed by a show method; onActivityResult uses its runtime type to pick
     * where results are forwarded.
     */
    Fragment currentFragment;
    private View videoTab;
    private View photoTab;
    private Button backButton;
    private Button manageButton;
    private RelativeLayout topBar;
    /**
     * Static, so one controller is shared by every instance; while it is null a tap on the manage
     * button does nothing.
     */
    private static PlaybackController playbackController;
    /**
     * Set in onCreate and cleared after the first onResume, so the video child is installed once
     * per creation and later resumes keep the tab the user chose.
     */
    private boolean needsInit = false;
    private boolean oneHour = false;
    private int channelId = -1;

    private Button selectButton;
    private View rootView;

    public static void setPlaybackController(final PlaybackController playbackController) {
        PlayBackTabFragment.playbackController = playbackController;
    }

    public PlayBackTabFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when channel_id is absent, so channelId stays -1 only when
            // no arguments were given at all.
            this.oneHour = getArguments().getBoolean("isPlaybackOneHour");
            this.channelId = getArguments().getInt("channel_id");
        }
        this.needsInit = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.localfile_grid, container, false);
        this.initViews();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needsInit) {
            this.showVideoPlayback();
            this.needsInit = false;
        }
    }

    private void initViews() {
        this.topBar = (RelativeLayout) this.rootView.findViewById(R.id.localfile_top);
        this.backButton = (Button) this.rootView.findViewById(R.id.title_back);
        this.selectButton = (Button) this.rootView.findViewById(R.id.title_select);
        this.videoTab = this.rootView.findViewById(R.id.tag_video);
        this.photoTab = this.rootView.findViewById(R.id.tag_photo);
        this.manageButton = (Button) this.rootView.findViewById(R.id.manage);
        this.manageButton.setBackgroundResource(R.drawable.title_dev_list_btn);
        this.manageButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        this.videoTab.setOnClickListener(this.clickListener);
        this.photoTab.setOnClickListener(this.clickListener);

        // Orientation is judged here from raw pixel sizes: a 1920 by 1080 display counts as
        // landscape and hides the bar, while 1080 by 1920 shows it. The density is also stored in
        // the static ScreenConfig for other code to use.
        final DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        ScreenConfig.density = dm.density;
        // hide the top bar in landscape
        if (width > height) {
            this.topBar.setVisibility(View.GONE);
        } else {
            this.topBar.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Taps are dropped while CommonHelper2.isRapidAction() reports true; otherwise the
            // tapped view is matched against the four buttons by identity.
            if (!CommonHelper2.isRapidAction()) {
                if (backButton == view) {
                    CommonHelper2.notifyHostActivity(PlayBackTabFragment.this);
                } else if (manageButton == view) {
                    if (playbackController != null) {
                        playbackController.onManageClick();
                    }
                } else if (videoTab == view) {
                    // Tapping the tab that is already selected does nothing, so its child fragment
                    // is not rebuilt.
                    if (!videoTab.isSelected()) {
                        showVideoPlayback();
                    }
                } else if (photoTab == view) {
                    if (!photoTab.isSelected()) {
                        // Leaving the video tab hides the select button and shows the back button
                        // before the picture child is installed.
                        selectButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.VISIBLE);
                        showPictureBrowser();
                    }
                }
            }
        }
    };

    private void showVideoPlayback() {
        this.manageButton.setVisibility(View.VISIBLE);
        this.videoTab.setSelected(true);
        this.photoTab.setSelected(false);
        // A fresh child is created on every switch; the empty bundle stays as its arguments unless
        // the one-hour block below replaces them.
        this.currentFragment = PlaybackFragment.newInstance(new Bundle());

        // the one-hour arguments are only handed on to the first playback fragment
        if (this.oneHour) {
            final Bundle arguments = new Bundle();
            arguments.putBoolean("isPlaybackOneHour", this.oneHour);
            arguments.putInt("channel_id", this.channelId);
            this.currentFragment.setArguments(arguments);
            this.oneHour = false;
        }

        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever child sat in fragment_content, so after the commit only this
        // tab's fragment is attached there.
        fragmentTransaction.replace(R.id.fragment_content, this.currentFragment);
        fragmentTransaction.commit();
    }

    private void showPictureBrowser() {
        this.manageButton.setVisibility(View.GONE);
        this.videoTab.setSelected(false);
        this.photoTab.setSelected(true);
        this.currentFragment = new PlaybackPictureFragment();
        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, this.currentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void handleMessage2(final Message message) {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed straight to the current child by calling its onActivityResult; a
        // child of any other type gets nothing.
        if (this.currentFragment instanceof PlaybackFragment) {
            ((PlaybackFragment) this.currentFragment).onActivityResult(requestCode, resultCode, data);
        } else if (this.currentFragment instanceof PlaybackPictureFragment) {
            ((PlaybackPictureFragment) this.currentFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android delivers this only when the activity handles configuration changes itself; here
        // the orientation constant decides, rather than the pixel comparison used in initViews.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.topBar.setVisibility(View.GONE);
        } else {
            this.topBar.setVisibility(View.VISIBLE);
        }
    }
}
