/*
 * Builds the "my" tab as a RelativeLayout inflated from view_my_main, wiring the entry rows and
 * the update and logout texts to one onClick that opens pages or starts login. Login status comes
 * from the global LoginState.loggedIn and AppConfig fields. refresh shows the user when logged in;
 * logout clears those fields and shows a dialog, and 500 ms later LogoutRunnable restores the
 * logged-out texts. The host's handler receives message 1 from LogoutRunnable and message 2 from
 * VersionUpdateCallback, and the package-private fields are shared with those helper classes.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.VersionUpdateReqBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * @Title: "我的"模块主界面
 * 
 */
public class MyMainView extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private View rootView;

    /**
     * Package-private so the helper classes can reach the host; MyToolbarCallback casts it to
     * MainActivity.
     */
    BaseActivity activity;
    private LinearLayout titleLayout;// 标题栏
    LinearLayout zhuceLayout;// 注册条目
    private LinearLayout loginLayout;// 去登录条目
    private LinearLayout msgBackLayout;// 建议反馈
    private LinearLayout rapidLayout;// 快速咨询
    private LinearLayout versionLayout;// 关于我们
    private LinearLayout serviceLayout;// 我的服务
    private LinearLayout serverTreamLayout;// 服务与使用条款
    private LinearLayout analogLayout;// 模拟交易
    TextView nameView;// 用户名
    TextView logoutView;// 退出登录
    TextView hintView;// 点击编辑资料
    private TextView versionUpdateView;// 检查更新

    private ContentObserver observer;

    /**
     * Supplied by the host; this view only sends to it, so what messages 1 and 2 do depends on the
     * host's handler.
     */
    Handler handler;

    /**
     * initViews runs in the constructor, so every view field is set before the view is used.
     */
    public MyMainView(BaseActivity activity, Handler handler) {
        super(activity);

        this.activity = activity;
        this.handler = handler;
        initViews();
    }

    /**
     * 功能: 初始化View
     */
    private void initViews() {
        inflater = LayoutInflater.from(activity);
        // Inflating with this as the root attaches the layout to this view, so findViewById on
        // this finds the children.
        rootView = inflater.inflate(R.layout.view_my_main, this);
        initTitle();

        zhuceLayout = (LinearLayout) findViewById(R.id.ll_my_zhuce);
        zhuceLayout.setOnClickListener(this);

        loginLayout = (LinearLayout) findViewById(R.id.ll_my_login);
        loginLayout.setOnClickListener(this);

        versionLayout = (LinearLayout) findViewById(R.id.ll_my_version);
        versionLayout.setOnClickListener(this);

        msgBackLayout = (LinearLayout) findViewById(R.id.ll_my_msg_back);
        msgBackLayout.setOnClickListener(this);

        analogLayout = (LinearLayout) findViewById(R.id.ll_analog_transaction);
        analogLayout.setOnClickListener(this);

        rapidLayout = (LinearLayout) findViewById(R.id.ll_rapid);
        rapidLayout.setOnClickListener(this);

        serviceLayout = (LinearLayout) findViewById(R.id.ll_my_service);
        serviceLayout.setOnClickListener(this);

        serverTreamLayout = (LinearLayout) findViewById(R.id.ll_server_tream);
        serverTreamLayout.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_name);
        hintView = (TextView) findViewById(R.id.tv_hint_edit);

        versionUpdateView = (TextView) findViewById(R.id.tv_version_update);
        versionUpdateView.setOnClickListener(this);
        logoutView = (TextView) findViewById(R.id.tv_out_login);
        logoutView.setOnClickListener(this);
    }

    /**
     * 功能: 初始化标题
     */
    private void initTitle() {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        TitleBar titleBar = new TitleBar(activity);
        titleLayout.addView(titleBar);
        titleBar.showMyTitle();
        // The callback's right button casts the host to MainActivity, so with any other host that
        // cast fails when the button is pressed.
        titleBar.setCallback(new MyToolbarCallback(this));
    }

    /**
     * 功能: 已登录时显示用户信息
     */
    public void refresh() {
        // Only the logged-in state is handled here; the logged-out texts are restored by
        // LogoutRunnable, so calling refresh while logged out changes nothing.
        if (LoginState.loggedIn) {
            nameView.setText(AppConfig.nickname);
            hintView.setText("点击编辑资料");
            logoutView.setVisibility(View.VISIBLE);
            zhuceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_my_service:// 我的服务
                // A guest gets a toast and the login screen with isShowService set, started for a
                // result with request code 2.
                if (LoginState.loggedIn) {//判断是否登录
                    startPage(MyServiceActivity.class);
                } else {
                    ToolUtils.showToast(activity, "请先登录您的账号");
                    intent = new Intent(activity, LoginMainActivity.class);
                    intent.putExtra("isShowService", true);
                    activity.startActivityForResult(intent, 2);
                }
                break;
            case R.id.ll_rapid:
                startPage(ArapidActivity.class);
                break;
            case R.id.ll_my_login:// 去登录
                intent = new Intent();
                // The same row opens the detail page when logged in and the login page otherwise,
                // both with request code 3.
                if (LoginState.loggedIn) {
                    intent.setClass(activity, MyMsgDetatilActivity.class);
                } else {
                    intent.setClass(activity, LoginMainActivity.class);
                }
                activity.startActivityForResult(intent, 3);
                break;
            case R.id.ll_my_zhuce:// 注册账号
                startPage(RegisterActivity.class);
                break;
            case R.id.ll_analog_transaction:// 模拟交易
                // This login intent carries no extra, unlike the one from the service row.
                if (LoginState.loggedIn) {
                    startPage(AnalogyBusinesActivity.class);
                } else {
                    ToolUtils.showToast(activity, "请先登录您的账号");
                    intent = new Intent(activity, LoginMainActivity.class);
                    activity.startActivityForResult(intent, 3);
                }

                break;
            case R.id.ll_my_msg_back:// 建议反馈
                startPage(SugtionBackActivity.class);
                break;
            case R.id.ll_server_tream:// 服务与使用条款
                startPage(ServiceUseTreamActivity.class);
                break;
            case R.id.ll_my_version:// 关于我们
                startPage(AppVersionActivity.class);
                break;
            case R.id.tv_version_update:// 检查更新
                checkVersion();
                break;
            case R.id.tv_out_login:// 退出登录
                logout();
                break;
        }
    }

    /**
     * 功能;前往某个页面
     * 
     * @param target The activity to open.
     */
    private <T> void startPage(Class<T> target) {
        // Starts the page without asking for a result.
        Intent intent = new Intent(activity, target);
        activity.startActivity(intent);
    }

    /**
     * 功能;退出登录
     */
    private void logout() {
        // 所有的信息清空
        AppConfig.ckUid = "";
        AppConfig.token = "";
        AppConfig.nickname = "";
        AppConfig.faceUrl = "";
        // The state is cleared at once, so LoginState reads logged out before the delayed screen
        // update runs.
        LoginState.loggedIn = false;
        activity.showDialog();
        // new Handler() binds to the calling thread's looper, the UI thread for a click, and runs
        // LogoutRunnable 500 ms later, which closes the dialog shown above.
        new Handler().postDelayed(new LogoutRunnable(this), 500L);
    }

    /**
     * 功能;检查版本
     * 
     */
    private void checkVersion() {
        // VersionUpdateCallback closes this dialog, on error or on a reply with a body.
        activity.showDialog();
        VersionUpdateReqBody update = new VersionUpdateReqBody();
        // Sends AppConfig.appVersion as v; VersionUpdateCallback reads the update field of the
        // reply.
        update.v = AppConfig.appVersion;
        activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_VERSION_UPDATE), update,
                new VersionUpdateCallback(this));
    }

}
