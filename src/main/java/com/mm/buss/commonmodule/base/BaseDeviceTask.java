package com.mm.buss.commonmodule.base;

import com.mm.buss.commonmodule.task.BaseLoginTask;

/** The playback tasks' name for a device task: a BaseLoginTask. */
public abstract class BaseDeviceTask extends BaseLoginTask {
}
