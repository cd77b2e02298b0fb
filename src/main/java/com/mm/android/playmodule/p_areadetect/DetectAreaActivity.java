/*
 * Shows the area-detection editor as a fullscreen landscape screen. initData copies the intent
 * extras into a DetectAreaFragment and places it in the content container. Back presses go to that
 * fragment instead of the default handling.
 */
package com.mm.android.playmodule.p_areadetect;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.PlayModuleResources;

public class DetectAreaActivity extends BaseMvpFragmentActivity {
    BaseMvpFragment fragment;

    @Override
    protected void registerIntentReceiver() {
        setContentView(PlayModuleResources.LayoutIds.common_fragment_activity);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void unregisterIntentReceiver() {

    }

    @Override
    protected void initData() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extras are passed through unchecked. A missing "channel_id" becomes -1, and a
        // missing "is_from_new_area_detect" becomes false, which selects the motion or region
        // editor.
        CFG_MOTION_INFO motionInfo = (CFG_MOTION_INFO) getIntent().getSerializableExtra("motionDetect");
        RegionInfo regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
        fragment = DetectAreaFragment.newInstance(motionInfo, getIntent().getIntExtra("channel_id", -1), regionInfo, getIntent().getBooleanExtra("is_from_new_area_detect", false));
        replaceFragment(fragment);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(PlayModuleResources.ViewIds.content, fragment);
        // commitAllowingStateLoss lets the replace go ahead even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. The screen closes only when the fragment finishes
        // the activity.
        if (fragment != null) {
            fragment.interceptBack();
        }
    }
}
