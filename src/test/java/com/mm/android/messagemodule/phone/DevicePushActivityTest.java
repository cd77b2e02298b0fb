/*
 * Drives DevicePushActivity over a stored recorder. Each test sets repush on the app provider,
 * stores a recorder, opens the list and idles the main looper so its rows are drawn; the
 * recorder's row is the last visible child. A tap logs in to the recorder in the background. On
 * success the screen starts PushConfigActivity for a result; with a wrong password it shows the
 * login error toast and starts nothing. Returning a result once a push item is stored refreshes
 * the row's state.
 */
package com.mm.android.messagemodule.phone;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.ChannelDbManager;
import com.mm.db.TestDevices;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The device push list: a recorder opens its push settings, and shows push on once they are saved. */
@RunWith(RobolectricTestRunner.class)
public class DevicePushActivityTest {

    @Test
    public void savedPushShowsTheRecorderOn() throws Exception {
        // The application's app provider outlives a single test, so its repush state is set here
        // before the screen reads it.
        ProviderLocator.getAppProvider().confirmRepush(RuntimeEnvironment.getApplication());
        int deviceId = TestDevices.storeRecorder("Recorder", "127.0.0.1", "admin123", 2);
        // Stores the recorder's channels; the push item below is tied to channel 1 through that
        // channel's database id.
        ChannelDbManager.getInstance().addChannel(deviceId, 2, "Channel");

        DevicePushActivity activity = Robolectric.buildActivity(DevicePushActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.device_listview);
        shadowOf(Looper.getMainLooper()).idle();
        int row = list.getChildCount() - 1; // the header row, the local devices' title, the recorder
        TextView state = (TextView) list.getChildAt(row).findViewById(R.id.device_push_state);
        // Before any push item is stored, the row's state text reads push_closed.
        assertEquals(activity.getString(R.string.push_closed), state.getText().toString());

        list.performItemClick(list.getChildAt(row), row, 0);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult config = null;
        // The login after the tap finishes off the main thread, so this waits up to 400 times at
        // 50 ms, idling the main looper, until the screen has started an activity for a result.
        for (int i = 0; i < 400 && config == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            config = shadow.getNextStartedActivityForResult();
        }
        assertEquals(PushConfigActivity.class.getName(), config.intent.getComponent().getClassName());
        assertEquals(deviceId, config.intent.getIntExtra("deviceId", -1));

        // the push settings saved a channel's motion and closed with 129
        PushItemStore.getInstance().insert(new PushItem(ChannelDbManager.getInstance().getChannel(deviceId, 1).getId(), deviceId, "", "VideoMotion", 0, 0));
        // receiveResult hands the result to the activity as if the push settings had finished;
        // with the item inserted just before, the state text ends up hidden instead of reading
        // push_closed.
        shadow.receiveResult(config.intent, 129, new Intent().putExtra("deviceId", deviceId));
        shadowOf(Looper.getMainLooper()).idle();
        // The row view is fetched again, since the list may rebuild its children when it
        // refreshes.
        state = (TextView) list.getChildAt(row).findViewById(R.id.device_push_state);
        assertEquals(View.INVISIBLE, state.getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        ProviderLocator.getAppProvider().confirmRepush(RuntimeEnvironment.getApplication());
        TestDevices.storeRecorder("Recorder", "127.0.0.1", "wrong", 2);

        DevicePushActivity activity = Robolectric.buildActivity(DevicePushActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.device_listview);
        shadowOf(Looper.getMainLooper()).idle();
        int row = list.getChildCount() - 1;
        list.performItemClick(list.getChildAt(row), row, 0);
        // A wrong password makes the background login fail, so this loop waits for a toast instead
        // of a started activity.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.common_msg_pwd_modify_login_error), ShadowToast.getTextOfLatestToast());
        // Nothing was started for a result, so the push settings never opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
