package com.belbeto.body.http;

import com.a.a.k;
import com.belbeto.body.http.amq.AMQResponseContent;
import com.belbeto.body.http.resbody.GsonHelper;
import com.belbeto.widget.AppConfig;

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
            k mGson = GsonHelper.getInstance().getGson();
            resObject = new JsonResHelper<T>().fromAMQJson(response, clazz, mGson);
        } catch (Exception e) {
            // Debug builds raise a RuntimeException instead of returning null; other builds fail
            // silently.
            if (AppConfig.isDebug) {
                throw new RuntimeException("getResponseContent error");
            }
        }
        return resObject;
    }
}
