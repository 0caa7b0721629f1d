/*
 * Converts the aggregated-positions reply into the grid that PositionTotalTable renders. Row 0
 * holds the seven headers, and each returned entry becomes one row: goods name, direction,
 * position price, quantity, today's floating profit or loss and margin used, followed by a fixed
 * action label. Errors and cancellations are ignored.
 */
package com.belbeto.activity.my;

import android.view.View;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.ConfluenceBody;
import com.belbeto.body.my.resbody.PositionConfluenceResBody;

import java.util.ArrayList;

class PositionTotalCallback implements CallBackListener {

	final PositionTotalTable owner;

	PositionTotalCallback(PositionTotalTable owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
		ResponseContent res = response.getResponseContent(PositionConfluenceResBody.class);
		if (res != null) {
			PositionConfluenceResBody resBody = (PositionConfluenceResBody) res.getBody();
			// An empty list rebuilds the table with only the header row, as the detail callback
			// does. A null list and errors leave the previous rows untouched.
			if (resBody != null && resBody.capitalList != null) {
				ArrayList<ConfluenceBody> innerList = resBody.capitalList;
				// The grid is sized from the list plus a header row; for example, 2 entries give a
				// 3 by 7 grid.
				owner.tableData = new String[innerList.size() + 1][owner.headers.length];
				for (int i = 0; i < owner.headers.length; i++) {
					owner.tableData[0][i] = owner.headers[i];
				}
				for (int i = 0; i < innerList.size(); i++) {
					ConfluenceBody data = innerList.get(i);
					// These indices must follow the order of owner.headers, so changing one means
					// changing the other.
					owner.tableData[i + 1][0] = data.good_name;
					owner.tableData[i + 1][1] = data.direction;
					owner.tableData[i + 1][2] = data.positions_price;
					owner.tableData[i + 1][3] = data.number;
					owner.tableData[i + 1][4] = data.today_loss;
					owner.tableData[i + 1][5] = data.uccupy;
					// A constant label for the action column rather than server data.
					owner.tableData[i + 1][6] = "统一平仓";
				}
				owner.showTable(owner.tableData);
				owner.table.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onError(ResponseContent.Header header) {
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {
	}
}
