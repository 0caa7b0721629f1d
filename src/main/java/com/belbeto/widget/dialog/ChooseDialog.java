/*
 * Dialog in the app's custom style. When given a listener, it shows two choices and reports the
 * tapped one by position.
 */
package com.belbeto.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telnorix.market.R;

/**
 * 自定义对话框：单独使用时是普通 Dialog；带监听时显示相册/拍照两项（相册为0，拍照为1）
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

	private OnItemSelectedListener listener;

	public ChooseDialog(Context context) {
		super(context, R.style.style_dialog_custom);
	}

	public ChooseDialog(Context context, OnItemSelectedListener listener) {
		// Chains to the one-argument constructor so the custom style is applied before the item
		// layout is set.
		this(context);
		this.listener = listener;
		setContentView(R.layout.dialog_custom_item);
		findViewById(R.id.tv_album).setOnClickListener(this);
		findViewById(R.id.tv_camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps on any other view are ignored. Only the two-argument constructor wires these
		// clicks, and its layout holds both ids.
		if (v.getId() == R.id.tv_album) {
			listener.onItemSelected(0);
		} else if (v.getId() == R.id.tv_camera) {
			listener.onItemSelected(1);
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}
}
