/*
 * Shows the simulated-account panel: it fills eight account TextViews from a position-count
 * request, opens an order popup from one button and posts a message to the supplied handler from
 * the other. The constructor builds the views before requesting data, because
 * PositionCountCallback writes straight into those TextView fields. The popup is created by that
 * callback and gets live quotes through refresh only while it is shown.
 */
package com.belbeto.activity.my;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.AnalogyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.PositionCountMsgReqBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.telnorix.market.R;

public class AccountInfoView extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater inflater;
	BaseActivity activity;
	
	TextView initialCapitalView;
	TextView totalCapitalView;
	TextView totalLossView;
	TextView profitRateView;
	TextView riskView;
	TextView availableMarginView;
	TextView occupyMarginView;
	TextView frozenMarginView;
	private LinearLayout createRepertoryLayout;
	private LinearLayout removeRepertoryLayout;
	CreatOrderPopup orderPopup;
	Handler handler;
	private View rootView;

	/**
	 * The activity and handler are stored before anything else, because the request sent at the
	 * end goes through the activity and the callback later passes both to the popup.
	 */
	public AccountInfoView(BaseActivity context,Handler handler) {
		super(context);
		this.activity = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		initViews();
		getAccountMsgData();
	}

	private void initViews() {
		// Inflating with this view as root attaches the layout's children here and returns this
		// view, so findViewById on rootView and on this view find the same ids.
		rootView = inflater.inflate(R.layout.view_analog_account_msg, this);
		availableMarginView = (TextView) rootView.findViewById(R.id.tv_available_monery);//可用保证金
		initialCapitalView = (TextView) rootView.findViewById(R.id.tv_initial_monery);//初始本金
		occupyMarginView = (TextView) rootView.findViewById(R.id.tv_occupy_monery);//占用保证金
		profitRateView = (TextView) rootView.findViewById(R.id.tv_yingkui_lv);//盈亏率
		totalCapitalView = (TextView) rootView.findViewById(R.id.tv_all_monery);//总本金
		totalLossView = (TextView) rootView.findViewById(R.id.tv_yingkui);//总盈亏
		frozenMarginView = (TextView) rootView.findViewById(R.id.tv_frozen);//冻结保证金
		riskView = (TextView) rootView.findViewById(R.id.tv_risk);//风险率
		createRepertoryLayout = (LinearLayout) findViewById(R.id.ll_creat_repertory);
		createRepertoryLayout.setOnClickListener(this);
		removeRepertoryLayout = (LinearLayout) findViewById(R.id.ll_remove_repertory);
		removeRepertoryLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_creat_repertory:
			// orderPopup stays null until the first successful account reply, so taps before then
			// do nothing.
			if (orderPopup != null) {
				orderPopup.show(v);
			}
			break;
		case R.id.ll_remove_repertory:
			// Posts an empty message with what set to 0; what that code does is up to the handler
			// given to the constructor.
			handler.sendEmptyMessage(0);
			break;
		}
	}

	public void refresh(ImmediateResBody body) {
		// Quotes are forwarded only while the popup exists and is showing; otherwise each body is
		// dropped here.
		if (orderPopup != null && orderPopup.isPopupShowing()) {
			orderPopup.updateQuote(body);
		}
	}

	/**
	 * Does nothing when not logged in, so the fields and popup keep their values. Otherwise it
	 * sends the stored ckUid and token to the position-count endpoint.
	 */
	public void getAccountMsgData() {
		if (com.belbeto.widget.LoginState.loggedIn) {
			PositionCountMsgReqBody bodyRequest = new PositionCountMsgReqBody();
			bodyRequest.ckUid = AppConfig.ckUid;
			bodyRequest.token = AppConfig.token;
			activity.sendRequest(new AnalogyPortConver(ReqUrlBody.URL_POSITION_COUNT), bodyRequest, new PositionCountCallback(this));
		}
	}
}
