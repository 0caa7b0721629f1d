/*
 * Quick account opening. The user enters a phone number, an optional name and a sex, then requests
 * a verification code and registers. A code request disables its button and goes through
 * ArapidSendCodeCallback. Registration builds a request holding a freshly generated 8-digit
 * password, kept in the password field, and RegisterSuccessCallback, which receives this activity,
 * handles the reply. The sex value is kept up to date by ArapidSexSelectListener on the radio
 * group.
 */
package com.belbeto.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.MyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.RegisterReqBody;
import com.belbeto.body.my.reqbody.VerifyReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

import java.security.SecureRandom;

/**
 * 极速开户
 *
 */
public class ArapidActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit, phoneEdit, verifyEdit;
    TextView getVerifyView;

    // 性别和下一步
    private RadioGroup sexGroup;
    RadioButton maleRadio;//男
    private RadioButton femaleRadio;//女
    private TextView nextView;
    /**
     * Defaults to "1" until the radio-group listener changes it, so a user who never touches the
     * group registers with that value.
     */
    String sex = "1";
    // The account's login password, random per account; the tips page shows it.
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapid);
        initTitleBar();
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_num);
        verifyEdit = (EditText) findViewById(R.id.et_verify);
        getVerifyView = (TextView) findViewById(R.id.tv_getVerify);
        getVerifyView.setOnClickListener(this);
        nextView = (TextView) findViewById(R.id.tv_next);
        nextView.setOnClickListener(this);
        // sex
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);
        femaleRadio = (RadioButton) findViewById(R.id.rb_female);
        sexGroup.setOnCheckedChangeListener(new ArapidSexSelectListener(this));
    }

    // for request data.
    private void requestVerifyCode() {
        // Any previously typed code is cleared before a new one is requested, even when the phone
        // check then fails.
        verifyEdit.setText("");
        String phone = phoneEdit.getText().toString();
        if (!ToolUtils.isMobileNumber(phone)) {
            ToolUtils.showToast(this, "请输入正确的手机号");
        } else {
            // The button is disabled before sending so repeated taps cannot fire duplicate
            // requests; this method never re-enables it.
            getVerifyView.setClickable(false);
            VerifyReqBody request = new VerifyReqBody();
            request.phone = phone;
            request.type = 0;
            sendRequest(new MyPortConver(ReqUrlBody.URL_VERIFY), request, new ArapidSendCodeCallback(this));
        }
    }

    private void registerAccount() {
        String phone = phoneEdit.getText().toString();
        // The phone is validated again here because it may have been edited after the code was
        // requested.
        if (!ToolUtils.isMobileNumber(phone)) {
            ToolUtils.showToast(this, "请输入正确的手机号");
        } else {
            String verifyCode = verifyEdit.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                ToolUtils.showToast(this, "请输入验证码");
            } else {
                RegisterReqBody request = new RegisterReqBody();
                request.phone = phone;
                request.verify = verifyCode;
                request.sex = sex;
                // The password is 10000000 plus a value from 0 to 89999999, so it always has eight
                // digits: 0 gives "10000000" and 89999999 gives "99999999". It is kept in the
                // field so it outlives this call.
                password = String.valueOf(10000000 + new SecureRandom().nextInt(90000000));
                request.password = password;
                String name = nameEdit.getText().toString();
                // The name is optional; an empty field leaves request.name unset.
                if (!TextUtils.isEmpty(name)) {
                    request.name = name;
                }
                request.account = "1";
                sendRequest(new MyPortConver(ReqUrlBody.URL_REGISTER), request, new RegisterSuccessCallback(this));
            }
        }
    }

    // Init header layout.
    private void initTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBar title = new TitleBar(this);
        titleLayout.addView(title);
        title.showBackTitle("极速开户");
        title.setCallback(new ArapidExitListener(this));
    }

    // for onClick event.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                registerAccount();
                break;
            case R.id.tv_getVerify:
                requestVerifyCode();
                break;
            default:
                break;
        }
    }
}
