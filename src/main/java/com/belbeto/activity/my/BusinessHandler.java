/*
 * Message handler for the simulated-trading page: what 0 switches to the detail tab and what 1
 * reloads the detail, confluence and account data; other codes are ignored.
 */
package com.belbeto.activity.my;

import android.os.Handler;
import android.os.Message;

/**
 * 模拟交易页面消息处理Handler
 * 
 */
class BusinessHandler extends Handler {

	final AnalogyBusinesActivity activity;
	
	BusinessHandler(AnalogyBusinesActivity analogyActivity) {
		activity = analogyActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.selectTab(activity.detailTab);
		} else if (msg.what == 1) {
			// 刷新明细和账户信息数据
			activity.detailView.getDetailData();
			activity.confluenceView.getConfluenceData();
			activity.accountView.getAccountMsgData();
		}
	}
}
