/*
 * Shows an expert's profile card in a centred PopupWindow over a dimmed activity window.
 * showExpert loads the head image through the activity's imageLoader, fills the text fields with
 * coloured labels, and then calls showPopup. The close icon dismisses the window, and
 * ExpertPopupDismissListener then restores the window's opacity.
 */
package com.belbeto.activity.my;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.live.res.ExpertHeadIconBody;
import com.telnorix.market.R;

public class ExpertPopup extends RelativeLayout implements View.OnClickListener {
    private BaseActivity activity;
    private LayoutInflater inflater;
    private View rootView;
    private ImageView iv_head;
    private ImageView iv_close;

    private PopupWindow popupWindow;

    /**
     * 用户
     */
    private TextView tv_name;
    /**
     * 个人简介
     */
    private TextView tv_introduction;
    /**
     * 操盘风格
     */
    private TextView tv_style;
    /**
     * 投资格言
     */
    private TextView tv_aphorism;
    private TextView tv_professional;

    public ExpertPopup(BaseActivity context) {
        super(context);
        activity = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(activity);
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // rootView is the ExpertPopup itself and becomes the PopupWindow content.
        rootView = inflater.inflate(R.layout.pop_expert_msg, this);

        iv_head = (ImageView) rootView.findViewById(R.id.iv_head);

        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_introduction = (TextView) rootView.findViewById(R.id.tv_introduction);
        tv_style = (TextView) rootView.findViewById(R.id.tv_style);
        tv_aphorism = (TextView) rootView.findViewById(R.id.tv_maxin);
        tv_professional = (TextView) rootView.findViewById(R.id.tv_professional);

    }

    public void showExpert(ExpertHeadIconBody body, View view) {
        activity.imageLoader.displayImage(body.img, iv_head);
        tv_name.setText(body.nick);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("专家介绍：" + body.introduction);
        // The span covers characters 0 to 3, the four-character label, so the full-width colon and
        // the text after it keep the default colour.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F29700")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_introduction.setText(builder);

        // The builder is cleared and reused for the next label, so each line gets its own text and
        // span.
        builder.clear();
        builder.append("操盘风格：" + body.style);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F29700")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_style.setText(builder);

        builder.clear();
        builder.append("投资格言：" + body.aphorism);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F29700")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_aphorism.setText(builder);
        tv_professional.setText(body.professional);
        showPopup(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // popupWindow stays null until showPopup runs.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            default:
                break;
        }

    }

    public void showPopup(View parent) {
        // Created on the first show and reused afterwards.
        if (popupWindow == null || rootView == null) {
            popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the activity window to 40% opacity; the dismiss listener installed below restores
        // it.
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        popupWindow.setFocusable(true);
        // Centred over the parent's parent view, so the anchor passed in must have a parent.
        popupWindow.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
        popupWindow.update();
        popupWindow.setOnDismissListener(new ExpertPopupDismissListener(this, window));
    }

}
