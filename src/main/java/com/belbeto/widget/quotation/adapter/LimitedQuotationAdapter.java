/*
 * Works like the full quote adapter, except that every row is hidden while displayList holds fewer
 * than three entries.
 */
package com.belbeto.widget.quotation.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.belbeto.body.quotation.res.ImmediateResBody;

import java.util.List;

/**
 * 报价数据列表，显示列表少于3项时隐藏条目
 * 
 */
public class LimitedQuotationAdapter extends BaseQuotationAdapter {

	public LimitedQuotationAdapter(Context context, List<ImmediateResBody> items, Handler handler) {
		super(context, items, handler);
	}

	@Override
	public void bindView(int position, ViewHolder holder, ImmediateResBody item, View convertView) {
		// Until setDisplayList is called, displayList is the base class's empty list, so all rows
		// stay hidden.
		if (displayList.size() < 3) {// 少于3个时不显示任何报价条目
			convertView.setVisibility(View.GONE);
		} else {
			// Visibility is set back explicitly because a recycled view may have been hidden by an
			// earlier bind.
			convertView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(item.Code)) {
				showAddButton(holder);
			} else {
				showItem(holder, convertView, item);
				bindPriceText(holder, item);
			}
		}
	}

}
