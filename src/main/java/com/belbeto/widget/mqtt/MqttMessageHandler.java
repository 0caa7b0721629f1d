package com.belbeto.widget.mqtt;

import a.b.a.a.a.a_2;
import a.b.a.a.a.h;
import a.b.a.a.a.j;
import a.b.a.a.a.n;

import android.content.ContextWrapper;
import android.util.Log;

import com.b.a.c;
import com.belbeto.body.http.AMQJsonResponse;
import com.belbeto.body.quotation.res.HistoryResBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.AppConfig;

public class MqttMessageHandler implements a_2 {

	private ContextWrapper context;

	public MqttMessageHandler(ContextWrapper context) {
		this.context = context;
	}

	@Override
	public void a(h token) {

	}

	@Override
	public void a(Throwable cause) {

	}

	@Override
	public void a(n topic, j message) throws Exception {
		final String body = new String(message.a());
		final String top = topic.a();
		final AMQJsonResponse jsonResponse = new AMQJsonResponse(body);
		// Messages are routed by topic name. Topics other than QUOTE_TOPIC and HISTORY_TOPIC are
		// dropped.
		if (MQTTService.QUOTE_TOPIC.equals(top)) {
			ImmediateResBody quotation = jsonResponse.getResponseContent(ImmediateResBody.class).getBody();
			// Raw bodies are logged only while AppConfig.debug is set.
			if (AppConfig.debug) {
				Log.d("推送即时行情数据：", body);
			}
			// A quote is passed on only when the parsed body is non-null.
			if (quotation != null) {
				c.a().e(quotation);
			}
		} else if (MQTTService.HISTORY_TOPIC.equals(top)) {
            HistoryResBody tickData = jsonResponse.getResponseContent(HistoryResBody.class).getBody();
			if (AppConfig.debug) {
				Log.d("推送历史行情数据：", body);
			}
			// History is passed on only when it holds at least one data entry.
			if (tickData != null && tickData.data.size() > 0) {
				c.a().e(tickData);
			}
		}
	}

}
