/*
 * Shows the popup for the tapped avatar in LiveDetailView, anchored at the tapped item's view.
 */
package com.belbeto.activity.live;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击专家头像
 */
class ExpertIconClickListener implements AdapterView.OnItemClickListener {

    final LiveDetailView owner;

    ExpertIconClickListener(LiveDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup stays null until a non-empty avatar reply arrives, so earlier taps are
        // ignored.
        if (owner.detailDialog != null) {
            owner.detailDialog.showExpert(owner.headIcons.get(position), view);
        }
    }

}
