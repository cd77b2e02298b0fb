/*
 * Hosts the door-calling screen: reads the "msg" extra from the intent and closes at once when it
 * is absent. Otherwise it wraps the message in a Bundle and places a fragment built by the
 * provider into the content container. A new intent replaces the current one and runs the same
 * steps again, so a later call swaps in a fresh fragment.
 */
package com.mm.android.playmodule.preview.door;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.PlayModuleResources;

public class DoorCallingActivity extends BaseMvpFragmentActivity {
    Fragment contentFragment;

    @Override
    protected void registerIntentReceiver() {
        // The layout is set here so the content container exists before initData places the
        // fragment.
        setContentView(PlayModuleResources.LayoutIds.play_door_activity);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void unregisterIntentReceiver() {

    }

    @Override
    protected void initData() {
        String msg = getIntent().getStringExtra("msg");
        if (msg == null) {
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            replaceFragment(bundle);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so that initData's getIntent reads the new message instead of the old one.
        setIntent(intent);
        initData();
    }

    private void replaceFragment(Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (contentFragment != null) {
            transaction.remove(contentFragment);
        }

        Fragment fragment = ProviderLocator.getDmssPlayCompatibleProvider().createDoorCallingFragment(bundle);
        transaction.replace(PlayModuleResources.ViewIds.content, fragment);
        // Allows the commit even after state was saved, as onNewIntent may arrive then; the change
        // can be lost if state is restored.
        transaction.commitAllowingStateLoss();
    }
}
