/*
 * Collects a phone number, asks the server to send a verification code to it, and on "next" hands
 * the number and the typed code to AgainSetPassActivity. The code is not checked here: next() only
 * tests the phone with ToolUtils.isMobileNumber and that the code field is not empty. The get-code
 * button is disabled before its request goes out, and ForgetPassSendCodeCallback receives the
 * reply with a reference to this activity.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.MyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.VerifyReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * 忘记密码：手机号和验证码，下一步到设置新密码
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

	TextView verifyText;// 获取验证码
	View verifyLayout;// 验证码输入框的外框，FocusBackgroundListener 改它的背景

	private EditText phoneEdit;// 手机号
	private EditText verifyEdit;// 验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		initViews();
	}

	private void initViews() {
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showCloseTitle("忘记密码", "注册");
		titleBar.setCallback(new ForgetPassTitleListener(this));

		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		verifyLayout = findViewById(R.id.ll_verify);
		verifyEdit = (EditText) findViewById(R.id.et_verify);
		verifyEdit.setOnFocusChangeListener(new FocusBackgroundListener(this));
		verifyText = (TextView) findViewById(R.id.tv_verify);
		verifyText.setOnClickListener(this);
		TextView nextView = (TextView) findViewById(R.id.tv_next);
		nextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_verify:// 获取验证码
			requestVerify();
			break;
		case R.id.tv_next:// 下一步
			next();
			break;
		default:
			break;
		}
	}

	private void requestVerify() {
		// The code field is cleared before the phone is validated, so even a rejected number wipes
		// any code typed earlier.
		verifyEdit.setText("");
		String phone = phoneEdit.getText().toString();
		if (!ToolUtils.isMobileNumber(phone)) {
			ToolUtils.showToast(this, "请输入正确的手机号");
			return;
		}
		// Disabled before sending so repeated taps cannot start parallel requests; nothing in this
		// activity makes it clickable again.
		verifyText.setClickable(false);
		VerifyReqBody body = new VerifyReqBody();
		body.phone = phone;
		body.type = 4;// 忘记密码
		sendRequest(new MyPortConver(ReqUrlBody.URL_VERIFY), body,
				new ForgetPassSendCodeCallback(this));
	}

	private void next() {
		String phone = phoneEdit.getText().toString();
		String verify = verifyEdit.getText().toString();
		if (!ToolUtils.isMobileNumber(phone)) {
			ToolUtils.showToast(this, "请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(verify)) {
			ToolUtils.showToast(this, "请输入验证码");
			return;
		}
		// Both values travel unverified under the keys "phone" and "verify", which
		// AgainSetPassActivity must read with the same names; this screen stays on the back stack.
		Intent intent = new Intent(this, AgainSetPassActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("verify", verify);
		startActivity(intent);
	}
}
