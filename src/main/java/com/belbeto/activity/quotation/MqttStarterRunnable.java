/*
 * Run on a background thread by TypeSelectedActivity.onResume; starts the MQTT service only when
 * the application does not already have it running.
 */
package com.belbeto.activity.quotation;

import com.belbeto.widget.tools.ToolUtils;

class MqttStarterRunnable implements Runnable {
	
	final TypeSelectedActivity activity;
	
	MqttStarterRunnable(TypeSelectedActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(!ToolUtils.isMqttServiceRunning(activity.getApplication())){
			activity.startMqttService();
		}
	}
}
