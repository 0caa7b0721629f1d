/*
 * Shown after quick registration. It displays the generated login password taken from the
 * "password" intent extra, and its login button opens LoginMainActivity with isRegister set, then
 * finishes this screen.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * 极速开户提示界面
 *
 */
public class ArapidTipsActivity extends BaseActivity implements View.OnClickListener {


    private TextView loginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapid_tip);
        initTitleBar();
        initViews();
    }

    /**
     * The tip text is built by concatenation, so a missing "password" extra would show as "null".
     */
    private void initViews() {
        loginView = (TextView) findViewById(R.id.tv_login);
        loginView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_tip)).setText("开户成功，登录密码为" + getIntent().getStringExtra("password"));
    }

    // Init header layout.
    private void initTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBar title = new TitleBar(this);
        titleLayout.addView(title);
        title.showBackTitle("极速开户");
        title.setCallback(new TipsExitListener(this));
    }

    // for onClick event.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                Intent intent = new Intent(this, LoginMainActivity.class);
                // Marks the login screen as opened right after registration.
                intent.putExtra("isRegister", true);
                startActivity(intent);
                // Finishing here means pressing back on the login screen does not return to this
                // tips page.
                finish();
                break;
            default:
                break;
        }
    }
}
