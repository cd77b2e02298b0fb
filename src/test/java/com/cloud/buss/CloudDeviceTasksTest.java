package com.cloud.buss;

import android.os.Looper;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.buss.upgrade.QueryDeviceStatusTask;
import com.cloud.buss.upgrade.UpGradeModule;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.params.DeviceVersion;
import com.mm.android.mobilecommon.eventbus.event.FlagEvent;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud device tasks when the cloud SDK cannot answer (its stand-in has no device list and no
 * upgrade server): the failure reaches the listeners, the stored devices stay.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTasksTest {
    public static class Flags {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(FlagEvent event) {
            codes.add(event.getCode() + ":" + event.getFlag());
        }
    }

    @Test
    public void deviceListFailureIsReportedBetweenTheQueryFlags() throws Exception {
        Flags flags = new Flags();
        EventBus.getDefault().register(flags);
        final int[] result = {0};
        try {
            DeviceListTask task = new DeviceListTask(RuntimeEnvironment.getApplication(), "ann", "token", new DeviceListTask.DeviceListCallBack() {
                @Override
                public void deviceListResult(int code) {
                    result[0] = code;
                }
            });
            task.setIsManualRefresh(true);
            task.execute();
            task.get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(flags);
        }
        assertEquals(-1, result[0]);
        assertEquals(2, flags.codes.size());
        assertTrue(flags.codes.get(0).startsWith("CODE_QUERY_DEVICE_ING:"));
        assertEquals("CODE_QUERY_DEVICE_OVER:true", flags.codes.get(1));
    }

    @Test
    public void upgradeStateQueryGivesNoVersionForADeviceTheDataFileDoesNotHold() throws Exception {
        DeviceEntity device = new DeviceEntity();
        device.setSN("9Z9999PAZ09999");
        final Object[] answer = new Object[4];
        UpGradeModule.instance().queryDeviceStatue(device, new QueryDeviceStatusTask.QueryDeviceStatueListener() {
            @Override
            public void onQueryDeviceStatueResult(int result, String status, String percent, DeviceVersion version) {
                answer[0] = result;
                answer[1] = version;
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Easy4IpComponentApi.RESULT_SUCCESS, answer[0]);
        assertNull(answer[1]);
    }
}
