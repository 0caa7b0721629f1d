/*
 * Runs simulated trading through the TradingScreen helpers, each test logging in with a different
 * phone number. The first test opens a market order at the shown Buy, finds it in both tables,
 * closes it and leaves with back. The second builds two positions, then closes one at a price,
 * reverses the other and closes all. The third starts the push service and checks that new quotes
 * and chart bars arrive as the server is advanced. bars reads the chart's quote list through
 * reflection, because the test has no other way to count it.
 */
package com.belbeto.trade;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belbeto.activity.my.AnalogyBusinesActivity;
import com.belbeto.widget.graphs.DetailTimesView;
import com.belbeto.widget.mqtt.MQTTService;
import com.telnorix.market.R;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: simulated trading, from the my page's "模拟交易" row. */
public class SimulatedTradingTest extends TradingScreen {

    @Test
    public void openAnOrderSeeItInBothTablesAndCloseIt() {
        AnalogyBusinesActivity trade = openTrading("13800000001");
        // A fresh account starts with 1000000.00 initial and available, and nothing occupied.
        assertEquals("1000000.00", text(trade, R.id.tv_initial_monery));
        assertEquals("1000000.00", text(trade, R.id.tv_available_monery));
        assertEquals("0.00", text(trade, R.id.tv_occupy_monery));
        waitFor("the intraday chart", () -> bars(trade) > 0);

        View order = orderPopup(trade);
        float buy = Float.parseFloat(text(order, R.id.tv_input_monery));
        order.findViewById(R.id.tv_submit).performClick();
        // The occupied margin leaving 0.00 shows the panel reloaded after the order; the toast is
        // checked only then.
        waitFor("the panel to reload", () -> !"0.00".equals(text(trade, R.id.tv_occupy_monery)));
        assertEquals("建仓成功", toast());

        ViewGroup detail = table(trade, 1);
        ViewGroup totals = table(trade, 2);
        trade.findViewById(R.id.tv_analog_detail).performClick();
        waitFor("the position in the detail table", () -> rows(detail).size() == 2);
        // A row's last column is the order kind; a plain submit gives a market order (市价单).
        assertTrue(rows(detail).get(1).endsWith("|市价单"));
        trade.findViewById(R.id.tv_analog_all).performClick();
        waitFor("the position in the totals table", () -> rows(totals).size() == 2);
        String[] total = rows(totals).get(1).split("\\|");
        assertEquals("白银|买", total[0] + "|" + total[1]);
        // The position opens at the Buy the popup showed, within 0.001.
        assertEquals(buy, Float.parseFloat(total[2]), 0.001);
        assertEquals("1", total[3]);

        View close = closePopup(trade);
        // The header still starts with 编号 and ends with 操作 after closePopup's drag.
        assertTrue(rows(detail).get(0).startsWith("编号|") && rows(detail).get(0).endsWith("|操作"));
        close.findViewById(R.id.tv_submit).performClick();
        // The header row stays, so one row means no position is left.
        waitFor("the detail table to empty", () -> rows(detail).size() == 1);
        assertEquals("操作成功", toast());
        trade.findViewById(R.id.tv_analog_all).performClick();
        waitFor("the totals table to empty", () -> rows(totals).size() == 1);
        waitFor("the panel to reload", () -> "0.00".equals(text(trade, R.id.tv_occupy_monery)));

        // back closes the page onto the main screen, which is still below it
        trade.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back needs both a down and an up event; the page then finishes onto the main screen.
        trade.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(trade.isFinishing());
    }

