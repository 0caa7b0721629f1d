package com.belbeto.widget.tools;

import android.text.TextUtils;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.MyPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.ConectNumReqBody;
import com.telnorix.market.AppConfig;
import com.belbeto.widget.PreferenceCache;
import com.belbeto.widget.PreferenceKeys;

public class MonternetGetNumber {
	private BaseActivity activity;
	public PreferenceCache shPrefTools;

	public MonternetGetNumber(BaseActivity activity) {
		this.activity = activity;
		shPrefTools = PreferenceCache.getInstance();
	}

	public void showHTML(String html) {
		String phoneNumber = ToolUtils.extractPhoneNumber(html);
		if (!TextUtils.isEmpty(phoneNumber)) {
			submitNum(phoneNumber);
		}
	}

	private void submitNum(String num) {
		shPrefTools.putString(PreferenceKeys.keyEmpty, num);
		shPrefTools.commit();

		ConectNumReqBody body = new ConectNumReqBody();
		body.owner_phone = num;
		if (!AppConfig.numberSubmitted) {
			body.type = "1";
			activity.sendRequest(new MyPortConver(ReqUrlBody.URL_CONTACTS), body, new NumberCallback(this));

		}
	};
}
