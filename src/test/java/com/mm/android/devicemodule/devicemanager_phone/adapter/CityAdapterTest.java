package com.mm.android.devicemodule.devicemanager_phone.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.provider.PasswordVerifier;
import com.mm.android.direct.cloud.helper.CityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CityAdapterTest {

    @Test
    public void timeZoneRowsComeFromTheRoutedDeviceProvider() {
        assertTrue(ProviderLocator.getDmssVideoEncryProvider() instanceof PasswordVerifier);

        CityAdapter adapter = new CityAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new CityHelper.City(1, "London", "GMT+00:00"), new CityHelper.City(2, "Beijing", "GMT+08:00")));
        adapter.setSelectedIndex(1);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View second = adapter.getView(1, null, parent);
        assertEquals("(GMT+08:00)Beijing", ((TextView) second.findViewById(R.id.time_zone_name)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.time_zone_select).getVisibility());
        View first = adapter.getView(0, null, parent);
        assertEquals(View.GONE, first.findViewById(R.id.time_zone_select).getVisibility());
    }
}
