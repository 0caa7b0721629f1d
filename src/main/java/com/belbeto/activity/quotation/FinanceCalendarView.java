/*
 * Shows a one-day finance calendar: a date label between two arrows, and a list of events fetched
 * from the server for the shown day. Construction inflates the layout, shows today's date and
 * sends the first request. Each arrow click moves the date by one day and requests again.
 * FinanceCalaResponseListener fills financeItems, notifies adapter and calls fitListHeight, so
 * those members are package-visible.
 */
package com.belbeto.activity.quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.quotation.req.FinaceCalaReqBody;
import com.belbeto.body.quotation.res.FinaceCalaBody;
import com.belbeto.widget.roundedimage.RoundedImageView;
import com.belbeto.widget.tools.DateUtil;
import com.telnorix.market.R;

import java.util.ArrayList;

/**
 * @program FinanceCalendarView
 * @description 行情模块--财经日历
 */
public class FinanceCalendarView extends LinearLayout implements View.OnClickListener {

    private View rootView;

    private LayoutInflater inflater;

    /**
     * Host activity; it supplies sendRequest, the loading dialog and the image loader, and the
     * response listener reads it.
     */
    BaseActivity activity;

    private ImageView leftArrow;
    private ImageView rightArrow;
    private ListView listView;
    private TextView dateText;
    FinanceAdapter adapter;

    /**
     * Rows shown by the adapter; the response listener replaces this reference, so read the field
     * each time.
     */
    ArrayList<FinaceCalaBody> financeItems = new ArrayList<FinaceCalaBody>();

    /**
     * Stored scroll position; in this class only setScrolled writes it and only the getters read
     * it.
     */
    private int scrolledX = 0;
    private int scrolledY = 0;
    /**
     * Day code sent as the request's time field; it is taken from the date label and updated
     * before every request.
     */
    private String timeCode = "0";

    public FinanceCalendarView(BaseActivity baseActivity) {
        super(baseActivity);
        activity = baseActivity;
        initViews();
    }

    /**
     * 初始化加载视图
     */
    private void initViews() {
        inflater = LayoutInflater.from(activity);
        // Inflating with this as root attaches the layout to this LinearLayout, so the returned
        // view is this view itself.
        rootView = inflater.inflate(R.layout.lv_quotation_finace_modul, this);

        listView = (ListView) rootView.findViewById(R.id.lv_quotation_main);
        adapter = new FinanceAdapter(activity);
        listView.setAdapter(adapter);

        leftArrow = (ImageView) rootView.findViewById(R.id.iv_calendae_left);
        leftArrow.setOnClickListener(this);

        rightArrow = (ImageView) rootView.findViewById(R.id.iv_calendae_right);
        rightArrow.setOnClickListener(this);

        dateText = (TextView) rootView.findViewById(R.id.tv_calendar);

        String date = DateUtil.formatNow(DateUtil.DATE_PATTERN);
        dateText.setText(date + DateUtil.getWeekdayText(date));
        // The label is the date followed by its weekday text, and timeCode is the third character
        // of that weekday text.
        timeCode = DateUtil.getWeekdayText(date).substring(2, 3);
        getMsgData();

    }

    /**
     * Sets the ListView's height to the sum of all row heights plus the dividers between rows, so
     * every row shows at once. For example, three rows of 40px with a 2px divider give 120 + 2 × 2
     * = 124px.
     */
    final void fitListHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int count = listAdapter.getCount();
            int divHeight = listView.getDividerHeight();
            int comHeight = 0;
            for (int i = 0; i < count; i++) {
                View v = listAdapter.getView(i, null, listView);
                // Measure specs of 0 are UNSPECIFIED, so each row reports its natural height; a
                // new row view is built for every position.
                v.measure(0, 0);
                comHeight += v.getMeasuredHeight();
            }
            ViewGroup.LayoutParams vpara = listView.getLayoutParams();
            // With no rows there is no divider, so the height is 0.
            vpara.height = comHeight + divHeight * Math.max(count - 1, 0);
            listView.setLayoutParams(vpara);
        }
    }

    /**
     * Moves the shown date one day back (isLeft) or forward and requests that day's data. A result
     * ending in 日 going back, or in 一 going forward, is dropped, leaving the label, timeCode and
     * list unchanged.
     */
    private void setSelectedData(boolean isLeft) {
        // The first ten characters of the label are taken as the date, dropping the weekday text
        // appended after it.
        String date = dateText.getText().toString().substring(0, 10);
        if (isLeft) {
            date = DateUtil.previousDayWithWeekday(date);
            if (date.endsWith("日")) {
                return;
            }
        } else {
            date = DateUtil.nextDayWithWeekday(date);
            if (date.endsWith("一")) {
                return;
            }
        }
        dateText.setText(date);
        // The new timeCode is the label's last character.
        timeCode = date.substring(date.length() - 1, date.length());
        getMsgData();
    }

    public void getMsgData() {
        FinaceCalaReqBody body = new FinaceCalaReqBody();
        body.time = timeCode;
        // The list on screen is replaced by the response's list, even an empty one; see
        // FinanceCalaResponseListener.
        activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_QUOTATION_FINALE), body, new FinanceCalaResponseListener(this));
    }

    static class FinanceViewHolder {
        TextView titleText;
        TextView timeText;
        RoundedImageView flagImage;
        TextView beforeText;
        TextView forecastText;
        TextView actualText;
    }

    /**
     * 财经日历列表适配器
     */
    class FinanceAdapter extends BaseAdapter {

        // outer view, used by the item click listener
        final FinanceCalendarView calendar = FinanceCalendarView.this;
        private Context mContext;
        private LayoutInflater mInflater;

        public FinanceAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return financeItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the FinaceCalaBody; rows read financeItems directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FinanceViewHolder holder;
            if (null == convertView) {

                convertView = mInflater.inflate(R.layout.item_quotation_finace, null);

                holder = new FinanceViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

                holder.beforeText = (TextView) convertView.findViewById(R.id.tv_before_price);
                holder.forecastText = (TextView) convertView.findViewById(R.id.tv_forecast_price);
                holder.actualText = (TextView) convertView.findViewById(R.id.tv_actual_price);
                holder.flagImage = (RoundedImageView) convertView.findViewById(R.id.iv_notinal_flag);
                convertView.setTag(holder);

            } else {
                holder = (FinanceViewHolder) convertView.getTag();
            }

            FinaceCalaBody data = financeItems.get(position);
            holder.titleText.setText(data.title);
            // A new listener is set on every bind, so a recycled row's title click acts on the
            // data now shown, not on the row's earlier item.
            holder.titleText.setOnClickListener(new CalendarClickListener(this, data));

            holder.timeText.setText(DateUtil.formatTimestamp(data.time, DateUtil.DATE_TIME_PATTERN));

            holder.beforeText.setText(data.beforeval);
            holder.forecastText.setText(data.predictionval);
            holder.actualText.setText(data.publishval);
            activity.imageLoader.displayImage(data.countryImg, holder.flagImage);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

        // The left arrow steps back one day and the right arrow steps forward; other views are
        // ignored.
        switch (v.getId()) {

            case R.id.iv_calendae_left: {
                setSelectedData(true);
            }
            break;
            case R.id.iv_calendae_right: {
                setSelectedData(false);
            }
            break;

            default:
                break;
        }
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
}
