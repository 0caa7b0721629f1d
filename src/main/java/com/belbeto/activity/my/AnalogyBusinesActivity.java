/*
 * Simulated-trading screen with three switchable panels (account info, position detail, position
 * totals) above an intraday time chart for one symbol. The chart loads in two steps: each onResume
 * requests minute k-data, the reply is copied and reversed, and the chart is drawn once a
 * last-close price is available from either AppConfig.immediateList or a separate last-close
 * request handled by AnalogyPriceCallback. While resumed, the activity is registered on the
 * EventBus, so pushed quotes refresh the visible panels and pushed k-lines extend the chart.
 * onPause unregisters and stops the MQTT service, and a successful result for request code 1 makes
 * every panel reload.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.activity.MainActivity;
import com.belbeto.base.BaseActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.base.PushConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.reqbody.TimeDataReqBody;
import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.body.my.resbody.KDataResBody;
import com.belbeto.body.quotation.res.HistoryResBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.graphs.DetailTimesView;
import com.belbeto.widget.mqtt.MQTTService;
import com.belbeto.widget.markers.Holder;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.DateUtil;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

import java.util.ArrayList;
import java.util.Collections;

// Analogy business
public class AnalogyBusinesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds all three panels stacked; selectTab keeps exactly one of them visible.
     */
    private LinearLayout containerLayout;

    // account asset and position
    AccountInfoView accountView;
    /**
     * All three panels are built with the same handler instance.
     */
    PositionDetailTable detailView;
    PositionTotalTable confluenceView;

    private TextView msgTab;
    TextView detailTab;
    private TextView allTab;
    /**
     * Filled in the order message, detail, all; selectTab walks it to set which tab looks
     * selected.
     */
    private ArrayList<TextView> tabViews = new ArrayList<TextView>();

    // time chart
    private DetailTimesView timesChart;

    // real time quote data
    ArrayList<ImmediateResBody> immediateList = new ArrayList<ImmediateResBody>();
    // k time
    private ArrayList<KDataBody> kDataList = new ArrayList<KDataBody>();
    /**
     * Used for the k-data request and for picking the last close in updateChart; the push filter
     * in onEventMainThread compares against the literal code instead, so both must change
     * together.
     */
    private String symbol = "XAGUSD";

    /**
     * Set only by a successful request-code-1 result; it decides whether the back key also starts
     * MainActivity.
     */
    boolean loggedIn = false;

    /**
     * Created at field initialisation, so it already exists when initViews hands it to the panels.
     */
    Handler handler = new BusinessHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analogy_busines);
        initViews();

        // With no shared quotes yet, the last close is fetched early; handleKDataResponse repeats
        // this check in case the list is still empty when the k-data arrives.
        if (AppConfig.immediateList.size() == 0) {
            requestLastClosePrice();
        }
    }

    // Builds the tab views and the time chart.
    private void initViews() {
        initTitleBar();
        containerLayout = (LinearLayout) findViewById(R.id.ll_add);
        accountView = new AccountInfoView(this, handler);
        containerLayout.addView(accountView);
        detailView = new PositionDetailTable(this, handler);
        containerLayout.addView(detailView);
        // Detail and totals start hidden, so the account panel is the one shown first.
        detailView.setVisibility(View.GONE);
        confluenceView = new PositionTotalTable(this, handler);
        containerLayout.addView(confluenceView);
        confluenceView.setVisibility(View.GONE);

        msgTab = (TextView) findViewById(R.id.tv_analog_msg);
        msgTab.setOnClickListener(this);
        tabViews.add(msgTab);
        detailTab = (TextView) findViewById(R.id.tv_analog_detail);
        detailTab.setOnClickListener(this);
        tabViews.add(detailTab);
        allTab = (TextView) findViewById(R.id.tv_analog_all);
        allTab.setOnClickListener(this);
        tabViews.add(allTab);

        timesChart = (DetailTimesView) findViewById(R.id.my_fenshi_view);
        timesChart.setShowDetail(false);
    }

    // 登录回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Backing out of the login screen (no RESULT_OK) leaves the page as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // After login, each panel fetches its own data again; the flag also changes the
                // back-key behaviour.
                loggedIn = true;
                accountView.getAccountMsgData();
                detailView.getDetailData();
                confluenceView.getConfluenceData();
                break;

            default:
                break;
        }
    }

    // Init header layout.
    private void initTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBar title = new TitleBar(this);
        titleLayout.addView(title);
        title.showBackTitle("模拟交易");
        title.setCallback(new AnalogyExitListener(this));
    }

    // 返回主程序
    final void backToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward, finishes the
        // activities above it, and delivers this intent to it with the FLAG extra instead of
        // creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("FLAG", "AnalogyBusinesActivity");
        startActivity(intent);
    }


    /**
     * 页面返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {             //监听键盘上的返回键
            // When logged in, MainActivity is started first and the default back handling below
            // still runs; when not logged in, only the default handling happens.
            if (loggedIn) {
                backToMain();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // for onClick event
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_analog_msg:
                selectTab(msgTab);
                break;
            case R.id.tv_analog_detail:
                selectTab(detailTab);
                break;
            case R.id.tv_analog_all:
                selectTab(allTab);
                break;
            default:
                break;
        }
    }

    void selectTab(View v) {
        if (v == msgTab) {
            accountView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);
            confluenceView.setVisibility(View.GONE);
        } else if (v == detailTab) {
            accountView.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
            confluenceView.setVisibility(View.GONE);
        } else {
            accountView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
            confluenceView.setVisibility(View.VISIBLE);
        }

        // Only the tab passed in gets the orange background; the others are reset, so the
        // highlight never stays on a stale tab.
        for (int j = 0; j < tabViews.size(); j++) {
            TextView tv = tabViews.get(j);
            if (tv == v) {
                tv.setBackgroundResource(R.drawable.btn_orange_hint);
            } else {
                tv.setBackgroundResource(R.drawable.bg_analogy);
            }
        }
    }

    // 接收推送的实时行情数据
    public void onEventMainThread(ImmediateResBody body) {
        // Only quotes for that one code pass, and only panels that are currently visible get this
        // tick; a hidden panel skips it.
        if (body == null) {
            return;
        }
        if (!"XAGUSD".equals(body.Code)) {
            return;
        }
        if (accountView != null && accountView.getVisibility() == View.VISIBLE) {
            accountView.refresh(body);
        }
        if (detailView != null && detailView.getVisibility() == View.VISIBLE) {
            detailView.updateQuote(body);
        }
    }

    // 更新k线数据
    public void onEventMainThread(HistoryResBody result) {
        // Pushed k-lines are ignored until the first k-data reply has filled kDataList. After
        // that, only the first entry whose codename and timetype are both "1" is appended, so one
        // event adds at most one point.
        if (kDataList.size() == 0) {
            return;
        }
        for (KDataBody body : result.data) {
            if (!"1".equals(body.codename)) {
                continue;
            }
            if (!"1".equals(body.timetype)) {
                continue;
            }
            timesChart.addQuote(body);
            break;
        }
    }

    // for request data.
    private void requestKData() {
        // The progress dialog shows only on the first load; later resumes refresh the chart
        // without it.
        if (this.kDataList.size() == 0) {
            showDialog();
        }

        TimeDataReqBody request = new TimeDataReqBody();
        // Requests type "one" data for the current business day given by DateUtil.
        request.start = DateUtil.getCurrentBusinessDay();
        request.code = symbol;
        request.type = "one";

        sendRequest(new OtherPortConver(ReqUrlBody.URL_KZIP_DATA, true), request, new AnalogyKDataCallback(this));
    }

    // for handle response data.
    void handleKDataResponse(JsonResponse response) {
        // Both failure paths (no parsed content, or an empty or missing data list) close the
        // dialog and show the same toast, leaving the previous kDataList untouched.
        ResponseContent content = response.getResponseContent(KDataResBody.class);
        if (content == null) {
            closeDialog();
            ToolUtils.showToast(this, "数据异常，请稍后再试");
            return;
        }

        KDataResBody body = (KDataResBody) content.getBody();
        if (body == null || body.data == null || body.data.size() == 0) {
            closeDialog();
            ToolUtils.showToast(this, "数据异常，请稍后再试");
            return;
        }

        // The response's list is cloned before reversing, so only this activity's copy is
        // reordered.
        this.kDataList = (ArrayList<KDataBody>) body.data.clone();
        Collections.reverse(kDataList);

        // Drawing needs a last close. If neither the shared nor the local quote list has entries,
        // the price is requested first; otherwise the chart is drawn now.
        if (AppConfig.immediateList.size() == 0 && immediateList.size() == 0) {
            this.requestLastClosePrice();
        } else {
            this.updateChart();
        }
    }

    // 发送请求
    private void requestLastClosePrice() {
        sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE), new Holder(), new AnalogyPriceCallback(this));
    }

    // for update data.
    final void updateChart() {
        // The local list copies the shared one only while it is empty, so once filled, later
        // changes to AppConfig.immediateList are not picked up here.
        if (immediateList.size() == 0) {
            immediateList = (ArrayList<ImmediateResBody>) AppConfig.immediateList.clone();
        }
        for (ImmediateResBody res : immediateList) {
            // If no quote matches symbol, the chart is left unset, but the dialog is still closed
            // below.
            if (symbol.equals(res.Code)) {
                timesChart.setQuotes(this.kDataList, res.LastClose);
                break;
            }
        }
        closeDialog();
    }

    /**
     * 退到后台,停止推送服务
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the push service if it is running; onResume starts it again only when push
        // is enabled.
        if (ToolUtils.isMqttServiceRunning(getApplication())) {
            stopMqttService();
        }
        // unregister from the event bus
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    // 再次进入界面,开始推送服务
    @Override
    protected void onResume() {
        super.onResume();
        if (!ToolUtils.isMqttServiceRunning(getApplication())) {
            if (PushConfig.isPushEnabled(this)) {
                startMqttService();
            }
        }
        // K-data is requested again on every resume, before the EventBus registration that lets
        // pushed quotes and k-lines reach this activity.
        requestKData();
        // register on the event bus
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    // start mqtt service
    private void startMqttService() {
        startService(new Intent(this, MQTTService.class));
    }

    //stop mqtt service
    private void stopMqttService() {
        stopService(new Intent(this, MQTTService.class));
    }
}
