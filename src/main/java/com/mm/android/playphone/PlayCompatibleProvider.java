/*
 * Answers the app's PopupFragmentFactory calls for the play module. Most methods pass their Bundle
 * to a screen's newInstance. startPlay opens PlayActivity with the arguments and the play type as
 * extras. init must run before startPlay, because it supplies the Context for the Intent. Neither
 * the arguments nor the index are checked here.
 */
package com.mm.android.playphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.mm.android.fragment.PopupFragmentFactory;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.base.PlayActivity;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playphone.playback.camera.PlaybackFragment;
import com.mm.android.playphone.playback.cloud.CloudPlaybackFragment;
import com.mm.android.playphone.playback.image.PlaybackPicureFragment;
import com.mm.android.playphone.preview.access.AccessPreviewFragment;
import com.mm.android.playphone.preview.camera.PreviewFragment;
import com.mm.android.playphone.preview.door.DoorCallingFragment;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;

/**
 * The play module's provider (route "/DMSSPlayModule/provider/DMSSPlayCompatibleProvider"): the
 * play screens by play type, and the play page (PlayActivity) started with a play type.
 */
public class PlayCompatibleProvider implements PopupFragmentFactory {
    /**
     * Set only by init; startPlay and openPlayPage both depend on it.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Fragment createPreviewFragment(Bundle args) {
        return PreviewFragment.newInstance(args);
    }

    @Override
    public Fragment createPlaybackImgFragment(Bundle args) {
        return PlaybackPicureFragment.newInstance(args);
    }

    /** The cloud recording to play goes in the arguments ("recordInfo"). */
    @Override
    public Fragment createCloudFragment(RecordInfo recordInfo) {
        // Built directly instead of through a newInstance; the fragment takes its recording from
        // the arguments set below.
        Fragment fragment = new CloudPlaybackFragment<>();
        Bundle args = new Bundle();
        args.putSerializable("recordInfo", recordInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /** Files play in their own page (FilePlayActivity); there is no file fragment. */
    @Override
    public Fragment createFileFragment(String name) {
        // Callers must cope with null here, since every name gives null.
        return null;
    }

    @Override
    public Fragment createPlaybackVideoFragment(Bundle args) {
        return PlaybackFragment.newInstance(args);
    }

    @Override
    public boolean isPlayFragment(Fragment fragment) {
        // Both the single-window base fragment and the parent fragment count as play screens.
        return fragment instanceof BasePlayFragment || fragment instanceof PlayParentFragment;
    }

    @Override
    public Fragment createDoorFragment(Bundle args) {
        return DoorPreviewFragment.newInstance(args);
    }

    @Override
    public Fragment createDoorCallingFragment(Bundle args) {
        return DoorCallingFragment.newInstance(args);
    }

    @Override
    public Fragment createPlayParentFragment(Bundle args, int index) {
        return PlayParentFragment.newInstance(args, index);
    }

    @Override
    public PopupWindow createMenuPopup(Context context) {
        // Both popups are bare PopupWindows with no content, size or focus set; callers must fill
        // them in.
        return new PopupWindow(context);
    }

    @Override
    public PopupWindow createPopup(Context context) {
        return new PopupWindow(context);
    }

    /** The play page with the play type (AppDefine.PlayType ordinal) and its arguments. */
    @Override
    public void startPlay(Bundle args, int index) {
        Intent intent = new Intent(context, PlayActivity.class);
        // The Bundle goes in whole under play_param and the index under play_type; these are the
        // keys the page must read back.
        intent.putExtra("play_param", args);
        intent.putExtra("play_type", index);
        // Needed because the stored context may not be an Activity, and Android requires a new
        // task to start an activity from any other context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Fragment createAccessFragment(Bundle args) {
        return AccessPreviewFragment.newInstance(args);
    }

    @Override
    public void openPlayPage(Bundle args, int index) {
        // Behaves exactly like startPlay, including its need for init.
        startPlay(args, index);
    }
}
