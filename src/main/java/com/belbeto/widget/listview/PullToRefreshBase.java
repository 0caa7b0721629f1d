package com.belbeto.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorix.market.R;

/**
 * A vertical wrapper: a header line, the content view, a footer line. A drag past the top (mode 1)
 * or the bottom (mode 2) of the content, released beyond PULL_DISTANCE_DP, calls onLoadMore with
 * that direction; the hint stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public interface OnRefreshListener {
		/**
		 * @param direction 1 = pulled down past the top, 2 = pulled up past the bottom
		 */
		boolean onLoadMore(int direction);
	}

	public static final int MODE_PULL_DOWN = 1;
	public static final int MODE_PULL_UP = 2;

	private static final int PULL_DISTANCE_DP = 60;

	private int mode = MODE_PULL_DOWN;
	private OnRefreshListener onRefreshListener;

	private View header;
	private TextView headerText;
	private View footer;
	private TextView footerText;

	private final float pullDistance;
	private float startY;
	/** 0 while no pull is pending; else the direction that a release would report. */
	private int pullDirection;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		footer = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		footerText = (TextView) footer.findViewById(R.id.pull_to_refresh_text);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
		addView(header);
		addView(footer);
	}

	/** Puts the content between the header and the footer, taking the remaining height. */
	protected void addContentView(View content) {
		addView(content, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/** 1 pull-down, 2 pull-up, 3 both. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			float y = ev.getY();
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					startY = y;
					pullDirection = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					float dy = y - startY;
					if (dy > 0 && (mode & MODE_PULL_DOWN) != 0 && isReadyForPullDown()) {
						showPull(header, headerText, dy, "下拉刷新");
						pullDirection = dy >= pullDistance ? MODE_PULL_DOWN : 0;
					} else if (dy < 0 && (mode & MODE_PULL_UP) != 0 && isReadyForPullUp()) {
						showPull(footer, footerText, -dy, "上拉加载更多");
						pullDirection = -dy >= pullDistance ? MODE_PULL_UP : 0;
					} else {
						// Not at the edge yet: the pull is measured from where the edge is reached.
						startY = y;
						pullDirection = 0;
						header.setVisibility(GONE);
						footer.setVisibility(GONE);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (pullDirection != 0 && onRefreshListener != null) {
						refreshing = true;
						TextView text = pullDirection == MODE_PULL_DOWN ? headerText : footerText;
						text.setText("加载中...");
						onRefreshListener.onLoadMore(pullDirection);
					} else {
						onRefreshComplete();
					}
					pullDirection = 0;
					break;
				case MotionEvent.ACTION_CANCEL:
					pullDirection = 0;
					onRefreshComplete();
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showPull(View bar, TextView text, float distance, String label) {
		bar.setVisibility(VISIBLE);
		text.setText(distance >= pullDistance ? "松开加载" : label);
	}
}
