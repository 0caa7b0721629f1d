/*
 * Runs once on MQTTService's connectThread and performs the whole connection setup. It picks a
 * client id, builds a Paho client with in-memory persistence and a MqttMessageHandler callback,
 * connects with a clean session, a 10 s timeout and a 20 s keep-alive, then subscribes to both
 * topics at QoS 1. It writes clientId, client and connectOptions straight into the service's
 * package-private fields, and onDestroy disconnects through them. Any MqttException stops the
 * service.
 */
package com.belbeto.widget.mqtt;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import android.text.TextUtils;

import com.belbeto.widget.tools.ToolUtils;

class MqttConnectTask implements Runnable {

	final MQTTService service;

	MqttConnectTask(final MQTTService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			service.clientId = ToolUtils.getDeviceId();
			// A null or empty device id is replaced by a 15-character random string.
			if (TextUtils.isEmpty(service.clientId)) {
				service.clientId = ToolUtils.randomString(15);
			}
			// Ids longer than 16 characters are cut to 16, so with the "A-" prefix the client id
			// has at most 18 characters.
			if (service.clientId.length() > 16) {
				service.clientId = service.clientId.substring(0, 16);
			}

			service.client = new MqttClient(service.SERVER_URI, "A-"
					+ service.clientId, new MemoryPersistence());
			// The callback is set before connect and subscribe, so messages that arrive as soon as
			// a subscription takes effect already reach the handler.
			service.client.setCallback(new MqttMessageHandler(service));

			service.connectOptions = new MqttConnectOptions();
			service.connectOptions.setCleanSession(true);
			service.connectOptions.setConnectionTimeout(10);
			service.connectOptions.setKeepAliveInterval(20);
			service.connectOptions.setUserName("guest");
			service.connectOptions.setPassword("YOUR_MQTT_PASSWORD".toCharArray());

			service.client.connect(service.connectOptions);
			String[] topics ={service.QUOTE_TOPIC,service.HISTORY_TOPIC};
			int[] qos ={1,1};
			service.client.subscribe(topics, qos);
			// QUOTE_TOPIC, already in the array above, is subscribed again on its own at QoS 1.
			service.client.subscribe(service.QUOTE_TOPIC, 1);
		} catch (MqttException e) {
			e.printStackTrace();
			// Not connected: the service stops, so it no longer counts as running and the next
			// screen that resumes starts it again.
			service.stopSelf();
		}
	}

}
