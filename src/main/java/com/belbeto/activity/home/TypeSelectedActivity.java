/*
 * Lets the user choose which quotes to follow. The screen lists every quote cached in
 * Constants.quoteList, marks those already chosen in the "typeSele" extra, requests last close
 * prices, and while resumed replaces rows as EventBus delivers newer ImmediateResBody prices.
 * onCreate order matters: the selection is loaded before the adapter exists, and the adapter
 * exists before loadData notifies it. On back, returnResult sends the current selection back as
 * RESULT_OK under the same "typeSele" key and finishes.
 */
package com.belbeto.activity.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belbeto.activity.MainActivity;
import com.belbeto.base.BaseActivity;
import com.belbeto.base.Constants;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.bunndle.TypeSelectedBunndle;
import com.belbeto.widget.parser.ResponseParser;
import com.belbeto.widget.title.TitleBarView;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TypeSelectedActivity extends BaseActivity {
    private LinearLayout titleLayout;
    private ListView listView;

    /**
     * quotes backs the list rows; selectedQuotes holds the chosen ones, read by the adapter to
     * pick each row's icon and copied out by returnResult.
     */
    ArrayList<ImmediateResBody> quotes = new ArrayList<ImmediateResBody>();
    ArrayList<ImmediateResBody> selectedQuotes = new ArrayList<ImmediateResBody>();
    TypeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);

        loadSelected();
        initListView();
        loadData();

        requestQuotes();
    }

    //读取已经选中的品种
    private void loadSelected() {
        Intent intent = getIntent();
        TypeSelectedBunndle bundle = (TypeSelectedBunndle) intent.getSerializableExtra("typeSele");
        if (bundle != null) {
            selectedQuotes.clear();
            // Clearing first keeps a repeated load from duplicating entries; imedieListAll must
            // not be null, since addAll rejects a null collection with an exception.
            selectedQuotes.addAll(bundle.imedieListAll);
        }
    }

    /**
     * 加载listview
     */
    private void initListView() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.lv_type_sele);
        adapter = new TypeListAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With cached quotes the rows appear at once and the loading dialog is dismissed; with an
        // empty cache requestQuotes shows the dialog instead, and price events cannot add rows
        // because onEventMainThread only replaces existing ones.
        if (!Constants.quoteList.isEmpty()) {
            closeCustomDialog();
            quotes.addAll(Constants.quoteList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载通用头部标题
     */
    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        TitleBarView barView = new TitleBarView(this);
        titleLayout.addView(barView);
        barView.setTitleText("天津贵金属");
//        回调
        barView.setCallback(new TypeSelectedTitleCallback(this));
    }

    //返回行情界面，并传递当前选中的品种
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns the current selection with RESULT_OK rather than cancelling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    //    实现点击返回到主界面
    final void returnResult() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
//                点击关闭时，将选中数据传参到mainactivity中  typeSele
        TypeSelectedBunndle typeSele = new TypeSelectedBunndle();
        typeSele.imedieListAll.addAll(selectedQuotes);

        intent.putExtra("typeSele", typeSele);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 请求最新行情
     */
    private void requestQuotes() {
        if (Constants.quoteList.isEmpty()) {
            showCustomDialog();
        }

        sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE), new ResponseParser(), new LastClosePriceListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to onResume and released in onPause, so price events reach this
        // screen only while it is in the foreground.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    //监听消息  最新价格更新事件
    public void onEventMainThread(ImmediateResBody body) {
        // Finds the first row with the event's Code and swaps in the new body at the same index,
        // keeping row order: for rows A, B, C an event for B replaces index 1. Codes not already
        // listed are dropped.
        if (!(quotes.size() <= 0)) {
            //        遍历比较数据集，替换成最新
            for (int i = 0; i < quotes.size(); i++) {
                if (quotes.get(i).Code.equals(body.Code)) {
                    quotes.remove(i);
                    quotes.add(i, body);
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    class TypeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return quotes.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated and its views cached in a ViewHolder tag only when no recycled
                // view is given; recycled rows reuse the cached views.
                convertView = factory.inflate(R.layout.item_type_sele, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_new_price);
                holder.changeView = (TextView) convertView.findViewById(R.id.tv_price_protion);
                holder.editView = (ImageView) convertView.findViewById(R.id.img_edit);
//                复用
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImmediateResBody body = quotes.get(position);
            holder.nameView.setText(body.Name);
//            格式化数据
            DecimalFormat df = new DecimalFormat("##.##");
            // Last and LastClose must be numeric strings, or parseFloat throws. "##.##" keeps at
            // most two decimals without cutting integer digits: 3.14159 shows as 3.14, 1234.5 as
            // 1234.5.
            holder.priceView.setText(df.format(Float.parseFloat(body.Last)));

            // Change ratio against the previous close: Last 102 and LastClose 100 give 0.02, shown
            // red as "2%"; a zero or negative change shows green. With LastClose 0 the float
            // division yields infinity or NaN, not an exception, so the text is forced to "0"
            // below while the colour still follows the sign test.
            float pro = (Float.parseFloat(body.Last) - Float.parseFloat(body.LastClose)) / Float.parseFloat(body.LastClose);
            if (pro > 0) {
                holder.priceView.setTextColor(getResources().getColor(R.color.red));
                holder.changeView.setBackgroundColor(getResources().getColor(R.color.red));
            } else {
                holder.priceView.setTextColor(getResources().getColor(R.color.green));
                holder.changeView.setBackgroundColor(getResources().getColor(R.color.green));

            }
            if (Float.parseFloat(body.LastClose) == 0) {
                holder.changeView.setText("0");
            } else {
                holder.changeView.setText(new DecimalFormat("#.##%").format(pro));
            }

            // Reset to icon_type_add first because a recycled row may still show icon_type_cut
            // from another quote; it switches only when this Code is in selectedQuotes.
            holder.editView.setImageResource(R.mipmap.icon_type_add);
            for (ImmediateResBody res : selectedQuotes) {
                if (body.Code.equals(res.Code)) {
                    holder.editView.setImageResource(R.mipmap.icon_type_cut);
                    break;
                } else {
                    holder.editView.setImageResource(R.mipmap.icon_type_add);
                }
            }
//            点击事件
            holder.editView.setOnClickListener(new TypeEditClickListener(this, holder, body));
            return convertView;
        }

        class ViewHolder {
            TextView nameView, priceView, changeView;
            ImageView editView;
        }
    }
}
