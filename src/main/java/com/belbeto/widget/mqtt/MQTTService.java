package com.belbeto.widget.mqtt;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belbeto.base.BelbeToApplication;

public class MQTTService extends Service {

	/**
	 * These two topic names are also what MqttMessageHandler matches incoming messages against.
	 */
	public static String SERVER_URI = "tcp://push-server.example:1883";
	public static final String QUOTE_TOPIC = "acode";
	public static final String HISTORY_TOPIC = "ahistory";

	String clientId = "";
	MqttClient client;
	MqttConnectOptions connectOptions;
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
		// Connection setup runs on connectThread, off the main thread, once: a start while it runs
		// leaves that connection as it is.
		if (connectThread.getState() == Thread.State.NEW) {
			connectThread.start();
		}
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		try {
			// client is null while connectThread has not made it yet.
			if (client != null) {
				client.disconnect(0L);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

}
