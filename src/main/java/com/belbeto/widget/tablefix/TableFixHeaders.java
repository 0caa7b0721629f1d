/*
 * Lays out a scrollable grid whose cell sizes and views come from a TableAdapter. onMeasure caches
 * every column width and row height. onLayout scraps all children into a ViewRecycleBin keyed by
 * view type, clamps the scroll offsets, and adds back only the cells that overlap the visible
 * area. Moves beyond the touch slop are intercepted and turned into new offsets followed by
 * requestLayout. Adapter changes also request a layout.
 */
package com.belbeto.widget.tablefix;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.telnorix.market.R;

/**
 * 固定表头的表格：第0行和第0列不动，其余部分可上下左右滑动
 */
public class TableFixHeaders extends ViewGroup {

	private TableAdapter adapter;
	private ViewRecycleBin recycleBin;
	private final DataSetObserver observer = new TableObserver();

	/**
	 * Filled by onMeasure. onLayout reads them for positions and returns early while either array
	 * is empty.
	 */
	private int[] widths = new int[0];
	private int[] heights = new int[0];
	// 滑动部分的偏移
	private int scrollX;
	private int scrollY;

	private final int touchSlop;
	private float lastX;
	private float lastY;

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(TableAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		// The recycle bin is sized by the adapter's view type count, so each adapter gets a new
		// one.
		recycleBin = new ViewRecycleBin(adapter.getViewTypeCount());
		scrollX = 0;
		scrollY = 0;
		removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int totalWidth = 0;
		int totalHeight = 0;
		if (adapter != null) {
			widths = new int[adapter.getColumnCount()];
			for (int i = 0; i < widths.length; i++) {
				widths[i] = adapter.getColumnWidth(i);
				totalWidth += widths[i];
			}
			heights = new int[adapter.getRowCount()];
			for (int i = 0; i < heights.length; i++) {
				heights[i] = adapter.getRowHeight(i);
				totalHeight += heights[i];
			}
		}
		// The natural size is the sum of all columns and all rows; resolveSize lets the parent's
		// spec cap or override it.
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 先回收全部单元格，再只放可见的
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// addCell sets this type tag, so each child can be scrapped under the type it was made
			// for.
			recycleBin.addScrapView(child, (Integer) child.getTag(R.id.tag_type_view));
		}
		removeAllViewsInLayout();
		if (adapter == null || widths.length == 0 || heights.length == 0) {
			return;
		}
		int width = r - l;
		int height = b - t;
		// Limits scrolling to 0..(table size - view size). For example, columns totalling 1000 px
		// in a 600 px view allow scrollX up to 400; a table smaller than the view keeps 0.
		scrollX = clamp(scrollX, sum(widths) - width);
		scrollY = clamp(scrollY, sum(heights) - height);

		// 后加的在上层：内容、表头行、第0列、左上角
		int top = heights[0] - scrollY;
		for (int row = 1; row < heights.length && top < height; row++) {
			// A row whose bottom is not below the header row is hidden behind it and skipped. For
			// example, with a 40 px header, scrollY 50 and a 40 px row 1: top is -10 and the
			// bottom is 30, so row 1 is not added.
			if (top + heights[row] > heights[0]) {
				int left = widths[0] - scrollX;
				for (int col = 1; col < widths.length && left < width; col++) {
					if (left + widths[col] > widths[0]) {
						addCell(row, col, left, top);
					}
					left += widths[col];
				}
			}
			top += heights[row];
		}
		int left = widths[0] - scrollX;
		for (int col = 1; col < widths.length && left < width; col++) {
			if (left + widths[col] > widths[0]) {
				addCell(0, col, left, 0);
			}
			left += widths[col];
		}
		top = heights[0] - scrollY;
		for (int row = 1; row < heights.length && top < height; row++) {
			if (top + heights[row] > heights[0]) {
				addCell(row, 0, 0, top);
			}
			top += heights[row];
		}
		// The corner cell is added last and never moves.
		addCell(0, 0, 0, 0);
	}

	private void addCell(int row, int column, int left, int top) {
		int type = adapter.getItemViewType(row, column);
		// A scrapped view of the same type is offered as convertView.
		View view = adapter.getView(row, column, recycleBin.getScrapView(type), this);
		view.setTag(R.id.tag_type_view, type);
		addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
		view.measure(MeasureSpec.makeMeasureSpec(widths[column], MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(heights[row], MeasureSpec.EXACTLY));
		view.layout(left, top, left + widths[column], top + heights[row]);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动超过touchSlop才算滑动，否则交给单元格点击
			return Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is inverted: dragging the finger 10 px left raises scrollX by 10, and the
			// next onLayout clamps the result.
			scrollX += (int) (lastX - event.getX());
			scrollY += (int) (lastY - event.getY());
			lastX = event.getX();
			lastY = event.getY();
			requestLayout();
			break;
		}
		// Consuming every event keeps the moves of the gesture coming here.
		return true;
	}

	private static int sum(int[] values) {
		int total = 0;
		for (int value : values) {
			total += value;
		}
		return total;
	}

	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(value, max));
	}

	private class TableObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	}
}
