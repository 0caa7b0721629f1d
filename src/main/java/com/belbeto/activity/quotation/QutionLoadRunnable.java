/*
 * Calls the activity's startQuoteService when the MQTT service check reports that the service is
 * not running.
 */
package com.belbeto.activity.quotation;

import com.belbeto.widget.tools.ToolUtils;

class QutionLoadRunnable implements Runnable {
	
	final QutionDetailActivity activity;
	
	QutionLoadRunnable(QutionDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if(!ToolUtils.isMqttServiceRunning(activity.getApplication())){
			activity.startQuoteService();
		}
	}

}
