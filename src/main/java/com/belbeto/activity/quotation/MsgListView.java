/*
 * A list of messages, loaded from the quotation message endpoint in pages of 20, that inflates its
 * own layout. loadPage sends a request, and its MsgRequestListener later writes the response into
 * msgList, hasMore and page. loadMore asks for page + 1 only while more pages exist, no load is
 * showing and the list is not empty. The loading row's visibility also serves as the in-flight
 * guard, so setLoading(false) must run when a request ends, on success or on failure. The stored
 * scroll offsets belong to the outer scroll view and are set and read by QuotationMainView when
 * tabs switch.
 */
package com.belbeto.activity.quotation;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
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
import com.belbeto.body.quotation.req.MsgDataReqBody;
import com.belbeto.body.quotation.res.MsgDataBody;
import com.belbeto.widget.tools.DateUtil;
import com.telnorix.market.R;

import java.util.ArrayList;

public class MsgListView extends LinearLayout{
	/**
	 * Hosting activity, used to send requests, show and close the dialog, and start the detail
	 * screen from row taps.
	 */
	BaseActivity activity;
	private View rootView;
	private LayoutInflater inflater;
	private LinearLayout loadingContainer;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	ListView listView;
	MsgAdapter adapter;
	/**
	 * Backing data for MsgAdapter. A page-0 response with data clears it, and responses for later
	 * pages append to it.
	 */
	ArrayList<MsgDataBody> msgList = new ArrayList<MsgDataBody>();
	/**
	 * An empty page response sets this to false, which stops loadMore until a non-empty page 0
	 * sets it back to true.
	 */
	boolean hasMore = true;
	/**
	 * Index of the last page that returned data, and loadMore requests page + 1. It starts at 0
	 * because the constructor loads page 0.
	 */
	int page = 0;
	/**
	 * Offset of the outer quotation scroll view saved for this tab, not the scroll position of the
	 * ListView.
	 */
	private int scrolledY = 0;
	private int scrolledX = 0;
	private int lastScrollOffset = 0;
	
	public MsgListView(BaseActivity context) {
		super(context);
		this.activity = context;
		initView();
		// The first page is requested at construction, so the list fills with no tab interaction.
		// No loading row is shown for this request.
		loadPage(page);
	}

	private void initView(){
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.lv_quotation_msg, this);
		listView = (ListView) rootView.findViewById(R.id.lv_quotation);
		adapter = new MsgAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		loadingContainer = (LinearLayout) rootView.findViewById(R.id.ll_animation);
		loadingImage =(ImageView) rootView.findViewById(R.id.iv_animation);
		// The iv_animation image must hold an AnimationDrawable in the layout, or this cast
		// throws. setOneShot(false) makes it loop until setLoading(false) stops it.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.setOneShot(false);
	}
	
	public int getScrolledX(){
		return scrolledX;
	}
	public int getScrolledY(){
		return scrolledY;
	}
	public void setScrollOffset(int x, int y){
		scrolledX = x;
		scrolledY = y;
	}
	
	public void loadPage(int index){
		MsgDataReqBody reqbody = new MsgDataReqBody();
		reqbody.page = index;
		
		// Only page 0 leads with the pinned items, also when a refresh asks for it after paging.
		if(index == 0){
			reqbody.limitTop = 3;
		}else{
			reqbody.limitTop = 0;
		}
		reqbody.pageSize = "20";
		// The listener carries the requested index, and page moves forward only when that response
		// returns data. A failed or empty request leaves page unchanged.
		activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_QUOTATION_MSG), reqbody, new MsgRequestListener(this, index));
	}
	public void loadMore(){
		// Example: with page 2 loaded, the loading row GONE and hasMore true, this requests page 3
		// and shows the row. While the row is VISIBLE, further calls are ignored.
		if(hasMore && loadingContainer.getVisibility() == View.GONE && msgList.size() > 0){
			loadPage(page + 1);
			// The row stays visible until the response runnable or the error path hides it.
			setLoading(true);
		}
	}
	void setLoading(boolean isLoading){
		if(isLoading){
			loadingAnimation.start();
			loadingContainer.setVisibility(View.VISIBLE);
		}else{
			loadingAnimation.stop();
			loadingContainer.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Binds msgList entries to rows and reuses inflated rows through the MsgViewHolder kept in
	 * each row's tag.
	 */
	class MsgAdapter extends BaseAdapter{
		// outer view, used by the item click listener
		final MsgListView msgListView = MsgListView.this;
		private LayoutInflater inflater;
		public MsgAdapter() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the MsgDataBody, so code that needs the data
			// must index msgList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_quotation_msg, null);
				holder = new MsgViewHolder();
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
				holder.moreView = (TextView) convertView.findViewById(R.id.tv_more);
				convertView.setTag(holder);
			}else{
				holder = (MsgViewHolder) convertView.getTag();
			}
			MsgDataBody msgBody = msgList.get(position);
			// A recycled row starts as a new one: no label, the type background.
			holder.typeView.setText("");
			holder.typeView.setBackgroundResource(R.drawable.bg_msg_type);
			if(!TextUtils.isEmpty(msgBody.type)){
				// Types "0" to "4" set a label; "0" uses the top-item background. Any other type
				// shows no label.
				if(msgBody.type.equals("0")){
					holder.typeView.setText("置顶");
					holder.typeView.setBackgroundResource(R.drawable.bg_msg_top);
				}else if(msgBody.type.equals("1")){
					holder.typeView.setText("数据");
					holder.typeView.setBackgroundResource(R.drawable.bg_msg_type);
				}else if(msgBody.type.equals("2")){
					holder.typeView.setText("视讯");
					holder.typeView.setBackgroundResource(R.drawable.bg_msg_type);
				}else if(msgBody.type.equals("3")){
					holder.typeView.setText("行情");
					holder.typeView.setBackgroundResource(R.drawable.bg_msg_type);
				}else if(msgBody.type.equals("4")){
					holder.typeView.setText("报道");
					holder.typeView.setBackgroundResource(R.drawable.bg_msg_type);
				}
			}
			// The "more" marker shows only on rows that have a pageUrl, which are the same rows
			// MsgItemClickListener opens.
			if(TextUtils.isEmpty(msgBody.pageUrl)){
				holder.moreView.setVisibility(View.GONE);
			}else{
				holder.moreView.setVisibility(View.VISIBLE);
			}
			// A new listener is attached on every bind, so a recycled row opens the body it now
			// shows, not the one it showed before.
			convertView.setOnClickListener(new MsgItemClickListener(this, msgBody));
			holder.titleView.setText(msgBody.title);
			holder.dataView.setText(DateUtil.formatTimestamp(msgBody.update_time, DateUtil.DATE_TIME_PATTERN));
			return convertView;
		}
	}
	/**
	 * Child views of one row, cached in the row's tag so findViewById runs only when a row is
	 * first inflated.
	 */
	static class MsgViewHolder{
		TextView typeView;
		TextView titleView;
		TextView dataView;
		TextView moreView;
	}
}
