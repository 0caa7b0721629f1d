/*
 * Switches the send button's text colour in InteractiveHallView as the opinion input changes:
 * R.color.oranger while it holds any text, R.color.main_black when it is empty. The other two
 * callbacks do nothing.
 */
package com.belbeto.activity.live;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnorix.market.R;

/**
 * 文字改变监听
 */
class OpinionTextWatcher implements TextWatcher {

    final InteractiveHallView owner;

    OpinionTextWatcher(InteractiveHallView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, even a space, counts as text here, matching TextUtils.isEmpty in
        // sendMessage.
        if (s.toString().length() > 0) {
            owner.sendButton.setTextColor(owner.getResources().
                    getColor(R.color.oranger));
        } else {
            owner.sendButton.setTextColor(owner.getResources().
                    getColor(R.color.main_black));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
