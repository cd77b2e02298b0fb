package com.mm.buss.commonmodule.device.listener;

import com.mm.buss.commonmodule.device.DeviceTask;

/**
 * What the more and password screens are told of a password reset request: state 1 when it was
 * sent, else the service's message.
 */
public interface DeviceResetListener extends DeviceTask.Callback {
}
