/*
 * Builds the live room screen: a horizontal strip of expert avatars above a pull-up list of expert
 * opinions. Construction requests the avatars, answered by ExpertHeadIconCallback, and the newest
 * opinions, answered by ExplainCallback, which hands the reply to handleExplainResponse. Pages are
 * chained through lastTime: each non-empty page is appended and its last item's time becomes the
 * next request's time, until an empty page clears hasMore. refresh restarts from the current time
 * and sets loading, so the next non-empty page replaces the list.
 */
package com.belbeto.activity.live;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeto.activity.my.ExpertPopup;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.live.req.ExpertOpenReqBody;
import com.belbeto.body.live.res.ExpertHeadIconBody;
import com.belbeto.body.live.res.ExpertOpenResBody;
import com.belbeto.body.live.res.OpenContentBody;
import com.belbeto.widget.horizontalListView.HorizontalListView;
import com.belbeto.widget.listview.PullToRefreshBase;
import com.belbeto.widget.listview.PullToRefreshListView;
import com.belbeto.widget.markers.Holder;
import com.belbeto.widget.roundedimage.RoundedImageView;
import com.belbeto.widget.tools.DateUtil;
import com.belbeto.widget.tools.ToolUtils;
import com.telnorix.market.R;

import java.util.ArrayList;

/**
 * 直播-直播间
 * <p>
 * 显示直播间的内容
 */
public class LiveDetailView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener {

    private View rootView;
    private LayoutInflater inflater;

    BaseActivity activity;

    /**
     * Opinion list; the callbacks end its pull indicator after each reply or error.
     */
    PullToRefreshListView expertList;
    private HorizontalListView iconList;

    /**
     * Opinions shown by ExplainAdapter, in arrival order across pages.
     */
    private ArrayList<OpenContentBody> explains = new ArrayList<OpenContentBody>();
    HeadIconAdapter headIconAdapter;
    /**
     * Avatars shown in the strip; ExpertHeadIconCallback replaces it with a copy, and
     * ExpertIconClickListener reads it by the tapped position, so its order must match the
     * adapter's rows.
     */
    ArrayList<ExpertHeadIconBody> headIcons = new ArrayList<ExpertHeadIconBody>();
    private ExplainAdapter explainAdapter;

    /**
     * Cleared by an empty page; after that, pulls show a toast and send nothing until refresh.
     */
    private boolean hasMore = true;

    /**
     * One request object is reused for each page; only its time changes.
     */
    private ExpertOpenReqBody expertOpenReq = new ExpertOpenReqBody();

    /**
     * Time of the last opinion received; empty until the first non-empty page, and onLoadMore
     * falls back to the current time while it is empty.
     */
    private String lastTime = "";

    /**
     * True while a refresh is pending; the next non-empty reply then replaces the list instead of
     * appending. Any reply closes the dialog.
     */
    boolean loading = false;

    /**
     * Popup for one expert; null until a non-empty avatar list arrives.
     */
    ExpertPopup detailDialog;

    public LiveDetailView(BaseActivity activity) {
        super(activity);
        this.activity = activity;

        this.initViews();
        // Avatar and opinion requests go out together during construction; neither waits for the
        // other.
        this.getHeadIconList();
        this.loadExplain(DateUtil.getCurrentUnixTime());
    }

