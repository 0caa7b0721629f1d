/*
 * Base list adapter for quote rows. getView inflates or recycles item_qut_grv, caches its four
 * views in a ViewHolder and passes each row to the subclass's bindView. bindView chooses between
 * two helpers: showItem shows the quote and sends a click to the parent handler through
 * ItemClickListener, and showAddButton opens type selection through TypeSelectClickListener with
 * displayList. items sets the row count, while displayList is supplied separately through
 * setDisplayList.
 */
package com.belbeto.widget.quotation.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbeto.body.quotation.res.ImmediateResBody;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情列表页的父类，抽象了页面的主要功能
 * 
 */

public abstract class BaseQuotationAdapter extends BaseAdapter {
	protected static final int VIEW_TYPE_ITEM = 1;
	/**
	 * 包含有的报价数据
	 */
	protected ArrayList<ImmediateResBody> items = new ArrayList<ImmediateResBody>();
	/**
	 * 将要显示的报价数据
	 */
	protected List<ImmediateResBody> displayList = new ArrayList<ImmediateResBody>();
	protected int selectedPosition = 0;
	/**
	 * 依赖的上下文
	 */
	protected Context context;
	/**
	 * 依赖的处理器
	 */
	protected Handler handler;
	/**
	 * 用于加载布局视图的对象
	 */
	protected LayoutInflater inflater;
	protected boolean expanded;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param items
	 *            包含的报价数据
	 * @param handler
	 *            依赖的父页面的handler
	 */
	protected BaseQuotationAdapter(Context context, List<ImmediateResBody> items, Handler handler) {
		this.context = context;
		this.handler = handler;
		// The caller's list is stored, not copied, and it must be an ArrayList or this cast throws
		// ClassCastException; changes the caller makes appear after notifyDataSetChanged.
		this.items = (ArrayList<ImmediateResBody>) items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed position, not the quote.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_qut_grv, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_price_name);// 报价名
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);// 报价
			holder.changeView = (TextView) convertView.findViewById(R.id.tv_price_protion);// 涨跌幅
			holder.addButton = (ImageView) convertView.findViewById(R.id.img_jia);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder in the tag, so each bind must reset visibility and
			// listeners that an earlier row may have changed.
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		bindView(position, holder, items.get(position), convertView);
		return convertView;
	}

	/**
	 * 绑定报价数据到视图上
	 * 
	 * @param position
	 * @param holder
	 * @param item
	 * @param convertView
	 */
	public abstract void bindView(int position, ViewHolder holder, ImmediateResBody item, View convertView);


	/**
	 * 绑定报价数据，即展示报价数据部分
	 * 
	 * @param holder
	 * @param item
	 */
	protected void bindPriceText(ViewHolder holder, ImmediateResBody item) {
		holder.nameView.setText(item.Name);
		// A whole-number price is shown without decimals: Last 25.0 prints "25", while 25.5 prints
		// "25.5".
		if (item.Last > (int) item.Last) {
			holder.priceView.setText(item.Last + "");
		} else {
			holder.priceView.setText((int) item.Last + "");
		}
		// Change relative to the previous close: Last 25.5 and LastClose 25 give 0.5 / 25 = 0.02,
		// which "#.##%" formats as "2%"; a LastClose of 0 yields an infinite or NaN ratio.
		float change = (item.Last - item.LastClose) / item.LastClose;
		// Only a rise is red; no change counts as green along with a fall.
		if (change > 0) {
			holder.priceView.setTextColor(context.getResources().getColor(R.color.red));
			holder.changeView.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.priceView.setTextColor(context.getResources().getColor(R.color.green));
			holder.changeView.setTextColor(context.getResources().getColor(R.color.green));
		}
		holder.changeView.setText(new DecimalFormat("#.##%").format(change));
	}

	/**
	 * 显示正常的报价数据条目
	 * 
	 * @param holder
	 * @param convertView
	 * @param item
	 */
	protected void showItem(ViewHolder holder, View convertView, final ImmediateResBody item) {
		holder.nameView.setVisibility(View.VISIBLE);
		holder.priceView.setVisibility(View.VISIBLE);
		holder.changeView.setVisibility(View.VISIBLE);
		holder.addButton.setVisibility(View.GONE);
		convertView.setOnClickListener(new ItemClickListener(this, item));
	}

	/**
	 * 显示添加报价的按钮
	 * 
	 * @param holder
	 */
	protected void showAddButton(ViewHolder holder) {
		holder.nameView.setVisibility(View.GONE);
		holder.priceView.setVisibility(View.GONE);
		holder.changeView.setVisibility(View.GONE);
		holder.addButton.setVisibility(View.VISIBLE);
		// A new listener is made on every bind, and it reads displayList only at click time.
		holder.addButton.setOnClickListener(new TypeSelectClickListener(this));
		// The row itself, which showItem gave a click listener for its quote.
		((View) holder.addButton.getParent()).setOnClickListener(null);
	}

	/**
	 * 设置显示的报价数据
	 * 
	 * @param items
	 */
	public void setDisplayList(List<ImmediateResBody> items) {
		// Only the reference is stored, so later changes to that list show up in the next
		// add-button click and in LimitedQuotationAdapter's size check.
		displayList = items;
	}

	/**
	 * 展示报价数据时的视图对象
	 * 
	 */
	class ViewHolder {
		TextView nameView;// 报价的名字
		TextView priceView;// 报价
		TextView changeView;// 涨跌幅
		ImageView addButton;// 添加自选报价按钮
	}



}
