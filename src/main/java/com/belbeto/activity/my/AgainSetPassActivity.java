/*
 * Lets the user set a new password after a phone verification step. The phone number and
 * verification code arrive as intent extras and are held in fields until submit. The two typed
 * passwords must both be non-empty and equal before anything is sent. The forgot-password request
 * carries the new password with that phone and code, and AgainSetPassSubmitCallback handles the
 * reply.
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
import com.belbeto.body.my.reqbody.SetNewPassReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * 设置新密码
 */
public class AgainSetPassActivity extends BaseActivity implements View.OnClickListener {

    // Header layout
    private LinearLayout titleLayout;

    // setting new pass
    private EditText newPassEdit, confirmPassEdit;
    private TextView submitView;

    /**
     * Both values come straight from the launching intent and are null if it lacked the extra;
     * they are forwarded unchanged in the request.
     */
    private String phone;
    private String verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_again_setpass);
        readExtras();
        initViews();
    }

    // Reads the phone number and verify code passed in.
    private void readExtras() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        verify = intent.getStringExtra("verify");
    }

    private void initViews() {
        initTitleBar();

        newPassEdit = (EditText) findViewById(R.id.et_new_pass);
        confirmPassEdit = (EditText) findViewById(R.id.et_new_againpass);

        submitView = (TextView) findViewById(R.id.tv_submit);
        // The activity is the listener; onClick dispatches by view id.
        submitView.setOnClickListener(this);
    }

    // Init header layout.
    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBar title = new TitleBar(this);
        titleLayout.addView(title);
        title.showBackTitle("设置新密码");
        title.setCallback(new AgainSetPassCallback(this));
    }

    // 提交密码
    private void submitNewPassword() {
        String newPass = newPassEdit.getText().toString();
        String confirmPass = confirmPassEdit.getText().toString();
        // Emptiness is checked before equality, so a mismatch message only appears when both
        // fields hold text: "" and "abc" gives the enter-password toast, "abc" and "abd" gives the
        // mismatch toast.
        if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(confirmPass)) {
            ToolUtils.showToast(this, "请输入新密码");
        } else if (!newPass.equals(confirmPass)) {
            ToolUtils.showToast(this, "两次密码输入不一致");
        } else {
            SetNewPassReqBody body = new SetNewPassReqBody();
            body.password = newPass;
            body.verify = verify;
            body.phone = phone;
            // Nothing here clears the fields or blocks a second tap; the outcome is left to the
            // callback, which receives this activity.
            sendRequest(new MyPortConver(ReqUrlBody.URL_FORGETPASS), body, new AgainSetPassSubmitCallback(this));
        }
    }

    // for onClick event.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitNewPassword();
                break;
            default:
                break;
        }
    }
}
