package com.mm.android.playphone.preview.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Door preview: the station of a call message plays, and its door is opened. */
@RunWith(RobolectricTestRunner.class)
public class DoorPreviewFragmentTest {

    @Test
    public void theStationPlaysAndItsDoorOpens() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Device station = new Device();
        station.setDeviceName("Gate");
        station.setIp("127.0.0.1");
        station.setPort("37778");
        station.setUserName("admin");
        station.setPassWord("vto12345");
        station.setChannelCount(1);
        assertTrue(DeviceDbManager.getInstance().insertDevice(station));
        int stationId = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannels(stationId, new String[]{"Gate"});

        Bundle args = new Bundle();
        args.putString("msg", "call::" + stationId + "::0::VTO");
        DoorPreviewFragment fragment = DoorPreviewFragment.newInstance(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PreviewPresenter presenter = ReflectionHelpers.getField(fragment, "presenter");
        for (int i = 0; i < 500 && !presenter.isWindowPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isWindowPlaying(0));

        presenter.openDoor(0);
        String opened = activity.getString(PlayModuleResources.PlayStrings.open_access_success);
        for (int i = 0; i < 500 && !opened.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(opened, ShadowToast.getTextOfLatestToast());
    }
}
