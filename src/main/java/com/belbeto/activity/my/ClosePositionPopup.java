/*
 * Builds a popup for closing one held position and, optionally, opening a reverse position in the
 * same submit. The constructor binds the views and sends a price request. setPositionInfo records
 * the position and sets isBuyDirection, which setQuote and refreshPrices then use to derive the
 * two bound strings and the seeded stop and profit prices. setPositionInfo does not recompute
 * prices, so it must run before setQuote. Submit sends a market or price close request chosen by
 * closeType, then a create request when backhand is on, and dismisses the popup.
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
import com.belbeto.body.my.reqbody.CreatMarketFormReqBody;
import com.belbeto.body.my.reqbody.RemoveMarketFormReqBody;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.markers.Holder;
import com.telnorix.market.R;

import java.text.DecimalFormat;

/**
 * Although it extends RelativeLayout, the popup's views are inflated without a parent and shown
 * through popupWindow, so this layout itself holds no children.
 */
public class ClosePositionPopup extends RelativeLayout implements View.OnClickListener {
    /* 最小手数 */
    private final static int MIN_ORDER_NUMBER = 1;
    /* 最大手数 */
    private final static int MAX_ORDER_NUMBER = 999;
    /**
     * Null until the first showPopup call and reused after that; the submit and cancel clicks
     * dismiss it.
     */
    public PopupWindow popupWindow;
    BaseActivity activity;
    Handler handler;
    private LayoutInflater inflater;
    private ScrollView scrollView;
    private View rootView;
    private TextView titleText, occupyMoneyText, inputMoneyText, outMoneyText,
            buyNumText;
    private LinearLayout inputLayout, outLayout;
    private TextView inputText, outText;

    private ImageView billTypeIcon;
    private TextView addButton, subtractButton;

    private ImageView backhandIcon;
    private TextView submitButton, cancelButton;
    private TextView dataTypeText;
    private RelativeLayout billTypePanel;
    private TextView marketCreateText;
    private TextView referCreateText;
    private LinearLayout referDifferentLayout;
    private LinearLayout marketDifferentLayout;

    // 平仓方式 =0[市价平仓] =1[指价平仓]
    private int closeType = 0;
    // 是否反手
    private boolean backhandOn = false;
    // 反手手数
    private int orderNumber = 0;

    /**
     * Holds a placeholder until setQuote replaces it; refreshPrices parses its Buy and Sell
     * strings as floats.
     */
    ImmediateResBody quote = new ImmediateResBody();
    /* 买卖方向,true买方向，false卖方向 */
    private boolean isBuyDirection = true;

    private ImageView stopMarkIcon, profitMarkIcon;
    private TextView stopCutText, stopAddText, profitCutText, profitAddText;
    private TextView stopNumText, stopMarkText, stopMaxPriceText, profitNumText,
            profitMarkText, profitMinPriceText;
    /**
     * While false, the stop buttons do nothing and sendRemoveRequest leaves the stop price out of
     * the request.
     */
    private boolean stopMarkOn = false;
    private int stopPrice = 0;
    /**
     * Whole-number string from refreshPrices. It is 20 below Sell for a buy position but 20 above
     * Buy for a sell position, so it is the stop-side limit rather than always the smaller value.
     * The seed and adjust code parse it with Integer.parseInt.
     */
    private String lowerBound = "0";
    private boolean profitMarkOn = false;
    private int profitPrice = 0;
    /**
     * Profit-side limit and the mirror of lowerBound: 20 above Sell for a buy position, 20 below
     * Buy for a sell position.
     */
    private String upperBound = "0";

    /**
     * Set by setPositionInfo and sent as positions_number by sendRemoveRequest.
     */
    private String positionNumber;
    /**
     * Compared only against "卖"; any other value, null included, is handled as a buy position here
     * and in sendCreateRequest.
     */
    private String tradeDirection;
    private String occupyMoney;

    public ClosePositionPopup(BaseActivity activity, Handler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        // Views are bound before the price request goes out, since every setter and refreshPrices
        // writes into them.
        initViews();
        getNewBuySellPrice();
    }

