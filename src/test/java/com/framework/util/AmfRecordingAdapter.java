package com.framework.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import flex.messaging.messages.Message;
import flex.messaging.services.messaging.adapters.ActionScriptAdapter;

/** The message destination's adapter in the AMF tests: records each message, then delivers it. */
public class AmfRecordingAdapter extends ActionScriptAdapter {
	public static final List<Message> RECEIVED = new CopyOnWriteArrayList<Message>();

	@Override
	public Object invoke(Message message) {
		RECEIVED.add(message);
		return super.invoke(message);
	}
}
