/*
 * List adapter that shows an add button in rows whose Code is null or empty and shows the quote's
 * name, price and change in all other rows, using the base class's view recycling and click
 * listeners.
 */
package com.belbeto.widget.quotation.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.belbeto.body.quotation.res.ImmediateResBody;

import java.util.List;

/**
 * 报价数据列表，代码为空的条目显示添加按钮
 * 
 */
public class AllQuotationAdapter extends BaseQuotationAdapter {

	public AllQuotationAdapter(Context context, List<ImmediateResBody> items, Handler handler) {
		super(context, items, handler);
	}

	@Override
	public void bindView(int position, ViewHolder holder, ImmediateResBody item, View convertView) {
		if (TextUtils.isEmpty(item.Code)) {
			showAddButton(holder);
		} else {
			showItem(holder, convertView, item);
			bindPriceText(holder, item);
		}
	}
}
