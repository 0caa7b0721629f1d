/*
 * Registration screen: the user enters a phone number, requests a verification code, sets a
 * password twice and ticks the adviser terms before submitting. Both requests go through
 * BaseActivity.sendRequest on a MyPortConver port, with SendCodeCallback and RegisterCallback
 * handling the replies. The checks run locally first, and a failed check shows a toast and sends
 * nothing.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.MyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.RegisterReqBody;
import com.belbeto.body.my.reqbody.VerifyReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * @Title: 注册模块页面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout titleLayout;
	LinearLayout verifyLayout;// 验证码

	private ImageView adviserCheck;// 顾问条款
	private TextView adviserGuide;// 顾问条款引导
	private TextView completeRegister;// 注册完成
	TextView getVerifyView;// 获取验证码

	private EditText phoneEdit;// 手机号
	private EditText verifyEdit;// 验证码
	private EditText passwordEdit;// 设置密码
	private EditText passwordAgainEdit;// 再次设置密码

	private boolean adviserAccepted = false;// 是否同意顾问条款
	/**
	 * Read from the isLogin extra, and false when the extra is absent.
	 */
	boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Extras are read before initViews, so isLogin is set before any listener can fire.
		readExtras();
		initViews();
	}

	/**
	 * 功能: 读取 Intent 参数
	 */
	private void readExtras() {
		isLogin = this.getIntent().getBooleanExtra("isLogin", false);
	}

	/**
	 * 功能: 初始化界面
	 */
	private void initViews() {
		initTitle();
		adviserCheck = (ImageView) findViewById(R.id.iv_accept_adviser);
		adviserCheck.setOnClickListener(this);
		adviserGuide = (TextView) findViewById(R.id.tv_adviser_guide);
		adviserGuide.setOnClickListener(this);
		completeRegister = (TextView) findViewById(R.id.tv_colmple_register);
		completeRegister.setOnClickListener(this);
		getVerifyView = (TextView) findViewById(R.id.tv_getVerify);
		getVerifyView.setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.et_setPass);
		passwordAgainEdit = (EditText) findViewById(R.id.et_setPass_again);
		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		verifyLayout = (LinearLayout) findViewById(R.id.ll_get_verify);
		verifyEdit = (EditText) findViewById(R.id.et_get_verify);
		verifyEdit.setOnFocusChangeListener(new FormFocusListener(this));
	}

	/**
	 * 功能: 初始化标题
	 */
	private void initTitle() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle("注册");
		titleBar.setCallback(new RegisterCloseListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getVerify:// 发送验证码
			requestVerify();
			break;
		case R.id.iv_accept_adviser:// 选择顾问条款
			// The image follows the state before the flag flips: accepted switches to radio_frame,
			// unaccepted to radio_frame_is, and then the flag is inverted.
			if (adviserAccepted) {
				adviserCheck.setImageResource(R.drawable.radio_frame);
			} else {
				adviserCheck.setImageResource(R.drawable.radio_frame_is);
			}
			adviserAccepted = !adviserAccepted;
			break;
		case R.id.tv_adviser_guide:// 注册顾问条款引导
			Intent adviser = new Intent();
			adviser.setClass(this, ServiceUseTreamActivity.class);
			startActivity(adviser);
			break;
		case R.id.tv_colmple_register:// 完成注册
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * 功能;完成注册
	 */
	private void register() {
		// Only the phone format, the password match and the terms flag are checked here; the code
		// goes to the server as typed.
		String phone = phoneEdit.getText().toString();
		String verify = verifyEdit.getText().toString();
		String passwordAgain = passwordAgainEdit.getText().toString();

		// 是否为手机号格式
		if (!ToolUtils.isMobileNumber(phone)) {
			ToolUtils.showToast(this, "请输入正确的手机号");
			return;
		}
		// 两次输入密码是否一致
		if (!passwordEdit.getText().toString().equals(passwordAgain)) {
			ToolUtils.showToast(this, "两次输入密码不一致");
			return;
		}
		// 是否同意协议
		if (!adviserAccepted) {
			ToolUtils.showToast(this, "请阅读相关隐私条例");
			return;
		}

		RegisterReqBody regBody = new RegisterReqBody();
		regBody.phone = phone;
		regBody.verify = verify;
		// Only the second password is sent; after the equality check above, it equals the first.
		regBody.password = passwordAgain;
		sendRequest(new MyPortConver(ReqUrlBody.URL_REGISTER), regBody,
				new RegisterCallback(this));

	}

	/**
	 * 功能: 请求手机验证码
	 */
	private void requestVerify() {
		// Clearing the code field first drops any code entered for an earlier request.
		verifyEdit.setText("");
		String phone = phoneEdit.getText().toString();

		// 是否为手机号格式
		if (!ToolUtils.isMobileNumber(phone)) {
			ToolUtils.showToast(this, "请输入正确的手机号");
			return;
		}
		// The button is disabled only after the phone check passes, so a bad number does not lock
		// it.
		getVerifyView.setClickable(false);
		VerifyReqBody verifyReqBody = new VerifyReqBody();
		verifyReqBody.phone = phone;
		verifyReqBody.type = 0;

		sendRequest(new MyPortConver(ReqUrlBody.URL_VERIFY), verifyReqBody,
				new SendCodeCallback(this));

	}

}
