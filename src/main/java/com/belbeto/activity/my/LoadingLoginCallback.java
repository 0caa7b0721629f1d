/*
 * Receives the login reply for LoadingActivity and, when it carries a body, copies ckUid, token,
 * name and face into AppConfig and sets LoginState.loggedIn, so later screens such as MyMainView
 * see a logged-in user. Unlike LoginResultCallback, it writes no preferences and opens no screen,
 * and it ignores errors and cancels.
 */
package com.belbeto.activity.my;

import com.belbeto.base.AppConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.LoginResBody;
import com.belbeto.widget.LoginState;

class LoadingLoginCallback implements CallBackListener {

    final LoadingActivity activity;

    LoadingLoginCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        ResponseContent<LoginResBody> responseContent = jsonResponse.getResponseContent(LoginResBody.class);
        // The dialog is closed before the null checks, so it closes even when the reply has no
        // body.
        activity.closeDialog();
        if(responseContent != null){
            LoginResBody body = responseContent.getBody();
            if(body != null){
                // Keep this field mapping the same as in LoginResultCallback. MyMainView.refresh
                // shows AppConfig.nickname as the user's name.
                AppConfig.ckUid = body.ckUid;
                AppConfig.token = body.token;
                AppConfig.nickname = body.name;
                AppConfig.faceUrl = body.face;
                LoginState.loggedIn = true;
            }
        }
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {

    }

    @Override
    public void onError(ResponseContent.Header header) {

    }
}
