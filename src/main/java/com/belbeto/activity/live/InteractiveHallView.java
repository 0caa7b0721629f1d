/*
 * Builds the interactive hall screen: a quote bar for one product, a pull-to-refresh message list
 * and an input bar for sending messages. Construction inflates the layout, then requests the
 * newest messages and the close prices for the default code. InteractiveHallCallback fills
 * messages and moves lastTime; paging sends lastTime while hasMore holds, and a reload starts over
 * from the current time with loading set, so the next non-empty page replaces the list. Sending
 * goes through SendMessageCallback, which reloads on success, and LastClosePriceCallback feeds
 * updateQuote.
 */
package com.belbeto.activity.live;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeto.activity.my.LoginMainActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.live.req.HallSendMsgReqBody;
import com.belbeto.body.live.req.InteractReqBody;
import com.belbeto.body.live.res.InteractiveHallBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.listview.PullToRefreshBase;
import com.belbeto.widget.listview.PullToRefreshListView;
import com.belbeto.widget.markers.Holder;
import com.belbeto.widget.roundedimage.RoundedImageView;
import com.belbeto.widget.tools.DateUtil;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 直播-互动大厅
 */
public class InteractiveHallView extends RelativeLayout implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    private View rootView;
    private LayoutInflater inflater;

    /**
     * Host activity; its dialog, request sender and image loader are used by this view and its
     * callbacks.
     */
    BaseActivity activity;

    PullToRefreshListView messageList;
    InteractiveHallAdapter adapter;
    /**
     * Backing list of the adapter; InteractiveHallCallback appends each page to it and clears it
     * when a reload is pending.
     */
    ArrayList<InteractiveHallBody> messages = new ArrayList<InteractiveHallBody>();

    /**
     * Time of the last message received, sent as the request time when paging; empty until the
     * first non-empty page.
     */
    String lastTime = "";

    /**
     * Cleared when a page comes back empty, which stops further paging requests until a reload or
     * a direction 1 pull sets it again.
     */
    boolean hasMore = true;

    /**
     * Set by a reload or a direction 1 pull until a reply or error arrives; while set, the next
     * non-empty page replaces the list instead of appending.
     */
    boolean loading = false;

    /**
     * One request object is reused for every message request; only its time field changes before
     * each send.
     */
    private InteractReqBody messageRequest = new InteractReqBody();

    //发表观点
    private LinearLayout sendOpinionLayout;
    private TextView opinionMark;
    /**
     * Read on send and cleared by SendMessageCallback after a successful send.
     */
    EditText opinionInput;
    /**
     * Its text colour is switched by OpinionTextWatcher as the input fills or empties.
     */
    TextView sendButton;
    /**
     * InteractiveHallCallback makes this bar visible whenever a readable body arrives.
     */
    RelativeLayout bottomBar;

    //商品信息栏
    private TextView nameView;
    private TextView priceView;
    private TextView upDownView;
    private TextView percentView;
    /**
     * Product whose quote is shown; updateQuote ignores quotes for other codes, and
     * LastClosePriceCallback sets this to the code it was asked for.
     */
    String code = "XAGUSD";     //默认白银代码

    public InteractiveHallView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        this.initViews();
        // Both requests start during construction, before the view is shown.
        this.requestMessages(DateUtil.getCurrentUnixTime());
        this.requestLastClosePrice(code);
    }

    private void initViews() {
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.view_interactive_main, this);
        //商品信息
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        upDownView = (TextView) rootView.findViewById(R.id.tv_up_down);
        percentView = (TextView) rootView.findViewById(R.id.tv_protion);
        //消息列表
        messageList = (PullToRefreshListView) rootView.findViewById(R.id.lv_interactive_main);
        // Both pull directions are enabled; onLoadMore tells them apart by its direction argument.
        messageList.setMode(PullToRefreshBase.MODE_PULL_DOWN | PullToRefreshBase.MODE_PULL_UP);
        messageList.setOnRefreshListener(this);
        adapter = new InteractiveHallAdapter();
        messageList.setAdapter(adapter);

        bottomBar = (RelativeLayout) rootView.findViewById(R.id.rl_botttom);
        //发表观点
        opinionMark = (TextView) rootView.findViewById(R.id.tv_opinion_mark);
        opinionMark.setOnClickListener(this);
        opinionInput = (EditText) rootView.findViewById(R.id.et_opinion);
        sendOpinionLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_opinion);
        // Logged-in users see the input row; others see a mark that leads to login.
        if (LoginState.loggedIn) {
            opinionMark.setVisibility(GONE);
            sendOpinionLayout.setVisibility(VISIBLE);
        } else {
            opinionMark.setVisibility(VISIBLE);
            sendOpinionLayout.setVisibility(GONE);
        }
        sendButton = (TextView) rootView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        opinionInput.addTextChangedListener(new OpinionTextWatcher(this));
    }

    /**
     * 聊天室更新行情
     */
    public void updateQuote(ImmediateResBody immediateResBody) {
        // Quotes for any other product are ignored.
        if (code.equals(immediateResBody.Code)) {
            nameView.setText(immediateResBody.Name);
            // A price with a fraction shows up to two decimals and a whole price none; e.g. 18.456
            // shows as 18.46 and 18.0 as 18.
            if (immediateResBody.Last > (int) immediateResBody.Last) {
                priceView.setText(new DecimalFormat("#.##").
                        format(immediateResBody.Last));
            } else {
                priceView.setText(new DecimalFormat("##").
                        format(immediateResBody.Last));
            }
            // Change from the last close, formatted the same way; e.g. Last 18.5 and LastClose
            // 18.2 give 0.3.
            float updown = immediateResBody.Last - immediateResBody.LastClose;
            if (updown != (int) updown) {
                upDownView.setText(new DecimalFormat("#.##").format(updown));
            } else {
                upDownView.setText(new DecimalFormat("##").format(updown));
            }
            // Relative change shown as a percentage with up to two decimals; e.g. 0.3 against 18.2
            // gives about 0.01648, shown as 1.65%.
            float portion = (immediateResBody.Last - immediateResBody.LastClose) / immediateResBody.LastClose;
            percentView.setText(new DecimalFormat("#.##%").format(portion));
        }
    }

    /**
     * Repeats the login check from initViews so the mark and the input row follow the current
     * login state.
     */
    public void refreshOpinionVisibility() {
        if (LoginState.loggedIn) {
            opinionMark.setVisibility(GONE);
            sendOpinionLayout.setVisibility(VISIBLE);
        } else {
            opinionMark.setVisibility(VISIBLE);
            sendOpinionLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the dialog and starts over from the current time; loading makes the next non-empty
     * page replace the list, and the callback closes the dialog.
     */
    public void reload() {
        this.activity.showDialog();
        loading = true;
        hasMore = true;
        this.requestMessages(DateUtil.getCurrentUnixTime());
    }

    private void requestMessages(String time) {
        messageRequest.time = time;
        activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_INTERACT_HALL),
                messageRequest, new InteractiveHallCallback(this));
    }

    /**
     * Direction 2 sends lastTime while hasMore holds, otherwise it ends the indicator and returns
     * false. Direction 1 restarts from the current time with loading set but without showing the
     * dialog. Any other value sends nothing and returns true.
     */
    @Override
    public boolean onLoadMore(int direction) {
        if (direction == 2) {
            if (hasMore) {
                requestMessages(lastTime);
                return true;
            } else {
                messageList.onRefreshComplete();
                return false;
            }
        } else if (direction == 1) {
            loading = true;
            hasMore = true;
            requestMessages(DateUtil.getCurrentUnixTime());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The mark re-checks login: a logged-in user gets the input row, others go to login with
        // isCallBack set and request code 1.
        switch (v.getId()) {
            case R.id.tv_opinion_mark:
                if (LoginState.loggedIn) {
                    refreshOpinionVisibility();
                } else {
                    intent = new Intent(activity, LoginMainActivity.class);
                    intent.putExtra("isCallBack", true);
                    activity.startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_send:
                sendMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Empty input shows a prompt and sends nothing; otherwise the text goes out with the stored
     * user id, and SendMessageCallback clears the input and reloads on success.
     */
    private void sendMessage() {
        String message = opinionInput.getText().toString();
        if (TextUtils.isEmpty(message)) {
            ToolUtils.showToast(activity, "请输入信息");
        } else {
            HallSendMsgReqBody hallSendMsgReqBody = new HallSendMsgReqBody();
            hallSendMsgReqBody.uid = AppConfig.ckUid;
            hallSendMsgReqBody.message = message;
            activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_INTERACT_HALL_SEND),
                    hallSendMsgReqBody, new SendMessageCallback(this));
        }
    }

    /**
     * Asks for close prices of all products; the callback picks the entry for code and switches
     * the shown product to it only if the reply contains it.
     */
    public void requestLastClosePrice(String code) {
        activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE),
                new Holder(), new LastClosePriceCallback(this, code));
    }

    /**
     * Draws messages in list order; getItem returns the position rather than the message.
     */
    class InteractiveHallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            InteractiveHallHolder holder;
            // Views are looked up once per inflated row and kept in its tag, then reused when the
            // list recycles the row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_interactive_hall, null);
                holder = new InteractiveHallHolder();
                holder.messageView = (TextView) convertView.findViewById(R.id.tv_chat_msg);
                holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_head_icon);
                holder.replyIcon = (ImageView) convertView.findViewById(R.id.iv_reply);
                holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_number);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_chat_time);
                convertView.setTag(holder);
            } else {
                holder = (InteractiveHallHolder) convertView.getTag();
            }
            InteractiveHallBody resBody = messages.get(position);
            holder.messageView.setText(resBody.content);
            activity.imageLoader.displayImage(resBody.img, holder.avatarView);
            holder.phoneView.setText(resBody.name);
            holder.timeView.setText(DateUtil.formatTimestamp(resBody.time, DateUtil.DATE_TIME_PATTERN));
            return convertView;
        }
    }

    /**
     * Row view cache stored in each recycled row's tag.
     */
    static class InteractiveHallHolder {
        TextView messageView;
        RoundedImageView avatarView;
        ImageView replyIcon;
        TextView phoneView;
        TextView timeView;
    }
}
