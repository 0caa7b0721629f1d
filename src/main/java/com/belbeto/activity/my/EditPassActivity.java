/*
 * Password change for a signed-in user. The old password and the new one typed twice are read on
 * submit; all three must be non-empty and the two new entries must match. The request to the
 * edit-password endpoint carries the stored ckUid and token, and PasswordUpdateCallback receives
 * the new password.
 */
package com.belbeto.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.body.http.reqbody.MyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.EidtPassReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * 密码页面
 *
 */
public class EditPassActivity extends BaseActivity implements View.OnClickListener {

    // Header layout
    private LinearLayout titleLayout;

    private EditText newPassEdit, sourcePassEdit, newPassAgainEdit;
    private TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pass);
        initViews();
    }

    private void initViews() {
        initTitleBar();

        // Three fields in order: current password, new password, new password repeated.
        sourcePassEdit = (EditText) findViewById(R.id.et_source_pass);
        newPassEdit = (EditText) findViewById(R.id.et_new_pass);
        newPassAgainEdit = (EditText) findViewById(R.id.et_new_pass_again);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    // Init header layout.
    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBar title = new TitleBar(this);
        titleLayout.addView(title);
        title.showBackTitle("修改密码");
        title.setCallback(new EditPassExitListener(this));
    }

    // 提交修改密码
    private void submitPassword() {
        String oldPass = sourcePassEdit.getText().toString();
        String newPass = newPassEdit.getText().toString();
        String newPassAgain = newPassAgainEdit.getText().toString();
        // Any one empty field gives the same toast, and equality is only checked once all three
        // have text.
        if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(newPassAgain) || TextUtils.isEmpty(oldPass)) {
            ToolUtils.showToast(this, "请正确输入密码");
        } else if (!newPass.equals(newPassAgain)) {
            ToolUtils.showToast(this, "两次密码输入不一致");
        } else {
            EidtPassReqBody body = new EidtPassReqBody();
            body.ckUid = AppConfig.ckUid;
            body.token = AppConfig.token;
            body.oldPwd = oldPass;
            // newPassAgain equals newPass at this point, so either could be sent; the old password
            // is not compared with the new one.
            body.pwd = newPassAgain;
            // The callback gets the new password value directly, so it does not depend on the
            // fields keeping their text after the request is sent.
            sendRequest(new MyPortConver(ReqUrlBody.URL_EDIT_PASS), body, new PasswordUpdateCallback(this, newPassAgain));
        }
    }

    // for onClick event.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitPassword();
                break;
            default:
                break;
        }
    }
}
