/*
 * Each launch call creates and executes a new DeviceTask, passing the callback, the action, the
 * fixed string "Plus" and an empty argument array.
 */
package com.mm.android.direct.task;

import com.mm.buss.commonmodule.device.DeviceTask;

public class TaskLauncher
{
	public static void launch(DeviceTask.Callback business, String action, String user) {
		new DeviceTask(business, action, "Plus").execute(new String[] {});
	}
}
