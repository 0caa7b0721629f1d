/*
 * Checks the order popup's rules: how many lots the usable margin allows, and the entrust, stop
 * and profit bounds of a price order on each side. The first test builds the popup straight from
 * an account body with chosen usable margin and total capital, then derives the expected range
 * from the Buy price the popup shows. The second logs in, steps the counters, records the request
 * bodies while a sell is submitted, and reads the result back from the totals and detail tables.
 * orderFor sets page, which color(int) and popup(page) read, so it must run before them.
 */
package com.belbeto.trade;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.belbeto.activity.my.AnalogyBusinesActivity;
import com.belbeto.activity.my.CreatOrderPopup;
import com.belbeto.body.my.resbody.PositionCountMsgResBody;
import com.belbeto.request.HttpManager;
import com.squareup.okhttp.Interceptor;
import com.telnorix.market.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the order popup (建仓). */
public class OrderRulesTest extends TradingScreen {

    @Test
    public void lotsStayWithinWhatTheUsableMarginCarries() {
        // up to 200000 of total capital a lot takes Buy * 15 * 8% of margin
        View small = orderFor("10000", "10000");
        // Worked example: a shown Buy of 4000 gives 4000 * 15 * 0.08 = 4800 per lot, so 10000 of
        // margin carries (int) (10000 / 4800) = 2 lots.
        float perLot = Float.parseFloat(text(small, R.id.tv_input_monery)) * 15.0F * 0.08F;
        int most = (int) (10000 / perLot);
        // This keeps the case inside the margin limit, below the 50-lot cap, so the range comes
        // from the margin alone.
        assertTrue(most >= 1 && most < 50);
        assertEquals("可填范围[1-" + most + "]", text(small, R.id.tv_buy_range));
        // 60 taps are more than most can be, so the count must stop at most; the 60 minus taps
        // below must then stop at 1.
        click(small, R.id.tv_jia, 60);
        assertEquals(String.valueOf(most), text(small, R.id.tv_buy_num));
        // The occupied margin is perLot times the lots, shown with at most two decimals and no
        // trailing zeros.
        assertEquals(new DecimalFormat("#.##").format(perLot * most), text(small, R.id.tv_occupy_monery_pop));
        click(small, R.id.tv_jian, 60);
        assertEquals("1", text(small, R.id.tv_buy_num));

        // above it 5%, and no order takes more than 50 lots
        View big = orderFor("1000000", "1000000");
        // Total capital of 1000000 is above 200000, so the rate drops to 5%.
        perLot = Float.parseFloat(text(big, R.id.tv_input_monery)) * 15.0F * 0.05F;
        // The range is not capped at 50: a Buy of 4000 gives 3000 per lot and a range of [1-333],
        // while the plus button still stops at 50.
        assertEquals("可填范围[1-" + (int) (1000000 / perLot) + "]", text(big, R.id.tv_buy_range));
        // The submit button is orange when at least one lot fits.
        assertEquals(color(R.color.btn_oranger), color(big.findViewById(R.id.tv_submit)));
        click(big, R.id.tv_jia, 60);
        assertEquals("50", text(big, R.id.tv_buy_num));

        // a margin that can't carry one lot: range 0, no lots, submit greyed and refused
        View none = orderFor("1000", "1000");
        assertEquals("可填范围[0-0]", text(none, R.id.tv_buy_range));
        assertEquals(color(R.color.hint), color(none.findViewById(R.id.tv_submit)));
        // With a range of 0-0, the plus button must leave the count at 0.
        click(none, R.id.tv_jia, 1);
        assertEquals("0", text(none, R.id.tv_buy_num));
        click(none, R.id.tv_submit, 1);
        // Submitting is refused, so the latest popup is still the order popup and still showing.
        assertTrue(popup(page).isShowing());
    }