    private void initViews() {
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.view_live_detail, this);
        //头像列表
        iconList = (HorizontalListView) rootView.findViewById(R.id.hl_customList);
        headIconAdapter = new HeadIconAdapter();
        iconList.setAdapter(headIconAdapter);
        iconList.setOnItemClickListener(new ExpertIconClickListener(this));
        //专家观点列表
        expertList = (PullToRefreshListView) rootView.findViewById(R.id.lv_expert_open);
        // Only pulling up is enabled, so onLoadMore is the only paging entry point from the list.
        expertList.setMode(PullToRefreshBase.MODE_PULL_UP);
        expertList.setOnRefreshListener(this);
        explainAdapter = new ExplainAdapter();
        expertList.setAdapter(explainAdapter);
    }

    /**
     * 获取专家头像列表
     */
    private void getHeadIconList() {
        activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_EXPLAIN_HEAD),
                new Holder(), new ExpertHeadIconCallback(this));
    }

    /**
     * Called when the live tab is selected; shows the dialog and restarts from the current time.
     */
    public void refresh() {
        loading = true;
        hasMore = true;
        activity.showDialog();
        this.loadExplain(DateUtil.getCurrentUnixTime());
    }

    private void loadExplain(String time) {
        expertOpenReq.time = time;
        activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_EXPLAIN_MSG),
                expertOpenReq, new ExplainCallback(this));
    }

    /**
     * Called by ExplainCallback on success. For example, with loading set and a reply of three
     * opinions, the list is cleared, the three are added and lastTime becomes the third one's
     * time; a reply with none keeps the list and clears hasMore.
     */
    void handleExplainResponse(JsonResponse jsonResponse) {
        ResponseContent responseContent = jsonResponse.getResponseContent(ExpertOpenResBody.class);
        if (responseContent != null) {
            ExpertOpenResBody expertOpenResBody = (ExpertOpenResBody) responseContent.getBody();
            if (expertOpenResBody != null) {
                if (expertOpenResBody.explainList.size() > 0) {
                    if (loading) {
                        explains.clear();
                        activity.closeDialog();
                        loading = false;
                    }
                    explains.addAll(expertOpenResBody.explainList);
                    explainAdapter.notifyDataSetChanged();
                    lastTime = expertOpenResBody.explainList.get(expertOpenResBody.explainList.size() - 1).time;
                } else {
                    hasMore = false;
                }
            }
        }
        // An empty or unreadable reply also ends a pending refresh; the pull indicator ends for
        // every reply.
        if (loading) {
            activity.closeDialog();
            loading = false;
        }
        expertList.onRefreshComplete();
    }

    /**
     * The direction argument is ignored and paging follows lastTime. Returns true when a request was
     * sent, false when no more data is expected.
     */
    @Override
    public boolean onLoadMore(int direction) {
        if (hasMore) {
            // Before any page has arrived lastTime is empty, so paging starts from the current
            // time.
            if (TextUtils.isEmpty(lastTime)) {
                lastTime = DateUtil.getCurrentUnixTime();
            }
            loadExplain(lastTime);
            return true;
        } else {
            ToolUtils.showToast(activity, "暂无更多数据");
            expertList.onRefreshComplete();
            return false;
        }
    }

    /**
     * Draws one avatar per entry in headIcons; getItem returns the position, not the entry.
     */
    class HeadIconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return headIcons.size();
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
            ExpertHolder expertHolder;
            // Views are looked up once per inflated row and kept in its tag for recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hl_headicon, null);
                expertHolder = new ExpertHolder();
                expertHolder.iconView = (RoundedImageView) convertView.findViewById(R.id.iv_head_icon);
                convertView.setTag(expertHolder);
            } else {
                expertHolder = (ExpertHolder) convertView.getTag();
            }
            ExpertHeadIconBody resBody = headIcons.get(position);
            activity.imageLoader.displayImage(resBody.img, expertHolder.iconView);
            return convertView;
        }
    }

    /**
     * Draws each opinion with its formatted time, name, text and avatar.
     */
    class ExplainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return explains.size();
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
            ExpertHolder expertHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_live, null);
                expertHolder = new ExpertHolder();
                expertHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                expertHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                expertHolder.iconView = (RoundedImageView) convertView.findViewById(R.id.iv_head_icon);
                expertHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(expertHolder);
            } else {
                expertHolder = (ExpertHolder) convertView.getTag();
            }
            OpenContentBody resBody = explains.get(position);
            expertHolder.timeView.setText(DateUtil.formatTimestamp(resBody.time, DateUtil.DATE_TIME_PATTERN));
            expertHolder.nameView.setText(resBody.name);
            expertHolder.contentView.setText(resBody.content);
            activity.imageLoader.displayImage(resBody.img, expertHolder.iconView);
            return convertView;
        }
    }

    /**
     * Row cache shared by both adapters; avatar rows fill only iconView.
     */
    static class ExpertHolder {
        TextView timeView;
        TextView nameView;
        RoundedImageView iconView;
        TextView contentView;
    }
}
