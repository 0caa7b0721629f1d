/*
 * Turns the position-detail reply into the string grid that PositionDetailTable renders: row 0
 * copies the table's headers, and each returned position fills one row below it. Columns are
 * filled by fixed index in the same order as the headers array, so adding or moving a header means
 * changing the indices here too. Errors and cancellations are ignored, which leaves the previous
 * table on screen.
 */
package com.belbeto.activity.my;

import android.view.View;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.PositionDetailBody;
import com.belbeto.body.my.resbody.PositionDetailResBody;
import com.belbeto.widget.tools.DateUtil;

import java.util.ArrayList;

class PositionDetailCallback implements CallBackListener {

	final PositionDetailTable owner;

	PositionDetailCallback(PositionDetailTable owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
		ResponseContent res = response.getResponseContent(PositionDetailResBody.class);
		if (res != null) {
			PositionDetailResBody resBody = (PositionDetailResBody) res.getBody();
			// An empty list still rebuilds the table, leaving only the header row.
			if (resBody != null) {
				ArrayList<PositionDetailBody> innerList = resBody.detailList;
				// The grid has one extra row for the headers; for example, 3 positions give a 4 by
				// 17 grid, with the width taken from headers.length.
				owner.tableData = new String[innerList.size() + 1][owner.headers.length];
				for (int i = 0; i < owner.headers.length; i++) {
					owner.tableData[0][i] = owner.headers[i];
				}
				for (int i = 0; i < innerList.size(); i++) {
					PositionDetailBody data = innerList.get(i);
					owner.tableData[i + 1][0] = data.id;
					owner.tableData[i + 1][1] = data.uid;
					owner.tableData[i + 1][2] = data.positions_number;
					owner.tableData[i + 1][3] = data.type;
					owner.tableData[i + 1][4] = data.good_name;
					owner.tableData[i + 1][5] = data.direction;
					owner.tableData[i + 1][6] = data.positions_price;
					owner.tableData[i + 1][7] = data.number;
					owner.tableData[i + 1][8] = data.pip;
					owner.tableData[i + 1][9] = data.commission;
					// The raw timestamp is formatted with the slash date-time pattern before
					// display.
					owner.tableData[i + 1][10] = DateUtil.formatTimestamp(data.time, DateUtil.SLASH_DATE_TIME_PATTERN);
					owner.tableData[i + 1][11] = data.uccupy;
					owner.tableData[i + 1][12] = data.freeze_uccupy;
					owner.tableData[i + 1][13] = data.loss;
					owner.tableData[i + 1][14] = data.profit;
					owner.tableData[i + 1][15] = data.total_loss;
					// The last column holds a fixed action label, not a server value.
					owner.tableData[i + 1][16] = "平仓";
				}
				owner.showTable(owner.tableData);
				owner.table.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onError(ResponseContent.Header errorHeader) {
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {
	}
}
