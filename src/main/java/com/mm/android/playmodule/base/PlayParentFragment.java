/*
 * Builds its layout in code, an optional tab row over a content frame, and swaps a child page
 * fragment into that frame by class name. newInstance stores the type in a copy of the caller's
 * arguments, and onCreateView adds tabs only for the playback type. onViewCreated then shows the
 * video page, or the page saved by onSaveInstanceState after recreation. Tab clicks go through
 * showPage, which keeps currentPage and the tabs' look in step, and each page receives a copy of
 * this fragment's arguments, type key included.
 */
package com.mm.android.playmodule.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;

/**
 * Parent of the playback pages. For playbackType it shows two tabs, video playback and picture
 * playback; for the message types (playback opened from a message or a pushed alarm) only the video
 * playback. The pages
 * come from the app's provider and get this fragment's arguments.
 */
public class PlayParentFragment extends Fragment implements View.OnClickListener {
    public static final int PLAY_TYPE_PLAYBACK = 0;
    /** Playback of a message's record. */
    public static final int PLAY_TYPE_MESSAGE = 1;
    /** Playback of a pushed alarm's record. */
    public static final int PLAY_TYPE_PUSH_MESSAGE = 2;
    /**
     * Aliases of the first two type constants; PLAY_TYPE_PUSH_MESSAGE has none, and every type
     * other than playbackType gets no tabs.
     */
    public static final int playbackType = PLAY_TYPE_PLAYBACK;
    public static final int messageType = PLAY_TYPE_MESSAGE;

    private static final String PARENT_TYPE = "play_parent_type";
    private static final String CURRENT_PAGE = "play_parent_page";
    /**
     * Page indexes saved under CURRENT_PAGE; PAGE_VIDEO is also the default when nothing was
     * saved.
     */
    private static final int PAGE_VIDEO = 0;
    private static final int PAGE_PICTURE = 1;
    /**
     * Class names given to Fragment.instantiate, so these classes must exist in the app with a
     * public no-argument constructor, or showPage throws.
     */
    private static final String VIDEO_PAGE = "com.mm.android.playphone.playback.camera.PlaybackFragment";
    private static final String PICTURE_PAGE = "com.mm.android.playphone.playback.image.PlaybackPicureFragment";

    private TextView videoTab;
    private TextView pictureTab;
    /**
     * -1 means no page has been shown yet, so the first showPage with replace always differs and
     * adds a page.
     */
    private int currentPage = -1;

    public static PlayParentFragment newInstance(Bundle params, int type) {
        PlayParentFragment fragment = new PlayParentFragment();
        // Copied so that putting the type key does not change the caller's Bundle; a null params
        // gives arguments holding only the type.
        Bundle args = params == null ? new Bundle() : new Bundle(params);
        args.putInt(PARENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public int getType() {
        return getArguments() == null ? playbackType : getArguments().getInt(PARENT_TYPE, playbackType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (getType() == playbackType) {
            LinearLayout tabs = new LinearLayout(inflater.getContext());
            videoTab = createTab(tabs, R.string.play_parent_tab_video);
            pictureTab = createTab(tabs, R.string.play_parent_tab_picture);
            root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout content = new FrameLayout(inflater.getContext());
        // showPage replaces pages in the frame with this id, and onActivityResult looks up the
        // shown page by it.
        content.setId(R.id.fragment_content);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TextView createTab(LinearLayout tabs, int textId) {
        TextView tab = new TextView(tabs.getContext());
        tab.setText(textId);
        tab.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; at density 2.0 this is (int) 24.0 = 24 px.
        int padding = (int) (12 * tabs.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(this);
        tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager has already restored the old page, so
        // replace is false and only currentPage and the tab look are set. A fresh view replaces
        // the frame with the video page.
        int page = savedInstanceState == null ? PAGE_VIDEO : savedInstanceState.getInt(CURRENT_PAGE, PAGE_VIDEO);
        showPage(page, savedInstanceState == null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_PAGE, currentPage);
    }

    @Override
    public void onClick(View v) {
        // Any view other than pictureTab counts as the video tab. Clicking the tab already shown
        // only restyles, because showPage skips the replace when the page is unchanged.
        showPage(v == pictureTab ? PAGE_PICTURE : PAGE_VIDEO, true);
    }

    /** Hosts hand results to this fragment; the page that is shown gets them. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page in the content frame is forwarded; when no page is shown, the result is
        // dropped.
        Fragment page = getChildFragmentManager().findFragmentById(R.id.fragment_content);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showPage(int page, boolean replace) {
        // Each switch builds a new page from a fresh copy of the arguments, so going back to video
        // starts that page over instead of keeping its state.
        if (replace && page != currentPage) {
            Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
            Fragment fragment = Fragment.instantiate(getActivity(), page == PAGE_PICTURE ? PICTURE_PAGE : VIDEO_PAGE, args);
            // The commit goes through even after state has been saved, but such a switch can be
            // lost if the fragment is later restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
        }
        currentPage = page;
        // videoTab is null for types without tabs; both tabs are created together, so checking one
        // covers both.
        if (videoTab != null) {
            videoTab.setSelected(page == PAGE_VIDEO);
            videoTab.setTextColor(page == PAGE_VIDEO ? Color.rgb(0, 120, 215) : Color.DKGRAY);
            pictureTab.setSelected(page == PAGE_PICTURE);
            pictureTab.setTextColor(page == PAGE_PICTURE ? Color.rgb(0, 120, 215) : Color.DKGRAY);
        }
    }
}
