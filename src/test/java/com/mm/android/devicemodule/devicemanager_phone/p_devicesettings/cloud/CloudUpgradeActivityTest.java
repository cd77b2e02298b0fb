/*
 * Checks that the cloud upgrade screen offers firmware only when the upgrade build is newer than
 * the device's soft build. open stores a device under a fixed serial in the account's DeviceDao
 * and builds a DeviceVersion with fixed current and upgrade versions and a Base64 description. It
 * then starts CloudUpgradeActivity with that version under deviecVersion and the serial under
 * devSN.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.params.DeviceVersion;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeActivityTest {

    /**
     * The two build strings are the only thing that differs between calls and decide whether an
     * upgrade is offered. Each call adds another entity with the same serial to the DAO.
     */
    private static CloudUpgradeActivity open(String softBuild, String upgradeBuild) {
        DeviceEntity entity = new DeviceEntity();
        entity.setSN("CAM-UPGRADE-1");
        entity.setDeviceName("Garden");
        entity.setUserName("admin");
        entity.setPassWord("admin123");
        entity.setPort("37777");
        DeviceDao.getInstance(RuntimeEnvironment.getApplication(),
                ProviderLocator.getAccountCustomProvider().getUsername(3)).add(entity);
        DeviceVersion version = new DeviceVersion();
        version.setSWVersion("2.800.0000000.3");
        version.setUpgradeVersion("2.840.0000000.1");
        version.setSoftBuild(softBuild);
        version.setUpgradeBuild(upgradeBuild);
        // The description is passed Base64 encoded with DEFAULT flags, which add a line break. The
        // screen is expected to show the decoded plain text.
        version.setUpgradeDescription(Base64.encodeToString("Night vision fixes".getBytes(), Base64.DEFAULT));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudUpgradeActivity.class)
                .putExtra("deviecVersion", version)
                .putExtra("devSN", "CAM-UPGRADE-1");
        return Robolectric.buildActivity(CloudUpgradeActivity.class, intent).setup().get();
    }

    @Test
    public void onlyANewerBuildIsOffered() {
        // The upgrade build is later than the soft build, so the latest version, the decoded
        // description and a visible upgrade button are expected.
        CloudUpgradeActivity newer = open("2026-01-05 10:00:00", "2026-11-01 00:00:00");
        assertEquals("2.840.0000000.1", ((TextView) newer.findViewById(R.id.latest_version)).getText().toString());
        assertEquals("Night vision fixes", ((TextView) newer.findViewById(R.id.upgrage_description)).getText().toString());
        assertEquals(View.VISIBLE, newer.findViewById(R.id.upgrade).getVisibility());

        // Toasts are cleared so the next assertion sees only the toast from the equal-builds
        // screen.
        ShadowToast.reset();
        // With equal builds the upgrade button is hidden and the no-version toast is shown.
        CloudUpgradeActivity same = open("2026-11-01 00:00:00", "2026-11-01 00:00:00");
        assertEquals(View.GONE, same.findViewById(R.id.upgrade).getVisibility());
        assertEquals(same.getString(R.string.device_settings_cloud_upgrade_no_version), ShadowToast.getTextOfLatestToast());
    }
}
