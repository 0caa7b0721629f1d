/*
 * Feedback screen: the user types a suggestion and an optional email and presses send. submit
 * checks the login, the content and the email format, then sends a SuggestionBackReqBody through
 * sendRequest on an OtherPortConver port, with SubmitCallback handling the reply. Text changes in
 * the content field go to LengthLimitWatcher, and the package-private tipView and edit fields are
 * reachable from these helpers.
 */
package com.belbeto.activity.my;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.SuggestionBackReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * @Title: 我的---反馈建议
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SugtionBackActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int MAX_INPUT_SIZE = 150;// 建议最多输入字数

	private LinearLayout titleLayout;

	EditText contentEdit;// 反馈建议内容
	EditText emailEdit;// 邮箱
	private Button sendButton;// 发送
	TextView tipView;// 提示字数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugtion_back);
		initTitle();
		initViews();
	}

	/**
	 * 功能: 初始化界面
	 */
	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.et_sugtion_content);
		emailEdit = (EditText) findViewById(R.id.et_sugtion_email);
		sendButton = (Button) findViewById(R.id.bt_sugtion_send);
		tipView = (TextView) findViewById(R.id.tv_tip);
		sendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new LengthLimitWatcher(this));
	}

	/**
	 * 功能: 初始化标题
	 */
	private void initTitle() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle("建议反馈");
		titleBar.setCallback(new SugtionCloseListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sugtion_send:
			submit();
			break;

		default:
			break;
		}
	}

	/**
	 * 功能;提交数据
	 */
	private void submit() {
		// A login is required. AppConfig.ckUid is sent below as the uid, so an empty ckUid stops
		// the submit before any input is read.
		if (TextUtils.isEmpty(AppConfig.ckUid)) {
			ToolUtils.showToast(this, "请先登录您的账户");
			return;
		}
		String content = contentEdit.getText().toString();
		// 内容不能为空
		if (TextUtils.isEmpty(content)) {
			ToolUtils.showToast(this, "请输入您要反馈的建议");
			return;
		}
		// The email is optional: an empty one skips the format check and leaves backBody.email
		// unset, while a non-empty one must pass ToolUtils.isEmail or nothing is sent.
		String email = emailEdit.getText().toString();

		SuggestionBackReqBody backBody = new SuggestionBackReqBody();
		backBody.content = content;
		backBody.uid = AppConfig.ckUid;
		if (!TextUtils.isEmpty(email)) {
			// 是否为邮箱格式
			if (!ToolUtils.isEmail(email)) {
				ToolUtils.showToast(this, "请输入正确的邮箱");
				return;
			}
			backBody.email = email;
		}
		// The dialog is shown only after every check passes, so a rejected input never opens it.
		showDialog();
		sendRequest(new OtherPortConver(ReqUrlBody.URL_SUGGESRION_BACK),
				backBody, new SubmitCallback(this));

	}
}
