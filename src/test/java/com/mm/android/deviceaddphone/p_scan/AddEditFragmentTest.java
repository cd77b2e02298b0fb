/*
 * Drives AddEditFragment, the step where a serial number is typed, hosted in adddevicelayout. A
 * helper types a number, taps next and waits until the step hands over to another fragment or
 * shows a toast. One test follows a device that answers to its details page. The other checks that
 * a short number is refused and that an unknown one leads to the kind picker, where the Wi-Fi
 * camera opens smart config.
 */
package com.mm.android.deviceaddphone.p_scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.p_deivceType.AddDeviceTypeSelectFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a device by the serial number typed: a device that answers through P2P
 * (stubs/devices.txt) goes to its details, another one to the choice of its kind and the set-up
 * that kind needs; a number too short is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEditFragmentTest {
    /**
     * Recreated by every call to enter, so current always reads the activity of the latest
     * attempt.
     */
    private FragmentActivity activity;

    @After
    public void clear() {
        // DeviceAddManager keeps the device being added in static state, which would otherwise
        // carry a chosen type or number into the next test.
        DeviceAddManager.resetAddDeviceInfo();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
    }

    private void enter(String sn) throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.adddevicelayout);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.adddevice_framelayout, AddEditFragment.newInstance()).commitNow();
        ((EditText) activity.findViewById(R.id.enter_code)).setText(sn);
        activity.findViewById(R.id.enter_code_next).performClick();
        // Polls at most 500 times at 20 ms each, about 10 seconds, idling the main looper so that
        // posted results run. It stops early once the fragment is replaced or any toast exists.
        for (int i = 0; i < 500 && current() instanceof AddEditFragment && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aDeviceThatAnswersGoesToItsDetailsToBeAdded() throws Exception {
        // The number is typed in lower case, and the details page shows it upper-cased, as the
        // next assertion checks.
        enter("4m0123paz00001");
        assertTrue(current() instanceof DeviceDetailFragment);
        assertEquals("4M0123PAZ00001", ((TextView) activity.findViewById(R.id.device_edit_sn)).getText().toString());
    }

    @Test
    public void aShortNumberIsRefusedAndAnUnknownDeviceIsSetUpByItsKind() throws Exception {
        enter("4M01");
        assertEquals(activity.getString(R.string.device_sn_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof AddEditFragment);

        // enter stops waiting as soon as any toast exists, so without this reset the earlier
        // refusal toast would end the second wait at once.
        ShadowToast.reset();
        enter("9Z0000PAZ09999");
        assertTrue(current() instanceof AddDeviceTypeSelectFragment);
        GridView grid = activity.findViewById(R.id.add_select_type_grid);
        // Grid position of the Wi-Fi camera kind; the assertion confirms the adapter holds that
        // kind there before it is clicked.
        int wifiCamera = 1;
        assertEquals(DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA, grid.getAdapter().getItem(wifiCamera));
        grid.performItemClick(null, wifiCamera, wifiCamera);
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof SmartConfigStep0Fragment);
        // Choosing the consumer camera kind records WIRELESS_CAMERA as the type in the shared add
        // info that the later steps read.
        assertEquals(DeviceAddManager.WIRELESS_CAMERA, DeviceAddManager.getAddDeviceInfo().getDeviceType());
    }
}
