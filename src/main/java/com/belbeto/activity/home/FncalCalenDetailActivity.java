/*
 * Shows the detail page of one financial calendar entry, read from the launching Intent's
 * "FncalCalenBody" extra. onCreate attaches a title bar whose back button finishes the activity,
 * binds the text views, then fills them; showData must run after bindViews because it writes
 * through the fields bindViews sets.
 */
package com.belbeto.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.quotation.res.FinaceCalaBody;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

public class FncalCalenDetailActivity extends BaseActivity {
    private TextView titleView, publicView, countMethodView, explainView, influenceView, reasonView, rateView, nextPublicView;
    private LinearLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_fncal_calendar);

        initTitleBar();
        bindViews();
        showData();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        publicView = (TextView) findViewById(R.id.tv_public);
        rateView = (TextView) findViewById(R.id.tv_send_rate);
        nextPublicView = (TextView) findViewById(R.id.tv_public_next);
        countMethodView = (TextView) findViewById(R.id.tv_count_method);
        explainView = (TextView) findViewById(R.id.tv_data_explain);
        influenceView = (TextView) findViewById(R.id.tv_data_influence);
        reasonView = (TextView) findViewById(R.id.tv_attention_reason);
    }

    private void showData() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, which the check below
        // handles; an extra of another type would fail this cast.
        FinaceCalaBody body = (FinaceCalaBody) intent.getSerializableExtra("FncalCalenBody");

        // With no body, every view keeps its layout text.
        if (body != null) {
            titleView.setText(body.title);
            // One builder is reused for the three labelled lines and cleared before each, so the
            // text restarts at index 0 and the span range 0 to 4 again covers just the four label
            // characters, leaving the full-width colon and the value in the default colour.
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append("公布机构：" + body.organization);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4A78B3")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            publicView.setText(style);

            style.clear();
            style.append("发布频率：" + body.release);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4A78B3")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            rateView.setText(style);

            style.clear();
            style.append("下次公布：" + body.nexttime);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4A78B3")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nextPublicView.setText(style);

            countMethodView.setText(body.methods);
            explainView.setText(body.paraphrase);
            influenceView.setText(body.affecting);
            reasonView.setText(body.cause);
        }
    }

    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        TitleBar barView = new TitleBar(this);
        titleLayout.addView(barView);
        barView.showBackTitle("数据解读");
        // Only the left button does anything: it finishes the page, while the right click is a
        // no-op.
        barView.setCallback(new TitleBar.TitleCallback() {
            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }
}
