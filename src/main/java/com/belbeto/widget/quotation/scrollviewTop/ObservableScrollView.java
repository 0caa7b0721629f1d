/*
 * ScrollView that reports its vertical offset and touch-down and cancel events to one optional
 * ScrollListener set through setCallbacks; with no listener it behaves as a plain ScrollView.
 */
package com.belbeto.widget.quotation.scrollviewTop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private ScrollListener callbacks;

	/**
	 * Only the attribute-set constructor exists, so the view is made by layout inflation.
	 */
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callbacks != null) {
			// Only the new top offset t is passed on; horizontal and old values are dropped.
			callbacks.onScrolled(t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (callbacks != null) {
			// Up and move events are not reported, and every event still goes to ScrollView's own
			// handling, so scrolling works whether or not a listener is set.
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				callbacks.onTouchDown();
				break;
			case MotionEvent.ACTION_CANCEL:
				callbacks.onTouchCancel();
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public interface ScrollListener {
		void onScrolled(int scrollY);

		void onTouchDown();

		void onTouchCancel();
	}

	public void setCallbacks(ScrollListener callbacks) {
		this.callbacks = callbacks;
	}

}