    /** The market close is the job test's; here the price close, the backhand and the close-all. */
    @Test
    public void priceCloseBackhandAndCloseAllReachTheServer() {
        AnalogyBusinesActivity trade = openTrading("13800000002");
        ViewGroup detail = table(trade, 1);
        ViewGroup totals = table(trade, 2);
        // For n = 2 and 3 the detail table holds a header plus n - 1 positions; n is copied into
        // rows because the lambda needs an effectively final value.
        for (int n = 2; n <= 3; n++) {
            orderPopup(trade).findViewById(R.id.tv_submit).performClick();
            trade.findViewById(R.id.tv_analog_detail).performClick();
            int rows = n;
            waitFor("position " + (n - 1), () -> rows(detail).size() == rows);
        }

        View close = closePopup(trade);
        // Switches the close to a price close (指价平仓) and turns both the stop and profit marks on
        // before submitting.
        click(close, R.id.iv_bill_type, 1);
        click(close, R.id.tv_type_refers_creat, 1);
        assertEquals("指价平仓", text(close, R.id.tv_data_type));
        click(close, R.id.iv_stop_mark, 1);
        click(close, R.id.iv_profit_mark, 1);
        click(close, R.id.tv_submit, 1);
        waitFor("the price close", () -> rows(detail).size() == 2);

        close = closePopup(trade);
        // Reversing with two extra lots must leave one row only: a sell of 2 lots, with the buy
        // gone.
        click(close, R.id.iv_backhand, 1);
        click(close, R.id.tv_bottom_jia, 2);
        click(close, R.id.tv_submit, 1);
        trade.findViewById(R.id.tv_analog_all).performClick();
        waitFor("the backhand's sell of 2 lots alone", () -> {
            List<String> rows = rows(totals);
            return rows.size() == 2 && rows.get(1).startsWith("白银|卖|") && rows.get(1).endsWith("|2");
        });
        settle(); // both the close and the opening reload the tables

        // A 5000-pixel drag brings the last columns, where 统一平仓 sits, into view; cell takes the
        // topmost match.
        drag(totals, 5000);
        cell(totals, "统一平仓").performClick();
        waitFor("the close-all", () -> rows(totals).size() == 1);
        trade.findViewById(R.id.tv_analog_detail).performClick();
        waitFor("the detail table to empty", () -> rows(detail).size() == 1);
    }

    @Test
    public void pushedQuotesAndBarsFollow() throws Exception {
        AnalogyBusinesActivity trade = openTrading("13800000003");
        // Joins the connect thread for up to 10 seconds before any tick runs.
        ServiceController<MQTTService> push = startPush(trade);
        waitFor("the intraday chart", () -> bars(trade) > 0);
        int bars = bars(trade);

        View order = orderPopup(trade);
        String buy = text(order, R.id.tv_input_monery);
        waitFor("a pushed quote in the order popup", () -> {
            // Each poll advances the server once, until the shown Buy differs from the first one.
            server.tick();
            return !buy.equals(text(order, R.id.tv_input_monery));
        });
        // A bar is pushed once its minute is over: the stand-in's market time moves on a minute.
        server.pass(60);
        server.tick();
        waitFor("a pushed bar on the chart", () -> bars(trade) > bars);

        order.findViewById(R.id.tv_submit).performClick();
        trade.findViewById(R.id.tv_analog_detail).performClick();
        waitFor("the position", () -> rows(table(trade, 1)).size() == 2);
        View close = closePopup(trade);
        String sell = text(close, R.id.tv_out_monery);
        waitFor("a pushed quote in the close popup", () -> {
            server.tick();
            return !sell.equals(text(close, R.id.tv_out_monery));
        });
        // Stops the push service this test started.
        push.destroy();
    }

    /** The bars the page's intraday chart holds. */
    private static int bars(AnalogyBusinesActivity trade) {
        try {
            Field quotes = DetailTimesView.class.getDeclaredField("quotes");
            quotes.setAccessible(true);
            List<?> list = (List<?>) quotes.get(trade.findViewById(R.id.my_fenshi_view));
            // A chart with no list yet counts as 0 bars.
            return list == null ? 0 : list.size();
        } catch (ReflectiveOperationException e) {
            // Wrapped as an unchecked exception, so bars declares nothing and can sit inside the
            // waitFor conditions.
            throw new IllegalStateException(e);
        }
    }
}
