/*
 * Builds the quotation home screen inside one ObservableScrollView: a title bar, a pager of
 * instruments with page dots, a time-share chart, and three tabbed lists for messages, strategies
 * and the finance calendar. One list is VISIBLE at a time. Refresh, paging and scroll saving each
 * pick their target list by checking visibility. Each tab keeps its own scroll offset: after a
 * drag, switching tabs saves the current offset into the tab being left and scrolls to the offset
 * saved for the tab being shown. Instrument and chart data come from outside through updateChart,
 * setImmediateList, updateImmediate and updateHistory. Type selection results are passed to the
 * activity's Handler as messages with what = 3.
 */
package com.belbeto.activity.quotation;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.body.quotation.res.HistoryResBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.bunndle.TypeSelectedBunndle;
import com.belbeto.widget.graphs.TimeShareChart;
import com.belbeto.widget.index.ImageIndexUtil;
import com.belbeto.widget.quotation.scrollviewTop.ObservableScrollView;
import com.belbeto.widget.quotation.viewpage.CaustomViewPage;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuotationMainView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, ObservableScrollView.ScrollListener{
	BaseActivity activity;
	private LayoutInflater inflater;
	private ViewGroup root;
	private Handler handler;
	/**
	 * resetGraph replaces this with a new chart, so code holding an earlier reference keeps a
	 * chart that is no longer in the layout.
	 */
	public TimeShareChart graphView;
	ObservableScrollView scrollView;
	private LinearLayout titleContainer, pagerContainer, pointContainer;
	private LinearLayout timeContainer;
	private TextView importMsgTab, strategyTab, calendarTab;
	private LinearLayout moduleContainer;
	private MsgListView msgView;
	private StrategyListView strategyView;
	private FinanceCalendarView calendarView;
	private CaustomViewPage contentPager;
	private ImageIndexUtil pageIndicator;
	private View tabChangeView;
	private ImageView refreshButton;
	/**
	 * The three tab TextViews, used by setBackGroundImage to highlight one tab and unhighlight the
	 * rest.
	 */
	private ArrayList<View> tabViews = new ArrayList<View>();
	/**
	 * Instruments for the pager. setImmediateList refills it, updateImmediate replaces single
	 * entries, and openTypeSelect sends it to the selection screen.
	 */
	private List<ImmediateResBody> immediateList = new ArrayList<ImmediateResBody>();
	/**
	 * Through setTypeInfo, typeName holds the instrument code, such as "PT", and typeCode holds
	 * the number updateChart maps that code to, such as "3". Both are sent to the detail screen.
	 */
	private String typeName = "", typeCode = "";
	/**
	 * Last offset reported by onScrolled. A tab switch saves it into the tab being left.
	 */
	private int scrollY = 0;
	/**
	 * Set by a drag in the scroll view. A tab switch saves the offset only while this is set, then
	 * clears it.
	 */
	private boolean userScrolled = false;

	public QuotationMainView(BaseActivity context, Handler handler) {
		super(context);
		this.activity = context;
		this.handler = handler;
		initViews();
	}
	private void initViews(){
		inflater = LayoutInflater.from(activity);
		root = (ViewGroup) inflater.inflate(R.layout.view_quotation_main, this);
		initTitle();
		tabChangeView = root.findViewById(R.id.view_tab_change);
		scrollView = (ObservableScrollView) root.findViewById(R.id.osl_quatation_main);
		
		importMsgTab = (TextView) root.findViewById(R.id.tv_quotation_importmsg);
		importMsgTab.setOnClickListener(this);
		tabViews.add(importMsgTab);
		strategyTab = (TextView) root.findViewById(R.id.tv_quotation_strategy);
		strategyTab.setOnClickListener(this);
		tabViews.add(strategyTab);
		calendarTab = (TextView) root.findViewById(R.id.tv_quotation_calendar);
		calendarTab.setOnClickListener(this);
		tabViews.add(calendarTab);
		
		moduleContainer = (LinearLayout) root.findViewById(R.id.ll_add_modul);
		msgView = new MsgListView(activity);
		moduleContainer.addView(msgView);
		
		strategyView = new StrategyListView(activity);
		moduleContainer.addView(strategyView);
		// The messages tab is the default. The other two start GONE, and the visibility checks in
		// refreshData, saveScrollPosition and the touch listener rely on this.
		strategyView.setVisibility(View.GONE);
		
		calendarView = new FinanceCalendarView(activity);
		moduleContainer.addView(calendarView);
		calendarView.setVisibility(View.GONE);
		
		pagerContainer = (LinearLayout) root.findViewById(R.id.ll_pager_content);
		contentPager = new CaustomViewPage(activity, handler);
		pagerContainer.addView(contentPager);
		contentPager.setOnPageChangeListener(this);
		contentPager.setItems(immediateList);
		
		pointContainer = (LinearLayout) root.findViewById(R.id.ll_add_point);
		pageIndicator = new ImageIndexUtil(activity.getApplicationContext());
		pageIndicator.setSelectIndex(0);
		// The indicator is fixed at two dots, whatever the size of immediateList.
		pageIndicator.setTotal(2);
		pointContainer.addView(pageIndicator);
		
		timeContainer = (LinearLayout) root.findViewById(R.id.ll_add_timeview);
		graphView = new TimeShareChart(activity);
		timeContainer.addView(graphView);
		timeContainer.setOnClickListener(this);
		
		scrollView.setCallbacks(this);
		// Re-runs the tab bar placement on each layout pass, so it follows changes in content
		// height, not only scrolls.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new MainLayoutListener(this));
		scrollView.scrollTo(0, 0);
		scrollView.smoothScrollTo(0, 0);
		// This touch listener also triggers paging when a drag reaches the bottom.
		scrollView.setOnTouchListener(new ScrollTouchListener());
		refreshButton = (ImageView) findViewById(R.id.iv_refresh);
		refreshButton.setOnClickListener(this);
	}
	
	/**
	 * Puts in a new chart marked clean instead of clearing the old one. handleTypeSelected calls
	 * this when the selection is empty.
	 */
	public void resetGraph(){
		graphView = new TimeShareChart(activity);
		graphView.setCleanView(true);
		timeContainer.removeAllViews();
		timeContainer.addView(graphView);
	}
	
	public void scrollToPosition(int x, int y){
		if(scrollView != null){
			scrollView.scrollTo(x, y);
		}
	}
	/**
	 * 打开分时详情
	 */
	private void openDetail(){
		// typeName and typeCode stay empty until setTypeInfo sets them, and handleTypeSelected
		// clears them on an empty selection.
		Intent intent = new Intent(activity, QutionDetailActivity.class);
		intent.putExtra("typeName", typeName);
		intent.putExtra("typeCode", typeCode);
		activity.startActivity(intent);
	}
	
	private void initTitle(){
		titleContainer = (LinearLayout) root.findViewById(R.id.ll_title);
		TitleBar title = new TitleBar(activity);
		titleContainer.addView(title);
		title.showMoreTitle();
		title.setCallback(new TitleBarCallback(this));
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		pageIndicator.setSelectIndex(position);
	}
	/**
	 * 分时数据和Kdata数据的更新.
	 * @param list
	 * @param code
	 */
	public void updateChart(List<KDataBody>list, String code){
		// The code is looked up in the global AppConfig.immediateList, not in this view's
		// immediateList. If no entry matches, typeCode, the pager and the chart stay unchanged.
		if(graphView != null){
			ImmediateResBody immediate;
			for (Iterator<ImmediateResBody> iterator = AppConfig.immediateList.iterator(); iterator
					.hasNext();) {
				immediate = iterator.next();
				if(code.equals(immediate.Code)){
					// Maps the instrument code to the numeric code used by history entries. For
					// example, "NI" gives "4". A matched code outside these six keeps the previous
					// typeCode.
					if("XAGUSD".equals(code)) {
						typeCode = "1";
					}else if("PD".equals(code)) {
						typeCode = "2";
					}else if("PT".equals(code)) {
						typeCode = "3";
					}else if("NI".equals(code)) {
						typeCode = "4";
					}else if("CU".equals(code)) {
						typeCode = "5";
					}else if("AL".equals(code)) {
						typeCode = "6";
					}
					contentPager.setSelectedCode(code);
					setTypeInfo(code, typeCode);
					graphView.setData(list, immediate.LastClose);
					break;
				}
			}
		}
		
	}
	/**首页类型列表更新*/
	public void setImmediateList(List<ImmediateResBody>list){
		// Refilling immediateList here means later updateImmediate calls search the new entries.
		immediateList.clear();
		immediateList.addAll(list);
		contentPager.setItems(list);
	}

	/**首页轮播图类型更新*/
	public void updateImmediate(ImmediateResBody body){
		// Replaces the first entry with the same Code at its own index and pushes the list to the
		// pager again. A body whose Code is not in the list is dropped.
		for (int i = 0; i < immediateList.size(); i++) {
			ImmediateResBody temp = immediateList.get(i);
			if(body.Code.equals(temp.Code)){
				immediateList.remove(i);
				immediateList.add(i, body);
				contentPager.setItems(immediateList);
				break;
			}
		}
	}

	/**接收分时历史数据*/
	public void updateHistory(HistoryResBody history){
		if(graphView != null){
			// Adds only the first history entry whose codename equals the current typeCode and
			// whose timetype is "1", so updateChart must have set typeCode for the history to
			// reach the chart.
			for (Iterator<KDataBody> iterator = history.data.iterator(); iterator.hasNext();) {
				KDataBody kData = iterator.next();
				if(typeCode.equals(kData.codename) && "1".equals(kData.timetype)) {
					graphView.addData(kData);
					break;
				}
			}
		}
	}

	@Override
	public void onScrolled(int scrollY) {
		this.scrollY = scrollY;
		RelativeLayout tabLayout = (RelativeLayout) findViewById(R.id.rl_quotation_main_tab);
		// Pins the tab bar: it stays at tabChangeView's top until the scroll passes that point,
		// then moves with the scroll. For example, with a top of 600, scrollY 200 gives 600 and
		// scrollY 900 gives 900.
		int newTop = Math.max(tabChangeView.getTop(), scrollY);
		tabLayout.setTranslationY(newTop);
	}
	@Override
	public void onTouchDown() {
		
	}
	@Override
	public void onTouchCancel() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_timeview:
			openDetail();
			break;
		case R.id.tv_quotation_importmsg:
			setBackGroundImage(importMsgTab);
			showImportMsg();
			break;
		case R.id.tv_quotation_strategy:
			setBackGroundImage(strategyTab);
			showStrategy();
			break;
		case R.id.tv_quotation_calendar:
			setBackGroundImage(calendarTab);
			showCalendar();
			break;
		case R.id.iv_refresh:
			refreshData();
			break;
		default:
			break;
		}
	}
	/**
	 * 刷新当前显示的列表数据
	 */
	private void refreshData(){
		// For the message list, MsgRequestListener or MsgResponseRunnable closes this dialog when
		// the response or error arrives.
		activity.showDialog();
		if(msgView.getVisibility() == View.VISIBLE){
			msgView.loadPage(0);
			// The saved offset is reset to the top, and one second later ScrollResetRunnable
			// scrolls the view itself to 0,0.
			msgView.setScrollOffset(0, 0);
		}else if(strategyView.getVisibility() == View.VISIBLE){
			strategyView.loadPage(0);
			strategyView.setScrolled(0, 0);
		}else if(calendarView.getVisibility() == View.VISIBLE){
			calendarView.getMsgData();
			calendarView.setScrolled(0, 0);
		}
		// The Handler posts to the Looper of the thread that calls refreshData.
		new Handler().postDelayed(new ScrollResetRunnable(this), 1000);
	}
	private void setBackGroundImage(TextView tv){
		for (int i = 0; i < tabViews.size(); i++) {
			TextView temp = (TextView) tabViews.get(i);
			// Tabs are compared by reference, so tv must be one of the three TextViews in
			// tabViews.
			if(tv == temp){
				tv.setBackgroundResource(R.drawable.bg_org);
				tv.setTextColor(getResources().getColor(R.color.main_white));
			}else{
				temp.setBackgroundResource(R.drawable.bg_org_frame);
				temp.setTextColor(getResources().getColor(R.color.btn_oranger));
			}
		}
	}
	private class ScrollTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_MOVE:	//用户手动滑动才进行相应的动作
				userScrolled = true;
				// Bottom is reached when offset plus viewport height equals the content height
				// exactly. For example, with content 3000 and height 1200 this holds only at
				// scrollY 1800. The calendar tab does not page here.
				if(v.getScrollY() + v.getHeight() == scrollView.getChildAt(0).getMeasuredHeight()){
					if(msgView != null && msgView.getVisibility() == View.VISIBLE){
						msgView.loadMore();
					}else if(strategyView != null && strategyView.getVisibility() == View.VISIBLE){
						strategyView.loadNextPage();
					}
				}
				break;
			}
			// Returns false so the scroll view still receives the event and scrolls.
			return false;
		}
	}
	/**
	 * 保存tab点击之前的滑动位置，当再切换回来时，滑动到相应位置
	 */
	private void saveScrollPosition(){
		// Must run before visibilities change, because it chooses which list to save into by
		// checking which one is still VISIBLE.
		if(msgView.getVisibility() == View.VISIBLE){
			msgView.setScrollOffset(0, scrollY);
		}else if(strategyView.getVisibility() == View.VISIBLE){
			strategyView.setScrolled(0, scrollY);
		}else if(calendarView.getVisibility() == View.VISIBLE){
			calendarView.setScrolled(0, scrollY);
		}
	}
	/**
	 * 显示消息列表
	 */
	private void showImportMsg(){
		// Tapping the tab that is already shown does nothing. With no drag since the last switch,
		// the offset of the tab being left is not saved, and it keeps its earlier value.
		if(msgView.getVisibility() != View.VISIBLE){
			if(userScrolled){
				saveScrollPosition();
				userScrolled = false;
			}
			msgView.setVisibility(View.VISIBLE);
			strategyView.setVisibility(View.GONE);
			calendarView.setVisibility(View.GONE);
			// Goes back to the offset saved for this tab, or 0,0 if none was saved.
			scrollToPosition(msgView.getScrolledX(), msgView.getScrolledY());
		}
	}
	/**
	 * 显示策略列表
	 */
	private void showStrategy(){
		// Same save, show and restore order as showImportMsg, for the strategy list.
		if(strategyView.getVisibility() != View.VISIBLE){
			if(userScrolled){
				saveScrollPosition();
				userScrolled = false;
			}
			strategyView.setVisibility(View.VISIBLE);
			msgView.setVisibility(View.GONE);
			calendarView.setVisibility(View.GONE);
			scrollToPosition(strategyView.getScrolledX(), strategyView.getScrolledY());
		}
	}
	/**
	 * 财经日历
	 */
	private void showCalendar(){
		// Same save, show and restore order as showImportMsg, for the finance calendar.
		if(calendarView.getVisibility() != View.VISIBLE){
			if(userScrolled){
				saveScrollPosition();
				userScrolled = false;
			}
			calendarView.setVisibility(View.VISIBLE);
			strategyView.setVisibility(View.GONE);
			msgView.setVisibility(View.GONE);
			scrollToPosition(calendarView.getScrolledX(), calendarView.getScrolledY());
		}
	}
	/**
	 * 显示类型选择界面
	 */
	public void openTypeSelect(){
		Intent intent = new Intent();
		intent.setClass(activity, TypeSelectedActivity.class); 
		TypeSelectedBunndle bundle = new TypeSelectedBunndle();
		bundle.imedieListAll.addAll(immediateList);
		// The whole current instrument list travels under "typeSele", the key handleTypeSelected
		// reads its bundle from.
		intent.putExtra("typeSele", bundle);
		activity.startActivity(intent);
	}
	public void setTypeInfo(String typeName, String typeCode){
		this.typeName = typeName;
		this.typeCode = typeCode;
	}
	
	public void handleTypeSelected(Intent intent){
		TypeSelectedBunndle bundle = (TypeSelectedBunndle) intent.getSerializableExtra("typeSele");
		intent.putExtra("FLAG", "TypeSelectedActivity");
		// A non-empty selection sends what = 3 to the Handler with a code: typeName if it is still
		// among the selected codes, otherwise the first selected code. For example, with selection
		// [CU, AL] and typeName "PT", "CU" is sent and the chart's clean flag is cleared.
		if(bundle.imedieListAll != null && bundle.imedieListAll.size() > 0){
			Message msg = new Message();
			msg.what = 3;
			boolean isHave  = false;
			if(!TextUtils.isEmpty(typeCode)){
				for (int i = 0; i < bundle.imedieListAll.size(); i++) {
					ImmediateResBody temp = bundle.imedieListAll.get(i);
					// typeName holds the instrument code set through setTypeInfo, so it is matched
					// against Code.
					if(typeName.equals(temp.Code)){
						isHave = true;
						break;
					}
				}
				if(!isHave){
					String code = bundle.imedieListAll.get(0).Code;
					graphView.setCleanView(false);
					msg.obj = code;
					handler.sendMessage(msg);
				}else{
					msg.obj = typeName;
					handler.sendMessage(msg);
				}
			}else{
				// With no current type, the first selected code is used directly.
				String code = bundle.imedieListAll.get(0).Code;
				graphView.setCleanView(false);
				msg.obj = code;
				handler.sendMessage(msg);
			}
		}else{
			// An empty selection clears the current type and puts in a clean chart.
			typeName = typeCode = "";
			resetGraph();
		}
		// Runs for an empty selection too, which leaves the pager with no items.
		setImmediateList(bundle.imedieListAll);
	}
}
