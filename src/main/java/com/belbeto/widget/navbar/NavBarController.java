/*
 * Drives a three-item bottom bar inside an Activity. It finds the bar layouts and labels by id,
 * listens for clicks on the layouts, highlights the tapped item and then notifies the registered
 * OnBarSelectedListener. Every select method sets all three items, so exactly one is selected with
 * orange text and the other two are grey. The controller must be built after the Activity's layout
 * with these ids is set, and a listener must be set before the first tap.
 */
package com.belbeto.widget.navbar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorix.market.R;

public class NavBarController implements View.OnClickListener {

    private LinearLayout quotationBar;
    private TextView quotationText;
    private LinearLayout liveBar;
    private TextView liveText;
    private LinearLayout myBar;
    private TextView myText;

    private OnBarSelectedListener listener;

    private Activity activity;

    public NavBarController(Activity activity) {
        this.activity = activity;
        bindViews();
    }

    /**
     * findViewById returns null when an id is absent from the current layout, and the
     * setOnClickListener calls would then throw.
     */
    private void bindViews() {
        quotationBar = (LinearLayout) activity.findViewById(R.id.ll_quotation_bar);
        quotationBar.setOnClickListener(this);
        quotationText = (TextView) activity.findViewById(R.id.tv_quotation_bar);

        liveBar = (LinearLayout) activity.findViewById(R.id.ll_live_bar);
        liveBar.setOnClickListener(this);
        liveText = (TextView) activity.findViewById(R.id.tv_live_bar);

        myBar = (LinearLayout) activity.findViewById(R.id.ll_my_bar);
        myBar.setOnClickListener(this);
        myText = (TextView) activity.findViewById(R.id.tv_my_bar);
    }

    @Override
    public void onClick(View v) {
        // The highlight is updated before the listener runs, so callbacks see the new state. Ids
        // other than the three bars are ignored.
        switch (v.getId()) {
            case R.id.ll_quotation_bar:
                selectQuotation();
                listener.onQuotationSelected();
                break;
            case R.id.ll_live_bar:
                selectLive();
                listener.onLiveSelected();
                break;
            case R.id.ll_my_bar:
                selectMy();
                listener.onMySelected();
                break;
        }
    }

    /**
     * Public so the host can set the initial highlight without firing onQuotationSelected. The
     * other two select methods are reached only through clicks.
     */
    public void selectQuotation() {
        quotationBar.setSelected(true);
        quotationText.setTextColor(activity.getResources().getColor(R.color.oranger));

        liveBar.setSelected(false);
        liveText.setTextColor(activity.getResources().getColor(R.color.shallowGrey));

        myBar.setSelected(false);
        myText.setTextColor(activity.getResources().getColor(R.color.shallowGrey));
    }

    private void selectLive() {
        quotationBar.setSelected(false);
        quotationText.setTextColor(activity.getResources().getColor(R.color.shallowGrey));

        liveBar.setSelected(true);
        liveText.setTextColor(activity.getResources().getColor(R.color.oranger));

        myBar.setSelected(false);
        myText.setTextColor(activity.getResources().getColor(R.color.shallowGrey));
    }

    private void selectMy() {
        quotationBar.setSelected(false);
        quotationText.setTextColor(activity.getResources().getColor(R.color.shallowGrey));

        liveBar.setSelected(false);
        liveText.setTextColor(activity.getResources().getColor(R.color.shallowGrey));

        myBar.setSelected(true);
        myText.setTextColor(activity.getResources().getColor(R.color.oranger));
    }

    public void setListener(OnBarSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBarSelectedListener {
        void onQuotationSelected();

        void onLiveSelected();

        void onMySelected();
    }

}
