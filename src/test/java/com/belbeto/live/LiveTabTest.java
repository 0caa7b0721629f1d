package com.belbeto.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbeto.AppTest;
import com.belbeto.activity.MainActivity;
import com.belbeto.activity.my.ExpertPopup;
import com.belbeto.activity.my.LoginMainActivity;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.listview.CustomProgressBar;
import com.belbeto.widget.listview.PullToRefreshBase;
import com.belbeto.widget.mqtt.MQTTService;
import com.telnorix.market.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 (live room) and J14 (interactive hall) on MainActivity's live page, against the stand-in server. */
public class LiveTabTest extends AppTest {

    private MainActivity main;
    /** The live page; the other pages have title bars with the same ids. */
    private View page;

    /** Starts the app and opens the live page from the bottom bar. */
    private void openLivePage() {
        main = startApp();
        main.findViewById(R.id.ll_live_bar).performClick();
        page = (View) main.findViewById(R.id.ll_live_main_add).getParent();
    }

    /** Opens the hall from the live title and waits for its first page. */
    private ListView openHall() {
        openLivePage();
        click(R.id.tv_title_main_interaction);
        ListView rows = rows(R.id.lv_interactive_main);
        waitFor("the hall's first page", () -> rows.getCount() == 10);
        return rows;
    }

    private <T extends View> T find(int id) {
        return page.findViewById(id);
    }

    private void click(int id) {
        find(id).performClick();
    }

    private ListView rows(int id) {
        return (ListView) ((ViewGroup) find(id)).getChildAt(1);
    }

    /** The view that answers the pulls on this list: the app's own OnRefreshListener. */
    private PullToRefreshBase.OnRefreshListener pulls(int id) {
        View v = find(id);
        while (!(v instanceof PullToRefreshBase.OnRefreshListener)) {
            v = (View) v.getParent();
        }
        return (PullToRefreshBase.OnRefreshListener) v;
    }

