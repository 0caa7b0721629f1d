/*
 * Caps the feedback text at SugtionBackActivity.MAX_INPUT_SIZE and keeps the tip line showing how
 * many characters remain.
 */
package com.belbeto.activity.my;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitWatcher implements TextWatcher {

	final SugtionBackActivity owner;
	CharSequence text;
	int start;
	int end;

	LengthLimitWatcher(SugtionBackActivity activity) {
		owner = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable edit) {
		start = owner.contentEdit.getSelectionStart();
		end = owner.contentEdit.getSelectionEnd();
		if (text.length() > SugtionBackActivity.MAX_INPUT_SIZE) {
			owner.tipView.setText("最多还能输入0字");
			// Over the limit, this deletes the character before the cursor up to the selection end
			// and writes the trimmed text back.
			edit.delete(start - 1, end);
			int tempSelection = start;
			owner.contentEdit.setText(edit);
			owner.contentEdit.setSelection(tempSelection);
		} else if (text.length() == 0) {
			owner.tipView.setText("最多可输入150字");
		} else {
			// For example, with a limit of 150 and 140 characters typed, the tip reports 10
			// remaining.
			owner.tipView.setText("最多还能输入" + (SugtionBackActivity.MAX_INPUT_SIZE - edit.length()) + "字");
		}
	}
}
