/*
 * Switches QutionDetailActivity's chart period when a period row is clicked, using the text of the
 * row's tv_time label. It keeps the previous index in lastIndex so that an empty load can restore
 * it.
 */
package com.belbeto.activity.quotation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnorix.market.R;

class QutionItemClickListener implements AdapterView.OnItemClickListener {
	
	final QutionDetailActivity activity;
	
	QutionItemClickListener(QutionDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		TextView labelView = (TextView) v.findViewById(R.id.tv_time);
		String label = labelView.getText().toString();
		activity.lastIndex = activity.selectedIndex;
		activity.selectedIndex = index;
		activity.switchPeriodByLabel(label);
	}

}
