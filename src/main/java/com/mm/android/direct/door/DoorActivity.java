package com.mm.android.direct.door;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.direct.gdmssphone.R;

/**
 * Host of the door station's pages (door playback, door messages, cloud records). The pages'
 * back buttons call onChildFragmentNotify through CommonHelper2; the ready flag is set and read
 * by the hosted pages.
 */
public class DoorActivity extends FragmentActivity {
    private boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar the hosted pages share (the door message list puts its delete button and
        // title in it) over the page.
        setContentView(R.layout.j_door_host);
    }

    /**
     * A hosted page went back: the page under it shows again, or the screen closes.
     */
    public void onChildFragmentNotify() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    /**
     * Shows the cloud record list of the device's channel over the current page, with the same
     * arguments the other hosts give it.
     */
    public void openCloudRecord(String deviceSn, String channelIndex, int parentIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_INDEX", channelIndex);
        bundle.putString("DEVICE_SNCODE", deviceSn);
        bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", parentIndex);
        Fragment fragment = Fragment.instantiate(this, "com.mm.android.direct.cloud.storage.CloudRecordQueryFragment", bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, fragment, "tag_CloudRecordQueryFragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
