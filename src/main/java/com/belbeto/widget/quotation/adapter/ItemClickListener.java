/*
 * Row click listener that sends the bound quote to the adapter's handler as a Message with what 0
 * and the ImmediateResBody in obj.
 */
package com.belbeto.widget.quotation.adapter;

import android.os.Message;
import android.view.View;

import com.belbeto.body.quotation.res.ImmediateResBody;

/**
 * 报价条目的监听器
 * 
 */
class ItemClickListener implements View.OnClickListener {

	final BaseQuotationAdapter adapter;
	final ImmediateResBody item;

	ItemClickListener(BaseQuotationAdapter adapter, ImmediateResBody item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Message m = new Message();
		m.obj = item;
		m.what = 0;
		// The adapter must have been built with a non-null handler; the message is queued to that
		// handler's looper.
		adapter.handler.sendMessage(m);
	}
}
