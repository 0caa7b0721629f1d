/*
 * A prompt inviting the user to register, shown as a GuidePopupWindow attached to the given anchor
 * view. The constructor inflates the content and creates the window but does not show it. Callers
 * use showPopup and dismissPopup, and both ignore calls that would not change the state. The close
 * icon dismisses the prompt, and the register button opens RegisterActivity before dismissing it.
 */
package com.belbeto.activity.my;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belbeto.base.BaseActivity;
import com.belbeto.widget.popup.GuidePopupWindow;
import com.telnorix.market.R;

public class RegisterGuidePopup extends RelativeLayout implements
		View.OnClickListener {

	private BaseActivity activity;
	private View anchor;

	private GuidePopupWindow popup;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View contentView;
	private ImageView closeButton;
	private Button registerButton;

	public RegisterGuidePopup(BaseActivity activity, View anchor) {
		super(activity);
		this.activity = activity;
		this.anchor = anchor;
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.view_poptip_rigister, this);
		closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		registerButton = (Button) contentView
				.findViewById(R.id.bt_guide_register);
		registerButton.setOnClickListener(this);
		// The window wraps this view's inflated content, whose buttons already route clicks to
		// onClick here.
		popup = new GuidePopupWindow(activity, contentView, anchor);
	}

	public void dismissPopup() {
		if (popup == null || !popup.isShowing()) {
			return;
		}
		popup.dismiss();
	}

	public void showPopup() {
		// Repeated calls while the popup is visible are ignored, so the tip is never shown twice.
		if (popup == null || popup.isShowing()) {
			return;
		}
		popup.showTip();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_close:
			dismissPopup();
			break;
		case R.id.bt_guide_register:
			Intent intent = new Intent(activity, RegisterActivity.class);
			intent.putExtra("isLogin", true);
			activity.startActivity(intent);
			dismissPopup();
			break;
		default:
			break;
		}
	}

}
