package com.belbeto.widget.quotation.viewpage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页适配器。
 * Keeps the caller's list: CaustomViewPage adds and removes its second page in that list and
 * then calls notifyDataSetChanged.
 */
public class PagerViewAdapter extends PagerAdapter {

	private List<View> pages;

	public PagerViewAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt on every change, so a removed page really goes.
		return POSITION_NONE;
	}
}
