/*
 * Fills itself with the title_bar layout and offers preset layouts: back with title, back with
 * share icon, close with a text action, a "more" header, live and interaction tabs, and a "me"
 * header. Each show method looks up the views it needs and only makes them visible, never hiding
 * any, so presets called in turn add up. Clicks on the left, right and tab views reach onClick,
 * which updates the tab colours and forwards to TitleCallback or TitleLiveCallback.
 */
package com.belbeto.widget.title;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

/**
 * setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17; the relative form puts the icon on
 * the start side, the left in left-to-right layouts.
 */
@TargetApi(17)
public class TitleBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Kept for the colour lookups in onClick.
	 */
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private TextView leftText;
	private TextView mainText;
	private TextView rightText;
	private LinearLayout mainTwoLayout;
	private TextView liveTab;
	private TextView interactionTab;
	private TitleCallback callback;
	private TitleLiveCallback liveCallback;

	/**
	 * Inflating with this bar as root attaches the layout's views directly under it.
	 */
	public TitleBar(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.title_bar, this);
	}

	/**
	 * 找到所有控件
	 */
	public void findViews() {
		// Caches all six views; each show method looks up its own, so this call is not needed
		// before them.
		mainTwoLayout=(LinearLayout)rootView.findViewById(R.id.ll_title_main_two);
		liveTab = (TextView) rootView.findViewById(R.id.tv_title_main_live);
		interactionTab = (TextView) rootView
				.findViewById(R.id.tv_title_main_interaction);
		leftText = (TextView) rootView.findViewById(R.id.tv_title_left);
		mainText = (TextView) rootView.findViewById(R.id.tv_title_main);
		rightText = (TextView) rootView.findViewById(R.id.tv_title_right);
	}

	@TargetApi(17)
	public void showBackTitle(String title) {
		mainText = (TextView) rootView.findViewById(R.id.tv_title_main);
		leftText = (TextView) rootView.findViewById(R.id.tv_title_left);
		leftText.setVisibility(VISIBLE);
		leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(
				R.drawable.icon_back, 0, 0, 0);
		leftText.setOnClickListener(this);
		mainText.setVisibility(VISIBLE);
		mainText.setText(title);
	}

	public void showBackTitleWithShare(String title) {
		mainText = (TextView) rootView.findViewById(R.id.tv_title_main);
		mainText.setVisibility(VISIBLE);
		mainText.setText(title);
		leftText = (TextView) rootView.findViewById(R.id.tv_title_left);
		leftText.setVisibility(VISIBLE);
		leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(
				R.drawable.icon_back, 0, 0, 0);
		leftText.setOnClickListener(this);
		rightText = (TextView) rootView.findViewById(R.id.tv_title_right);
		rightText.setVisibility(VISIBLE);
		// Empty text leaves the share icon as the only content of the right button.
		rightText.setText("");
		rightText.setOnClickListener(this);
		rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(
				R.drawable.icon_share, 0, 0, 0);
	}

	@SuppressLint("NewApi")
	public void showCloseTitle(String title,String rightTitle) {
		leftText = (TextView) rootView.findViewById(R.id.tv_title_left);
		leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(
				R.drawable.x_icon, 0, 0, 0);
		leftText.setOnClickListener(this);
		leftText.setVisibility(VISIBLE);
		mainText = (TextView) rootView.findViewById(R.id.tv_title_main);
		mainText.setText(title);
		mainText.setVisibility(VISIBLE);
		rightText = (TextView) rootView.findViewById(R.id.tv_title_right);
		rightText.setText(rightTitle);
		rightText.setTextColor(getResources().getColor(R.color.btn_oranger));
		// The size is set in pixels, from ToolUtils.dpToPx with 22.
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.dpToPx(getContext(), 22));
		rightText.setVisibility(VISIBLE);
		rightText.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	public void showMoreTitle() {
		leftText = (TextView) rootView.findViewById(R.id.tv_title_left);
		leftText.setText("更多品种");
		leftText.setOnClickListener(this);
		leftText.setVisibility(VISIBLE);
		mainText = (TextView) rootView.findViewById(R.id.tv_title_main);
		mainText.setText("示例公司");
		mainText.setVisibility(VISIBLE);
		rightText = (TextView) rootView.findViewById(R.id.tv_title_right);
		rightText.setText("交易");
		rightText.setVisibility(VISIBLE);
		rightText.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	public void showLiveTabs() {
		// Listeners for both tabs are set only here, so tab clicks reach onClick only after this
		// call, and then need a TitleLiveCallback.
		mainTwoLayout=(LinearLayout)rootView.findViewById(R.id.ll_title_main_two);
		mainTwoLayout.setVisibility(VISIBLE);
		liveTab = (TextView) rootView.findViewById(R.id.tv_title_main_live);
		liveTab.setOnClickListener(this);
		interactionTab = (TextView) rootView
				.findViewById(R.id.tv_title_main_interaction);
		interactionTab.setOnClickListener(this);
		rightText = (TextView) rootView.findViewById(R.id.tv_title_right);
		rightText.setText("交易");
		rightText.setVisibility(VISIBLE);
		rightText.setOnClickListener(this);
	}

	public void showMyTitle() {
		mainText = (TextView) rootView.findViewById(R.id.tv_title_main);
		rightText = (TextView) rootView.findViewById(R.id.tv_title_right);
		mainText.setVisibility(VISIBLE);
		mainText.setText("我");
		rightText.setText("交易");
		rightText.setVisibility(VISIBLE);
		rightText.setOnClickListener(this);
	}

	public void setCallback(TitleCallback callback) {
		this.callback = callback;
	}

	public void setCallbackLive(TitleLiveCallback callback) {
		this.liveCallback = callback;
	}

	@Override
	public void onClick(View view) {
		// The left button needs setCallback before it is clicked; the right one uses callback when
		// set and liveCallback otherwise, so one of the two must be set.
		switch (view.getId()) {
		case R.id.tv_title_left:
			callback.onLeftClick();
			break;
		case R.id.tv_title_main_live:
			// The selected tab turns transparent with white text and the other grey, before the
			// live callback is told.
			liveTab.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			liveTab.setTextColor(context.getResources().getColor(
					R.color.main_white));
			interactionTab.setBackgroundColor(context.getResources().getColor(
					R.color.mediumGrey));
			interactionTab.setTextColor(context.getResources().getColor(
					R.color.shallowGrey));
			liveCallback.onLiveTabSelected();
			break;
		case R.id.tv_title_main_interaction:
			interactionTab.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			interactionTab.setTextColor(context.getResources().getColor(
					R.color.main_white));
			liveTab.setBackgroundColor(context.getResources().getColor(
					R.color.mediumGrey));
			liveTab.setTextColor(context.getResources().getColor(
					R.color.shallowGrey));
			liveCallback.onInteractionTabSelected();
			break;
		case R.id.tv_title_right:
			if(callback==null){
				liveCallback.onRightClick();
			}else{
				callback.onRightClick();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Receives the left and right button clicks.
	 */
	public interface TitleCallback {
		void onRightClick();

		void onLeftClick();
	}

	/**
	 * Receives tab changes, and right button clicks when no TitleCallback is set.
	 */
	public interface TitleLiveCallback {
		void onRightClick();

		void onLiveTabSelected();

		void onInteractionTabSelected();
	}

}