    @Test
    public void pipStopProfitAndPricesOfEachSide() {
        AnalogyBusinesActivity trade = openTrading("13800000011");
        View order = orderPopup(trade);
        // Per the asserts, one minus tap leaves 0, plus taps stop at 999, and minus taps from 999
        // stop at 1.
        click(order, R.id.tv_bottom_jian, 1);
        assertEquals("0", text(order, R.id.tv_bottom_buy_num));
        click(order, R.id.tv_bottom_jia, 1000);
        assertEquals("999", text(order, R.id.tv_bottom_buy_num));
        click(order, R.id.tv_bottom_jian, 1000);
        assertEquals("1", text(order, R.id.tv_bottom_buy_num));

        // The type menu switches the popup to a price order (指价建仓).
        click(order, R.id.iv_bill_type, 1);
        click(order, R.id.tv_type_refers_creat, 1);
        assertEquals("指价建仓", text(order, R.id.tv_data_type));
        float buy = Float.parseFloat(text(order, R.id.tv_input_monery));
        float sell = Float.parseFloat(text(order, R.id.tv_out_monery));

        // buy: entrust Buy+20, stop below it - 28, profit above it + 12
        click(order, R.id.ll_input, 1);
        // The cast truncates: a Buy of 3850.6 gives an entrust of 3870, a stop bound of 3842 and a
        // profit bound of 3882.
        int e = (int) buy + 20;
        assertEquals(e + "|" + (e - 28) + "|" + (e + 12), bounds(order));
        // With the stop mark on, one stop_add tap moves the stop to e - 29, one point past its
        // bound, and one profit_cut tap moves the profit to e + 13.
        click(order, R.id.iv_stop_mark, 1);
        click(order, R.id.tv_stop_add, 1);
        assertEquals(String.valueOf(e - 29), text(order, R.id.tv_stop_num));
        click(order, R.id.iv_profit_mark, 1);
        click(order, R.id.tv_profit_cut, 1);
        assertEquals(String.valueOf(e + 13), text(order, R.id.tv_profit_num));

        // sell: entrust Sell-20, stop above it + 28, profit below it - 12; the marks start off
        click(order, R.id.ll_out, 1);
        int s = (int) sell - 20;
        assertEquals(s + "|" + (s + 28) + "|" + (s - 12), bounds(order));
        // Switching sides turns both marks off, so both values read 0.
        assertEquals("0|0", text(order, R.id.tv_stop_num) + "|" + text(order, R.id.tv_profit_num));
        click(order, R.id.iv_stop_mark, 1);
        click(order, R.id.tv_stop_cut, 1);
        assertEquals(String.valueOf(s + 29), text(order, R.id.tv_stop_num));
        // A second stop tap gives s + 30 and the profit_cut tap below gives s - 14, the values the
        // detail table shows at the end.
        click(order, R.id.tv_stop_add, 1);
        click(order, R.id.iv_profit_mark, 1);
        click(order, R.id.tv_profit_add, 1);
        assertEquals(String.valueOf(s - 13), text(order, R.id.tv_profit_num));
        click(order, R.id.tv_profit_cut, 1);

        // the sell opens at the shown Sell with the stepped stop and profit; the order carries the
        // stepped entrust price
        click(order, R.id.tv_entrust_cut, 1);
        // A CopyOnWriteArrayList, because the interceptor adds from OkHttp's call threads while
        // this thread reads.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Copies each request body into sent, then sends the request on unchanged.
        Interceptor record = chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            sent.add(body.readUtf8());
            return chain.proceed(chain.request());
        };
        // The client from HttpManager.getInstance() outlives this test, so the interceptor is
        // removed once the totals show the sell.
        HttpManager.getInstance().getClient().interceptors().add(record);
        click(order, R.id.tv_submit, 1);
        ViewGroup totals = table(trade, 2);
        trade.findViewById(R.id.tv_analog_all).performClick();
        waitFor("the sell in the totals table", () -> rows(totals).size() == 2);
        HttpManager.getInstance().getClient().interceptors().remove(record);
        // The recorded bodies are the message, so a failure shows what was sent.
        assertTrue(sent.toString(), sent.stream().anyMatch(b -> b.contains("\"positionsPrice\":\"" + (s - 1) + "\"")));
        String[] total = rows(totals).get(1).split("\\|");
        // Columns 0, 1 and 3 are name, side and lots; column 2, the open price, must equal the
        // shown Sell, not the entrust price.
        assertEquals("白银|卖|1", total[0] + "|" + total[1] + "|" + total[3]);
        assertEquals(sell, Float.parseFloat(total[2]), 0.001);
        ViewGroup detail = table(trade, 1);
        trade.findViewById(R.id.tv_analog_detail).performClick();
        waitFor("the sell in the detail table", () -> rows(detail).size() == 2);
        // columns 13 and 14 (止损价, 止盈价) next to the fixed first column
        drag(detail, (int) (1140 * trade.getResources().getDisplayMetrics().density));
        assertTrue(rows(detail).get(0), rows(detail).get(0).startsWith("编号|止损价|止盈价|"));
        assertTrue(rows(detail).get(1), rows(detail).get(1).contains("|" + (s + 30) + "|" + (s - 14) + "|"));
    }

    private AnalogyBusinesActivity page;

    /** The order popup for an account with these figures, as the account panel builds it, shown. */
    private View orderFor(String usable, String total) {
        page = Robolectric.buildActivity(AnalogyBusinesActivity.class).setup().get();
        PositionCountMsgResBody account = new PositionCountMsgResBody();
        account.usable_margin = usable;
        account.total_capital = total;
        new CreatOrderPopup(page, account, new Handler()).show(page.findViewById(R.id.ll_creat_repertory));
        View order = popup(page).getContentView();
        waitFor("the order popup's quote", () -> !"--".equals(text(order, R.id.tv_input_monery)));
        return order;
    }

    /**
     * Entrust price, highest stop and lowest profit, joined as "e|stop|profit" to compare in one
     * assert.
     */
    private static String bounds(View order) {
        return text(order, R.id.tv_entrust_price) + "|" + text(order, R.id.tv_stop_max_price) + "|"
                + text(order, R.id.tv_profit_min_price);
    }

    private int color(int id) {
        return page.getResources().getColor(id);
    }

    private static int color(View view) {
        // Assumes the view's background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
