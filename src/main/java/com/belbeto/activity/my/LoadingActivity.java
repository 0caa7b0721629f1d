/*
 * Start-up work does not run in onCreate itself: it is posted to the handler as LoadingInitTask,
 * so it runs after onCreate returns. initData fires up to four independent requests without
 * waiting for any reply, then schedules LoadingNextTask 2000 ms later. loadNext reads
 * LoginState.loggedIn at that moment and passes it to MainActivity. Saved preference flags decide
 * which requests are sent.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belbeto.activity.MainActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.ClientInfoObject;
import com.belbeto.body.http.reqbody.MyPortConver;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.ClientDriveMsgReqBody;
import com.belbeto.body.my.reqbody.ConectNumReqBody;
import com.belbeto.body.my.reqbody.LoginReqBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.markers.Holder;
import com.telnorix.market.R;

/**
 * The launcher: preloads the last-close quotes, logs in again with the saved account, sends the
 * one-time device info and number requests, then opens MainActivity.
 */
public class LoadingActivity extends BaseActivity {

	/**
	 * Created with the activity on the main thread, so both posted tasks run on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		handler.post(new LoadingInitTask(this));
	}

	void initData() {
		sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE), new Holder(), new LoadingPriceCallback(this));
		// Auto-login runs only when "isLogin" was saved; the stored "names" value is sent as the
		// password as-is, with no hashing here.
		if (shPrefTools.getBoolean("isLogin", false)) {
			LoginReqBody login = new LoginReqBody();
			login.phone = shPrefTools.getString("name", "");
			login.password = shPrefTools.getString("names", "");
			sendRequest(new MyPortConver(ReqUrlBody.URL_LOGIN), login, new LoadingLoginCallback(this));
		}
		// Device info goes out only while "haveClientMsg" is false; without a saved account the
		// phone is the empty default.
		if (!shPrefTools.getBoolean("haveClientMsg", false)) {
			ClientInfoObject info = new ClientInfoObject();
			ClientDriveMsgReqBody device = new ClientDriveMsgReqBody();
			device.deviceId = info.deviceId;
			device.refId = info.refId;
			device.extend = info.extend;
			device.clientIp = info.clientIp;
			device.phone = shPrefTools.getString("name", "");
			device.versionType = info.versionType;
			device.versionNumber = AppConfig.appVersion;
			sendRequest(new MyPortConver(ReqUrlBody.URL_DEVICE_INFO), device, new HaveClientMsgCallback(this));
		}
		// Same pattern as above, gated by "isHaveNum" and using the saved phone as owner_phone.
		if (!shPrefTools.getBoolean("isHaveNum", false)) {
			ConectNumReqBody number = new ConectNumReqBody();
			number.owner_phone = shPrefTools.getString("name", "");
			number.type = "1";
			sendRequest(new MyPortConver(ReqUrlBody.URL_CONTACTS), number, new HaveNumFlagCallback(this));
		}
		// A fixed 2 s delay, not a wait for replies: a slow login reply can arrive after loadNext
		// has already read the login state.
		handler.postDelayed(new LoadingNextTask(this), 2000);
	}

	void loadNext() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("isLogin", LoginState.loggedIn);
		startActivity(intent);
		// Finishing removes this screen, so back from MainActivity does not return to it.
		finish();
	}
}
