/*
 * Camera subclass that sets the inherited className to "FinanceCloudPBCamera" and keeps the given
 * parameter object, which getCameraParam returns unchanged.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class FinanceCloudPBCamera extends Camera {
	private FinanceCloudPBCameraParam FinanceCloudPBCamera;

	public FinanceCloudPBCamera(FinanceCloudPBCameraParam FinanceCloudPBCamera) {

		className = "FinanceCloudPBCamera";
		this.FinanceCloudPBCamera = FinanceCloudPBCamera;
	}
	
	public FinanceCloudPBCameraParam getCameraParam() {
		return FinanceCloudPBCamera;
	}
}
