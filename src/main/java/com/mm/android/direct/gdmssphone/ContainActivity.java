/*
 * Hosts one content fragment that a provider builds from the intent's "index_type" value. initData
 * picks that fragment, and showFragment places it in R.id.content through a back-stack
 * transaction. onMessageEvent may push a playback fragment on top, or close the activity,
 * depending on what is shown. onAttachFragment sets the orientation and keep-screen-on each time a
 * fragment attaches. onBackPressed re-reads the container to choose between popping back and
 * finishing.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.mm.android.direct.cctv.localfile.view.LocalFileFragment;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.account.ProviderLocator;

public class ContainActivity extends BaseMvpFragmentActivity {
    /**
     * Fragment treated as shown. initData sets it and each back press refreshes it from the
     * container; event handling, showFragment's guard and result forwarding read it.
     */
    private Fragment currentFragment;
    /**
     * Set when a preview navigation event pushed a playback fragment, so that onBackPressed pops
     * back to the preview instead of finishing.
     */
    private boolean previewNavActive;
    /**
     * Read once from the intent. It makes a back press on the local file page go back through the
     * provider to the play page.
     */
    private boolean fromPlayPage;


    /**
     * Only AppActionEvent codes are handled, and they are compared without regard to case.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AppActionEvent) {
            String name = event.getCode();
            if (AppActionEvent.GO_MAIN_PAGE_ACTION.equalsIgnoreCase(name)) {
                Bundle bundle = ((AppActionEvent) event).getBundle();
                String fromTag = bundle.getString("data_form_param");
                // Playback is pushed only when the bundle's "data_form_param" names the
                // preview_nav play type; other GO_MAIN_PAGE_ACTION events do nothing here.
                if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(fromTag)) {
                    Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getPlaybackFragment(bundle);
                    previewNavActive = true;
                    showFragment(fragment);
                }
            } else if (AppActionEvent.OTHER_PLAY_PAGE_START.equalsIgnoreCase(name)) {
                // Closes only when the hosted page is a preview; a device deletion uses the same
                // check, so other pages stay open.
                if (currentFragment != null && currentFragment instanceof BasePreviewFragment)
                    finish();
            } else if (AppActionEvent.OTHER_ALARBOX_PAGE_START.equalsIgnoreCase(name)) {
                // An alarm-box start closes the activity only when the provider recognises the
                // current fragment as a device page; device manager and door access starts close
                // it unconditionally.
                if (currentFragment != null && ProviderLocator.getDmssDeviceCompatibleProvider().isDeviceFragment(currentFragment))
                    finish();

            } else if (AppActionEvent.OTHER_GO_DEVICE_MANAGER_START.equalsIgnoreCase(name)) {
                finish();
            } else if (AppActionEvent.OTHER_DOORACCESS_PAGE_START.equalsIgnoreCase(name)) {
                finish();
            }else if (AppActionEvent.DEVICE_DELETED.equalsIgnoreCase(name)){
                if (currentFragment != null && currentFragment instanceof BasePreviewFragment)
                    finish();
            }
        }
    }

    @Override
    protected void registerIntentReceiver() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.contain_layout);
    }

    @Override
    protected void initData() {

        // A missing extra gives -1, which falls to the default branch, as do 9 and any value
        // outside 0 to 14. currentFragment then stays null and showFragment adds nothing.
        int index = getIntent().getIntExtra("index_type", -1);

        boolean isFromHomePage = getIntent().getBooleanExtra("from_home_page", false);
        fromPlayPage = getIntent().getBooleanExtra("is_from_play_page", false);
        currentFragment = null;
        switch (index) {
            case 0:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getPreviewFragment(null);
                // Only a BasePreviewFragment gets these flags: from_home_page turns on full screen
                // and from_home_history_play turns on landscape, and both default to false.
                if (currentFragment instanceof BasePreviewFragment) {
                    ((BasePreviewFragment) currentFragment).setFullScreen(isFromHomePage);

                    boolean isFromHomeHistory = getIntent().getBooleanExtra("from_home_history_play", false);
                    ((BasePreviewFragment) currentFragment).setLandscape(isFromHomeHistory);
                }
                break;
            case 1:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getPlaybackFragment(new Bundle());
                break;
            case 2:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexTwoFragment(new Bundle());
                break;
            case 3:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexThreeFragment(new Bundle());
                break;
            case 4:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexFourFragment();
                break;
            case 5:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexFiveFragment();
                break;
            case 6:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexSixFragment();
                break;
            case 7:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexSevenFragment();
                break;
            case 8:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexEightFragment();
                break;
            case 10:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexTenFragment();
                break;
            case 11:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexElevenFragment();
                break;
            case 12:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexTwelveFragment();
                break;
            case 13:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexThirteenFragment();
                break;
            case 14:
                currentFragment = ProviderLocator.getDmssCompatibleProvider().getIndexFourteenFragment(null);
                break;
            default:
                break;
        }
        // The intent's "index_params" bundle replaces the fragment's arguments; getBundleExtra
        // returns null when the extra is absent.
        if (currentFragment != null) {
            currentFragment.setArguments(getIntent().getBundleExtra("index_params"));
        }
        showFragment(currentFragment);
    }

    /**
     * Play-related fragments, the cloud password dialog included, follow the sensor; of these,
     * only BasePlayFragment and PlayParentFragment also keep the screen on. Any other attaching
     * fragment forces portrait and clears the flag, so the last fragment attached decides.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BasePlayFragment || fragment instanceof PlayParentFragment
                || ProviderLocator.getDmssPlayCompatibleProvider().isPlayFragment(fragment)
                || fragment instanceof CloudPwdDialogFragment
                || fragment instanceof PlayContract.PlayView) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (fragment instanceof BasePlayFragment || fragment instanceof PlayParentFragment)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
        }
    }

    /**
     * The guard tests currentFragment, not the argument. Every call adds a back-stack entry, the
     * first one included, so onBackPressed normally sees a count of at least one.
     * commitAllowingStateLoss lets an event arriving after the state is saved still swap the page,
     * but that change may not be restored.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.replace(R.id.content, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void unregisterIntentReceiver() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super.onBackPressed is never called, so the stack is popped only in the first branch and
     * every other path finishes. The container is re-read so that earlier pops are reflected.
     */
    @Override
    public void onBackPressed() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (currentFragment != null && backStackCount > 0) {
            // Example: preview navigation pushed playback over the preview, giving two entries;
            // popping shows the preview again and keeps the activity open.
            if (currentFragment instanceof BasePlaybackFragment && previewNavActive) {
                //预览主碎片过来的录像，录像页面退出之后直接返回到预览主 pager页面
                getSupportFragmentManager().popBackStack();
            } else if (currentFragment instanceof LocalFileFragment && fromPlayPage) {
                //回放fragmengt中导航进入，点击返回
                ProviderLocator.getDmssCompatibleProvider().backToPlayPage(this);
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
