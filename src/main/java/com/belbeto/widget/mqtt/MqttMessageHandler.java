/*
 * Paho callback that parses each incoming payload into an AMQJsonResponse. By topic, it decodes an
 * ImmediateResBody or a HistoryResBody and posts it on the default EventBus for any registered
 * subscribers. Messages on any other topic are parsed and then dropped. Delivery and
 * connection-loss events do nothing.
 */
package com.belbeto.widget.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import android.content.ContextWrapper;
import android.util.Log;

import de.greenrobot.event.EventBus;
import com.belbeto.body.http.AMQJsonResponse;
import com.belbeto.body.quotation.res.HistoryResBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.telnorix.market.AppConfig;

public class MqttMessageHandler implements MqttCallback {

	private ContextWrapper context;

	public MqttMessageHandler(ContextWrapper context) {
		this.context = context;
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {

	}

	@Override
	public void connectionLost(Throwable cause) {

	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		// The payload bytes are decoded with the platform default charset.
		final String body = new String(message.getPayload());
		final AMQJsonResponse jsonResponse = new AMQJsonResponse(body);
		if (MQTTService.QUOTE_TOPIC.equals(topic)) {
			ImmediateResBody quotation = jsonResponse.getResponseContent(ImmediateResBody.class).getBody();
			// Raw bodies are logged only while AppConfig.DEBUG is set.
			if (AppConfig.DEBUG) {
				Log.d("推送即时行情数据：", body);
			}
			// A quote body that decodes to null is not posted.
			if (quotation != null) {
				EventBus.getDefault().post(quotation);
			}
		} else if (MQTTService.HISTORY_TOPIC.equals(topic)) {
            HistoryResBody tickData = jsonResponse.getResponseContent(HistoryResBody.class).getBody();
			if (AppConfig.DEBUG) {
				Log.d("推送历史行情数据：", body);
			}
			// History is posted only when the body is non-null and its data list has at least one
			// entry; data itself must not be null, or size() throws.
			if (tickData != null && tickData.data.size() > 0) {
				EventBus.getDefault().post(tickData);
			}
		}
	}

}
