/*
 * Opens MsgDetailActivity for a tapped message row, passing its MsgDataBody and an "isMsg" flag of
 * true. Rows with an empty pageUrl do nothing on tap, and the adapter hides their "more" label.
 */
package com.belbeto.activity.quotation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belbeto.body.quotation.res.MsgDataBody;

class MsgItemClickListener implements View.OnClickListener {
    final MsgListView.MsgAdapter owner;
    final MsgDataBody body;

    MsgItemClickListener(MsgListView.MsgAdapter owner, MsgDataBody body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.msgListView.activity, MsgDetailActivity.class);
        if (!TextUtils.isEmpty(body.pageUrl)) {
            intent.putExtra("MsgDataBody", body);
            intent.putExtra("isMsg", true);
            owner.msgListView.activity.startActivity(intent);
        }
    }
}
