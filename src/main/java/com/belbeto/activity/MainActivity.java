/*
 * Hosts the quotation, live and "my" views together in one container and switches between them by
 * visibility from the bottom nav bar. On create it requests a version check, builds the views,
 * then picks the main codes from AppConfig.immediateList and loads intraday K data for the first
 * one. loadChartData stores the points in data and the code in currentCode, and refreshQuotation
 * pushes both to the quotation view. Child views call back through the shared handler with message
 * codes, and EventBus quotes arrive only between onResume and onPause, the same span in which the
 * MQTT service is kept running.
 */
package com.belbeto.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belbeto.activity.live.LiveMainView;
import com.belbeto.activity.my.MyMainView;
import com.belbeto.activity.my.MyServiceActivity;
import com.belbeto.activity.my.RegisterGuidePopup;
import com.belbeto.activity.quotation.QuotationMainView;
import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.base.NetworkUtils;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.reqbody.TimeDataReqBody;
import com.belbeto.body.my.reqbody.VersionUpdateReqBody;
import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.body.my.resbody.KDataResBody;
import com.belbeto.body.my.resbody.VersionUpdateResBody;
import com.belbeto.body.quotation.res.HistoryResBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.body.quotation.res.LastClosePriceResBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.dialog.ChooseDialog;
import com.belbeto.widget.dialog.TipDialog.AlertDialogBuilder;
import com.belbeto.widget.mqtt.MQTTService;
import com.belbeto.widget.markers.Holder;
import com.belbeto.widget.navbar.NavBarController;
import com.belbeto.widget.navbar.NavBarController.OnBarSelectedListener;
import com.belbeto.widget.tools.DateUtil;
import com.belbeto.widget.tools.ToolUtils;
import com.belbeto.widget.update.DownloadUpdater;
import com.telnorix.market.R;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends BaseActivity {

	/**
	 * K points for currentCode, in reverse of the server's order; while empty, loadChartData shows
	 * a loading dialog and history events are ignored.
	 */
	public ArrayList<KDataBody> data = new ArrayList<KDataBody>();

	public ArrayList<ImmediateResBody> typeSeleList = new ArrayList<ImmediateResBody>();

	/**
	 * Code whose points are in data; set only after a non-empty load, and while empty it blocks
	 * refreshQuotation and the reload in onResume.
	 */
	String currentCode = "";

	private NavBarController tabBar;
	private LinearLayout bottomTabLayout;
	LinearLayout mainContainer;

	QuotationMainView quotationView;
	LiveMainView liveView;
	private MyMainView myView;

	public View bottomView;

	private ContentObserver contentObserver;

	private long lastBackTime = 0;

	/**
	 * Set when type selection returns through onNewIntent, so the onResume that follows skips one
	 * reload; onResume clears it.
	 */
	private boolean fromTypeSelect = false;

	/**
	 * Entries of immediateList whose Code is XAGUSD or PD; it is never cleared, so each
	 * loadMainCodes call appends the matches again.
	 */
	private ArrayList<ImmediateResBody> mainCodeList = new ArrayList<ImmediateResBody>();

	/**
	 * Message codes from the child views: 0 loads the chart for a code or opens type selection
	 * when the code is empty, 1 clears the stored login flag, 2 may offer an update, and 3 loads
	 * the chart for obj's text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				String code = (String) msg.obj;
				if (!TextUtils.isEmpty(code)) {
					loadChartData(code);
					// Scrolls back to the top so the newly chosen code's chart is in view.
					quotationView.scrollToPosition(0, 0);
				} else {
					quotationView.openTypeSelect();
				}
			}
				break;

			case 1:
				shPrefTools.putBoolean("isLogin", false);
				shPrefTools.commit();
				liveView.refreshOpinionVisibility();
				break;

			case 2: {
				VersionUpdateResBody info = (VersionUpdateResBody) msg.obj;
				// The dialog is offered only when update is "1" and a download link exists.
				if ("1".equals(info.update) && !TextUtils.isEmpty(info.download)) {
					showUpdateDialog(info.download, info.introduction);
				}
			}

			break;
			
			case 3:
				if((msg != null) && !TextUtils.isEmpty(msg.obj.toString()))
					loadChartData(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Creates updateManager before anything can call showUpdateDialog; its reply comes later
		// and may dismiss the register guide.
		checkVersionUpdate();
		initViews();
		// Runs after initViews because it refreshes myView.
		readLoginExtra();
		// Runs after initViews because it hands the list to quotationView.
		loadMainCodes();
	}

	private void readLoginExtra() {
		boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
		if (isLogin) {
			if (myView != null) {
				myView.refresh();
			}
		}
	}

	private void initViews() {
		mainContainer = (LinearLayout) findViewById(R.id.ll_add_main);
		bottomTabLayout = (LinearLayout) findViewById(R.id.ll_main_bottom_tab);
		bottomView = factory.inflate(R.layout.ll_main_bottom_bar, null);
		bottomTabLayout.addView(bottomView);

		// All three views stay in the container for the activity's life; the show*Page methods
		// only change which one is visible.
		quotationView = new QuotationMainView(this, handler);
		mainContainer.addView(quotationView);

		liveView = new LiveMainView(this);

		mainContainer.addView(liveView);

		myView = new MyMainView(this, handler);
		mainContainer.addView(myView);

		tabBar = new NavBarController(this);
		// Selects the quotation tab and shows its page so the bar and the visible view start in
		// agreement.
		tabBar.selectQuotation();
		showQuotationPage();
		tabBar.setListener(new OnBarSelectedListener() {

			@Override
			public void onQuotationSelected() {
				showQuotationPage();
			}

			@Override
			public void onLiveSelected() {
				showLivePage();
			}

			@Override
			public void onMySelected() {
				showMyPage();
			}
		});
		// After 2000 ms, a user who is not logged in sees the register guide, but not while the
		// update dialog is showing, nor once this screen is finishing or destroyed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!LoginState.loggedIn && !isFinishing() && !isDestroyed()) {
					closeDialog();
					// updateDialog is null until an optional update dialog has been built, so the
					// guide is shown unless that dialog is currently open.
					if (updateDialog == null || (!updateDialog.isShowing())) {
						loginTipPopup = new RegisterGuidePopup(MainActivity.this, mainContainer);
						loginTipPopup.showPopup();
					}
				}
			}
		}, 2000);
	};

	final void loadMainCodes() {
		if (AppConfig.immediateList != null && AppConfig.immediateList.size() > 0) {
			for (ImmediateResBody body : AppConfig.immediateList) {
				if ("XAGUSD".equals(body.Code) || "PD".equals(body.Code)) {
					mainCodeList.add(body);
				}
			}
			if (mainCodeList.size() > 0) {
				// The first match in immediateList order becomes the initial chart code.
				loadChartData(mainCodeList.get(0).Code);
				quotationView.setImmediateList(mainCodeList);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String flag = intent.getStringExtra("FLAG");
		if ("TypeSelectedActivity".equals(flag) && quotationView != null) {
			// Marks that onResume should not reload the chart, since the quotation view already
			// handles the chosen type.
			fromTypeSelect = true;
			quotationView.handleTypeSelected(intent);
		}
		else if ("AnalogyBusinesActivity".equals(flag)) {
			if (myView != null) {
				myView.refresh();
			}
		} else if ("LoginMainActivity".equals(flag)) {
			if (myView != null) {
				myView.refresh();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not checked, so these refreshes run however the started screen
		// ended.
		switch (requestCode) {
		case 1:
			liveView.refreshOpinionVisibility();
			myView.refresh();
			showLivePage();
			break;
		case 2:
			if (LoginState.loggedIn) {
				myView.refresh();
				startActivity(new Intent(this, MyServiceActivity.class));
			}
			break;
		case 3:
			myView.refresh();
			break;
		}
	}

	/**
	 * EventBus delivers here only while registered, between onResume and onPause.
	 */
	public void onEventMainThread(ImmediateResBody event) {
		if (quotationView != null) quotationView.updateImmediate(event);
		if (liveView != null) liveView.updateQuote(event);
	};

	public void onEventMainThread(HistoryResBody event) {
		// History updates are dropped until the first chart load has filled data.
		if (data.size() == 0) {}
		else {
			if (quotationView != null) quotationView.updateHistory(event);
		}
	}

	/**
	 * Requests type "one" data for code from the current business day; on success it replaces
	 * data, updates currentCode, and then either fetches the last-close list or redraws the chart.
	 */
	final void loadChartData(final String code) {
		if (!TextUtils.isEmpty(code)) {
			// Only the first load, when data is still empty, shows the dialog; later reloads
			// replace the chart silently.
			if (data.size() == 0) showDialog();
			TimeDataReqBody reqBody = new TimeDataReqBody();
			reqBody.start = DateUtil.getCurrentBusinessDay();
			reqBody.code = code;
			reqBody.type = "one";
			sendRequest(new OtherPortConver(ReqUrlBody.URL_KZIP_DATA, true), reqBody, new CallBackListener() {

				@Override
				public void onSuccess(JsonResponse response, RequestInfo info) {
					ResponseContent rc = response.getResponseContent(KDataResBody.class);
					if (rc == null) {
						closeDialog();
					} else {
						KDataResBody body = (KDataResBody) rc.getBody();
						if (body != null && body.data != null) {
							if (body.data.size() == 0) {
								closeDialog();
								ToolUtils.showToast(MainActivity.this, "暂无数据，请稍后再试");
							} else {
								// Clones the response list, then reverses it, so [a, b, c] from
								// the server becomes [c, b, a] in data.
								data = (ArrayList<KDataBody>) body.data.clone();
								Collections.reverse(data);
								// The live view fetches a last close only when the code changes,
								// and currentCode is updated after that call.
								if (!code.equals(currentCode)) {
									liveView.requestLastClosePrice(code);
									currentCode = code;
								}
								// With no list yet, requestLastClosePrice fills it and redraws;
								// otherwise the chart is redrawn now, and refreshQuotation closes
								// the dialog.
								if (AppConfig.immediateList.size() == 0) {
									requestLastClosePrice();// 获取上交易日收盘价
								} else if (quotationView != null) refreshQuotation();
							}
						} else {
							closeDialog();
							ToolUtils.showToast(MainActivity.this, "数据异常，请稍后再试");
						}
					}
				}

				@Override
				public void onError(ResponseContent.Header header) {
					ToolUtils.showToast(MainActivity.this, header.getInfo());
					closeDialog();
				}

				@Override
				public void onCanceled(RequestInfo info) {

				}
			});
		}
	}

	//获取上交易日收盘价
	final void requestLastClosePrice() {
		sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE), new Holder(), new CallBackListener() {

			@Override
			public void onSuccess(JsonResponse response, RequestInfo info) {
				ResponseContent rc = response.getResponseContent(LastClosePriceResBody.class);
				// The first load's dialog closes also when no list comes back; the chart needs the
				// list's last close to be drawn.
				closeDialog();
				if (rc != null) {
					LastClosePriceResBody body = (LastClosePriceResBody) rc.getBody();
					if (body != null && body.data != null && body.data.size() != 0) {
						// Stores a clone of the list globally, rebuilds the main codes from it,
						// then draws the chart with the data already loaded.
						AppConfig.immediateList = (ArrayList<ImmediateResBody>) body.data.clone();
						loadMainCodes();
						refreshQuotation();
					}
				}
			}

			@Override
			public void onError(ResponseContent.Header header) {
				closeDialog();
				ToolUtils.showToast(MainActivity.this, header.getInfo());
			}

			@Override
			public void onCanceled(RequestInfo info) {

			}
		});
	}

	/**
	 * Draws only once a code is set; with currentCode empty the loading dialog is left open.
	 */
	final void refreshQuotation() {
		if (quotationView != null && !TextUtils.isEmpty(currentCode)) {
			quotationView.updateChart(data, currentCode);
			closeDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts MQTT only when it is not already running and a network is available.
		if (!ToolUtils.isMqttServiceRunning(getApplication()) && NetworkUtils.isNetworkAvailable(this)) {
			startMqttService();
		}
		// Registers for quote events; onPause unregisters, so the two calls stay paired.
		de.greenrobot.event.EventBus.getDefault().register(this);
		// Each resume reloads the current code's chart, except right after returning from type
		// selection.
		if(!TextUtils.isEmpty(currentCode)) {
			//从品种选择页返回时不重复加载
			if(!fromTypeSelect)
				loadChartData(currentCode);
			fromTypeSelect = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateManager != null) {
			// Releases the download observer held by updateManager.
			updateManager.unregisterObserver();
		}
	}

	DownloadUpdater updateManager;
	RegisterGuidePopup loginTipPopup;
	ChooseDialog updateDialog;

	/**
	 * An update value of "0" means nothing to do; a forced update ("1" in force) downloads without
	 * asking, and any other case closes the loading dialog, dismisses the register guide and asks
	 * the user.
	 */
	private void checkVersionUpdate() {
		updateManager = new DownloadUpdater(this);
		VersionUpdateReqBody body = new VersionUpdateReqBody();
		body.v = AppConfig.appVersion;
		sendRequest(new OtherPortConver(ReqUrlBody.URL_VERSION_UPDATE), body, new CallBackListener() {

			@Override
			public void onSuccess(JsonResponse response, RequestInfo info) {
				ResponseContent rc = response.getResponseContent(VersionUpdateResBody.class);
				if (rc != null) {
					VersionUpdateResBody body = (VersionUpdateResBody) rc.getBody();
					if (body != null && !"0".equals(body.update)) {
						if ("1".equals(body.update) && !TextUtils.isEmpty(body.download)) {
							boolean isForce = "1".equals(body.force);
							if (isForce) {
								updateManager.download(body.download);
							} else {
								closeDialog();
								if (loginTipPopup != null) loginTipPopup.dismissPopup();
								showUpdateDialog(body.download, body.introduction);
							}
						}
					}
				}
			}

			@Override
			public void onError(ResponseContent.Header header) {
				closeDialog();
			}

			@Override
			public void onCanceled(RequestInfo info) {

			}
		});

	}

	/**
	 * Keeps the dialog in updateDialog so the delayed register-guide check can tell that it is
	 * showing.
	 */
	public void showUpdateDialog(final String downloadUrl, String message) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updateManager.download(downloadUrl);
			}
		});

		builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		updateDialog = builder.create();
		updateDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops MQTT when leaving the screen; onResume starts it again.
		if (ToolUtils.isMqttServiceRunning(getApplication())) {
			stopMqttService();
		}
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	private void startMqttService() {
		Intent intent = new Intent(this, MQTTService.class);
		startService(intent);
	}

	private void stopMqttService() {
		Intent intent = new Intent(this, MQTTService.class);
		stopService(intent);
	}

	/**
	 * Exactly one of the three views is visible after each of these calls.
	 */
	final void showQuotationPage() {
		quotationView.setVisibility(View.VISIBLE);
		liveView.setVisibility(View.GONE);
		myView.setVisibility(View.GONE);
	}

	final void showLivePage() {
		quotationView.setVisibility(View.GONE);
		liveView.setVisibility(View.VISIBLE);
		myView.setVisibility(View.GONE);
	}

	final void showMyPage() {
		quotationView.setVisibility(View.GONE);
		liveView.setVisibility(View.GONE);
		myView.setVisibility(View.VISIBLE);
	}

	public void openPaApp() {
		// Launches the app with AppConfig.packageName when it is installed, otherwise offers a
		// dialog to install it.
		if (ToolUtils.isAppInstalled(this)) ToolUtils.launchApp(this, AppConfig.packageName);
		else {
			ToolUtils.showOpenUrlDialog(this, "安装天通金交易软件后才能进行交易，是否安装？");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled only by handleBackPress; super is skipped, so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleBackPress() {
		// Exits only on a second press within 2000 ms; since lastBackTime starts at 0, the first
		// press always shows the toast. With a first press at 10000 ms, a press at 11500 exits,
		// while one at 12500 shows the toast again.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			ToolUtils.showToast(this, "再按一次退出程序");
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
			// Ends the whole process after finishing this activity.
			System.exit(0);
		}
	}
}
