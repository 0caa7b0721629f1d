/*
 * ViewPager that lays out the quote list as grid pages of three cells each, showing one or two
 * pages, with an empty ImmediateResBody appended to act as the add cell. setItems rebuilds
 * allItems, and setAdapterData then splits it into firstPageItems and secondPageItems and adds or
 * removes the stored second page view in pages. Each GridAdapter highlights the cell matching
 * selectedCode and draws either a quote or the add button. Taps reach the parent handler through
 * GridItemClickListener as a message with what 0. init must run setupPages before setItems,
 * because both adapters and the second page view are created there.
 */
package com.belbeto.widget.quotation.viewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbeto.body.quotation.res.ImmediateResBody;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于报价展示的自定义视图控件
 * 
 */
public class CaustomViewPage extends ViewPager {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * ViewPage显示的页
	 */
	private List<View> pages = new ArrayList<View>();
	/**
	 * 最近加载的页视图（初始化后为第二页）
	 */
	private ViewGroup pageView;
	/**
	 * 页1的适配器
	 */
	private GridAdapter firstGridAdapter;
	/**
	 * 页2的适配器
	 */
	private GridAdapter secondGridAdapter;
	/**
	 * ViewPage的页的填充器
	 */
	private PagerViewAdapter pagerAdapter;
	/**
	 * 所有的展示的item
	 */
	private List<ImmediateResBody> allItems = new ArrayList<ImmediateResBody>();
	/**
	 * 第一页的数据
	 */
	private List<ImmediateResBody> firstPageItems = new ArrayList<ImmediateResBody>();
	/**
	 * 第二页的数据
	 */
	private List<ImmediateResBody> secondPageItems = new ArrayList<ImmediateResBody>();
	private int currentPosition = 0;
	/**
	 * 当前选中项目代码
	 */
	private String selectedCode = "";
	/**
	 * 父的处理器，用于处理点击报价条目的时候通知父页面，通知父页面执行一些逻辑
	 */
	private Handler handler;

