package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging, which no registry here serves and which needs Google's
 * servers: it issues registration ids itself and reads a received message's type.
 */
public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;

	private String registrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/** Issues a new registration id each time it is asked. */
	public synchronized String register(String... senderIds) {
		// Ignores the sender ids and asks no server, unlike GCM, whose register blocks on the
		// network.
		registrationId = "gcm-" + UUID.randomUUID();
		return registrationId;
	}

	/** Drops the id issued last. */
	public synchronized void unregister() {
		registrationId = null;
	}

	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType == null ? MESSAGE_TYPE_MESSAGE : messageType;
	}
}
