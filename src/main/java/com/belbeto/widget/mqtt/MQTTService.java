package com.belbeto.widget.mqtt;

import a.b.a.a.a.b;
import a.b.a.a.a.d;
import a.b.a.a.a.i;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belbeto.base.BelbeToApplication;

public class MQTTService extends Service {

	/**
	 * These two topic names are also what MqttMessageHandler matches incoming messages against.
	 */
	public static final String SERVER_URI = "tcp://push-server.example:1883";
	public static final String QUOTE_TOPIC = "acode";
	public static final String HISTORY_TOPIC = "ahistory";

	String clientId = "";
	b client;
	d connectOptions;
	Thread connectThread = new Thread(new MqttConnectTask(this));
	private Handler mainHandler = new Handler(
			BelbeToApplication.getInstance().getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound; it only runs once started.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Connection setup runs on connectThread, off the main thread.
		connectThread.start();
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		try {
			client.a(0L);
		} catch (i e) {
			e.printStackTrace();
		}
	}

}