	/**
	 * @param context
	 * @param handler
	 */
	public CaustomViewPage(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		init();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CaustomViewPage(Context context, AttributeSet attrs) {
		// This constructor leaves handler null, so grid taps send nothing.
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 初始化
	 * 
	 */
	private void init() {
		inflater = LayoutInflater.from(context);
		setupPages();
	}

	/**
	 * 设置并控制页面，显示几个，显示哪些
	 * 
	 */
	private void setupPages() {
		pageView = (ViewGroup) inflater.inflate(R.layout.ll_viewpage_item, null);
		firstGridAdapter = new GridAdapter(firstPageItems);
		GridView grv = (GridView) pageView.findViewById(R.id.grv_qut);
		grv.setAdapter(firstGridAdapter);
		grv.setOnItemClickListener(new GridItemClickListener(firstGridAdapter));
		// Only the first page goes into pages now; the second page view stays in pageView until
		// setAdapterData needs it.
		pages.add(pageView);
		/* 设置第二页 */
		pageView = (ViewGroup) inflater.inflate(R.layout.ll_viewpage_item, null);
		secondGridAdapter = new GridAdapter(secondPageItems);
		grv = (GridView) pageView.findViewById(R.id.grv_qut);
		grv.setAdapter(secondGridAdapter);
		grv.setOnItemClickListener(new GridItemClickListener(secondGridAdapter));

		pagerAdapter = new PagerViewAdapter(pages);
		// Later changes to pages made by setAdapterData are each followed by notifyDataSetChanged
		// on this adapter.
		setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		setCurrentItem(0);
	}

	/**
	 * 设置具体展示数据
	 * 
	 * @param list
	 */
	public void setItems(List<ImmediateResBody> list) {
		allItems.clear();
		allItems.addAll(list);
		// The appended empty body is the add cell, so allItems always holds one more entry than
		// list, and list must not be null.
		allItems.add(new ImmediateResBody());
		// Two pages are used once there are at least three quotes: 3 quotes give 4 entries, so two
		// pages, while 2 quotes give 3 entries and one page.
		setAdapterData(allItems.size() > 3);
	}

	/**
	 * 根据数量设置条目，超过三个时显示多页
	 * 
	 */
	private void setAdapterData(boolean isMorePage) {
		/* ----设置第一页 */
		firstPageItems.clear();
		if (isMorePage) {
			// With two pages, the first page takes entries 0 to 2.
			firstPageItems.addAll(allItems.subList(0, 3));
		} else {
			firstPageItems.addAll(allItems);
		}
		firstGridAdapter.notifyDataSetChanged();
		/* ----设置第二页 */
		if (!isMorePage) {
			// 如果只有一页时
			if (pages.size() == 2) {
				// The pager moves to page 0 before page 1 is removed, so it is not left on a page
				// that no longer exists.
				setCurrentItem(0);
				pages.remove(1);
				pagerAdapter.notifyDataSetChanged();
				secondPageItems.clear();
				secondGridAdapter.notifyDataSetChanged();
			}
		} else {
			if (pages.size() == 1) {
				// The second page view kept from setupPages is put back.
				pages.add(pageView);
				pagerAdapter.notifyDataSetChanged();
			}
			secondPageItems.clear();
			// 如果有两页
			if (allItems.size() > 6) {
				secondPageItems.addAll(allItems.subList(3, 6));
			} else {
				secondPageItems.addAll(allItems.subList(3, allItems.size()));
			}

			// The flag is only ever set to true, and it makes the second adapter offset its
			// positions by 3 when it looks for the add cell.
			secondGridAdapter.markTruncated();
			secondGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置当前选中的代码，并刷新两页
	 * 
	 * @param targetCode
	 */
	public void setSelectedCode(String targetCode) {
		// targetCode must not be null, because getView calls equals on selectedCode.
		this.selectedCode = targetCode;
		firstGridAdapter.notifyDataSetChanged();
		secondGridAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据报价名称返回合约代码，默认XAGUSD
	 * 
	 * @param targetCode
	 * @return
	 */
	private String toContractCode(String targetCode) {
		// Maps each of the six product names to its code; any other string, null included, gives
		// XAGUSD.
		return "现货白银".equals(targetCode) ? "XAGUSD" : "现货铝".equals(targetCode) ? "AL"
				: "现货铜".equals(targetCode) ? "CU" : "现货镍".equals(targetCode) ? "NI" : "现货钯金"
						.equals(targetCode) ? "PD" : "现货铂金".equals(targetCode) ? "PT" : "XAGUSD";
	}

	/**
	 * GridView的报价条目适配器
	 * 
	 */
	private class GridAdapter extends BaseAdapter {
		/**
		 * 是否被截断（用作第二页时，下标偏移3）
		 */
		private boolean truncated = false;
		private boolean flagged = false;
		/**
		 * 适配器数据列表
		 */
		private List<ImmediateResBody> items;

		/**
		 * 构造方法.
		 * 
		 * @param items
		 */
		public GridAdapter(List<ImmediateResBody> items) {
			// The page's list is kept by reference, so clearing and refilling it in setAdapterData
			// and then calling notifyDataSetChanged updates this grid.
			this.items = items;
		}

		public void markTruncated() {
			truncated = true;
		}

		/**
		 * @param flagged
		 */
		public void setFlagged(boolean flagged) {
			this.flagged = flagged;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_qut_grv, null);
				holder = new ItemViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_price_name);// 报价名
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);// 报价
				holder.changeView = (TextView) convertView.findViewById(R.id.tv_price_protion);// 涨跌幅
				holder.addButton = (ImageView) convertView.findViewById(R.id.img_jia);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			final ImmediateResBody item = items.get(i);
			// The background is set on every bind because views are recycled: the matching cell
			// gets bg_tsp and every other cell goes transparent.
			if (selectedCode.equals(item.Code)) {
				convertView.setBackgroundResource(R.drawable.bg_tsp);
			} else {
				convertView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
			if (!truncated) {// 不是截断时，最后一个是个增加按钮
				// On a page that is not offset, the add cell is the last entry of allItems: with 2
				// quotes, allItems has 3 entries and cell 2 is the add cell.
				if (i == allItems.size() - 1) {
					showAddButton(holder);
				} else {
					showItem(holder);
					bindItem(holder, item);
				}
			} else {// 截断时，下标加上第一页的3项
				// On the second page, i + 3 is the index in allItems: with 4 quotes, allItems has
				// 5 entries, so the add cell at index 4 is cell 1 here.
				if (i + 3 == allItems.size() - 1) {
					showAddButton(holder);
				} else {
					showItem(holder);
					bindItem(holder, item);
				}
			}
			return convertView;
		}

		private void showAddButton(ItemViewHolder holder) {
			holder.nameView.setVisibility(View.GONE);
			holder.priceView.setVisibility(View.GONE);
			holder.changeView.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);

		}

		private void showItem(ItemViewHolder holder) {
			holder.nameView.setVisibility(View.VISIBLE);
			holder.priceView.setVisibility(View.VISIBLE);
			holder.changeView.setVisibility(View.VISIBLE);
			holder.addButton.setVisibility(View.GONE);
		}

		protected void bindItem(ItemViewHolder holder, ImmediateResBody item) {
			holder.nameView.setText(item.Name);
			if (item.Last > (int) item.Last) {
				holder.priceView.setText(item.Last + "");
			} else {
				holder.priceView.setText((int) item.Last + "");
			}
			// Same ratio as the list adapter: Last 25.5 and LastClose 25 show "2%" in red.
			float change = (item.Last - item.LastClose) / item.LastClose;
			if (change > 0) {
				holder.priceView.setTextColor(context.getResources().getColor(R.color.red));
				holder.changeView.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				holder.priceView.setTextColor(context.getResources().getColor(R.color.green));
				holder.changeView.setTextColor(context.getResources().getColor(R.color.green));
			}
			holder.changeView.setText(new DecimalFormat("#.##%").format(change));
		}

	}

	/**
	 * 展示报价数据时的视图对象
	 * 
	 */
	class ItemViewHolder {
		TextView nameView;// 报价的名字
		TextView priceView;// 报价
		TextView changeView;// 涨跌幅
		ImageView addButton;// 添加自选报价按钮
	}

	/**
	 * 响应GridView具体条目的点击事件
	 * 
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {
		private GridAdapter gridAdapter;

		GridItemClickListener(GridAdapter gridAdapter) {
			this.gridAdapter = gridAdapter;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Cells inflated from item_qut_grv have this button; the null check skips any other
			// view.
			ImageView addButton = (ImageView) v.findViewById(R.id.img_jia);
			if (addButton != null) {
				Message m = new Message();
				m.what = 0;
				// The add cell is recognised by its button being visible, and it sends an empty
				// string as obj.
				if (addButton.getVisibility() == View.VISIBLE) {
					m.obj = "";
				} else {
					TextView nameView = (TextView) v.findViewById(R.id.tv_price_name);
					if (nameView != null) {
						// The code is the tapped cell's own Code: toContractCode knows only six
						// names and gives XAGUSD for any other. If the name view is missing, obj
						// stays null.
						m.obj = gridAdapter.items.get(position).Code;
					}
				}
				// A pager inflated from a layout has no parent handler to tell.
				if (handler != null) {
					handler.sendMessage(m);
				}
			}
		}
	}
}
