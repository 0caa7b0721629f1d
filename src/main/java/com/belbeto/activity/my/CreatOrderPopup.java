/*
 * Builds and runs an order-entry popup that opens a position at market (orderType 0) or as a limit
 * order at an entrust price (orderType 1). Side "0" is priced at quote.Buy and side "1" at
 * quote.Sell. The constructor parses the account's usable margin and total capital, builds the
 * views and requests a price. updateQuote stores each new quote and recomputes the shown margin,
 * the allowed lot range, the entrust price and the stop/profit bounds derived from it. Clicks go
 * through onClick to helpers that change lotCount, pipCount, direction and the stop/profit values,
 * which share state through fields and TextView text. Submitting turns that state into a market or
 * limit request body sent through the activity, then dismisses the popup created by show().
 */
package com.belbeto.activity.my;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.reqbody.AnalogyPortConver;
import com.belbeto.body.http.reqbody.OtherPortConver;
import com.belbeto.body.http.reqbody.ReqUrlBody;
import com.belbeto.body.my.reqbody.CreaRefresFormReqBody;
import com.belbeto.body.my.reqbody.CreatMarketFormReqBody;
import com.belbeto.body.my.resbody.PositionCountMsgResBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.markers.Holder;
import com.telnorix.market.R;

import java.text.DecimalFormat;

public class CreatOrderPopup extends RelativeLayout implements View.OnClickListener
{
  /**
   * adjustLots keeps lotCount between MIN_NUMBER and MAX_NUMBER when stepping.
   */
  private static final int MIN_NUMBER = 1;
  private static final int MAX_NUMBER = 50;
  /**
   * Upper bound for pipCount in adjustPip.
   */
  private static final int MAX_PIP = 999;
  private LayoutInflater inflater;
  private RelativeLayout billTypeLayout;
  private LinearLayout marketLayout;
  private LinearLayout refersLayout;
  Handler handler;
  private ScrollView scrollView;
  PopupWindow popupWindow;
  BaseActivity activity;
  private View rootView;
  private TextView addBtn;
  private TextView subBtn;
  private TextView buyNum;
  private TextView buyRange;
  private ImageView billTypeIcon;
  private TextView marketTypeView;
  private TextView refersTypeView;
  /**
   * 0 selects a market order and 1 a limit order; set by updateBillType and read on submit.
   */
  private int orderType = 0;
  private ImageView tradeKindIcon;
  private LinearLayout outLayout;
  private LinearLayout inputLayout;
  private TextView outLabel;
  private TextView inputLabel;
  TextView outMoney;
  TextView inputMoney;
  private TextView bottomAddBtn;
  private TextView bottomSubBtn;
  private TextView bottomBuyNum;
  private TextView occupyMoney;
  private ImageView allowAtIcon;
  private boolean allowAt = false;
  private TextView submitBtn;
  private TextView cancelBtn;
  private TextView dataType;
  TextView entrustHint;
  private TextView entrustSubBtn;
  private TextView entrustAddBtn;
  TextView entrustPrice;
  private TextView stopMaxPrice;
  private TextView profitMinPrice;
  private TextView profitMarkText;
  private TextView stopMarkText;
  private ImageView stopMarkIcon;
  /**
   * stopEnabled and profitEnabled gate the stop/profit stepper buttons and decide whether their
   * values go into a limit request.
   */
  private boolean stopEnabled = false;
  private TextView stopSubBtn;
  private TextView stopNum;
  private TextView stopAddBtn;
  private ImageView profitMarkIcon;
  private boolean profitEnabled = false;
  private TextView profitSubBtn;
  private TextView profitNum;
  private TextView profitAddBtn;
  /**
   * Both start at 0: the first lot increase must pass the margin check in setOccupyMoney, and the
   * first pip increase sets pipCount to 1.
   */
  private int lotCount = 0;
  private int pipCount = 0;
  /**
   * "0" is the side priced at quote.Buy and shown in inputMoney, "1" the side priced at quote.Sell
   * and shown in outMoney; sent as baysell.
   */
  String direction = "0";
  /**
   * Cleared by refreshRange when not even one lot fits the usable margin; while false the submit
   * button does nothing.
   */
  private boolean canSubmit = true;
  /**
   * Replaced by updateQuote; its Buy and Sell strings are parsed as floats by the margin, range
   * and entrust calculations.
   */
  ImmediateResBody quote = new ImmediateResBody();
  private PositionCountMsgResBody positionMsg = new PositionCountMsgResBody();
  private float usableMargin = 0.0F;
  private float totalCapital = 0.0F;
  /**
   * Compared against totalCapital by setOccupyMoney and refreshRange to choose the margin rate.
   */
  private final float capitalThreshold = 200000.0F;
  /**
   * Multiplies the quoted price for one lot before the margin rate is applied.
   */
  private final int CONTRACT_SIZE = 15;
  /**
   * Formats with at most two decimals and no trailing zeros, e.g. 2250.0 as "2250" and 1200.5 as
   * "1200.5".
   */
  DecimalFormat decimalFormat = new DecimalFormat("#.##");

