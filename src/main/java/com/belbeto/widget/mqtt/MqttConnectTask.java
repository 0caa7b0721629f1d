package com.belbeto.widget.mqtt;

import a.b.a.a.a.a.m;
import a.b.a.a.a.b;
import a.b.a.a.a.d;
import a.b.a.a.a.i;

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
			service.clientId = ToolUtils.getDeviceId2();
			// An empty device id falls back to 15 random characters.
			if (TextUtils.isEmpty(service.clientId)) {
				service.clientId = ToolUtils.randomString(15);
			}
			// Ids are cut to 16 characters, so with the "A-" prefix the final id is at most 18. A
			// 20-character device id keeps only its first 16.
			if (service.clientId.length() > 16) {
				service.clientId = service.clientId.substring(0, 16);
			}

			service.client = new b(service.SERVER_URI, "A-"
					+ service.clientId, new m());
			service.client.a(new MqttMessageHandler(service));

			service.connectOptions = new d();
			service.connectOptions.a(true);
			service.connectOptions.b(10);
			service.connectOptions.a(20);
			service.connectOptions.a("guest");
			service.connectOptions.a("YOUR_MQTT_PASSWORD".toCharArray());

			service.client.a(service.connectOptions);
			String[] topics ={service.QUOTE_TOPIC,service.HISTORY_TOPIC};
			int[] qos ={1,1};
			service.client.a(topics, qos);
			service.client.a(service.QUOTE_TOPIC, 1);
		} catch (i e) {
			e.printStackTrace();
		}
	}

}
