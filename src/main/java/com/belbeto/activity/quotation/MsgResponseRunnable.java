package com.belbeto.activity.quotation;

import com.belbeto.body.quotation.res.MsgDataResBody;
import com.belbeto.widget.tools.ToolUtils;

/**
 * Applies one page of messages on the main thread.
 */
class MsgResponseRunnable implements Runnable {
    final MsgRequestListener owner;
    final MsgDataResBody body;

    MsgResponseRunnable(MsgRequestListener owner, MsgDataResBody body) {
        this.owner = owner;
        this.body = body;
    }

    public void run() {
        if (body.newsList != null && body.newsList.size() > 0) {
            // Page 0 is a refresh, so it replaces the list instead of appending, and paging starts
            // over.
            if (owner.page == 0) {
                owner.owner.msgList.clear();
                owner.owner.hasMore = true;
            }
            owner.owner.msgList.addAll(body.newsList);
            owner.owner.adapter.notifyDataSetChanged();
            ToolUtils.setListViewHeightBasedOnChildren(owner.owner.listView);
            // The page advances only after a page with data, so a failed or empty load is retried
            // from the same index.
            owner.owner.page = owner.page;
        } else {
            // An empty page stops further loadMore calls until a page 0 with data starts over.
            owner.owner.hasMore = false;
        }
        // Always closes the dialog and clears the loading row so that loadMore is not blocked.
        owner.owner.activity.closeDialog();
        owner.owner.setLoading(false);
    }
}
