/*
 * Drives the quotation page of MainActivity: the instrument cards and their picker, the news and
 * strategy lists with their paging and refresh, and the weekly calendar. Each test calls start,
 * which holds it until main.data has bars. The tests then read the pager's grids and the lists'
 * adapters directly, building row views with getView instead of scrolling to them. Screens that
 * main starts are taken from Robolectric's queue of started Intents by next. The picker's way back
 * to main is delivered through onNewIntent. Some tests set the server's reply with serve before
 * start, so that the list's content is known.
 */
package com.belbeto.quotation;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbeto.AppTest;
import com.belbeto.activity.MainActivity;
import com.belbeto.activity.my.LoginMainActivity;
import com.belbeto.activity.quotation.FncalCalenDetailActivity;
import com.belbeto.activity.quotation.MsgDetailActivity;
import com.belbeto.activity.quotation.TypeSelectedActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.body.quotation.res.FinaceCalaBody;
import com.belbeto.body.quotation.res.MsgDataBody;
import com.belbeto.body.quotation.res.StrategyDataBody;
import com.belbeto.widget.quotation.viewpage.CaustomViewPage;
import com.belbeto.widget.tools.DateListBuilder;
import com.telnorix.market.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6, J7, J9, J10 and J11 on MainActivity's quotation page. The device speaks Chinese, as the
 * app's users do (the calendar reads its weekday from the date format).
 */
@Config(qualifiers = "zh-rCN")
public class QuotationTabTest extends AppTest {

    /**
     * The screen under test, set by start; every helper below reads it, so start must run first.
     */
    private MainActivity main;

    /**
     * Starts the app and holds the test until main.data holds the first chart's bars.
     */
    private void start() {
        main = startApp();
        waitFor("the first chart", () -> main.data.size() > 0);
    }

