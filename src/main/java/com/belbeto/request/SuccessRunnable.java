/*
 * Main-thread task HttpRequester posts when a reply's header status is "1": it wraps the full JSON
 * in a JsonResponse and passes it with a new RequestInfo to onSuccess, skipping a null listener.
 */
package com.belbeto.request;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;

class SuccessRunnable implements Runnable {

    final CallBackListener listener;
    final String json;
    final HttpRequester owner;

    SuccessRunnable(HttpRequester owner, final CallBackListener listener, final String json) {
        this.owner = owner;
        this.listener = listener;
        this.json = json;
    }

    public void run() {

        if (listener != null) {
            JsonResponse response = new JsonResponse(this.json);
            listener.onSuccess(response, new RequestInfo());
        }

    }
}
