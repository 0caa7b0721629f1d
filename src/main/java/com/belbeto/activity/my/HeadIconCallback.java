/*
 * Handles the server reply to a head-icon change for MyMsgDetatilActivity. On a reply with a body,
 * it closes the progress dialog and the choose dialog, stores the returned face in
 * AppConfig.faceUrl and shows it in headIconView through the activity's image loader. On error, it
 * closes the dialog and shows the header's info as a toast.
 */
package com.belbeto.activity.my;

import com.belbeto.base.AppConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.reqbody.HeadIconResBody;
import com.belbeto.widget.tools.ToolUtils;

class HeadIconCallback implements CallBackListener {

    final MyMsgDetatilActivity activity;

    HeadIconCallback(MyMsgDetatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        ResponseContent<HeadIconResBody> responseContent = jsonResponse.getResponseContent(HeadIconResBody.class);
        // closeDialog and the screen updates run only when the reply has both content and a body;
        // otherwise onSuccess changes nothing.
        if(responseContent != null){
            HeadIconResBody bodyData = responseContent.getBody();
            if(bodyData != null){
                activity.closeDialog();
                // 修改头像
                if(activity.chooseDialog != null){
                    activity.chooseDialog.dismiss();
                }
                // AppConfig.faceUrl holds the face value from login, so the new face is stored
                // there before it is shown.
                AppConfig.faceUrl = bodyData.face;
                activity.imageLoader.displayImage(AppConfig.faceUrl, activity.headIconView);
                ToolUtils.showToast(activity, "修改成功");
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