    /**
     * A finger pulling the list down from its top (dy > 0) or up from its bottom (dy < 0) and letting go;
     * returns when the reply has ended the pull's "加载中..." line.
     */
    private void pull(int id, int dy) {
        ViewGroup pull = find(id);
        ListView rows = (ListView) pull.getChildAt(1);
        rows.setSelection(dy > 0 ? 0 : rows.getCount() - 1);
        pass(40);
        long t = SystemClock.uptimeMillis();
        int y = dy > 0 ? 20 : 300;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + dy, 0));
        TextView line = (TextView) pull.getChildAt(dy > 0 ? 0 : 2).findViewById(R.id.pull_to_refresh_text);
        assertEquals("加载中...", line.getText().toString());
        waitFor("the reply to the pull", () -> !line.isShown());
    }

    /** The messages the hall's rows show, top to bottom. */
    private List<String> messages(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            out.add(((TextView) row.findViewById(R.id.tv_chat_msg)).getText().toString());
        }
        return out;
    }

    @Test
    public void liveRoomShowsExpertsAndPagesOpinions() {
        openLivePage();
        AdapterView<?> icons = find(R.id.hl_customList);
        ListView opinions = rows(R.id.lv_expert_open);
        waitFor("the expert icons and the first opinions", () -> icons.getChildCount() == 3 && opinions.getCount() == 10);

        icons.performItemClick(icons.getChildAt(1), 1, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View card = popup.getContentView();
        assertTrue(card instanceof ExpertPopup);
        assertEquals("李华", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("操盘风格：短线型", ((TextView) card.findViewById(R.id.tv_style)).getText().toString());
        card.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());

        pull(R.id.lv_expert_open, -300);
        assertEquals(13, opinions.getCount());
        // The next page is empty; after it a pull-up only shows the code's toast.
        pull(R.id.lv_expert_open, -300);
        assertEquals(13, opinions.getCount());
        assertFalse(pulls(R.id.lv_expert_open).onLoadMore(2));
        assertEquals("暂无更多数据", toast());
    }

    @Test
    public void hallShowsMessagesAndFollowsQuotes() {
        ListView rows = openHall();
        assertTrue(rows.isShown());
        assertFalse(find(R.id.lv_expert_open).isShown());
        assertTrue(find(R.id.rl_botttom).isShown());
        assertTrue(messages(rows).contains("白银今天波动不大啊"));

        // The strip: the default instrument from the last-close prices, then its pushed quotes.
        View hall = (View) pulls(R.id.lv_interactive_main);
        TextView name = hall.findViewById(R.id.tv_name), price = hall.findViewById(R.id.tv_price);
        waitFor("the strip from the last close", () -> "白银".equals(name.getText().toString()));
        String lastClose = price.getText().toString();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MQTTService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<MQTTService> push = Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
        waitFor("a pushed quote on the strip", () -> {
            server.tick();
            return !lastClose.equals(price.getText().toString());
        });
        push.destroy();

        // A pull-up adds the older page; a pull-down reloads from now.
        pull(R.id.lv_interactive_main, -300);
        assertTrue(rows.getCount() > 10);
        pull(R.id.lv_interactive_main, 300);
        assertEquals(10, rows.getCount());

        click(R.id.tv_title_main_live);
        assertTrue(find(R.id.lv_expert_open).isShown());
        assertFalse(rows.isShown());
    }

    @Test
    public void pagingFollowsTheTimeCursorAndStopsAfterAnEmptyPage() {
        ListView rows = openHall();
        pull(R.id.lv_interactive_main, -300);
        // The next page starts after the last message shown: no repeats, down to the oldest.
        List<String> shown = messages(rows);
        assertEquals(shown.size(), new HashSet<>(shown).size());
        assertEquals("铂金今天涨了不少", shown.get(shown.size() - 1));
        // Past the oldest the page is empty, and pull-ups then send nothing.
        pull(R.id.lv_interactive_main, -300);
        assertFalse(pulls(R.id.lv_interactive_main).onLoadMore(2));
        // A pull-down starts again from now, with paging on.
        pull(R.id.lv_interactive_main, 300);
        assertEquals(10, rows.getCount());
        pull(R.id.lv_interactive_main, -300);
        assertEquals(shown, messages(rows));

        // The live room: after its empty page, reopening its tab pages again.
        click(R.id.tv_title_main_live);
        ListView opinions = rows(R.id.lv_expert_open);
        waitFor("the live room's first page", () -> opinions.getCount() == 10);
        pull(R.id.lv_expert_open, -300);
        pull(R.id.lv_expert_open, -300);
        assertFalse(pulls(R.id.lv_expert_open).onLoadMore(2));
        click(R.id.tv_title_main_live);
        waitFor("the live room reloaded", () -> opinions.getCount() == 10);
        pull(R.id.lv_expert_open, -300);
        assertEquals(13, opinions.getCount());

        // A progress ring made in code: 80 px with a 10 px stroke, as one from a layout.
        CustomProgressBar ring = new CustomProgressBar(main);
        ring.layout(0, 0, 200, 200);
        ring.setProgress(25);
        List<String> arcs = new ArrayList<>();
        ring.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                arcs.add(oval.width() + "/" + paint.getStrokeWidth());
            }
        });
        assertEquals(List.of("170.0/10.0"), arcs);
    }

    @Test
    public void emptyRepliesCloseTheReloadDialogs() throws Exception {
        serve("{}"); // no opinions and no hall messages
        openLivePage();
        // The register guide (after 2 s) and the news' first page (3 s after its reply) close the
        // screen's one loading dialog; they are past once this has passed.
        pass(4000);
        waitFor("the first chart", () -> main.data.size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tv_title_main_interaction);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the hall's empty reload", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tv_title_main_live);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the live room's empty refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendingNeedsLoginAndText() {
        ListView rows = openHall();
        View mark = find(R.id.tv_opinion_mark);
        EditText input = find(R.id.et_opinion);
        assertTrue(mark.isShown());
        assertFalse(input.isShown());

        // Logged out, the mark opens the login screen for result 1; logging in there shows the input.
        mark.performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginMainActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(1, toLogin.requestCode);
        openAccount("13800000501", "abc123");
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText("13800000501");
        ((EditText) login.findViewById(R.id.et_login_pass)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the login", login::isFinishing);
        assertTrue(LoginState.loggedIn);
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(input.isShown());
        assertFalse(mark.isShown());

        click(R.id.tv_send);
        assertEquals("请输入信息", toast());
        input.setText("白银今晚看多");
        click(R.id.tv_send);
        waitFor("the send", () -> "发送成功".equals(toast()));
        assertEquals("", input.getText().toString());
        waitFor("the sent message at the top", () -> "白银今晚看多".equals(messages(rows).get(0)));
    }
}
