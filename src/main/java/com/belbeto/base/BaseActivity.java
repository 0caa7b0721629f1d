/*
 * Base screen that prepares a layout inflater, the preference cache and the image loader. On every
 * create it writes the display size into AppConfig. It also sends requests through a new
 * HttpRequester and shows or hides one lazily built loading dialog.
 */
package com.belbeto.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.belbeto.body.http.reqbody.PortConverObject;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.request.HttpRequester;
import com.belbeto.widget.PreferenceCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorix.market.R;

public class BaseActivity extends Activity {

	public LayoutInflater factory;
	public PreferenceCache shPrefTools;
	public ImageLoader imageLoader;
	/**
	 * Built on the first showDialog and reused after that. Repeated calls therefore never stack
	 * dialogs.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		factory = LayoutInflater.from(this);
		shPrefTools = PreferenceCache.getInstance();
		imageLoader = ImageLoader.getInstance();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Each activity's create overwrites these shared values with the current display metrics.
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
	}

	public void sendRequest(PortConverObject conver, Object body, CallBackListener callback) {
		// A new requester is made for each call and bound to this activity.
		new HttpRequester(this).request(conver, body, callback);
	}

	public void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.style_dialog_custom);
			loadingDialog.setContentView(R.layout.dialog_custom_load);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void closeDialog() {
		// This does nothing when the dialog was never built or is already hidden. It is safe to
		// call after any reply.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
