/*
 * An EventBus event carrying a tag and, with the two-argument constructor, an Intent; post() sends
 * it on the default bus.
 */
package com.mm.android.direct.commonmodule.event;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class IntentEvent extends BaseEvent {

	/**
	 * Null when built with the tag-only constructor.
	 */
	private Intent intent;

	public IntentEvent(String tag) {
		super(tag);
	}

	public IntentEvent(String tag, Intent intent) {
		super(tag);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}

	public void post() {
		EventBus.getDefault().post(this);
	}

}
