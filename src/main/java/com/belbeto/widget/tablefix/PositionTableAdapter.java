/*
 * Serves the cells of a position table from a two-dimensional array through TableAdapter, giving
 * the header row, the body cells and the action column their own styles. Each action cell carries
 * its row index in a tag and uses this adapter as its click listener. onClick then either opens a
 * ClosePositionPopup fed with the latest quote from updateQuote, or sends a unified-close request
 * answered by UnifiedRemoveCallback. refreshTable notifies the registered observers so that the
 * table lays out again.
 */
package com.belbeto.widget.tablefix;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeto.activity.my.ClosePositionPopup;
import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.AnalogyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.UnifiedRemoveReqBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * 持仓表格Adapter：第0行是表头，最后一列是操作（明细"平仓"，汇总"统一平仓"）
 */
public class PositionTableAdapter<T> implements TableAdapter, View.OnClickListener {

	private static final int TYPE_TEXT = 0;
	private static final int TYPE_ACTION = 1;

	private final BaseActivity activity;
	/**
	 * Indexed as data[row][column], with row 0 as the header. getColumnCount reads row 0's length,
	 * so every row needs at least that many entries.
	 */
	private final T[][] data;
	// true明细表，false汇总表
	private final boolean isDetail;
	private final Handler handler;
	private final LayoutInflater inflater;
	/**
	 * Holds the observers that the table registers; refreshTable calls notifyChanged on them.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	// 最新行情
	private ImmediateResBody lastQuote;
	private ClosePositionPopup closePopup;

	public PositionTableAdapter(BaseActivity activity, T[][] data, boolean isDetail, Handler handler) {
		this.activity = activity;
		this.data = data;
		this.isDetail = isDetail;
		this.handler = handler;
		this.inflater = LayoutInflater.from(activity);
	}

	public void refreshTable() {
		observable.notifyChanged();
	}

	// 保存最新行情，平仓框显示时一并刷新
	public void updateQuote(ImmediateResBody quote) {
		lastQuote = quote;
		// Only a popup that is showing is updated. A popup opened later gets lastQuote in onClick.
		if (closePopup != null && closePopup.popupWindow != null && closePopup.popupWindow.isShowing()) {
			closePopup.setQuote(quote);
		}
	}

	@Override
	public int getColumnWidth(int column) {
		// 明细表第10列是持单时间
		return (int) ToolUtils.dpToPx(activity, isDetail && column == 10 ? 150 : 90);
	}

	@Override
	public int getRowHeight(int row) {
		return (int) ToolUtils.dpToPx(activity, 40);
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public int getColumnCount() {
		// An empty array gives zero columns instead of reading data[0].
		return data.length == 0 ? 0 : data[0].length;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int row, int column) {
		// Row 0 is never an action cell, so the header's last column renders as plain header text.
		return row > 0 && column == getColumnCount() - 1 ? TYPE_ACTION : TYPE_TEXT;
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Both view types inflate the same layout. The type only keeps recycled action cells
			// apart from text cells.
			convertView = inflater.inflate(R.layout.item_table, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_table);
		text.setText(getText(row, column));
		if (getItemViewType(row, column) == TYPE_ACTION) {
			text.setTextColor(activity.getResources().getColor(R.color.btn_oranger));
			// The row travels in a tag because this one listener serves every action cell.
			convertView.setTag(R.id.tag_row, row);
			convertView.setOnClickListener(this);
		} else if (row == 0) {
			text.setTextColor(activity.getResources().getColor(R.color.main_black));
			text.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
		} else {
			text.setTextColor(activity.getResources().getColor(R.color.c_tcolor_dark_grey));
			text.setBackgroundColor(activity.getResources().getColor(R.color.main_white));
		}
		return convertView;
	}

	private String getText(int row, int column) {
		T value = data[row][column];
		// A null cell shows as empty text.
		return value == null ? "" : value.toString();
	}

	// 操作列点击
	@Override
	public void onClick(View v) {
		int row = (Integer) v.getTag(R.id.tag_row);
		if (isDetail) {
			// 平仓：单号、方向、占用保证金
			closePopup = new ClosePositionPopup(activity, handler);
			closePopup.setPositionInfo(getText(row, 2), getText(row, 5), getText(row, 11));
			closePopup.setQuote(lastQuote);
			closePopup.showPopup(v);
		} else {
			// 统一平仓：按方向平掉全部持仓
			UnifiedRemoveReqBody request = new UnifiedRemoveReqBody();
			// Column 1 holds the direction: text equal to 卖 sends baysell "1", and any other text
			// sends "0".
			request.baysell = "卖".equals(getText(row, 1)) ? "1" : "0";
			request.ckUid = AppConfig.ckUid;
			request.token = AppConfig.token;
			activity.sendRequest(new AnalogyPortConver(ReqUrlBody.URL_POSITION_REMOVE_ALL), request,
					new UnifiedRemoveCallback(activity, handler));
		}
	}
}
