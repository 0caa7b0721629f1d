/*
 * A view that shows the account's open positions, one row per position, in a fixed-header table.
 * Construction inflates the layout and requests the data at once; PositionDetailCallback fills
 * tableData and calls showTable, which builds a fresh adapter on each call. refresh redraws the
 * cached grid, and updateQuote forwards live quotes to the current adapter, so it depends on
 * showTable having run.
 */
package com.belbeto.activity.my;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.AnalogyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.PositionDetailReqBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.tablefix.PositionTableAdapter;
import com.belbeto.widget.tablefix.TableFixHeaders;
import com.telnorix.market.R;

public class PositionDetailTable extends RelativeLayout {

	private BaseActivity activity;
	private Handler handler;

	private LayoutInflater inflater;
	private View rootView;
	TableFixHeaders table;

	String[] headers = { "编号", "关联编号", "持仓单号", "单据类型", "商品名称", "方向", "持仓价", "数量", "点差", "手续费率", "持单时间", "占用保证金", "冻结保证金", "止损价", "止盈价", "总盈亏", "操作" };
	String[][] tableData;

	public PositionDetailTable(BaseActivity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		initView();
		getDetailData();
	}

	PositionTableAdapter<String> adapter;

	private void initView() {
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.view_table_main, this);
		table = (TableFixHeaders) rootView.findViewById(R.id.table);
	}

	void showTable(String[][] tableData) {
		adapter = new PositionTableAdapter<String>(activity, tableData, true, handler);
		table.setAdapter(adapter);
		adapter.refreshTable();
	}

	public void refresh() {
		// The callback always builds at least the header row, so this refetches only until the
		// first successful reply; after that it redraws the cached rows without asking the server
		// again.
		if (tableData == null || tableData.length == 0) {
			getDetailData();
		} else {
			showTable(tableData);
		}

	}

	public void updateQuote(ImmediateResBody quote) {
		adapter.updateQuote(quote);
	}

	public void getDetailData() {
		// When the user is not logged in, no request is sent and the table stays empty.
		if (LoginState.loggedIn) {
			PositionDetailReqBody request = new PositionDetailReqBody();
			request.ckUid = AppConfig.ckUid;
			request.token = AppConfig.token;
			activity.sendRequest(new AnalogyPortConver(ReqUrlBody.URL_POSITION_DETAIL), request,
					new PositionDetailCallback(this));
		}
	}
}
