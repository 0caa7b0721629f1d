package com.belbeto.widget.tablefix;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * 控件回收
 */
public class ViewRecycleBin {

	private Stack<View>[] scrapViews;

	@SuppressWarnings("unchecked")
	public ViewRecycleBin(int viewTypeCount) {
		scrapViews = new Stack[viewTypeCount];
		for (int i = 0; i < viewTypeCount; ++i) {
			scrapViews[i] = new Stack<View>();
		}
	}

	public void addScrapView(View v, int viewType) {
		scrapViews[viewType].push(v);
	}

	public View getScrapView(int viewType) {
		try {
			return scrapViews[viewType].pop();
		} catch (EmptyStackException e) {
			return null;
		}
	}
}
