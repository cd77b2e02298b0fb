package com.mm.android.devicemodule.devicemanager_base.mvp.model;

/**
 * The device link model under the name its implementation gives it.
 */
public interface DeviceLinkModelApi extends RingSettingDataSource {
}
