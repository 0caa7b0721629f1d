/*
 * Shows one finance-calendar entry that arrives in the launching Intent as a serialized
 * FinaceCalaBody. onCreate inflates the layout, adds a title bar with a back action, looks up the
 * text views and then fills them from the body. Three fields get a label prefix whose first four
 * characters are drawn in color; the rest are set as plain text.
 */
package com.belbeto.activity.quotation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.quotation.res.FinaceCalaBody;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * 财经日历详情
 */
public class FncalCalenDetailActivity extends BaseActivity {

	private LinearLayout titleLayout;

	private TextView titleView;// 数据标题
	private TextView publicView;// 公布机构
	private TextView sendRateView;// 发布频率
	private TextView publicNextView;// 下次公布
	private TextView countMethodView;// 计算方法
	private TextView explainView;// 数据解读
	private TextView influenceView;// 影响
	private TextView attentionReasonView;// 市场关注理由

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up in initViews, so it must run before showData, which writes
		// into them.
		setContentView(R.layout.activity_detail_fncal_calendar);
		// The title bar is added to the ll_title container of the layout just set, so this call
		// needs setContentView to have run first.
		initTitle();
		initViews();
		showData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		publicView = (TextView) findViewById(R.id.tv_public);
		sendRateView = (TextView) findViewById(R.id.tv_send_rate);

		publicNextView = (TextView) findViewById(R.id.tv_public_next);

		countMethodView = (TextView) findViewById(R.id.tv_count_method);
		explainView = (TextView) findViewById(R.id.tv_data_explain);
		influenceView = (TextView) findViewById(R.id.tv_data_influence);
		attentionReasonView = (TextView) findViewById(R.id.tv_attention_reason);
	}

	/**
	 * 从Intent取出数据，赋值给控件
	 */
	private void showData() {
		/* 取出Intent中附加的数据 */
		Intent intent = getIntent();
		// Read under the key "FncalCalenBody". When the extra is absent the cast yields null, and
		// every view keeps its layout text.
		FinaceCalaBody calaBody = (FinaceCalaBody) intent
				.getSerializableExtra("FncalCalenBody");

		if (calaBody != null) {
			// 数据标题
			titleView.setText(calaBody.title);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// The label "公布机构：" is five characters long, so the span from 0 to 4 colors only the
			// four label characters and leaves the full-width colon and the value in the default
			// color.
			ssb.append("公布机构：" + calaBody.organization);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A78B3")),
					0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			publicView.setText(ssb);
			// Emptying the builder makes the next label start again at index 0, so the same 0 to 4
			// span range fits each of the three labels.
			ssb.clear();
			ssb.append("发布频率：" + calaBody.release);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A78B3")),
					0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sendRateView.setText(ssb);
			ssb.clear();
			ssb.append("下次公布：" + calaBody.nexttime);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A78B3")),
					0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			publicNextView.setText(ssb);
			// 计算方法
			countMethodView.setText(calaBody.methods);
			// 数据解读
			explainView.setText(calaBody.paraphrase);
			// 影响
			influenceView.setText(calaBody.affecting);
			// 引起市场关注理由
			attentionReasonView.setText(calaBody.cause);
		}

	}

	/**
	 * Shows the back title "数据解读" and uses an ActivityCloseCallback built with this activity.
	 */
	private void initTitle() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		final TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle("数据解读");
		titleBar.setCallback(new ActivityCloseCallback(this));
	}

}
