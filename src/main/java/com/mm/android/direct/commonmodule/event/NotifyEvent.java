/*
 * An EventBus event carrying only a tag; post() sends it on the default bus.
 */
package com.mm.android.direct.commonmodule.event;

import org.greenrobot.eventbus.EventBus;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class NotifyEvent extends BaseEvent {

	public NotifyEvent(String tag) {
		super(tag);
	}

	public void post() {
		EventBus.getDefault().post(this);
	}
}
