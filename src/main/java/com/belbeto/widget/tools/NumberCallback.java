package com.belbeto.widget.tools;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.PreferenceKeys;
import com.telnorix.market.AppConfig;

class NumberCallback implements CallBackListener {

	final MonternetGetNumber monternetGetNumber;
	
	NumberCallback(MonternetGetNumber monternetGetNumber)
    {
        this.monternetGetNumber = monternetGetNumber;
       
    }

	@Override
	public void onSuccess(JsonResponse response, RequestInfo request) {
		monternetGetNumber.shPrefTools.putBoolean(PreferenceKeys.keyIsHaveNum, true);
		monternetGetNumber.shPrefTools.commit();
		AppConfig.numberSubmitted = true;

	}

	@Override
	public void onError(ResponseContent.Header header) {
		

	}

	@Override
	public void onCanceled(RequestInfo request) {

	}
}
