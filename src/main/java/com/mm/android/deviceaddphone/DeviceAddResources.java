/*
 * Republishes this module's R ids under nested classes named layout, id, string and drawable, so
 * code written against those names reads this module's resources. The class has a private
 * constructor and holds only constants. A resource added to the layout must also be copied here
 * under the same name before code using these names can reach it.
 */
package com.mm.android.deviceaddphone;

/** The add-device module's resources under the name the manual soft AP step reads them by. */
public final class DeviceAddResources {
    private DeviceAddResources() {
    }

    public static final class layout {
        public static final int device_soft_ap_step2_setwifi_phone = R.layout.device_soft_ap_step2_setwifi_phone;
    }

    /**
     * Each field equals the R id of the same name, so names and values must match the ids declared
     * in the layout.
     */
    public static final class id {
        public static final int deivce_soft_ap_step2_setwifi_title = R.id.deivce_soft_ap_step2_setwifi_title;
        public static final int title_center = R.id.title_center;
        public static final int title_left_image = R.id.title_left_image;
        public static final int title_right_image = R.id.title_right_image;
        public static final int deivce_soft_ap_step2_setwifi_go_wifi_config = R.id.deivce_soft_ap_step2_setwifi_go_wifi_config;
        public static final int deivce_soft_ap_step2_setwifi_wifi_connected_next = R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next;
        public static final int alarmbox_step2_hotspot = R.id.alarmbox_step2_hotspot;
        public static final int deivce_soft_ap_step2_setwifi_current_wifi = R.id.deivce_soft_ap_step2_setwifi_current_wifi;
    }

    public static final class string {
        public static final int device_add_title = R.string.device_add_title;
    }

    public static final class drawable {
        public static final int title_manage_back_btn = R.drawable.title_manage_back_btn;
        public static final int common_nav_more_selector = R.drawable.common_nav_more_selector;
    }
}
