/*
 * Toggles one quote in or out of TypeSelectedActivity's selectedTypes when its edit icon is
 * tapped. It matches by Code and swaps the icon between add and cut to match.
 */
package com.belbeto.activity.quotation;

import android.view.View;

import com.belbeto.body.quotation.res.ImmediateResBody;
import com.telnorix.market.R;

class SelectToggleListener implements View.OnClickListener {
	
	final TypeSelectedActivity.TypeListAdapter listAdapter;
	final TypeSelectedActivity.TypeListAdapter.ViewHolder holder;
	final ImmediateResBody item;
	
	SelectToggleListener(TypeSelectedActivity.TypeListAdapter listAdapter, TypeSelectedActivity.TypeListAdapter.ViewHolder holder, ImmediateResBody item){
		this.listAdapter = listAdapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if(listAdapter.owner.selectedTypes.size() != 0){
			boolean isContained = false;
			for (ImmediateResBody item2 : listAdapter.owner.selectedTypes) {
				if(item.Code.equals(item2.Code)){
					isContained = true;
					holder.editIcon.setImageResource(R.drawable.icon_type_add);
					// The removal inside the for-each is followed at once by break, so the
					// iterator never advances again and no ConcurrentModificationException is
					// thrown.
					listAdapter.owner.selectedTypes.remove(item2);
					break;
				}
			}
			if(!isContained){
				holder.editIcon.setImageResource(R.drawable.icon_type_cut);
				listAdapter.owner.selectedTypes.add(item);
			}
		}else{
			holder.editIcon.setImageResource(R.drawable.icon_type_cut);
			listAdapter.owner.selectedTypes.add(item);
		}
	}
	
}
