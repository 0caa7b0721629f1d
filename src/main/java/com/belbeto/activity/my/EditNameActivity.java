/*
 * Nickname editing. The field is pre-filled from AppConfig.nickname, and a non-empty value is sent
 * to the edit-name endpoint together with the stored ckUid and token. NameUpdateCallback receives
 * the exact name that was submitted.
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
import com.belbeto.body.my.reqbody.EidtNameReqBody;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * 修改昵称
 *
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    // Header layout
    private LinearLayout titleLayout;

    private EditText nameEdit;
    private TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        initViews();
    }

    private void initViews() {
        initTitleBar();

        nameEdit = (EditText) findViewById(R.id.et_new_name);
        // Pre-filled with the current nickname, so submitting unchanged text resends the same
        // name.
        nameEdit.setText(AppConfig.nickname);

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    // Init header layout.
    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBar title = new TitleBar(this);
        titleLayout.addView(title);
        title.showBackTitle("修改昵称");
        title.setCallback(new EditNameExitListener(this));
    }

    // 提交名字
    private void submitName() {
        String name = nameEdit.getText().toString();
        // TextUtils.isEmpty only rejects null or zero length, so a name made only of spaces such
        // as " " is accepted and sent.
        if (TextUtils.isEmpty(name)) {
            ToolUtils.showToast(this, "请输入昵称");
        } else {
            EidtNameReqBody body = new EidtNameReqBody();
            // Credentials are read from AppConfig at submit time, so the request uses whatever
            // session is current when the button is tapped.
            body.ckUid = AppConfig.ckUid;
            body.token = AppConfig.token;
            body.name = name;
            // The name is handed to the callback at send time, so later edits to the field cannot
            // change what the callback gets.
            sendRequest(new MyPortConver(ReqUrlBody.URL_EDIT_NAME), body, new NameUpdateCallback(this, name));
        }
    }

    // for onClick event.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitName();
                break;
            default:
                break;
        }
    }
}
