/*
 * Validates the phone and password, hashes the password with ToolUtils.md5, shows the progress
 * dialog and sends the login request. LoginResultCallback receives the phone and the hash together
 * with this activity. The four boolean extras read in onCreate decide where the user goes after
 * login. The title bar's right button is handled by LoginMainCallback, and the forget-password
 * link opens ForgetPassActivity.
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
import com.belbeto.body.my.reqbody.LoginReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * 登录
 */
public class LoginMainActivity extends BaseActivity implements View.OnClickListener {

	// 登录后的去向，由 LoginResultCallback 按此顺序判断
	boolean isCallBack;
	boolean isShowService;
	boolean isBusiness;
	boolean isRegister;

	private EditText phoneEdit;// 手机号
	private EditText passEdit;// 密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Intent intent = getIntent();
		isCallBack = intent.getBooleanExtra("isCallBack", false);
		isShowService = intent.getBooleanExtra("isShowService", false);
		// The extra key is spelled "isBussines"; a caller using any other spelling leaves this
		// false.
		isBusiness = intent.getBooleanExtra("isBussines", false);
		isRegister = intent.getBooleanExtra("isRegister", false);
		initViews();
	}

	private void initViews() {
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showCloseTitle("登录", "注册");
		titleBar.setCallback(new LoginMainCallback(this));

		phoneEdit = (EditText) findViewById(R.id.et_login_name);
		passEdit = (EditText) findViewById(R.id.et_login_pass);
		TextView loginView = (TextView) findViewById(R.id.tv_login);
		loginView.setOnClickListener(this);
		TextView forgetView = (TextView) findViewById(R.id.tv_forget_pass);
		forgetView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:// 登录
			login();
			break;
		case R.id.tv_forget_pass:// 忘记密码
			startActivity(new Intent(this, ForgetPassActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 功能: 登录；密码以 md5 发送，并以 "names" 保存供自动登录使用
	 */
	private void login() {
		String phone = phoneEdit.getText().toString();
		String password = passEdit.getText().toString();
		if (!ToolUtils.isMobileNumber(phone)) {
			ToolUtils.showToast(this, "请输入正确的手机号");
			return;
		}
		// Only emptiness is checked; there is no length or format rule for the password here.
		if (TextUtils.isEmpty(password)) {
			ToolUtils.showToast(this, "请输入密码");
			return;
		}
		// Hashed once so the request and the callback get the identical string.
		String passwordMd5 = ToolUtils.md5(password);
		// The dialog opens only after both checks pass, so a rejected form never leaves it
		// showing; nothing in this class closes it.
		showDialog();
		LoginReqBody body = new LoginReqBody();
		body.phone = phone;
		body.password = passwordMd5;
		sendRequest(new MyPortConver(ReqUrlBody.URL_LOGIN), body,
				new LoginResultCallback(this, phone, passwordMd5));
	}
}
