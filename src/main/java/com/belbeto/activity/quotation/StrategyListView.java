/*
 * Shows strategy entries in pages of 20, requesting page 0 from the constructor. Each request
 * passes its page index to StrategyRequestListener, which receives the reply; the list, page,
 * hasMore and the loading row are package-visible for it. loadNextPage asks for page + 1 only when
 * more pages remain, no loading row is showing and at least one entry is loaded. StrategyAdapter
 * reads strategyList directly, and a tap opens MsgDetailActivity with "isMsg" false and the tapped
 * entry.
 */
package com.belbeto.activity.quotation;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.quotation.req.StrategyDataReqBody;
import com.belbeto.body.quotation.res.StrategyDataBody;
import com.belbeto.widget.tools.DateUtil;
import com.telnorix.market.R;

import java.util.ArrayList;

/**
 * 行情模块--策略列表. The sibling of MsgListView: paged the same way, its position kept in
 * scrolledX/scrolledY because the outer ObservableScrollView does the scrolling.
 */
public class StrategyListView extends LinearLayout {
	BaseActivity activity;
	private LinearLayout loadingContainer;
	private AnimationDrawable loadingAnimation;
	ListView listView;
	StrategyAdapter adapter;
	/**
	 * The adapter reads this list directly, so any change must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	ArrayList<StrategyDataBody> strategyList = new ArrayList<StrategyDataBody>();
	boolean hasMore = true;
	/**
	 * loadNextPage requests page + 1 without changing page, so page moves forward only when other
	 * code assigns it.
	 */
	int page = 0;
	/**
	 * Only stored here through setScrolled and returned by the getters; nothing in this class
	 * reads it.
	 */
	private int scrolledY = 0;
	private int scrolledX = 0;

	public StrategyListView(BaseActivity context) {
		super(context);
		this.activity = context;
		View rootView = LayoutInflater.from(activity).inflate(R.layout.lv_quotation_strategy, this);
		listView = (ListView) rootView.findViewById(R.id.lv_quotation);
		adapter = new StrategyAdapter();
		listView.setAdapter(adapter);
		loadingContainer = (LinearLayout) rootView.findViewById(R.id.ll_animation);
		ImageView loadingImage = (ImageView) rootView.findViewById(R.id.iv_animation);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		// setOneShot(false) makes the frames loop for as long as the row is visible.
		loadingAnimation.setOneShot(false);
		// The first request does not show the loading row; the size check in loadNextPage is what
		// blocks paging until page 0 arrives.
		loadPage(page);
	}

	public int getScrolledX() {
		return scrolledX;
	}

	public int getScrolledY() {
		return scrolledY;
	}

	public void setScrolled(int x, int y) {
		scrolledX = x;
		scrolledY = y;
	}

	public void loadPage(int index) {
		StrategyDataReqBody reqbody = new StrategyDataReqBody();
		reqbody.page = index;
		// The page size is sent as the string "20", while the page index is set as a number.
		reqbody.pageSize = "20";
		activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_QUOTATION_STRATEGY), reqbody, new StrategyRequestListener(this, index));
	}

	public void loadNextPage() {
		// The visible loading row marks a request in flight, as in MsgListView.loadMore.
		if (hasMore && loadingContainer.getVisibility() == View.GONE && strategyList.size() > 0) {
			loadPage(page + 1);
			// Shown right after sending, so the visibility guard in loadNextPage blocks further
			// calls until setLoading(false).
			setLoading(true);
		}
	}

	void setLoading(boolean isLoading) {
		if (isLoading) {
			loadingAnimation.start();
			loadingContainer.setVisibility(View.VISIBLE);
		} else {
			loadingAnimation.stop();
			loadingContainer.setVisibility(View.GONE);
		}
	}

	class StrategyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return strategyList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entry; callers must index strategyList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StrategyViewHolder holder;
			// Holder pattern: the child views are looked up once per inflated row and reused when
			// the row is recycled.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_quotation_strategy, null);
				holder = new StrategyViewHolder();
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_strategy_title);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
				convertView.setTag(holder);
			} else {
				holder = (StrategyViewHolder) convertView.getTag();
			}
			final StrategyDataBody body = strategyList.get(position);
			holder.typeView.setText(body.cate_name);
			holder.titleView.setText(body.title);
			holder.contentView.setText(body.description);
			holder.dataView.setText(DateUtil.formatTimestamp(body.update_time, DateUtil.DATE_TIME_PATTERN));
			// A fresh listener per bind captures the final body, so a recycled row opens the entry
			// it currently shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, MsgDetailActivity.class);
					intent.putExtra("isMsg", false);
					// The whole entry is passed as an extra, so StrategyDataBody must stay
					// Serializable or Parcelable for putExtra to accept it.
					intent.putExtra("StrategyDataBody", body);
					activity.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	static class StrategyViewHolder {
		TextView typeView;
		TextView titleView;
		TextView contentView;
		TextView dataView;
	}
}
