/*
 * Exercises the instrument detail screen and the chart views. What the charts draw is read by
 * handing them Canvas subclasses that record drawText or drawLine calls and paint nothing. Detail
 * screens are built from an Intent carrying typeName and typeCode, and openDetail holds the test
 * until the quote figures have left their -- placeholder. The chart views are also built and laid
 * out by hand and fed bars made per minute, so the curve's y values and the panel for a touched
 * point can be checked without the activity. For live quotes the push service is built from the
 * Intent the app queued, and server.tick is called until the shown price moves.
 */
package com.belbeto.quotation;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belbeto.AppTest;
import com.belbeto.activity.MainActivity;
import com.belbeto.activity.quotation.QutionDetailActivity;
import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.widget.graphs.DetailTimesView;
import com.belbeto.widget.graphs.KChartsView;
import com.belbeto.widget.graphs.TimeShareChart;
import com.belbeto.widget.graphs.indicators.RsiIndicator;
import com.belbeto.widget.mqtt.MQTTService;
import com.telnorix.market.R;
import com.telnorix.market.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 (instrument detail) and J23 (WeChat callback): screens reached by an Intent. */
public class QuotationScreensTest extends AppTest {

    /**
     * Reads a TextView's text by id from the detail screen; the cast fails if that id belongs to
     * another kind of view.
     */
    private static String text(QutionDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The texts a view draws. */
    private static List<String> drawn(View view) {
        // The view draws once onto a bitmap of its own size, and each string passed to drawText is
        // recorded in call order. The view must already be laid out, because Bitmap.createBitmap
        // rejects a width or height of 0.
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The lines of that colour a view draws. */
    private static int lines(View view, int color) {
        // A one-element array holds the count, so the anonymous Canvas can change it.
        int[] lines = {0};
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // getColor returns the whole ARGB int, so a line counts only if its colour matches
                // exactly, alpha included.
                if (paint.getColor() == color) lines[0]++;
            }
        });
        return lines[0];
    }

    /** The y at which each segment of a chart's price curve ends. */
    private static List<Float> curve(View chart) {
        // Only lines in the R.color.fenshi_line colour are taken as the curve; grid lines and any
        // line in another colour are ignored.
        int color = chart.getResources().getColor(R.color.fenshi_line);
        List<Float> ys = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // One stopY is kept for each drawLine call in that colour; the tests below expect
                // two of them for three bars.
                if (paint.getColor() == color) ys.add(stopY);
            }
        });
        return ys;
    }

    /** Today's bar of that minute after 06:00 (unix seconds, as the intraday data have it). */
    private static KDataBody minute(int minute, float close) {
        // quotetime is the epoch second of today at 06:00 plus the given minutes in the device's
        // zone, so minute 2 gives today at 06:02. atTime throws for a minute above 59.
        KDataBody bar = new KDataBody();
        bar.quotetime = String.valueOf(LocalDate.now().atTime(6, minute).atZone(ZoneId.systemDefault()).toEpochSecond());
        // The close, high and low all take the same value, so each bar has no range.
        bar.lastclose = bar.high = bar.low = close;
        return bar;
    }

    private static void touch(View chart, float x) {
        // Sends a single ACTION_DOWN at height 20 with meta state 0; no ACTION_UP follows it.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
    }

    private static QutionDetailActivity openDetail(Intent intent) {
        // setup() takes the activity through create, start and resume. The test is then held until
        // the tv_yesterday_input text no longer reads --.
        QutionDetailActivity detail = Robolectric.buildActivity(QutionDetailActivity.class, intent).setup().get();
        waitFor("the quote figures", () -> !"--".equals(text(detail, R.id.tv_yesterday_input)));
        return detail;
    }

    /** Opens the detail of one instrument as the cards do, by its name and code. */
    private static QutionDetailActivity openDetail(String name, String code) {
        // An explicit Intent with the Application as its context, carrying the same typeName and
        // typeCode extras that the chart tap on main puts in its own Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QutionDetailActivity.class);
        intent.putExtra("typeName", name);
        intent.putExtra("typeCode", code);
        return openDetail(intent);
    }

    /**
     * Taps the first chart on main to open its detail screen, then checks that every figure is
     * filled, that a touch shows the point panel, and that a pushed quote changes the price.
     */
    @Test
    public void chartTapOpensTheDetailWithFiguresTouchAndLiveQuotes() {
        MainActivity main = startApp();
        // The chart row is tapped only after main.data holds bars.
        waitFor("the first chart", () -> main.data.size() > 0);
        main.findViewById(R.id.ll_add_timeview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The Intent names the instrument of the first chart through its typeName extra.
        assertEquals("XAGUSD", intent.getStringExtra("typeName"));
        QutionDetailActivity detail = openDetail(intent);
        assertEquals("现货白银", text(detail, R.id.tv_title_main));
        // None of these five figures may still contain the -- placeholder.
        for (int id : new int[] {R.id.tv_price, R.id.tv_percent, R.id.tv_max, R.id.tv_min, R.id.tv_open_quotation}) {
            assertFalse(text(detail, id).contains("--"));
        }
        // The bid reads 卖价, a space and a number; the swing is a number that may end in %.
        assertTrue(text(detail, R.id.tv_buy_price).matches("卖价 [0-9.]+"));
        assertTrue(text(detail, R.id.tv_swing).matches("振幅 [0-9.]+%?"));

        DetailTimesView chart = detail.findViewById(R.id.tv_timesView_detail);
        assertTrue(chart.isShown());
        // Before any touch the chart draws no 价格: label, so the panel shown after the touch comes
        // from that touch.
        assertFalse(drawn(chart).contains("价格:"));
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2.1f, 20, 0));
        List<String> panel = drawn(chart);
        // After the touch the drawn texts must hold both the price and the volume labels, and a
        // time written as two-digit hours and minutes.
        assertTrue(panel.toString(), panel.contains("价格:") && panel.contains("成交:"));
        assertTrue(panel.toString(), panel.stream().anyMatch(t -> t.matches("时间: \\d\\d:\\d\\d")));

        Application app = RuntimeEnvironment.getApplication();
        // The app queues MQTTService through startService; Robolectric does not run started
        // services on its own, so the service is built from that queued Intent and started here.
        waitFor("the push service", () -> shadowOf(app).peekNextStartedService() != null);
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(MQTTService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        String price = text(detail, R.id.tv_price);
        // Up to 200 rounds of a server tick followed by a 100 ms pass, stopping as soon as the
        // shown price differs from the one read before.
        for (int i = 0; i < 200 && price.equals(text(detail, R.id.tv_price)); i++) {
            server.tick();
            pass(100);
        }
        assertFalse("the price follows the push", price.equals(text(detail, R.id.tv_price)));
    }

    /**
     * Feeds both intraday charts by hand: a flat day must stay inside the view, a new high added
     * later must too, and a touch must pick the right bar and hide the panel past the last one.
     */
    @Test
    public void intradayChartsDrawAFlatDayKeepNewHighsInsideAndShowTheTouchedPoint() {
        // 1324 px wide: one pixel a minute from 06:00, and a touch at x 2.5 + i picks bar i.
        DetailTimesView detail = new DetailTimesView(RuntimeEnvironment.getApplication());
        // Both views are laid out by hand at 1324 by 700, so draw has a size and the per-minute x
        // scale stated above holds.
        TimeShareChart main = new TimeShareChart(RuntimeEnvironment.getApplication());
        detail.layout(0, 0, 1324, 700);
        main.layout(0, 0, 1324, 700);
        // Two bars at the previous close of 100 make a day with no price range; every segment end
        // must still fall between 0 and 700.
        detail.setQuotes(new ArrayList<>(java.util.Arrays.asList(minute(0, 100), minute(1, 100))), 100);
        assertTrue("a day still at the close", curve(detail).stream().allMatch(y -> y >= 0 && y <= 700));

        // Closes of 99 and 101 around 100, then a new high of 103 comes in through addQuote and
        // addData. Each chart must still fit the whole curve: two segments for three bars, all
        // inside the height.
        detail.setQuotes(new ArrayList<>(java.util.Arrays.asList(minute(0, 99), minute(1, 101))), 100);
        main.setData(new ArrayList<>(java.util.Arrays.asList(minute(0, 99), minute(1, 101))), 100);
        detail.addQuote(minute(2, 103));
        main.addData(minute(2, 103));
        for (View chart : new View[] {detail, main}) {
            List<Float> ys = curve(chart);
            assertTrue(ys.toString(), ys.size() == 2 && ys.stream().allMatch(y -> y >= 0 && y <= 700));
        }

        // The detail panel is turned on before the touch; without it, no panel is drawn for the
        // touch.
        main.setShowDetail(true);
        // x 3.5 is 2.5 + 1, so by the rule above it picks bar 1, whose close is 101.
        touch(main, 3.5f);
        assertTrue(drawn(main).contains("价格:"));
        detail.setShowDetail(true);
        touch(detail, 3.5f);
        List<String> panel = drawn(detail);
        // The text drawn right after the 涨跌: label is read: (101 - 100) / 100 = 1%.
        assertEquals("101 is 1% over the close", "1%", panel.get(panel.indexOf("涨跌:") + 1));
        touch(detail, 5.5f); // the slot after the last bar
        assertFalse(drawn(detail).contains("价格:"));
    }

    /**
     * Opens instrument code 2 and taps each period tab, checking the timetype of the bars that
     * load and which of the two charts is shown.
     */
    @Test
    public void eachPeriodLoadsItsBars() {
        QutionDetailActivity detail = openDetail("PD", "2");
        AdapterView<?> periods = detail.findViewById(R.id.hl_customList);
        // Each pair is a tab's label and the timetype its first loaded bar must carry; for
        // example, the 180 tab expects timetype 120.
        String[][] expected = {{"日", "24"}, {"5", "5"}, {"15", "15"}, {"30", "30"}, {"60", "60"}, {"180", "120"},
                {"周", "7"}, {"月", "31"}, {"年", "365"}, {"分时", "1"}};
        for (String[] period : expected) {
            int i = 0;
            while (!period[0].contentEquals(((TextView) periods.getChildAt(i).findViewById(R.id.tv_time)).getText())) i++;
            periods.performItemClick(periods.getChildAt(i), i, i);
            waitFor(period[0], () -> {
                // kDataList is a private field read by reflection; the condition holds once its
                // first bar carries this period's timetype and code 2.
                List<KDataBody> bars = ReflectionHelpers.getField(detail, "kDataList");
                return period[1].equals(bars.get(0).timetype) && "2".equals(bars.get(0).codename);
            });
            // Only timetype 1 is intraday: it must show the intraday view and hide the candle
            // chart, and every other period must do the reverse.
            boolean intraday = "1".equals(period[1]);
            waitFor(period[0] + " chart", () -> detail.findViewById(R.id.tv_timesView_detail).isShown() == intraday
                    && detail.findViewById(R.id.my_charts_view).isShown() != intraday);
        }
    }

    /**
     * Taps the three indicator tabs under the daily candles and counts the magenta lines each one
     * draws, then checks RsiIndicator on bars that only rise and on no bars.
     */
    @Test
    public void kLineTabsDrawTheirIndicators() {
        QutionDetailActivity detail = openDetail("XAGUSD", "1");
        AdapterView<?> periods = detail.findViewById(R.id.hl_customList);
        periods.performItemClick(periods.getChildAt(1), 1, 1); // 日
        KChartsView chart = detail.findViewById(R.id.my_charts_view);
        waitFor("the daily bars", () -> chart.isShown());
        // This first count is thrown away; it makes the chart draw once before any tab is touched.
        lines(chart, Color.MAGENTA);
        // The tab row is touched 35 px below upperChartHeight, a private field read by reflection.
        float tabY = (float) ReflectionHelpers.getField(chart, "upperChartHeight") + 25 + 10;
        int[] drawn = new int[3];
        for (int tab = 0; tab < 3; tab++) {
            long now = SystemClock.uptimeMillis();
            // The width is split into three tabs, and x is the centre of one of them: 1/6, 3/6 or
            // 5/6 of the width.
            float x = chart.getWidth() * (2 * tab + 1) / 6f;
            // A DOWN and an UP at the same spot 50 ms apart make a tap.
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, tabY, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, tabY, 0));
            drawn[tab] = lines(chart, Color.MAGENTA);
        }
        // The third line of KDJ and of RSI, across the same candles; MACD has none.
        assertEquals(0, drawn[0]);
        // The KDJ tab draws some magenta lines, and the RSI tab must draw the same number across
        // the same candles.
        assertTrue(drawn[1] > 0);
        assertEquals("RSI's third line", drawn[1], drawn[2]);

        // RSI: 50 before any move, 100 while closes only rise; newest first, as the bars are.
        List<KDataBody> rising = new ArrayList<>();
        // Closes of 3, 2 and 1 listed newest first mean that, in time order, the closes rose 1, 2,
        // 3.
        for (float close : new float[] {3, 2, 1}) {
            KDataBody bar = new KDataBody();
            bar.lastclose = close;
            rising.add(bar);
        }
        // RSI6 per bar, newest first: the two newer bars follow only gains and read 100, and the
        // oldest has no earlier close and reads 50.
        assertEquals(java.util.Arrays.asList(100.0, 100.0, 50.0), new RsiIndicator(rising).getRsi6());
        // With no bars, getRsi24 gives an empty list rather than throwing.
        assertTrue(new RsiIndicator(new ArrayList<>()).getRsi24().isEmpty());
    }

    @Test
    public void weChatCallbackClosesItself() {
        // The activity must already be finishing when setup() returns.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
