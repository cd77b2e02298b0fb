/*
 * Hosts the file play page. It asks the main screen's provider for a fragment for the path in the
 * intent and places that fragment in the content container.
 */
package com.mm.android.playphone.pfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;

/**
 * Plays a local recording ("string_param", its path) in the file play page the main screen's
 * provider gives; with no such page the screen leaves at once.
 */
public class FilePlayActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contain_layout);
        Fragment page = ProviderLocator.getDmssCompatibleProvider().getFilePlayFragment(getIntent().getStringExtra("string_param"));
        // The page is requested on every create, so a null answer also ends a recreated screen.
        if (page == null) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, page).commit();
        }
    }
}
