/*
 * Completes a login started from LoginMainActivity. On a reply with a body, it saves the phone and
 * password values and an isLogin flag to preferences and copies the user fields into AppConfig and
 * LoginState. It then picks how to leave the login screen from the activity's flags and finishes
 * it. On error, it closes the dialog and shows the header info as a toast; cancels are ignored.
 */
package com.belbeto.activity.my;

import android.app.Activity;
import android.content.Intent;

import com.belbeto.activity.MainActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.LoginResBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.tools.ToolUtils;

/**
 * Handles the login response for LoginMainActivity. phone and passwordMd5 are the values saved to
 * preferences as "name" and "names".
 */
class LoginResultCallback implements CallBackListener {

    final LoginMainActivity activity;
    final String phone;
    final String passwordMd5;

    LoginResultCallback(LoginMainActivity activity, String phone, String passwordMd5) {
        this.activity = activity;
        this.phone = phone;
        this.passwordMd5 = passwordMd5;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        ResponseContent<LoginResBody> responseContent = jsonResponse.getResponseContent(LoginResBody.class);
        // Closing the dialog first means it goes away whether or not the body is present.
        activity.closeDialog();
        if(responseContent != null){
            LoginResBody body = responseContent.getBody();
            if(body != null){
                // 将用户名存放在SysPreferenced中，作为记录
                activity.shPrefTools.putString("name", phone);
                activity.shPrefTools.putString("names", passwordMd5);
                activity.shPrefTools.putBoolean("isLogin", true);
                AppConfig.ckUid = body.ckUid;
                AppConfig.token = body.token;
                AppConfig.nickname = body.name;
                AppConfig.faceUrl = body.face;
                LoginState.loggedIn = true;
                // commit is called once after all three puts, so the name, names and isLogin
                // values are written together.
                activity.shPrefTools.commit();
                // The flags are checked in order, and the first true one wins. isCallBack takes
                // precedence over isShowService, isBusiness and isRegister.
                if (activity.isCallBack) {
                    Intent backIntent = new Intent(activity, MainActivity.class);
                    activity.setResult(Activity.RESULT_OK, backIntent);
                } else if (activity.isShowService) {
                    Intent backIntent = new Intent(activity, MainActivity.class);
                    activity.setResult(Activity.RESULT_OK, backIntent);
                } else if (activity.isBusiness) {
                    // With isBusiness set, the result intent targets AnalogyBusinesActivity; every
                    // other setResult branch uses MainActivity.
                    Intent backIntent = new Intent(activity, AnalogyBusinesActivity.class);
                    activity.setResult(Activity.RESULT_OK, backIntent);
                } else if (activity.isRegister) {
                    // With isRegister set, no result is set and MainActivity is started instead.
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task,
                    // removes the screens above it and delivers this intent to it rather than
                    // creating a new one; the FLAG extra names this screen as the source.
                    Intent second = new Intent(activity, MainActivity.class);
                    second.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    second.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    second.putExtra("FLAG", "LoginMainActivity");
                    activity.startActivity(second);
                } else {
                    Intent backIntent = new Intent(activity, MainActivity.class);
                    activity.setResult(Activity.RESULT_OK, backIntent);
                }
                // finish runs after every branch, so the login screen always closes after a
                // successful reply with a body.
                activity.finish();
            }
        }
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {

    }

    @Override
    public void onError(ResponseContent.Header header) {
        activity.closeDialog();
        ToolUtils.showToast(activity, header.getInfo());
    }
}
