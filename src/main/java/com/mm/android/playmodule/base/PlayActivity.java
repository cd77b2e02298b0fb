/*
 * Activity that hosts one play screen at a time in R.id.content, choosing the fragment from the
 * intent's play_type and handing it the play_param Bundle. A new intent replaces the stored one
 * and picks a fragment again. Event-bus actions can close the activity or switch it to a playback
 * video screen. The screen is kept on from initView until onDestroy, and activity results are
 * forwarded to the current fragment. Back pops the stack only for playback fragments and finishes
 * the activity otherwise.
 */
package com.mm.android.playmodule.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.playback.BasePlaybackFragment;

public class PlayActivity extends BaseMvpFragmentActivity {
    /**
     * Holds the fragment last shown or, after Back, the one found in R.id.content; activity
     * results are forwarded to it.
     */
    Fragment currentFragment;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AppActionEvent) {
            String action = event.getAction();
            if (AppActionEvent.DEVICE_DELETED.equalsIgnoreCase(action)) {
                finish();
            } else if (AppActionEvent.GO_MAIN_PAGE_ACTION.equalsIgnoreCase(action)) {
                Bundle bundle = ((AppActionEvent) event).getBundle();
                String fromWhere = bundle.getString("data_form_param");
                // A go-main-page action coming from preview navigation opens the playback video
                // screen with the event's bundle; other sources are ignored.
                if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(fromWhere)) {
                    int playType = AppDefine.PlayType.playback_video.ordinal();
                    showPlayFragment(bundle, playType);
                }
            }
        }
    }

    @Override
    protected void registerIntentReceiver() {
        // Sets the layout that holds R.id.content, the container that showPlayFragment replaces.
        setContentView(R.layout.play_file_activity);
    }

    @Override
    protected void initView() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );// keep the screen on while playing
    }

    @Override
    protected void unregisterIntentReceiver() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initData read the new extras instead of the launch intent.
        setIntent(intent);
        initData();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            Bundle bundle = intent.getBundleExtra("play_param");
            // A missing play_type means preview, and a missing play_param becomes an empty Bundle,
            // so the fragment factories always receive one.
            int playType = intent.getIntExtra("play_type", AppDefine.PlayType.preview.ordinal());
            if (bundle == null) {
                bundle = new Bundle();
            }
            showPlayFragment(bundle, playType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showPlayFragment(Bundle bundle, int playType) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // playType is compared with ordinals of AppDefine.PlayType; playback and message both use
        // the parent fragment and are told apart by the type constant.
        if (playType == AppDefine.PlayType.preview.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createPreviewFragment(bundle);
        } else if (playType == AppDefine.PlayType.playback.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createPlayParentFragment(bundle, PlayParentFragment.playbackType);

        } else if (playType == AppDefine.PlayType.playback_img.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createPlaybackImgFragment(bundle);

        } else if (playType == AppDefine.PlayType.playback_video.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createPlaybackVideoFragment(bundle);
        } else if (playType == AppDefine.PlayType.door.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createDoorFragment(bundle);
        } else if (playType == AppDefine.PlayType.door_calling.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createDoorCallingFragment(bundle);
        } else if (playType == AppDefine.PlayType.cloud.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createCloudFragment((RecordInfo) null);
        } else if (playType == AppDefine.PlayType.file.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createFileFragment("");
        } else if (playType == AppDefine.PlayType.message.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createPlayParentFragment(bundle, PlayParentFragment.messageType);
        } else if (playType == AppDefine.PlayType.access.ordinal()) {
            currentFragment = ProviderLocator.getPlayFragmentProvider().createAccessFragment(bundle);
        }
        // Each shown fragment goes onto the back stack. commitAllowingStateLoss lets the replace
        // go through even after state has been saved, as when an event arrives in the background.
        if (currentFragment != null) {
            transaction.replace(R.id.content, currentFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // Back pops the stack only when the shown fragment is a playback fragment and the stack
        // has entries; every other case finishes the activity.
        if (currentFragment != null && backStackCount > 0) {
            if (currentFragment instanceof BasePlaybackFragment) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

}
