/*
 * Writes the activity's sex field from the radio group: "1" when the male button is checked and
 * "2" for any other id, including -1 when the group is cleared.
 */
package com.belbeto.activity.my;

import android.widget.RadioGroup;

/**
 * 选择性别
 * 
 */
class ArapidSexSelectListener implements RadioGroup.OnCheckedChangeListener {

	final ArapidActivity activity;

	ArapidSexSelectListener(ArapidActivity arapidActivity) {
		activity = arapidActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (activity.maleRadio.getId() == checkedId) {
			activity.sex = "1";
		} else {
			activity.sex = "2";
		}
	}
}