    /** The cards in order, by name ("+" for the add slot), each as {grid, cell, index}. */
    private Map<String, Object[]> cards() {
        // The pager is the first child of ll_pager_content; each of its children is one page
        // holding a grv_qut grid.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_pager_content)).getChildAt(0);
        Map<String, Object[]> cards = new LinkedHashMap<>();
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView grid = pager.getChildAt(p).findViewById(R.id.grv_qut);
            // Cells come from each grid's adapter, not from laid-out children, so the cards on
            // every page are counted whether or not that page is on screen.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                // A cell whose img_jia is visible is the add slot and is keyed +; any other cell
                // is keyed by its shown name. The LinkedHashMap keeps page and cell order, and a
                // repeated name would keep only its last cell at the first one's place.
                cards.put(cell.findViewById(R.id.img_jia).getVisibility() == View.VISIBLE ? "+"
                        : ((TextView) cell.findViewById(R.id.tv_price_name)).getText().toString(), new Object[] {grid, cell, i});
            }
        }
        return cards;
    }

    private List<String> names() {
        return new ArrayList<>(cards().keySet());
    }

    private void tapCard(String name) {
        // performItemClick receives the card's grid, its cell view, its index and id 0; an unknown
        // name gives null, and the array access throws.
        Object[] card = cards().get(name);
        ((GridView) card[0]).performItemClick((View) card[1], (Integer) card[2], 0);
    }

    private <T> T next(Class<T> type) {
        // Holds the test until main has queued a started activity, then takes that Intent off the
        // queue; its component must be the class asked for.
        waitFor(type.getSimpleName(), () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The raw Class lets buildActivity take any type; the unchecked cast back to T holds
        // because the component was checked just above.
        return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
    }

    /** The picker's row for that name: toggles it, returns its icon after the tap. */
    private int toggle(TypeSelectedActivity picker, String name) {
        // Rows are built from the adapter one by one and matched on tv_type_name. The first
        // match's img_edit is clicked, and a name with no row ends in an AssertionError.
        ListView rows = picker.findViewById(R.id.lv_type_sele);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_type_name)).getText())) {
                row.findViewById(R.id.img_edit).performClick();
                // The icon is read from the same row view after its click, so it shows the state
                // that click left.
                return icon(row);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static int icon(View row) {
        // Robolectric's shadow of the drawable gives the resource id the drawable was created
        // from, which the tests compare with icon_type_add and icon_type_cut.
        return shadowOf(((ImageView) row.findViewById(R.id.img_edit)).getDrawable()).getCreatedFromResId();
    }

    private TypeSelectedActivity picker() {
        TypeSelectedActivity picker = next(TypeSelectedActivity.class);
        ListView rows = picker.findViewById(R.id.lv_type_sele);
        // The picker's list must hold six instruments before any row is read or tapped.
        waitFor("every instrument", () -> rows.getAdapter().getCount() == 6);
        return picker;
    }

    /** Delivers the picker's return to the main screen as Android does (CLEAR_TOP | SINGLE_TOP). */
    private void backToMain(TypeSelectedActivity picker) {
        // The picker returns by starting main with an Intent marked by its FLAG extra and
        // finishing itself. Robolectric only queues that Intent, so it is handed to main through
        // onNewIntent here.
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals("TypeSelectedActivity", back.getStringExtra("FLAG"));
        assertTrue(picker.isFinishing());
        new android.app.Instrumentation().callActivityOnNewIntent(main, back);
    }

    /**
     * Tapping a card loads that instrument's chart. Cards built from an attribute set, with no
     * screen behind them, must take a tap without failing.
     */
    @Test
    public void cardTapLoadsThatInstrumentsChart() {
        start();
        // The default cards are silver, palladium and the add slot, and the first chart loaded is
        // code 1.
        assertEquals(Arrays.asList("白银", "钯金", "+"), names());
        assertEquals("1", main.data.get(0).codename);
        tapCard("钯金");
        // After the palladium tap, main.data must switch to code 2.
        waitFor("the palladium chart", () -> "2".equals(main.data.get(0).codename));

        // The same cards inflated from a layout have no screen to tell: a tap does nothing.
        CaustomViewPage inflated = new CaustomViewPage(main, Robolectric.buildAttributeSet().build());
        inflated.setItems(AppConfig.immediateList);
        // The private pages list is read by reflection to reach the grid of the first page.
        GridView grid = ((List<View>) org.robolectric.util.ReflectionHelpers.getField(inflated, "pages")).get(0).findViewById(R.id.grv_qut);
        // No assertion follows: the test passes as long as this tap on the palladium cell throws
        // nothing.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
    }

    /**
     * Opens the picker from the title button, adds one instrument, and checks that it joins the
     * cards before the add slot.
     */
    @Test
    public void moreInstrumentsAddsOneToTheCards() {
        start();
        // The title's left button on main opens the instrument picker.
        main.findViewById(R.id.tv_title_left).performClick();
        TypeSelectedActivity picker = picker();
        ListView rows = picker.findViewById(R.id.lv_type_sele);
        View silver = rows.getAdapter().getView(0, null, rows);
        assertEquals("白银", ((TextView) silver.findViewById(R.id.tv_type_name)).getText().toString());
        // Silver is already a card, so its row shows a price, a change ending in %, and the cut
        // icon.
        assertTrue(((TextView) silver.findViewById(R.id.tv_new_price)).getText().length() > 0);
        assertTrue(((TextView) silver.findViewById(R.id.tv_price_protion)).getText().toString().endsWith("%"));
        assertEquals(R.drawable.icon_type_cut, icon(silver));
        // Tapping platinum adds it, and its icon turns to cut.
        assertEquals(R.drawable.icon_type_cut, toggle(picker, "铂金"));
        picker.findViewById(R.id.tv_title_left).performClick();
        backToMain(picker);
        // The new instrument is placed after the existing cards and before the + slot.
        assertEquals(Arrays.asList("白银", "钯金", "铂金", "+"), names());
    }

    /**
     * Opens the picker from the + card, removes silver, adds nickel, and leaves with the back key.
     * The first card left, palladium, must then load.
     */
    @Test
    public void plusCardRemovesTheShownInstrumentAndLoadsTheFirstLeft() {
        start();
        tapCard("+");
        TypeSelectedActivity picker = picker();
        // Tapping an instrument that is shown removes it, and its icon turns to add.
        assertEquals(R.drawable.icon_type_add, toggle(picker, "白银"));
        assertEquals(R.drawable.icon_type_cut, toggle(picker, "镍"));
        // The back key leaves the picker here instead of the title button, and it must send the
        // same return to main.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        backToMain(picker);
        // With silver gone, palladium is first, and main must load its bars, code 2.
        assertEquals(Arrays.asList("钯金", "镍", "+"), names());
        waitFor("the palladium chart", () -> "2".equals(main.data.get(0).codename));
    }

    /** Scrolls the page to its bottom and moves the finger there, which asks the list for more. */
    private void pullAtBottom() {
        // Scrolls by the content's measured height, which reaches at least the bottom. Then a
        // single MOVE event, with no DOWN before it, is what asks the list for its next page.
        ScrollView scroll = main.findViewById(R.id.osl_quatation_main);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
    }

    private static String row(ListView list, int i, int id) {
        // Builds a fresh row view for position i, with no convertView, and reads one of its text
        // views.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Opens a news row and checks that the article screen shows its title, loads its page URL, and
     * shares that URL through a chooser.
     */
    @Test
    public void newsRowOpensTheArticleWithShare() {
        start();
        ListView news = main.findViewById(R.id.lv_quotation);
        waitFor("the news", () -> news.getAdapter().getCount() > 0);
        // Row 3 is the first row after the pinned rows checked in the next test.
        news.getAdapter().getView(3, null, news).performClick();
        MsgDetailActivity detail = next(MsgDetailActivity.class);
        // The article comes to the detail screen as a serializable MsgDataBody extra.
        MsgDataBody body = (MsgDataBody) detail.getIntent().getSerializableExtra("MsgDataBody");
        assertEquals(row(news, 3, R.id.tv_title), ((TextView) detail.findViewById(R.id.tv_title_main)).getText().toString());
        assertEquals(body.pageUrl, shadowOf((android.webkit.WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());
        // The title's right button shares the article: it starts ACTION_CHOOSER wrapping a send
        // Intent whose text ends with the page URL.
        detail.findViewById(R.id.tv_title_right).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(body.pageUrl));
    }

    /**
     * Pages the news list through a failed page and an empty one, then refreshes it and checks
     * that paging starts over.
     */
    @Test
    public void newsPagesUntilTheListEndsAndRefreshReplacesIt() {
        start();
        ListView news = main.findViewById(R.id.lv_quotation);
        waitFor("the first page", () -> news.getAdapter().getCount() > 0);
        // The first page holds twelve rows; row 2 is pinned and row 3 is not.
        assertEquals(12, news.getAdapter().getCount());
        assertEquals("置顶", row(news, 2, R.id.tv_type));
        assertFalse("置顶".equals(row(news, 3, R.id.tv_type)));
        View loading = main.findViewById(R.id.ll_animation);
        // A page that fails (no network) ends the loading row, so it can be asked for again.
        ConnectivityManager net = main.getSystemService(ConnectivityManager.class);
        // The active network is saved so it can be put back after the failed page.
        NetworkInfo on = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        pullAtBottom();
        waitFor("the failed page", () -> loading.getVisibility() == View.GONE);
        shadowOf(net).setActiveNetworkInfo(on);
        pullAtBottom();
        // With the network back, the loading row shows again, so the failed page did not end the
        // paging.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The next page comes back empty; after it, a pull shows no loading row and the count
        // stays at twelve, so paging has stopped.
        waitFor("the empty next page", () -> loading.getVisibility() == View.GONE);
        pullAtBottom();
        assertEquals("no more pages are asked for", View.GONE, loading.getVisibility());
        assertEquals(12, news.getAdapter().getCount());
        main.findViewById(R.id.iv_refresh).performClick();
        // Four seconds are given to the refresh; after it the list again has twelve rows, led by a
        // pinned one.
        pass(4000);
        assertEquals(12, news.getAdapter().getCount());
        assertEquals("置顶", row(news, 0, R.id.tv_type));
        // The refreshed list starts over, so it pages again.
        pullAtBottom();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void emptyNewsRefreshClosesTheDialog() throws Exception {
        // The server answers "{}" before the app starts, an object with no news list in it.
        serve("{}");
        start();
        // The register guide (after 2 s) and the first page (3 s after its reply) close the
        // screen's one loading dialog; they are past once this has passed.
        pass(4000);
        main.findViewById(R.id.iv_refresh).performClick();
        // The refresh opens the loading dialog, and it must close even though the reply holds no
        // rows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the empty refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecycledRowShowsNoLabelForAMessageWithoutType() throws Exception {
        // Two messages: one of type 0, whose label is 置顶, and one with an empty type.
        serve("{\"news\":[{\"id\":1,\"type\":\"0\",\"title\":\"置顶一\",\"ago\":1},"
                + "{\"id\":2,\"type\":\"\",\"title\":\"无类型\",\"ago\":2}]}");
        start();
        ListView news = main.findViewById(R.id.lv_quotation);
        waitFor("the news", () -> news.getAdapter().getCount() == 2);
        View row = news.getAdapter().getView(0, null, news);
        assertEquals("置顶", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        // Row 0's view is passed back as the convertView for row 1, so the pinned label would stay
        // unless the adapter clears it for a message without a type.
        row = news.getAdapter().getView(1, row, news);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void aRefreshAfterPagingLeadsWithThePinnedNewsAgain() throws Exception {
        // One pinned message and 21 more, 22 in all; the first page shows 21 of them, and the next
        // pull adds the last one.
        StringBuilder data = new StringBuilder("{\"news\":[{\"id\":0,\"type\":\"0\",\"title\":\"置顶\",\"ago\":0}");
        for (int i = 1; i <= 21; i++) {
            data.append(",{\"id\":").append(i).append(",\"type\":\"1\",\"title\":\"第").append(i).append("条\",\"ago\":").append(i).append('}');
        }
        serve(data.append("]}").toString());
        start();
        ListView news = main.findViewById(R.id.lv_quotation);
        waitFor("the first page", () -> news.getAdapter().getCount() == 21);
        pullAtBottom();
        waitFor("the second page", () -> news.getAdapter().getCount() == 22);
        main.findViewById(R.id.iv_refresh).performClick();
        // After a refresh the count drops back to 21, and row 0 is the pinned message again.
        waitFor("the refreshed first page", () -> news.getAdapter().getCount() == 21);
        assertEquals("置顶", row(news, 0, R.id.tv_type));
    }

    /**
     * Opens the strategy tab, pages it to an empty end, refreshes it, pages again, and opens a
     * row's detail.
     */
    @Test
    public void strategyTabPagesAndARowOpensIt() {
        start();
        main.findViewById(R.id.tv_quotation_strategy).performClick();
        // The strategy list is the second child of ll_add_modul, and the tab must make it shown.
        ViewGroup strategy = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_add_modul)).getChildAt(1);
        assertTrue(strategy.isShown());
        ListView rows = strategy.findViewById(R.id.lv_quotation);
        // The first page holds four strategies; the next page adds none.
        waitFor("the strategies", () -> rows.getAdapter().getCount() == 4);
        View loading = strategy.findViewById(R.id.ll_animation);
        pullAtBottom();
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("the empty next page", () -> loading.getVisibility() == View.GONE);
        assertEquals(4, rows.getAdapter().getCount());
        // A refresh starts the list over, so it pages again.
        main.findViewById(R.id.iv_refresh).performClick();
        // The refresh is done once its loading dialog has closed.
        waitFor("the refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
        pullAtBottom();
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("the empty next page", () -> loading.getVisibility() == View.GONE);
        rows.getAdapter().getView(0, null, rows).performClick();
        MsgDetailActivity detail = next(MsgDetailActivity.class);
        StrategyDataBody body = (StrategyDataBody) detail.getIntent().getSerializableExtra("StrategyDataBody");
        // The row's title must match the title of the StrategyDataBody passed to the detail.
        assertEquals(row(rows, 0, R.id.tv_strategy_title), body.title);
        // The detail's title shows the category name rather than the strategy's own title.
        assertEquals(body.cate_name, ((TextView) detail.findViewById(R.id.tv_title_main)).getText().toString());
        assertEquals(body.pageUrl, shadowOf((android.webkit.WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /**
     * Starts the app, opens the calendar tab, and waits until the list's height has been fitted to
     * the first reply.
     */
    private ListView openCalendar() {
        start();
        main.findViewById(R.id.tv_quotation_calendar).performClick();
        ListView rows = main.findViewById(R.id.lv_quotation_main);
        // The list's height is fitted to each reply's rows; Sundays have none in the stand-in's data.
        waitFor("today's events", () -> rows.getLayoutParams().height >= 0);
        return rows;
    }

    private List<String> titles(ListView rows) {
        List<String> titles = new ArrayList<>();
        // Titles are read through fresh row views built from the adapter, so the list does not
        // need to be laid out.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) titles.add(row(rows, i, R.id.tv_title));
        return titles;
    }

    /** Presses one arrow seven times, waiting for each day's list; returns the label. */
    private String press(int arrow, ListView rows) {
        // A click that leaves the label unchanged has reached the edge of the week, and nothing is
        // waited for. A change of label waits until the titles differ from those of the day
        // before.
        TextView label = main.findViewById(R.id.tv_calendar);
        for (int i = 0; i < 7; i++) {
            String before = label.getText().toString();
            main.findViewById(arrow).performClick();
            if (!before.equals(label.getText().toString())) {
                List<String> old = titles(rows);
                waitFor("that day's events", () -> !old.equals(titles(rows)));
            }
        }
        return label.getText().toString();
    }

    @Test
    public void calendarArrowsStayWithinTheWeek() {
        ListView rows = openCalendar();
        // Weeks run Monday to Sunday around today.
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY), sunday = monday.plusDays(6);
        String label = ((TextView) main.findViewById(R.id.tv_calendar)).getText().toString();
        // The label is the ISO date followed by 星期 and the day's character. getValue runs 1 for
        // Monday to 7 for Sunday, so indexes 0 to 6 pick 一 to 日.
        assertEquals(today + "星期" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1), label);
        // Seven presses left cannot pass Monday; if today is Monday, the label stays what it was.
        assertEquals(today.equals(monday) ? label : monday + " 星期一", press(R.id.iv_calendae_left, rows));
        // Monday's events, in the order the reply gives them.
        assertEquals(Arrays.asList("中国财新制造业PMI", "美国ISM制造业指数"), titles(rows));
        // Seven presses right from Monday end on Sunday.
        assertEquals(sunday + " 星期日", press(R.id.iv_calendae_right, rows));
        // A day with no events empties the list, and a refresh of it closes the loading dialog.
        assertEquals(Arrays.asList(), titles(rows));
        // The list's height is fitted to zero rows.
        assertEquals(0, rows.getLayoutParams().height);
        main.findViewById(R.id.iv_refresh).performClick();
        // The refresh opens the loading dialog, which must close again for an empty day.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The twenty days before today, each as the unix time of its midnight.
        List<String> days = DateListBuilder.getPreviousTwentyDays();
        assertEquals(20, days.size());
        // The last entry, index 19, is midnight twenty days before today in the device's zone,
        // written as unix seconds.
        assertEquals(String.valueOf(today.minusDays(20).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), days.get(19));
    }

    /**
     * A tap on an event title while logged out gives a login prompt and starts the login screen
     * for a result. After logging in, the same tap opens the event's detail.
     */
    @Test
    public void calendarTitleOpensTheDetailOnlyWhenLoggedIn() {
        ListView rows = openCalendar();
        // On a day with no events the test moves back to Monday, which has events.
        if (rows.getAdapter().getCount() == 0) press(R.id.iv_calendae_left, rows);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_title).performClick();
        // The prompt's toast is read at once, and the login screen must have been started for a
        // result with request code 3.
        assertEquals("请先登录您的账号", toast());
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginMainActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);

        logIn("13911000011", "secret11");
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_title).performClick();
        FncalCalenDetailActivity detail = next(FncalCalenDetailActivity.class);
        // The event comes to the detail as a serializable FinaceCalaBody under the FncalCalenBody
        // key.
        FinaceCalaBody body = (FinaceCalaBody) detail.getIntent().getSerializableExtra("FncalCalenBody");
        assertEquals(row(rows, 0, R.id.tv_title), body.title);
        assertEquals(body.title, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The issuing body is shown after the 公布机构： prefix.
        assertEquals("公布机构：" + body.organization, ((TextView) detail.findViewById(R.id.tv_public)).getText().toString());
    }
}
