/*
 * Lays out every adapter item in one horizontal row and lets the user drag the row sideways. A
 * GestureDetector turns drags into a change of scrollOffset and requests a layout. onLayout then
 * rebuilds the whole row from the adapter, shifts each child left by scrollOffset, and records
 * contentWidth for the next clamp. A single tap is matched to a child by its x position. Data
 * changes and setAdapter both lead to a fresh layout.
 */
package com.belbeto.widget.horizontalListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：条目从左到右排开，可左右拖动。
 * Every item is laid out on each layout pass, which suits the short lists it shows. A tap calls
 * the OnItemClickListener with the item's view and index.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** How far the row is moved to the left, in px. */
	private int scrollOffset = 0;
	/**
	 * Sum of the measured item widths from the last onLayout. It is 0 until the first layout, so a
	 * drag before then is clamped to an offset of 0.
	 */
	private int contentWidth = 0;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is needed for the detector to go on delivering onScroll
				// and onSingleTapUp for this gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					// Stops an enclosing scrolling parent from taking over the gesture once the
					// row is being dragged.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is positive when the finger moves left, so the offset grows, and it is
				// kept within 0..contentWidth - getWidth(). For example, with 900 px of content in
				// a 400 px view, 480 + 50 is capped at 500. When the content is narrower than the
				// view, the bound is negative and the offset stays 0.
				scrollOffset = Math.max(0, Math.min((int) (scrollOffset + distanceX), contentWidth - getWidth()));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are added in adapter order, so child index i is also the adapter
				// position.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		scrollOffset = 0;
		// Drops the old adapter's views so that onLayout does not pass them to the new adapter as
		// convertViews.
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * No selection is kept: getSelectedView returns null and setSelection does nothing.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// wrap_content: as high as the first item
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
				&& adapter.getCount() > 0) {
			// Reuses the current first child as convertView and measures it unconstrained. Its
			// height is then capped by an AT_MOST limit.
			View child = adapter.getView(0, getChildCount() > 0 ? getChildAt(0) : null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Old item views are handed back to the adapter as convertView of the same index.
		List<View> oldViews = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldViews.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// The view that held the same index last pass is offered as convertView; indices
			// beyond the old child count get null.
			View child = adapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Only a positive fixed width is enforced exactly. MATCH_PARENT and WRAP_CONTENT both
			// measure unconstrained, so the item takes its own width, while its height is always
			// forced to the row's height.
			int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// Items sit end to end. For example, widths 100 and 120 with an offset of 30 land at
			// -30..70 and 70..190.
			child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Always consumes the event so that the whole gesture stays with this view.
		return true;
	}
}
