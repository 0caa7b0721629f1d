/*
 * Main-thread task that HttpRequester posts to report a failure. It copies code, status and info
 * into a fresh ResponseContent.Header and passes it to the listener's onError. When the listener
 * is null the failure is dropped without any call.
 */
package com.belbeto.request;

import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.ResponseContent;

class ErrorRunnable implements Runnable {
    final CallBackListener listener;
    final String code;
    final String status;
    final String info;
    final HttpRequester owner;

    ErrorRunnable(HttpRequester owner, final CallBackListener listener, final String code, String status, String info) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.status = status;
        this.info = info;
    }

    public void run() {

        if (listener != null) {
            ResponseContent.Header header = new ResponseContent.Header();
            header.setCode(code);
            header.setStatus(status);
            header.setInfo(info);
            listener.onError(header);
        }
    }
}
