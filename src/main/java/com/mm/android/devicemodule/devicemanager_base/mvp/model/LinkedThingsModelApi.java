package com.mm.android.devicemodule.devicemanager_base.mvp.model;

/**
 * The linked-things model under the name its implementation gives it.
 */
public interface LinkedThingsModelApi extends DeviceConfigDataSource {
}
