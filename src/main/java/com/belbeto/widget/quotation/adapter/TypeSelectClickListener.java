/*
 * Add-button listener that opens TypeSelectedActivity with a TypeSelectedBunndle under the extra
 * "typeSele", its imedieListAll filled with the adapter's displayList as it stands at click time.
 */
package com.belbeto.widget.quotation.adapter;

import android.content.Intent;
import android.view.View;

import com.belbeto.activity.quotation.TypeSelectedActivity;
import com.belbeto.bunndle.TypeSelectedBunndle;

/**
 * 增加自选报价条目的监听器
 */
class TypeSelectClickListener implements View.OnClickListener {

	final BaseQuotationAdapter adapter;

	TypeSelectClickListener(BaseQuotationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, TypeSelectedActivity.class);
		TypeSelectedBunndle typeBunndled = new TypeSelectedBunndle();
		// The quotes are added into the bundle's own list, so later changes to displayList do not
		// alter an intent that has already been sent.
		typeBunndled.imedieListAll.addAll(adapter.displayList);
		intent.putExtra("typeSele", typeBunndled);
		adapter.context.startActivity(intent);
	}
}