  /**
   * The margin strings are parsed once here, so they must be numeric, and later changes to
   * positionMsg are not picked up. Views are built before the price request, so everything later
   * methods touch exists.
   */
  public CreatOrderPopup(BaseActivity activity, PositionCountMsgResBody positionMsg, Handler handler)
  {
    super(activity);
    this.activity = activity;
    this.positionMsg = positionMsg;
    this.handler = handler;
    this.usableMargin = Float.parseFloat(positionMsg.usable_margin);
    this.totalCapital = Float.parseFloat(positionMsg.total_capital);

    initViews();

    getNewBuySellPrice();
  }

  private void initViews()
  {
    this.inflater = LayoutInflater.from(this.activity);
    // Inflated with no parent, so the root's XML layout params are not applied; rootView is not
    // added to this RelativeLayout but shown by show() inside a PopupWindow.
    this.rootView = this.inflater.inflate(R.layout.pop_view_creat_form, null);

    this.scrollView = ((ScrollView)this.rootView.findViewById(R.id.sv_pop));
    ViewGroup.LayoutParams layoutParams = this.scrollView.getLayoutParams();
    // Integer arithmetic sizes the scroll area to four fifths of the screen, e.g. a 1080-pixel
    // width gives 864.
    layoutParams.width = (AppConfig.screenWidth * 4 / 5);
    layoutParams.height = (AppConfig.screenHeight * 4 / 5);
    this.scrollView.setLayoutParams(layoutParams);

    this.addBtn = ((TextView)this.rootView.findViewById(R.id.tv_jia));
    this.addBtn.setOnClickListener(this);
    this.subBtn = ((TextView)this.rootView.findViewById(R.id.tv_jian));
    this.subBtn.setOnClickListener(this);
    this.buyNum = ((TextView)this.rootView.findViewById(R.id.tv_buy_num));
    this.buyRange = ((TextView)this.rootView.findViewById(R.id.tv_buy_range));

    this.billTypeIcon = ((ImageView)this.rootView.findViewById(R.id.iv_bill_type));
    this.billTypeIcon.setOnClickListener(this);

    this.tradeKindIcon = ((ImageView)this.rootView.findViewById(R.id.iv_trade_kind));
    this.outLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_out));
    this.outLayout.setOnClickListener(this);

    this.inputLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_input));
    this.inputLayout.setOnClickListener(this);

    this.outLabel = ((TextView)this.rootView.findViewById(R.id.tv_out));
    this.inputLabel = ((TextView)this.rootView.findViewById(R.id.tv_input));
    this.outMoney = ((TextView)this.rootView.findViewById(R.id.tv_out_monery));

    this.inputMoney = ((TextView)this.rootView.findViewById(R.id.tv_input_monery));

    this.bottomAddBtn = ((TextView)this.rootView.findViewById(R.id.tv_bottom_jia));
    this.bottomAddBtn.setOnClickListener(this);
    this.bottomSubBtn = ((TextView)this.rootView.findViewById(R.id.tv_bottom_jian));
    this.bottomSubBtn.setOnClickListener(this);
    this.bottomBuyNum = ((TextView)this.rootView.findViewById(R.id.tv_bottom_buy_num));
    this.occupyMoney = ((TextView)this.rootView.findViewById(R.id.tv_occupy_monery_pop));
    this.allowAtIcon = ((ImageView)this.rootView.findViewById(R.id.iv_allow_at));
    this.allowAtIcon.setOnClickListener(this);
    this.submitBtn = ((TextView)this.rootView.findViewById(R.id.tv_submit));
    this.submitBtn.setOnClickListener(this);
    this.cancelBtn = ((TextView)this.rootView.findViewById(R.id.tv_cannel));
    this.cancelBtn.setOnClickListener(this);

    this.dataType = ((TextView)this.rootView.findViewById(R.id.tv_data_type));
    this.billTypeLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_select_bill_type));

    this.marketTypeView = ((TextView)this.rootView.findViewById(R.id.tv_type_market_creat));
    this.marketTypeView.setOnClickListener(this);
    this.refersTypeView = ((TextView)this.rootView.findViewById(R.id.tv_type_refers_creat));
    this.refersTypeView.setOnClickListener(this);

    this.marketLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_market_creat));
    this.refersLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_feres_creat));

    this.entrustHint = ((TextView)this.rootView.findViewById(R.id.tv_entrust_hint));
    this.entrustPrice = ((TextView)this.rootView.findViewById(R.id.tv_entrust_price));
    this.entrustSubBtn = ((TextView)this.rootView.findViewById(R.id.tv_entrust_cut));
    this.entrustSubBtn.setOnClickListener(this);
    this.entrustAddBtn = ((TextView)this.rootView.findViewById(R.id.tv_entrust_add));
    this.entrustAddBtn.setOnClickListener(this);

    this.stopMaxPrice = ((TextView)this.rootView.findViewById(R.id.tv_stop_max_price));
    this.profitMinPrice = ((TextView)this.rootView.findViewById(R.id.tv_profit_min_price));

    this.stopMarkText = ((TextView)this.rootView.findViewById(R.id.tv_stop_mark));
    this.profitMarkText = ((TextView)this.rootView.findViewById(R.id.tv_profit_mark));

    this.stopMarkIcon = ((ImageView)this.rootView.findViewById(R.id.iv_stop_mark));
    this.stopMarkIcon.setOnClickListener(this);
    this.stopSubBtn = ((TextView)this.rootView.findViewById(R.id.tv_stop_cut));
    this.stopSubBtn.setOnClickListener(this);
    this.stopNum = ((TextView)this.rootView.findViewById(R.id.tv_stop_num));
    this.stopAddBtn = ((TextView)this.rootView.findViewById(R.id.tv_stop_add));
    this.stopAddBtn.setOnClickListener(this);

    this.profitMarkIcon = ((ImageView)this.rootView.findViewById(R.id.iv_profit_mark));
    this.profitMarkIcon.setOnClickListener(this);
    this.profitSubBtn = ((TextView)this.rootView.findViewById(R.id.tv_profit_cut));
    this.profitSubBtn.setOnClickListener(this);
    this.profitNum = ((TextView)this.rootView.findViewById(R.id.tv_profit_num));
    this.profitAddBtn = ((TextView)this.rootView.findViewById(R.id.tv_profit_add));
    this.profitAddBtn.setOnClickListener(this);
  }

  /**
   * Any view other than marketTypeView selects the limit form; either way the type chooser closes
   * and dataType shows the chosen label.
   */
  private void updateBillType(View view)
  {
    if (this.marketTypeView == view)
    {
      this.orderType = 0;
      this.refersLayout.setVisibility(View.GONE);
      this.marketLayout.setVisibility(View.VISIBLE);
      this.dataType.setText(this.marketTypeView.getText().toString());
    }
    else
    {
      this.orderType = 1;
      this.marketLayout.setVisibility(View.GONE);
      this.refersLayout.setVisibility(View.VISIBLE);
      this.dataType.setText(this.refersTypeView.getText().toString());
    }

    this.billTypeLayout.setVisibility(View.GONE);
  }

  /**
   * Steps lotCount within MIN_NUMBER..MAX_NUMBER and always rewrites buyNum, even when nothing
   * changed.
   */
  private void adjustLots(boolean increase)
  {
    // Increasing goes through setOccupyMoney, which only raises lotCount when the margin allows it
    if ((increase) && (this.lotCount < MAX_NUMBER))
      setOccupyMoney(1);
    else if ((!increase) && (this.lotCount > MIN_NUMBER))
    {
      // setOccupyMoney(-1) must run before the decrement because it prices lotCount - 1 lots.
      // With 3 lots it shows the margin for 2, then lotCount becomes 2.
      setOccupyMoney(-1);
      this.lotCount -= 1;
    }
    this.buyNum.setText(String.valueOf(this.lotCount));
  }

  /**
   * From the initial 0 a decrease does nothing and an increase gives 1; after that the value stays
   * between 1 and MAX_PIP.
   */
  private void adjustPip(boolean increase)
  {
    if ((increase) && (this.pipCount < MAX_PIP))
      this.pipCount += 1;
    else if ((!increase) && (this.pipCount > 1))
      this.pipCount -= 1;
    this.bottomBuyNum.setText(String.valueOf(this.pipCount));
  }

  /**
   * Only outLayout selects direction "1"; any other view selects "0". Both branches flip the
   * stop/profit comparison marks, then disable stop and profit and reset them to "0", so values
   * seeded for the old side are not kept.
   */
  private void switchDirection(View view)
  {
    if (view == this.outLayout)
    {
      this.direction = "1";
      this.outLabel.setTextColor(getResources().getColor(R.color.btn_oranger));
      this.outMoney.setTextColor(getResources().getColor(R.color.main_black));
      this.inputLabel.setTextColor(getResources().getColor(R.color.hint));
      this.inputMoney.setTextColor(getResources().getColor(R.color.hint));
      this.outLayout.setBackgroundResource(R.drawable.bg_form_input);
      this.inputLayout.setBackgroundResource(R.drawable.bg_form_out);
      this.stopMarkText.setText(">");
      this.profitMarkText.setText("<");
    }
    else
    {
      this.direction = "0";
      this.inputLabel.setTextColor(getResources().getColor(R.color.btn_oranger));
      this.inputMoney.setTextColor(getResources().getColor(R.color.main_black));
      this.outLabel.setTextColor(getResources().getColor(R.color.hint));
      this.outMoney.setTextColor(getResources().getColor(R.color.hint));
      this.outLayout.setBackgroundResource(R.drawable.bg_form_out);
      this.inputLayout.setBackgroundResource(R.drawable.bg_form_input);
      this.stopMarkText.setText("<");
      this.profitMarkText.setText(">");
    }

    this.stopMarkIcon.setImageResource(R.drawable.icon_no_select);
    this.stopSubBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
    this.stopNum.setText("0");
    this.stopAddBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
    this.stopEnabled = false;

    this.profitMarkIcon.setImageResource(R.drawable.icon_no_select);
    this.profitSubBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
    this.profitNum.setText("0");
    this.profitAddBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
    this.profitEnabled = false;

    // Reprices the current lot count at the new side's quote price.
    setOccupyMoney(0);
  }

  /**
   * Margin = price × 15 × rate × lots. With price 1000, total capital 250000 (rate 0.05), 2 lots
   * and lotChange 1: 1000 × 15 × 0.05 × 3 = 2250. lotChange 0 prices the current lots, -1 prices one
   * lot fewer.
   */
  final void setOccupyMoney(int lotChange)
  {
    // Margin rate is 5% above 200000 of total capital, 8% otherwise
    boolean largeAccount = this.totalCapital > capitalThreshold;
    // The price per lot is read from the quote for the current side, so quote.Buy and quote.Sell
    // must parse as floats.
    float margin = ("0".equals(this.direction) ? Float.parseFloat(this.quote.Buy) : Float.parseFloat(this.quote.Sell)) * CONTRACT_SIZE;
    margin *= (largeAccount ? 0.05F : 0.08F);
    margin *= (this.lotCount + lotChange);
    // Only an increase is checked against the margin, and it must be strictly below usableMargin;
    // otherwise lotCount and both texts stay as they were. With usableMargin 2000 and a computed
    // 2250, the extra lot is refused.
    if (lotChange == 1)
    {
      if (margin < this.usableMargin)
      {
        this.lotCount += 1;
        this.buyNum.setText(String.valueOf(this.lotCount));
        this.occupyMoney.setText(new DecimalFormat("#.##").format(margin));
      }
    }
    else
      this.occupyMoney.setText(new DecimalFormat("#.##").format(margin));
  }

  /**
   * Shows how many lots fit the usable margin and enables submit only if at least one does.
   */
  final void refreshRange()
  {
    boolean largeAccount = this.totalCapital > capitalThreshold;
    float lotMargin = ("0".equals(this.direction) ? Float.parseFloat(this.quote.Buy) : Float.parseFloat(this.quote.Sell)) * CONTRACT_SIZE;
    // The cast truncates: usableMargin 10000 at price 1000 and rate 0.08 gives 10000 / 1200 =
    // 8.33, so 8 lots and the range 1 to 8.
    int maxLots = (int)(this.usableMargin / (lotMargin * (largeAccount ? 0.05F : 0.08F)));

    // With zero lots possible the range shows 0 to 0, the submit button is greyed and canSubmit
    // keeps onClick from sending.
    if (maxLots == 0)
    {
      this.buyRange.setText("可填范围[0-" + maxLots + "]");
      this.submitBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
      this.canSubmit = false;
    }
    else
    {
      this.buyRange.setText("可填范围[1-" + maxLots + "]");
      this.submitBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_oranger));
      this.canSubmit = true;
    }
  }

  public boolean isPopupShowing()
  {
    // False before the first show(), while popupWindow is still null.
    return (this.popupWindow != null) && (this.popupWindow.isShowing());
  }

  @Override
  public void onClick(View view)
  {
    // Cases that return handle a single control; submit and cancel share the dismiss below, which
    // submit reaches by falling through.
    switch (view.getId())
    {
    case R.id.tv_submit:
      // When canSubmit is false this returns before the fall-through, so the popup stays open.
      if (!this.canSubmit)
        return;
      if (this.orderType == 0)
        submitMarket();
      else
        submitRefers();

      // falls through: close the popup after submitting
    case R.id.tv_cannel:
      // These controls live in rootView, which is only displayed through popupWindow, so show()
      // has created it before any click arrives.
      if (this.popupWindow.isShowing())
        this.popupWindow.dismiss();

      break;
    case R.id.iv_bill_type:
      if (this.billTypeLayout.getVisibility() == View.VISIBLE)
      {
        this.billTypeLayout.setVisibility(View.GONE);
        return;
      }

      this.billTypeLayout.setVisibility(View.VISIBLE);
      return;
    case R.id.tv_jian:
      adjustLots(false);
      return;
    case R.id.tv_jia:
      adjustLots(true);
      return;
    case R.id.tv_type_market_creat:
      updateBillType(this.marketTypeView);
      return;
    case R.id.tv_type_refers_creat:
      updateBillType(this.refersTypeView);
      return;
    // After a side change the entrust price is reset from the new side's quote, which also
    // rewrites its stop and profit bounds.
    case R.id.ll_input:
      switchDirection(this.inputLayout);
      adjustEntrust(0);
      return;
    case R.id.ll_out:
      switchDirection(this.outLayout);
      adjustEntrust(0);
      return;
    // Toggles allowAt and shows the matching icon.
    case R.id.iv_allow_at:
      if (this.allowAt)
        this.allowAtIcon.setImageResource(R.drawable.icon_no_select);
      else
        this.allowAtIcon.setImageResource(R.drawable.icon_select);
      this.allowAt = !this.allowAt;
      return;
    case R.id.tv_bottom_jian:
      adjustPip(false);
      return;
    case R.id.tv_bottom_jia:
      adjustPip(true);
      return;
    case R.id.tv_entrust_cut:
      adjustEntrust(-1);
      return;
    case R.id.tv_entrust_add:
      adjustEntrust(1);
      return;
    // The mark icons switch stop or profit on and off; the cut/add buttons below act only while
    // that one is enabled.
    case R.id.iv_stop_mark:
      adjustStop(true);
      return;
    case R.id.tv_stop_cut:
      if (this.stopEnabled)
        adjustStopPrice(1);
      return;
    case R.id.tv_stop_add:
      if (this.stopEnabled)
        adjustStopPrice(2);
      return;
    case R.id.iv_profit_mark:
      adjustStop(false);
      return;
    case R.id.tv_profit_cut:
      if (this.profitEnabled)
        adjustStopPrice(3);
      return;
    case R.id.tv_profit_add:
      if (this.profitEnabled)
        adjustStopPrice(4);
      return;
    }
  }

  /**
   * Enabling seeds the value one step past its bound. With entrust price 1020 on side "0",
   * stopMaxPrice is 992 and the stop becomes 991, while profitMinPrice is 1032 and the profit
   * becomes 1033. Side "1" mirrors this. Disabling greys the buttons and resets the value to "0".
   */
  private void adjustStop(boolean stopLoss)
  {
    if (stopLoss)
    {
      if (this.stopEnabled)
      {
        this.stopMarkIcon.setImageResource(R.drawable.icon_no_select);
        this.stopSubBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
        this.stopNum.setText("0");
        this.stopAddBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
      }
      else
      {
        this.stopMarkIcon.setImageResource(R.drawable.icon_select);
        this.stopSubBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_oranger));
        if ("0".equals(this.direction))
          this.stopNum.setText(String.valueOf(Integer.parseInt(this.stopMaxPrice.getText().toString()) - 1));
        else
          this.stopNum.setText(String.valueOf(Integer.parseInt(this.stopMaxPrice.getText().toString()) + 1));
        this.stopAddBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_oranger));
      }
      // Flipped last, because the branch above is chosen by the old value.
      this.stopEnabled = (!this.stopEnabled);
    }
    else
    {
      if (this.profitEnabled)
      {
        this.profitMarkIcon.setImageResource(R.drawable.icon_no_select);
        this.profitSubBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
        this.profitNum.setText("0");
        this.profitAddBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.hint));
      }
      else
      {
        this.profitMarkIcon.setImageResource(R.drawable.icon_select);
        this.profitSubBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_oranger));
        if ("0".equals(this.direction))
          this.profitNum.setText(String.valueOf(Integer.parseInt(this.profitMinPrice.getText().toString()) + 1));
        else
          this.profitNum.setText(String.valueOf(Integer.parseInt(this.profitMinPrice.getText().toString()) - 1));
        this.profitAddBtn.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_oranger));
      }
      this.profitEnabled = (!this.profitEnabled);
    }
  }

  // 1/2: stop-loss down/up, 3/4: take-profit down/up
  private void adjustStopPrice(int action)
  {
    // On side "0" the stop moves down to 0 and up to bound - 1, and the profit moves down to bound
    // + 1 and up without limit. On side "1" the stop moves down to bound + 1 and up without limit,
    // and the profit moves up to bound - 1 and down without limit. E.g. side "0" with bound 992
    // and stop 991: action 2 tests 992 < 992 and leaves 991.
    int bound;
    if (action == 1)
    {
      // Both numbers come from TextView text this class writes as integers, so Integer.parseInt
      // sees no decimal point.
      bound = Integer.parseInt(this.stopMaxPrice.getText().toString());
      int price = Integer.parseInt(this.stopNum.getText().toString());
      if ("0".equals(this.direction))
      {
        if (price > 0)
          this.stopNum.setText(String.valueOf(price - 1));
      }
      else if (price - 1 > bound)
        this.stopNum.setText(String.valueOf(price - 1));
    }
    else if (action == 2)
    {
      bound = Integer.parseInt(this.stopMaxPrice.getText().toString());
      int price = Integer.parseInt(this.stopNum.getText().toString());
      if ("0".equals(this.direction))
      {
        if (price + 1 < bound)
          this.stopNum.setText(String.valueOf(price + 1));
      }
      else
        this.stopNum.setText(String.valueOf(price + 1));
    }
    else if (action == 3)
    {
      bound = Integer.parseInt(this.profitMinPrice.getText().toString());
      int price = Integer.parseInt(this.profitNum.getText().toString());
      if ("0".equals(this.direction))
      {
        if (price - 1 > bound)
          this.profitNum.setText(String.valueOf(price - 1));
      }
      else
        this.profitNum.setText(String.valueOf(price - 1));
    }
    else if (action == 4)
    {
      bound = Integer.parseInt(this.profitMinPrice.getText().toString());
      int price = Integer.parseInt(this.profitNum.getText().toString());
      if ("0".equals(this.direction))
        this.profitNum.setText(String.valueOf(price + 1));
      else if (price + 1 < bound)
        this.profitNum.setText(String.valueOf(price + 1));
    }
  }

  // 0 resets the entrust price from the current quote, otherwise shifts it by the given step
  private void adjustEntrust(int step)
  {
    // Parsed even when step is 0, so the entrust text must be numeric. Fractions are
    // truncated: "1020.5" becomes 1020.
    int price = (int)Float.parseFloat(this.entrustPrice.getText().toString());

    // Step 0 ignores the parsed value: side "0" uses the truncated Buy plus 20 and side "1" the
    // truncated Sell minus 20, so Buy "1000.7" gives 1020.
    if (step == 0)
    {
      if ("0".equals(this.direction))
        price = (int)Float.parseFloat(this.quote.Buy) + 20;
      else {
        price = (int)Float.parseFloat(this.quote.Sell) - 20;
      }
    }
    else {
      price += step;
    }
    this.entrustPrice.setText(String.valueOf(price));

    // Bounds follow the entrust price: on side "0" 1020 gives stopMaxPrice 992 and profitMinPrice
    // 1032; on side "1" 980 gives 1008 and 968. Enabled stop/profit values are left as they are.
    if ("0".equals(this.direction))
    {
      this.stopMaxPrice.setText(String.valueOf(price - 28));
      this.profitMinPrice.setText(String.valueOf(price + 12));
    }
    else {
      this.stopMaxPrice.setText(String.valueOf(price + 28));
      this.profitMinPrice.setText(String.valueOf(price - 12));
    }
  }

  /**
   * Sends lots, pips, side and the side's displayed quote text as the position price;
   * MarketOrderCallback handles the reply.
   */
  private void submitMarket()
  {
    CreatMarketFormReqBody requestBody = new CreatMarketFormReqBody();
    requestBody.ckUid = AppConfig.ckUid;
    requestBody.token = AppConfig.token;
    requestBody.number = String.valueOf(this.lotCount);
    requestBody.pip = String.valueOf(this.pipCount);
    requestBody.baysell = this.direction;
    if ("0".equals(this.direction))
      requestBody.positionsPrice = this.inputMoney.getText().toString();
    else {
      requestBody.positionsPrice = this.outMoney.getText().toString();
    }
    this.activity.sendRequest(new AnalogyPortConver(ReqUrlBody.URL_POSITION_CREAT_MARKET), requestBody, new MarketOrderCallback(this));
  }

  private void submitRefers()
  {
    CreaRefresFormReqBody requestBody = new CreaRefresFormReqBody();
    requestBody.ckUid = AppConfig.ckUid;
    requestBody.token = AppConfig.token;
    requestBody.number = String.valueOf(this.lotCount);
    requestBody.baysell = this.direction;
    // A limit order opens at the entrust price the user set, not at the shown quote.
    requestBody.positionsPrice = this.entrustPrice.getText().toString();
    // Stop and profit are sent only when enabled; otherwise lossPrice and profitPrice are not
    // assigned here.
    if (this.stopEnabled)
      requestBody.lossPrice = this.stopNum.getText().toString();
    if (this.profitEnabled)
      requestBody.profitPrice = this.profitNum.getText().toString();
    this.activity.sendRequest(new AnalogyPortConver(ReqUrlBody.URL_POSITION_CREAT_REFERS), requestBody, new LimitOrderCallback(this));
  }

  /**
   * The quote is stored first because setOccupyMoney and refreshRange read this.quote. Each
   * update rewrites the entrust price, its bounds and any enabled stop/profit value, replacing
   * whatever the user had stepped to.
   */
  public void updateQuote(ImmediateResBody body)
  {
    this.quote = body;
    // The quote strings are shown as received; submitMarket later reads them back as the position
    // price.
    this.inputMoney.setText(body.Buy);
    this.outMoney.setText(body.Sell);
    setOccupyMoney(0);
    refreshRange();

    // Buy 1000.7 and Sell 1000.2 give buyLimit 1020 and sellLimit 980, and both appear in
    // entrustHint.
    int buyLimit = (int)Float.parseFloat(this.quote.Buy) + 20;
    int sellLimit = (int)Float.parseFloat(this.quote.Sell) - 20;
    this.entrustHint.setText(this.decimalFormat.format(buyLimit) + "≤委托价\t 或者\t 委托价 ≤" + this.decimalFormat.format(sellLimit));

    // On side "0" this yields entrust 1020, bounds 992 and 1032, and enabled stop/profit values
    // 991 and 1033, the same seeds adjustStop uses.
    if ("0".equals(this.direction))
    {
      this.entrustPrice.setText(String.valueOf(buyLimit));
      this.stopMaxPrice.setText(String.valueOf(buyLimit - 28));
      this.profitMinPrice.setText(String.valueOf(buyLimit + 12));
      if (this.stopEnabled)
        this.stopNum.setText(String.valueOf(buyLimit - 28 - 1));
      if (this.profitEnabled)
        this.profitNum.setText(String.valueOf(buyLimit + 12 + 1));
    }
    else {
      // On side "1" with sellLimit 980: entrust 980, stopMaxPrice 1008, profitMinPrice 968, and
      // enabled stop/profit values 1009 and 967.
      this.entrustPrice.setText(this.decimalFormat.format(sellLimit));
      this.stopMaxPrice.setText(String.valueOf(sellLimit + 28));
      this.profitMinPrice.setText(String.valueOf(sellLimit - 12));
      if (this.stopEnabled)
        this.stopNum.setText(String.valueOf(sellLimit + 28 + 1));
      if (this.profitEnabled)
        this.profitNum.setText(String.valueOf(sellLimit - 12 - 1));
    }
  }

  private void getNewBuySellPrice()
  {
    // Requests the last close price with an empty Holder body; the response goes to
    // CreateOrderPriceCallback.
    this.activity.sendRequest(new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE), new Holder(), new CreateOrderPriceCallback(this));
  }

  public void show(View parent)
  {
    // The PopupWindow is created once and reused, WRAP_CONTENT in both sizes.
    if ((this.popupWindow == null) || (this.rootView == null))
    {
      this.popupWindow = new PopupWindow(this.rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // Dim the activity while the popup is shown
    Window window = this.activity.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // An alpha of 0.4 on the activity's window dims it behind the popup; the same window is handed
    // to WindowAlphaResetListener for the dismiss.
    lp.alpha = 0.4F;
    window.setAttributes(lp);

    // Focusable lets the popup receive key events such as back; update() after showing applies the
    // current settings.
    this.popupWindow.setFocusable(true);
    // Centred in the window. The parent only supplies the window, and it
    // must be a View or the cast fails.
    this.popupWindow.showAtLocation((View)parent.getParent(), Gravity.CENTER, 0, 0);
    this.popupWindow.update();

    // Set on each show, replacing any earlier listener on the reused PopupWindow.
    this.popupWindow.setOnDismissListener(new WindowAlphaResetListener(this, window));
  }
}