    private void initViews() {
        inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the views never join this layout; showPopup hands rootView
        // to the PopupWindow.
        rootView = inflater.inflate(R.layout.pop_view_remove_form, null);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_pop);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // The scroll area takes four fifths of the screen size held in AppConfig in each
        // dimension, using integer division; a width of 1080 gives 864.
        layoutParams.width = AppConfig.screenWidth * 4 / 5;
        layoutParams.height = AppConfig.screenHeight * 4 / 5;
        scrollView.setLayoutParams(layoutParams);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        occupyMoneyText = (TextView) rootView
                .findViewById(R.id.tv_occupy_monery_pop);
        inputLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_input);
        inputText = (TextView) rootView.findViewById(R.id.tv_input);
        inputMoneyText = (TextView) rootView.findViewById(R.id.tv_input_monery);
        outLayout = (LinearLayout) rootView.findViewById(R.id.ll_out);
        outText = (TextView) rootView.findViewById(R.id.tv_out);
        outMoneyText = (TextView) rootView.findViewById(R.id.tv_out_monery);
        // 选择数据类型按钮
        billTypeIcon = (ImageView) rootView.findViewById(R.id.iv_bill_type);
        billTypeIcon.setOnClickListener(this);
        // 手数加减按钮
        addButton = (TextView) rootView.findViewById(R.id.tv_bottom_jia);
        addButton.setOnClickListener(this);

        subtractButton = (TextView) rootView
                .findViewById(R.id.tv_bottom_jian);
        subtractButton.setOnClickListener(this);
        buyNumText = (TextView) rootView
                .findViewById(R.id.tv_bottom_buy_num);

        backhandIcon = (ImageView) rootView.findViewById(R.id.iv_backhand);
        backhandIcon.setOnClickListener(this);

        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cannel);
        cancelButton.setOnClickListener(this);
        dataTypeText = (TextView) rootView.findViewById(R.id.tv_data_type);

        billTypePanel = (RelativeLayout) rootView
                .findViewById(R.id.rl_select_bill_type);
        marketCreateText = (TextView) rootView
                .findViewById(R.id.tv_type_market_creat);
        marketCreateText.setOnClickListener(this);
        referCreateText = (TextView) rootView
                .findViewById(R.id.tv_type_refers_creat);
        referCreateText.setOnClickListener(this);

        referDifferentLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_refers_different);
        marketDifferentLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_market_different);
        // 平仓方式-指定价
        stopMarkIcon = (ImageView) rootView
                .findViewById(R.id.iv_stop_mark);
        stopMarkIcon.setOnClickListener(this);
        stopCutText = (TextView) rootView.findViewById(R.id.tv_stop_cut);
        stopCutText.setOnClickListener(this);
        stopAddText = (TextView) rootView.findViewById(R.id.tv_stop_add);
        stopAddText.setOnClickListener(this);
        stopNumText = (TextView) rootView.findViewById(R.id.tv_stop_num);
        stopMarkText = (TextView) rootView.findViewById(R.id.tv_stop_mark);
        stopMaxPriceText = (TextView) rootView
                .findViewById(R.id.tv_stop_max_price);

        profitMarkIcon = (ImageView) rootView.findViewById(R.id.iv_profit_mark);
        profitMarkIcon.setOnClickListener(this);

        profitCutText = (TextView) rootView.findViewById(R.id.tv_profit_cut);
        profitCutText.setOnClickListener(this);

        profitAddText = (TextView) rootView.findViewById(R.id.tv_profit_add);
        profitAddText.setOnClickListener(this);

        profitNumText = (TextView) rootView.findViewById(R.id.tv_profit_num);
        profitMarkText = (TextView) rootView.findViewById(R.id.tv_profit_mark);
        profitMinPriceText = (TextView) rootView
                .findViewById(R.id.tv_profit_min_price);

    }

    /**
     * 选择数据类型结果
     */
    private void switchBillType(View view) {
        // Only the market option selects closeType 0. Any other view passed in selects closeType 1
        // and shows the limit-price section.
        if (marketCreateText == view) {
            closeType = 0;
            referDifferentLayout.setVisibility(View.GONE);
            marketDifferentLayout.setVisibility(View.VISIBLE);
            dataTypeText.setText("市价平仓");
        } else {
            closeType = 1;
            referDifferentLayout.setVisibility(View.VISIBLE);
            marketDifferentLayout.setVisibility(View.GONE);
            dataTypeText.setText("指价平仓");
        }
        // The chooser panel opened by the type icon closes once a choice is made.
        billTypePanel.setVisibility(View.GONE);
    }

    /**
     * 修改反手建仓的手数
     */
    private void adjustOrderNumber(boolean add) {
        // Presses are ignored unless backhand is on. orderNumber is 0 when backhand is switched
        // on, so the first add gives 1, and subtract at 0 or 1 leaves it unchanged; add stops at
        // 999.
        if (backhandOn) {
            if (add && orderNumber < MAX_ORDER_NUMBER) {
                orderNumber++;
            } else if (!add && orderNumber > MIN_ORDER_NUMBER) {
                orderNumber--;
            }
            buyNumText.setText(String.valueOf(orderNumber));
        }
    }

    /**
     * 设置持仓信息
     *
     * @param positionNumber 单号
     * @param tradeDirection 交易方向
     * @param occupyMoney   多少钱
     */
    public void setPositionInfo(String positionNumber, String tradeDirection,
                                String occupyMoney) {
        this.positionNumber = positionNumber;
        this.tradeDirection = tradeDirection;
        this.occupyMoney = occupyMoney;
        titleText.setText("平仓单[单号：" + positionNumber + "]");
        // A sell position highlights the input panel, which holds the Buy quote. Any other
        // direction highlights the output panel, which holds Sell. The profit and stop comparison
        // signs flip to match.
        if ("卖".equals(tradeDirection)) {
            isBuyDirection = false;
            inputLayout.setBackgroundResource(R.drawable.bg_form_input);
            inputText.setTextColor(getResources().getColor(R.color.btn_oranger));
            inputMoneyText.setTextColor(getResources().getColor(R.color.main_black));
            outLayout.setBackgroundResource(R.drawable.bg_form_out);
            outText.setTextColor(getResources().getColor(R.color.hint));
            outMoneyText.setTextColor(getResources().getColor(R.color.hint));
            profitMarkText.setText("<");
            stopMarkText.setText(">");
        } else {
            isBuyDirection = true;
            outLayout.setBackgroundResource(R.drawable.bg_form_input);
            outText.setTextColor(getResources().getColor(R.color.btn_oranger));
            outMoneyText.setTextColor(getResources().getColor(R.color.main_black));
            inputLayout.setBackgroundResource(R.drawable.bg_form_out);
            inputText.setTextColor(getResources().getColor(R.color.hint));
            inputMoneyText.setTextColor(getResources().getColor(R.color.hint));
            profitMarkText.setText(">");
            stopMarkText.setText("<");
        }
        // The occupied amount is shown exactly as passed, without parsing or formatting.
        occupyMoneyText.setText(occupyMoney);
    }

    /**
     * 需要设置买入价，卖出价，修改指定价的上涨最大值
     */
    public void setQuote(ImmediateResBody body) {
        // A null body is ignored, leaving the previous quote and displayed prices in place.
        if (body != null) {
            this.quote = body;
            refreshPrices();
        }
    }

    /**
     * 刷新回显的价格
     */
    final void refreshPrices() {
        // 设置止损-跌破价格<的上限
        if (isBuyDirection) {
            // For a buy position both bounds come from Sell, rounded to a whole number with
            // DecimalFormat's default half-even mode. Sell 3050.3 gives lowerBound "3030" and
            // upperBound "3070", and 3051.5 - 20 gives "3032". The pattern has no grouping, so
            // Integer.parseInt can read the results back.
            lowerBound = new DecimalFormat("##").format(Float
                    .parseFloat(quote.Sell) - 20);
            upperBound = new DecimalFormat("##").format(Float
                    .parseFloat(quote.Sell) + 20);

            // The seeds sit one step beyond each bound, outside the range between them: with the
            // bounds above, stopPrice is 3029 and profitPrice is 3071.
            stopPrice = Integer.parseInt(lowerBound) - 1;
            profitPrice = Integer.parseInt(upperBound) + 1;
        } else {
            // For a sell position the bounds come from Buy with the signs reversed: Buy 3050.3
            // gives lowerBound "3070", upperBound "3030", stopPrice 3071 and profitPrice 3029.
            lowerBound = new DecimalFormat("##").format(Float
                    .parseFloat(quote.Buy) + 20);
            upperBound = new DecimalFormat("##").format(Float
                    .parseFloat(quote.Buy) - 20);

            stopPrice = Integer.parseInt(lowerBound) + 1;
            profitPrice = Integer.parseInt(upperBound) - 1;
        }

        // 设置初始值-低于
        if (stopMarkOn) {
            // Updated only while the mark is on. While it is off, the field keeps its previous
            // text even though stopPrice was just reseeded, and sendRemoveRequest does not send
            // that value.
            stopNumText.setText(stopPrice + "");
        }
        // 设置初始值-高于
        if (profitMarkOn) {
            profitNumText.setText(profitPrice + "");
        }
        // The bounds are shown whatever the mark state. The Buy and Sell quotes that follow are
        // shown with at most two decimals, and sendCreateRequest reads those texts back as the
        // reverse order price.
        stopMaxPriceText.setText(lowerBound);
        profitMinPriceText.setText(upperBound);
        // 设置平仓价格--买入价格
        inputMoneyText.setText(new DecimalFormat("##.##").format(Float
                .parseFloat(quote.Buy)));
        // 设置平仓价格--卖出价格
        outMoneyText.setText(new DecimalFormat("##.##").format(Float
                .parseFloat(quote.Sell)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit sends the close request and, with backhand on, the reverse create request,
            // without waiting for either response. It then falls through into the cancel case so
            // the popup is dismissed.
            case R.id.tv_submit:
                sendRemoveRequest();
                if (backhandOn) {
                    sendCreateRequest();
                }
                // 关闭对话框
            case R.id.tv_cannel:
                popupWindow.dismiss();
                break;
            // The type icon toggles the chooser panel open or closed.
            case R.id.iv_bill_type:
                if (billTypePanel.getVisibility() == View.VISIBLE)
                    billTypePanel.setVisibility(View.GONE);
                else
                    billTypePanel.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_type_market_creat:
            case R.id.tv_type_refers_creat:
                switchBillType(v);
                break;
            case R.id.tv_bottom_jian:
                adjustOrderNumber(false);
                break;
            case R.id.tv_bottom_jia:
                adjustOrderNumber(true);
                break;
            // Both mark icons go to setProfitOrStopMark, which picks the stop or profit branch by
            // comparing the view with the bound icon fields.
            case R.id.iv_stop_mark:
                setProfitOrStopMark((ImageView) v);
                break;
            case R.id.tv_stop_cut:
                adjustStopPrice(false);
                break;
            case R.id.tv_stop_add:
                adjustStopPrice(true);
                break;
            case R.id.iv_profit_mark:
                setProfitOrStopMark((ImageView) v);
                break;
            case R.id.tv_profit_cut:
                adjustProfitPrice(false);
                break;
            case R.id.tv_profit_add:
                adjustProfitPrice(true);
                break;
            // Turning backhand off resets the order count to 0 and greys the count buttons;
            // turning it on only recolours them and leaves the count at 0.
            case R.id.iv_backhand:
                if (backhandOn) {
                    orderNumber = 0;
                    buyNumText.setText(String.valueOf(orderNumber));
                    backhandIcon.setImageResource(R.drawable.icon_no_select);
                    addButton.setBackgroundColor(getResources().getColor(R.color.hint));
                    subtractButton.setBackgroundColor(getResources().getColor(R.color.hint));
                } else {
                    backhandIcon.setImageResource(R.drawable.icon_select);
                    addButton.setBackgroundColor(getResources().getColor(R.color.btn_oranger));
                    subtractButton.setBackgroundColor(getResources().getColor(R.color.btn_oranger));
                }
                // The flag flips after the branch, so the branch above reads the state from before
                // the click.
                backhandOn = !backhandOn;
                break;
            default:
                break;
        }
    }

    /**
     * 设置止盈 or 止损按钮状态--针对止损状态
     */
    private void setProfitOrStopMark(ImageView iv) {
        // Switching a mark on reseeds its price from the current bound, the same value
        // refreshPrices derives. Switching it off resets the price to 0 and greys its buttons. A
        // view that is neither icon changes nothing.
        if (stopMarkIcon == iv) {
            if (stopMarkOn) {
                stopMarkIcon
                        .setImageResource(R.drawable.icon_no_select);

                stopCutText.setBackgroundColor(activity.getResources().getColor(
                        R.color.hint));
                stopAddText.setBackgroundColor(activity.getResources().getColor(
                        R.color.hint));
                stopPrice = 0;
                stopNumText.setText(stopPrice + "");
            } else {
                stopAddText.setBackgroundColor(activity.getResources().getColor(
                        R.color.btn_oranger));
                stopCutText.setBackgroundColor(activity.getResources().getColor(
                        R.color.btn_oranger));
                stopMarkIcon.setImageResource(R.drawable.icon_select);
                // With lowerBound "3030" a buy stop starts at 3029; with lowerBound "3070" a sell
                // stop starts at 3071.
                if (isBuyDirection) {
                    stopPrice = Integer.parseInt(lowerBound) - 1;
                } else {
                    stopPrice = Integer.parseInt(lowerBound) + 1;
                }
                stopNumText.setText(stopPrice + "");
            }
            // Flipped after the branch, which therefore acts on the state from before the click.
            stopMarkOn = !stopMarkOn;
        } else if (profitMarkIcon == iv) {
            if (profitMarkOn) {
                profitMarkIcon
                        .setImageResource(R.drawable.icon_no_select);

                profitCutText.setBackgroundColor(activity.getResources().getColor(
                        R.color.hint));
                profitAddText.setBackgroundColor(activity.getResources().getColor(
                        R.color.hint));
                profitPrice = 0;
                profitNumText.setText(profitPrice + "");
            } else {
                profitCutText.setBackgroundColor(activity.getResources().getColor(
                        R.color.btn_oranger));
                profitAddText.setBackgroundColor(activity.getResources().getColor(
                        R.color.btn_oranger));
                profitMarkIcon.setImageResource(R.drawable.icon_select);
                // A buy profit price starts at upperBound + 1, a sell profit price at upperBound -
                // 1.
                if (isBuyDirection) {
                    profitPrice = Integer.parseInt(upperBound) + 1;
                } else {
                    profitPrice = Integer.parseInt(upperBound) - 1;
                }
                profitNumText.setText(profitPrice + "");
            }
            profitMarkOn = !profitMarkOn;
        }
    }

    /**
     * 修改跌破价格
     */
    private void adjustStopPrice(boolean add) {
        // Presses are ignored while the stop mark is off.
        if (stopMarkOn) {
            if (add) {
                if (isBuyDirection) {// 看多 当前价--->upbound
                    // For a buy position the stop price stays within 0 to lowerBound - 1; with
                    // lowerBound "3030", add stops at 3029.
                    if (stopPrice + 1 < Integer
                            .parseInt(lowerBound)) {
                        stopPrice++;
                    }
                } else { // 看空 当前价 ---> 无上限
                    // For a sell position the stop price has no top limit.
                    stopPrice++;
                }
            } else {
                if (isBuyDirection) {
                    // 看多--[0--当前价]
                    if (stopPrice > 0) {
                        stopPrice--;
                    }
                } else {
                    // 看空[当前价--upbound]
                    if (stopPrice - 1 > Integer.parseInt(lowerBound)) {
                        // For a sell position subtract stops at lowerBound + 1, which is 3071 with
                        // lowerBound "3070".
                        stopPrice--;
                    }
                }
            }
            stopNumText.setText(stopPrice + "");
        }
    }

    /**
     * 修改上涨价格
     */
    private void adjustProfitPrice(boolean add) {
        // Presses are ignored while the profit mark is off; the ranges mirror adjustStopPrice
        // around upperBound.
        if (profitMarkOn) {
            if (add) {
                if (isBuyDirection) {// 多 [当前价, 无上限]
                    // For a buy position add has no top limit, while subtract stops at upperBound
                    // + 1.
                    profitPrice++;
                } else {// 空, [当前价---upperBound]
                    // For a sell position add stops at upperBound - 1 (3029 with upperBound
                    // "3030"), and subtract stops at 0.
                    if (profitPrice + 1 < Integer.parseInt(upperBound)) {
                        profitPrice++;
                    }
                }
            } else {
                if (isBuyDirection) {// 多 当前价-----> upperBound
                    if (profitPrice - 1 > Integer.parseInt(upperBound)) {
                        profitPrice--;
                    }
                } else { // 空 , [0, 当前价]
                    if (profitPrice - 1 >= 0) {
                        profitPrice--;
                    }
                }
            }
            profitNumText.setText(profitPrice + "");
        }
    }

    /**
     * 发送请求
     */
    private void sendRemoveRequest() {
        // Builds the close request from the AppConfig credentials and the position number stored
        // by setPositionInfo.
        RemoveMarketFormReqBody requestBody = new RemoveMarketFormReqBody();
        requestBody.ckUid = AppConfig.ckUid;
        requestBody.token = AppConfig.token;
        requestBody.positions_number = positionNumber;

        ReqUrlBody reqUrlBody = ReqUrlBody.URL_POSITION_REMOVE_MARKET;
        // A limit close switches to the price endpoint and carries loss and profit only for the
        // marks that are on; a market close sends neither.
        if (closeType == 1) {
            if (stopMarkOn) {
                requestBody.loss = stopPrice;
            }
            if (profitMarkOn) {
                requestBody.profit = profitPrice;
            }
            reqUrlBody = ReqUrlBody.URL_POSITION_REMOVE_PRICE;
        }
        // The response goes to an OperationCallback that receives this popup.
        activity.sendRequest(new AnalogyPortConver(reqUrlBody),
                requestBody, new OperationCallback(this));
    }

    /**
     * 反手建仓请求
     */
    private void sendCreateRequest() {
        // The reverse order uses orderNumber as its lot count, which is 0 if add was never
        // pressed.
        CreatMarketFormReqBody requestBody = new CreatMarketFormReqBody();
        requestBody.ckUid = AppConfig.ckUid;
        requestBody.token = AppConfig.token;
        requestBody.number = String.valueOf(orderNumber);

        // A sell position sends baysell "0" with the displayed Buy price; any other direction
        // sends "1" with the displayed Sell price. Both prices come from the text refreshPrices
        // wrote, not from quote.
        if ("卖".equals(tradeDirection)) {
            requestBody.baysell = "0";
            requestBody.positionsPrice = inputMoneyText.getText()
                    .toString();
        } else {
            requestBody.baysell = "1";
            requestBody.positionsPrice = outMoneyText.getText()
                    .toString();
        }
        // The response goes to a DismissOnSuccessListener holding this popup.
        activity.sendRequest(new AnalogyPortConver(
                        ReqUrlBody.URL_POSITION_CREAT_MARKET), requestBody,
                new DismissOnSuccessListener(this));
    }

    /**
     * 获取最新的买入卖出价格
     */
    private void getNewBuySellPrice() {
        // Asks for the latest close prices with a new Holder as the body;
        // ClosePositionPriceCallback receives this popup for the reply.
        activity
                .sendRequest(
                        new OtherPortConver(ReqUrlBody.URL_LAST_CLOSE_PRICE),
                        new Holder(), new ClosePositionPriceCallback(this));
    }

    public void showPopup(View parent) {
        // The PopupWindow is created on the first call and reused afterwards.
        if (popupWindow == null || rootView == null) {
            popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the whole activity window to 40% opacity while the popup shows.
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        // Focusable is set before showing so the popup takes focus.
        popupWindow.setFocusable(true);
        // Centred over the parent's parent view, so the anchor passed in must have a parent.
        popupWindow.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0,
                0);
        popupWindow.update();
        // A new dismiss listener is installed on every show, holding the window whose alpha was
        // changed.
        popupWindow
                .setOnDismissListener(new PopupDimResetListener(this, window));
    }
}
