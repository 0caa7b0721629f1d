/*
 * Shows live quotes and charts for one product, chosen by the typeName and typeCode extras. The
 * screen has a minute view, a candlestick chart and a strip of period labels. switchPeriodByLabel
 * maps a label to a period code and requests data for that period. onResume starts a
 * QutionLoadRunnable thread, requests data for the current period and registers with EventBus.
 * onPause stops the MQTT quote service if it is running and unregisters. ImmediateResBody events
 * update the price, bid, ask and swing texts. HistoryResBody events add a bar for the current
 * period, but only once kDataList holds data. highPrice, lowPrice and lastClose together drive the
 * swing text.
 */
package com.belbeto.activity.quotation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.NewDataReqBody;
import com.belbeto.body.my.reqbody.TimeDataReqBody;
import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.body.quotation.res.HistoryResBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.graphs.DetailTimesView;
import com.belbeto.widget.graphs.KChartsView;
import com.belbeto.widget.horizontalListView.HorizontalListView;
import com.belbeto.widget.markers.Holder;
import com.belbeto.widget.mqtt.MQTTService;
import com.belbeto.widget.title.TitleBar;
import com.belbeto.widget.tools.DateUtil;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class QutionDetailActivity extends BaseActivity{
	
	private LinearLayout titleLayout;
	private TextView priceView;// 实时价格
	private TextView percentView;// 涨跌率
	private TextView buyPriceView;// 买价
	private TextView sellPriceView;// 卖价
	private TextView swingView;// 振幅
	/**
	 * The period strip, filled from timeLabels through TimeAdapter.
	 */
	private HorizontalListView timeListView;

	DetailTimesView timesView;
	KChartsView chartView;
	TextView maxView;
	TextView minView;
	TextView yesterdayInputView;
	TextView openQuotationView;
	
	TimeAdapter timeAdapter;
	/**
	 * Bars are kept newest first because addKData inserts at index 0. HistoryResBody events are
	 * ignored while this list is empty.
	 */
	List<KDataBody> kDataList = new ArrayList<KDataBody>();

	/**
	 * Sent in every request and compared with ImmediateResBody.Code.
	 */
	String productCode = "XAGUSD";
	/**
	 * Compared with each history record's codename.
	 */
	private String typeCode = "1";
	/**
	 * The current period code. switchPeriod compares against it, and applyHistory uses it to
	 * decide which timetype to accept. It starts at "one", the minute view.
	 */
	String period = "one";
	
	/**
	 * Stays 0 until it is set. updateSwing shows 0 while it is 0.
	 */
	float lastClose = 0f;// 昨日收盘价
	
	private ArrayList<String> timeLabels = new ArrayList<String>();
	/**
	 * These labels must match the strings switchPeriodByLabel compares against, and TimeAdapter shows
	 * one item per label.
	 */
	private String[] timeTitles = new String[] { "分时", "日", "5", "15", "30",
			"60", "180", "周", "月", "年" };
	
	private String titleName = "鸿泰行";
	
	/**
	 * TimeAdapter highlights the item at this index.
	 */
	int selectedIndex = 0;// 时间级别Index
	int lastIndex = 0;// 保存上次选中的Index
	/**
	 * Replaced by each live quote's High and Low, and widened by minute records in applyHistory.
	 */
	private float highPrice = 0f; // 货币对最高价
	private float lowPrice = 0f; // 货币对最低价

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation_detail);
		readExtras();
		initViews();
	}
	
	private void readExtras() {
		// Both extras are read as Serializable and cast to String. Null or empty values fall back
		// to "XAGUSD" and "1".
		productCode = (String) getIntent().getSerializableExtra("typeName");
		typeCode = (String) getIntent().getSerializableExtra("typeCode");
		if (TextUtils.isEmpty(productCode)) {
			productCode = "XAGUSD";
		}
		if (TextUtils.isEmpty(typeCode)) {
			typeCode = "1";
		}
		// Picks the title for known codes; any other code keeps the default title.
		if ("XAGUSD".equals(productCode)) {
			titleName = "现货白银";
		} else if ("PT".equals(productCode)) {
			titleName = "现货铂金";
		} else if ("PD".equals(productCode)) {
			titleName = "现货钯金";
		} else if ("NI".equals(productCode)) {
			titleName = "现货镍";
		} else if ("CU".equals(productCode)) {
			titleName = "现货铜";
		} else if ("AL".equals(productCode)) {
			titleName = "现货铝";
		}
	}

	private void initViews() {
		initTitle();
		priceView = (TextView) findViewById(R.id.tv_price);
		percentView = (TextView) findViewById(R.id.tv_percent);
		maxView = (TextView) findViewById(R.id.tv_max);
		minView = (TextView) findViewById(R.id.tv_min);
		yesterdayInputView = (TextView) findViewById(R.id.tv_yesterday_input);
		openQuotationView = (TextView) findViewById(R.id.tv_open_quotation);
		
		buyPriceView = (TextView) findViewById(R.id.tv_buy_price);
		sellPriceView = (TextView) findViewById(R.id.tv_sell_price);
		swingView = (TextView) findViewById(R.id.tv_swing);
		timesView = (DetailTimesView) findViewById(R.id.tv_timesView_detail);
		// The minute view is shown and the candlestick chart hidden, which matches the starting
		// period "one".
		timesView.setShowDetail(true);
		timesView.setVisibility(View.VISIBLE);

		
		chartView = (KChartsView) findViewById(R.id.my_charts_view);
		chartView.setLowerChartTabTitles(new String[] { "MACD", "KDJ", "RSI" });
		chartView.postInvalidate();
		chartView.setVisibility(View.GONE);
		

		// Labels must be in place before the adapter is attached, since getCount reads timeLabels.
		fillTimeLabels();
		timeListView = (HorizontalListView) findViewById(R.id.hl_customList);
		timeAdapter = new TimeAdapter();
		timeListView.setAdapter(timeAdapter);
		timeAdapter.notifyDataSetChanged();
		timeListView.setOnItemClickListener(new QutionItemClickListener(this));

	}
	
	/**
	 * Maps a strip label to a period code, for example "60" to "ohour" and "180" to "thour". An
	 * unknown label does nothing.
	 */
	void switchPeriodByLabel(String label){
		if ("分时".equals(label)) {
			switchPeriod("one");
		} else if ("日".equals(label)) {
			switchPeriod("day");
		} else if ("5".equals(label)) {
			switchPeriod("five");
		} else if ("15".equals(label)) {
			switchPeriod("fifteen");
		} else if ("30".equals(label)) {
			switchPeriod("thirty");
		} else if ("60".equals(label)) {
			switchPeriod("ohour");
		} else if ("180".equals(label)) {
			switchPeriod("thour");
		} else if ("周".equals(label)) {
			switchPeriod("week");
		} else if ("月".equals(label)) {
			switchPeriod("month");
		} else if ("年".equals(label)) {
			switchPeriod("year");
		}
	}
	
	private void switchPeriod(String pd){
		// Requests data only when pd differs from period. This method does not change period
		// itself.
		if (!period.equals(pd)) {
			requestData(pd);
		}
	}
	
	/**
	 * 填充时间级别标签
	 */
	private void fillTimeLabels(){
		for (int i = 0; i < timeTitles.length; i++) {
			timeLabels.add(timeTitles[i]);
		}
	}
	
	private void initTitle() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		final TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle(titleName);
		titleBar.setCallback(new QutionCloseCallback(this));
	}
	
	/*
	 * EventBus回调函数 ImmediateResBody
	 */
	public void onEventMainThread(ImmediateResBody resBody) {
		// Quotes for other products arrive on the same bus and are dropped here.
		if (productCode.equals(resBody.Code)) {
			applyImmediate(resBody);
		}
	}

	/*
	 * EventBus回调函数 HistoryResBody
	 */
	public void onEventMainThread(HistoryResBody resBody) {
		// 历史数据未初始化时，不更新数据
		if (kDataList.size() == 0) {
			return;
		}
		applyHistory(resBody);
	}

	/**
	 * 应用数据
	 * 
	 * @param resBody
	 */
	private void applyHistory(HistoryResBody resBody) {
		// Records for another typeCode are skipped. The first record that matches the current
		// period is applied and the loop stops, so at most one bar is applied per event.
		for (KDataBody kData : resBody.data) {
			if (!typeCode.equals(kData.codename)) {
				continue;
			}
			// timetype "1" goes to the minute view. "5", "15", "30", "60", "24", "7" and "31" map
			// to five, fifteen, thirty, ohour, day, week and month. No branch matches "thour" or
			// "year", so under those periods every record is passed over.
			if ("1".equals(kData.timetype) && "one".equals(period)) {
				timesView.addQuote(kData);

				// 更新振幅
				if (kData.high > highPrice) {
					// For example, with highPrice at 25.10, a record high of 25.20 raises it to
					// 25.20 and the swing is recomputed.
					highPrice = kData.high;
					updateSwing();
				}
				// The low starts at 0 until a quote sets it, so the first record sets it then.
				if (kData.low < lowPrice || lowPrice == 0) {
					lowPrice = kData.low;
					updateSwing();
				}
				break;
			} else {
				if ("5".equals(kData.timetype) && "five".equals(period)) {
					addKData(kData);
					break;
				} else if ("15".equals(kData.timetype)
						&& "fifteen".equals(period)) {
					addKData(kData);
					break;
				} else if ("30".equals(kData.timetype)
						&& "thirty".equals(period)) {
					addKData(kData);
					break;
				} else if ("60".equals(kData.timetype)
						&& "ohour".equals(period)) {
					addKData(kData);
					break;
				}
				else if ("24".equals(kData.timetype) && "day".equals(period)) {
					addKData(kData);
					break;
				}
				else if ("7".equals(kData.timetype) && "week".equals(period)) {
					addKData(kData);
					break;
				}
				else if ("31".equals(kData.timetype) && "month".equals(period)) {
					addKData(kData);
					break;
				}
			}

		}
	}
	
	private void addKData(KDataBody kData) {
		// The time string is reformatted in place to the slash date-time pattern before the bar is
		// stored.
		kData.quotetime = DateUtil.formatTimestamp(kData.quotetime, DateUtil.SLASH_DATE_TIME_PATTERN);
		kDataList.add(0, kData);
		// Asks the chart to redraw after the list has changed.
		chartView.postInvalidate();
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 在进入后台时，停止MQTT连接
		if (ToolUtils.isMqttServiceRunning(getApplication())) {
			// The service is stopped only when ToolUtils reports that it is running.
			stopQuoteService();
		}
		// With unregistering here and registering in onResume, bus events reach this screen only
		// while it is in the foreground.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A new QutionLoadRunnable thread starts on every resume.
		new Thread(new QutionLoadRunnable(this)).start();
		// Reloads data for the stored period each time the screen returns.
		requestData(period);
		de.greenrobot.event.EventBus.getDefault().register(this);
	}
	
	/**
	 * 启动行情解析服务
	 */
	final void startQuoteService() {
		final Intent intent = new Intent(this, MQTTService.class);
		startService(intent);
	}
	
	/**
	 * 关闭MQTT连接，停止更新
	 */
	private void stopQuoteService() {
		final Intent intent = new Intent(this, MQTTService.class);
		stopService(intent);

	}
	
	/**
	 * 即时行情显示
	 */
	void applyImmediate(ImmediateResBody resBody){
		// For example, Last 25.5 and LastClose 25.0 give (25.5 - 25.0) / 25.0 = 0.02, shown in red
		// as "2%". A zero or negative rate turns both texts green.
		float rate = (resBody.Last - resBody.LastClose) / resBody.LastClose;
		if (rate > 0) {
			priceView.setTextColor(getResources().getColor(R.color.red));
			percentView.setTextColor(getResources().getColor(R.color.red));
		} else {
			priceView.setTextColor(getResources().getColor(R.color.green));
			percentView.setTextColor(getResources().getColor(R.color.green));
		}
		
		String lastStr = "";
		// Whole prices drop the fraction, so 26.0 prints as "26", while 25.53 prints its float
		// string.
		if (resBody.Last > (int) (resBody.Last)) {
			lastStr = resBody.Last + "";
		} else {
			// 只显示整数部分
			lastStr = (int) (resBody.Last) + "";
		}
		
		// Sell, Buy, High and Low arrive as strings. parseFloat throws if any of them is null or
		// not a number.
		float sell = Float.parseFloat(resBody.Sell);
		// "#.##" keeps at most two decimals, so 25.456 becomes "25.46".
		DecimalFormat df = new DecimalFormat("#.##");
		String sellStr = df.format(sell);
		if (sell > (int)sell) {//卖价，小数部分大于0，显示小数后两位
			// The Sell value goes into sellPriceView under the label "买价", and the Buy value goes
			// under "卖价".
			sellPriceView.setText("买价 " + sellStr);
		} else {//小数部分等于0，只显示整数
			sellPriceView.setText("买价 " + ((int)sell));
		}
		float buy = Float.parseFloat(resBody.Buy);
		String buyStr = df.format(buy);
		if (buy > (int)buy) {
			buyPriceView.setText("卖价 " + buyStr);
		} else {
			buyPriceView.setText("卖价 " + ((int)buy));
		}
		
		DecimalFormat df2 = new DecimalFormat("#.##%");
		String rateStr = df2.format(rate);
		priceView.setText(lastStr);
		percentView.setText(rateStr);
		// Live High and Low replace the stored range outright, and then the swing is recomputed.
		highPrice = Float.parseFloat(resBody.High);
		lowPrice = Float.parseFloat(resBody.Low);
		updateSwing();
	}
	
	/**
	 * 获取K线数据
	 */
	private void requestData(String type) {
		// The minute view asks URL_KZIP_DATA for the current business day. Every other period asks
		// URL_TIME_NEW_DATA with limit "1296".
		if ("one".equals(type)) {
			TimeDataReqBody body = new TimeDataReqBody();
			body.start = DateUtil.getCurrentBusinessDay();
			body.code = productCode;
			body.type = type;
			requestQuote(type, body, new OtherPortConver(ReqUrlBody.URL_KZIP_DATA, true));
		} else {
			NewDataReqBody body = new NewDataReqBody();
			body.code = productCode;
			body.type = type;
			body.limit = "1296";
			requestQuote(type, body, new OtherPortConver(ReqUrlBody.URL_TIME_NEW_DATA, true));
		}
	}

	/**
	 * 请求数据
	 */
	private void requestQuote(String type, Object reqBody,
			OtherPortConver conver) {
		// A dialog is shown before sending. KDataResponseListener is given the period type that
		// was requested.
		showDialog();
		sendRequest(conver, reqBody, new KDataResponseListener(this, type));
	}

	/**
	 * 请求昨日收盘价
	 */
	final void requestLastClose() {
		// Sent with a fresh Holder as the body; LastClosePriceListener handles the reply.
		sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE), new Holder(),
				new LastClosePriceListener(this));
	}
	
	/**
	 * 更新振幅
	 */
	private void updateSwing(){
		// Float division by zero gives infinity or NaN, so the check below forces 0 when lastClose
		// is 0.
		float percent = (highPrice - lowPrice) / lastClose;
		if (lastClose == 0) {
			percent = 0;
		}
		// A whole result such as 0 prints with "##" and no percent sign. Otherwise "##.##%" is
		// used: high 25.5, low 25.0 and lastClose 25.0 give 0.02, shown as "2%".
		if (percent == (int)percent) {
			DecimalFormat df2 = new DecimalFormat("##");
			String swingStr = df2.format(percent);
			swingView.setText("振幅 " + swingStr);
		} else {
			DecimalFormat df2 = new DecimalFormat("##.##%");
			String swingStr = df2.format(percent);
			swingView.setText("振幅 " + swingStr);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 判断是否为返回键
			// Back finishes the activity with a slide-out animation, and the key event is still
			// passed on to super.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/************************** Adapter **********************************/

	/**
	 *时间级别Adapter
	 */
	class TimeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return timeLabels.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are just their positions; getView reads the labels from timeLabels.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the tag, so the TextView lookup runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = factory.inflate(R.layout.item_hl_time, null);
				holder = new ViewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(timeLabels.get(position));
			if (selectedIndex == position) {
				holder.text.setBackgroundResource(R.drawable.radius_orange);
			} else {
				// Resource 0 clears the background, because a recycled row may still carry the
				// highlight.
				holder.text.setBackgroundResource(0);
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView text;
		}
		
	}

}
