/*
 * A view that lists aggregated positions in a fixed-header table. The constructor inflates the
 * layout and requests the data at once; PositionTotalCallback builds tableData and calls
 * showTable, which replaces the adapter on each call. The adapter is created with false as its
 * third argument, where the detail table passes true.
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
import com.belbeto.body.my.reqbody.PositionConfluenceReqBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.tablefix.PositionTableAdapter;
import com.belbeto.widget.tablefix.TableFixHeaders;
import com.telnorix.market.R;

public class PositionTotalTable extends RelativeLayout {

	private BaseActivity activity;
	private Handler handler;

	private LayoutInflater inflater;
	private View rootView;
	TableFixHeaders table;

	PositionTableAdapter<String> adapter;

	String[] headers = { "商品名称", "方向", "持仓价", "数量", "当日浮动盈亏", "占用保证金", "操作" };
	String[][] tableData;

	public PositionTotalTable(BaseActivity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		initView();
		getConfluenceData();
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.view_table_main, this);
		table = (TableFixHeaders) rootView.findViewById(R.id.table);
	}

	final void showTable(String[][] tableData) {
		adapter = new PositionTableAdapter<String>(activity, tableData, false, handler);
		table.setAdapter(adapter);
		adapter.refreshTable();
	}

	public void refresh() {
		// Because the callback always includes a header row, this refetches only while no reply
		// has succeeded; afterwards it just redraws the cached rows.
		if (tableData == null || tableData.length == 0) {
			getConfluenceData();
		} else {
			showTable(tableData);
		}
	}

	public void getConfluenceData() {
		// A logged-out user gets no request, and the table stays empty.
		if (LoginState.loggedIn) {
			PositionConfluenceReqBody request = new PositionConfluenceReqBody();
			request.ckUid = AppConfig.ckUid;
			request.token = AppConfig.token;
			activity.sendRequest(new AnalogyPortConver(
					ReqUrlBody.URL_POSITION_TOTALPOSITIONS), request,
					new PositionTotalCallback(this));
		}
	}
}
