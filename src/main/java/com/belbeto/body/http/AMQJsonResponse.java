package com.belbeto.body.http;

import com.belbeto.body.http.amq.AMQResponseContent;
import com.belbeto.body.http.resbody.GsonHelper;
import com.telnorix.market.AppConfig;

public class AMQJsonResponse {
    private String response;

    public AMQJsonResponse(String response) {
        this.response = response;
    }

    /**
     * Returns the AMQ envelope parsed for clazz, or null when parsing fails.
     */
    public <T> AMQResponseContent<T> getResponseContent(Class<T> clazz) {
        AMQResponseContent<T> resObject = null;
        try {
            resObject = new JsonResHelper<T>().fromAMQJson(response, clazz, GsonHelper.getInstance().getGson());
        } catch (Exception e) {
            // Debug builds raise a RuntimeException instead of returning null; other builds fail
            // silently.
            if (AppConfig.DEBUG) {
                throw new RuntimeException("getResponseContent error");
            }
        }
        return resObject;
    }
}
