/*
 * Gives PullToRefreshBase a ListView as its content and decides when a pull may begin. Pull-down
 * needs the first row shown with its top at or below the top padding. Pull-up needs the last row
 * shown with its bottom inside the bottom padding.
 */
package com.belbeto.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView inside PullToRefreshBase.
 */
public class PullToRefreshListView extends PullToRefreshBase {

	private ListView listView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addContentView(listView);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullDown() {
		// A list with no children yet counts as being at both edges, so either pull may start.
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = listView.getChildCount();
		if (count == 0) {
			return true;
		}
		View last = listView.getChildAt(count - 1);
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
