/*
 * Applies the reply to one page request of a strategy list. The loading dialog is always closed
 * first. A page with items is appended, or replaces the list when it is page 0, and then becomes
 * owner.page. An empty or unreadable reply only clears hasMore. An error shows the header's info
 * as a toast and leaves the list, page and hasMore as they were.
 */
package com.belbeto.activity.quotation;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.StrategyDataResBody;
import com.belbeto.widget.tools.ToolUtils;

/**
 * Applies one page of strategies. page becomes the list's page only when it brings items.
 */
class StrategyRequestListener implements CallBackListener {
	final StrategyListView owner;
	final int page;

	StrategyRequestListener(StrategyListView owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo info) {
		owner.activity.closeDialog();
		ResponseContent responseContent = response.getResponseContent(StrategyDataResBody.class);
		// A missing envelope or body counts as an empty page, so it goes to the else branch rather
		// than throwing.
		StrategyDataResBody body = responseContent == null ? null : (StrategyDataResBody) responseContent.getBody();
		if (body != null && body.strategyList != null && body.strategyList.size() > 0) {
			// Page 0 is a refresh and replaces the list, and paging starts over.
			if (page == 0) {
				owner.strategyList.clear();
				owner.hasMore = true;
			}
			owner.strategyList.addAll(body.strategyList);
			owner.adapter.notifyDataSetChanged();
			// Runs after notifyDataSetChanged, so it sees the new rows.
			ToolUtils.setListViewHeightBasedOnChildren(owner.listView);
			owner.page = page;
		} else {
			// An empty page 0 keeps the old list on screen and leaves owner.page unchanged.
			owner.hasMore = false;
		}
		// Runs in both branches, so the loading flag clears even for an empty page.
		owner.setLoading(false);
	}

	@Override
	public void onError(ResponseContent.Header status) {
		owner.activity.closeDialog();
		owner.setLoading(false);
		ToolUtils.showToast(owner.activity, status.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo info) {
	}
}
