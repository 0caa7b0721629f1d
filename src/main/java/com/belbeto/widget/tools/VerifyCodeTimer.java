package com.belbeto.widget.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.telnorix.market.R;

/**
 * 获取验证码时，开始倒计时
 * 
 */
public class VerifyCodeTimer extends CountDownTimer {

	private TextView button;
	private Context context;

	public VerifyCodeTimer(Context context, TextView button) {
		super(60000, 1000);
		this.button = button;
		this.context = context;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		button.setBackgroundResource(R.drawable.radius_grey);
		button.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setText("获取验证码");
		button.setBackgroundResource(R.drawable.radius_orange);
		button.setClickable(true);
	}
}
