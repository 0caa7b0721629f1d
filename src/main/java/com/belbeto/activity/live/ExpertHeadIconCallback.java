/*
 * Handles the reply to the expert avatar request sent by LiveDetailView. A non-empty teacher list
 * replaces the owner's headIcons with a copy, redraws the avatar strip and creates the popup that
 * ExpertIconClickListener later shows. An error only ends the pull indicator of the owner's
 * opinion list.
 */
package com.belbeto.activity.live;

import com.belbeto.activity.my.ExpertPopup;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.live.res.ExpertHeadIconBody;
import com.belbeto.body.live.res.ExpertHeadIconResBody;

import java.util.ArrayList;

/**
 * 获取专家头像 回调
 */
class ExpertHeadIconCallback implements CallBackListener {

    final LiveDetailView owner;

    ExpertHeadIconCallback(LiveDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        ResponseContent responseContent = jsonResponse.getResponseContent(ExpertHeadIconResBody.class);
        if (responseContent != null) {
            ExpertHeadIconResBody expertHeadIconResBody = (ExpertHeadIconResBody) responseContent.getBody();
            if (expertHeadIconResBody != null) {
                if (expertHeadIconResBody.teacherList != null && expertHeadIconResBody.teacherList.size() > 0) {
                    // The clone is a new list, so later changes to the reply's list do not change
                    // the adapter's data; the items themselves are shared.
                    owner.headIcons = (ArrayList<ExpertHeadIconBody>) expertHeadIconResBody.teacherList.clone();
                    owner.headIconAdapter.notifyDataSetChanged();
                    // The popup is created only once avatars exist, so taps before a non-empty
                    // reply do nothing.
                    owner.detailDialog = new ExpertPopup(owner.activity);
                }
            }
        }
    }

    @Override
    public void onError(ResponseContent.Header header) {
        owner.expertList.onRefreshComplete();
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {
    }
}
