/*
 * Shows the app version from AppConfig.appVersion under a title bar whose back action is handled
 * by AppVersionExitListener.
 */
package com.belbeto.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * 软件版本
 *
 */
public class AppVersionActivity extends BaseActivity implements View.OnClickListener {

    // Header layout
    private LinearLayout titleLayout;

    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initViews();
    }

    private void initViews() {
        initTitleBar();

        versionView = (TextView) findViewById(R.id.tv_version);
        // Plain string concatenation, so a null appVersion would show as the text "null" after the
        // label.
        String versionText = "版本：" + AppConfig.appVersion;
        versionView.setText(versionText);
    }

    // Init header layout.
    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBar title = new TitleBar(this);
        titleLayout.addView(title);
        title.showBackTitle("软件版本");
        title.setCallback(new AppVersionExitListener(this));
    }

    @Override
    public void onClick(View v) {

    }
}
