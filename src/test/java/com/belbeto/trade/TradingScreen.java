package com.belbeto.trade;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbeto.AppTest;
import com.belbeto.activity.MainActivity;
import com.belbeto.activity.my.AnalogyBusinesActivity;
import com.belbeto.request.HttpManager;
import com.belbeto.widget.mqtt.MQTTService;
import com.squareup.okhttp.Dispatcher;
import com.telnorix.market.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/** Reaches the simulated-trading page as a user does and reads its popups and tables. */
abstract class TradingScreen extends AppTest {

    /** Logs in, opens the main screen, taps "模拟交易" and waits for the account panel. */
    static AnalogyBusinesActivity openTrading(String phone) {
        logIn(phone, "abc123");
        MainActivity main = startApp();
        main.findViewById(R.id.ll_analog_transaction).performClick();
        AnalogyBusinesActivity trade = Robolectric.buildActivity(AnalogyBusinesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the account panel", () -> !"--".equals(text(trade, R.id.tv_initial_monery)));
        return trade;
    }

    /** Taps "建仓" and returns the order popup once it shows the quote. */
    static View orderPopup(AnalogyBusinesActivity trade) {
        trade.findViewById(R.id.ll_creat_repertory).performClick();
        View order = popup(trade).getContentView();
        waitFor("the order popup's quote", () -> !"--".equals(text(order, R.id.tv_input_monery)));
        return order;
    }

    /** Taps the first "平仓" of the detail table and returns the close popup once it shows the quote. */
    static View closePopup(AnalogyBusinesActivity trade) {
        trade.findViewById(R.id.tv_analog_detail).performClick();
        ViewGroup detail = table(trade, 1);
        pass(100);
        drag(detail, 5000);
        cell(detail, "平仓").performClick();
        View close = popup(trade).getContentView();
        waitFor("the close popup's quote", () -> !"--".equals(text(close, R.id.tv_out_monery)));
        return close;
    }

    /** Waits until no request of the app is under way, nor one that a reply started. */
    static void settle() {
        Dispatcher calls = HttpManager.getInstance().getClient().getDispatcher();
        int[] quiet = {0};
        waitFor("the requests to settle", () -> {
            quiet[0] = calls.getRunningCallCount() + calls.getQueuedCallCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] > 3;
        });
    }

    /** Starts the push service the page asked for, as the system would, and waits for its connection. */
    static ServiceController<MQTTService> startPush(Activity page) throws Exception {
        ServiceController<MQTTService> push = Robolectric.buildService(MQTTService.class,
                shadowOf(page.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // the stand-in broker drops a client whose connect or subscribe meets a tick's publish
        Field connect = MQTTService.class.getDeclaredField("connectThread");
        connect.setAccessible(true);
        ((Thread) connect.get(push.get())).join(10000);
        return push;
    }

    static PopupWindow popup(Activity activity) {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** 1 = the detail table, 2 = the totals table (in the order the page adds them). */
    static ViewGroup table(AnalogyBusinesActivity trade, int index) {
        return (ViewGroup) ((ViewGroup) trade.findViewById(R.id.ll_add)).getChildAt(index).findViewById(R.id.table);
    }

    /** The cells the table shows, one "a|b|c" string per row, top to bottom. */
    static List<String> rows(ViewGroup table) {
        TreeMap<Integer, List<View>> byTop = new TreeMap<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            byTop.computeIfAbsent(cell.getTop(), k -> new ArrayList<>()).add(cell);
        }
        List<String> rows = new ArrayList<>();
        for (List<View> row : byTop.values()) {
            row.sort(Comparator.comparingInt(View::getLeft));
            StringBuilder line = new StringBuilder();
            for (View cell : row) {
                line.append(line.length() == 0 ? "" : "|").append(text(cell, R.id.tv_table));
            }
            rows.add(line.toString());
        }
        return rows;
    }

    /** The topmost shown cell with that text. */
    static View cell(ViewGroup table, String text) {
        View found = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            if (text.equals(text(cell, R.id.tv_table)) && (found == null || cell.getTop() < found.getTop())) {
                found = cell;
            }
        }
        if (found == null) {
            throw new AssertionError("no cell " + text + " in " + rows(table));
        }
        return found;
    }

    /** Drags the table's content dx pixels to the left, as a finger on its header row would. */
    static void drag(View table, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = table.getWidth() - 1;
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - dx, 1, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - dx, 1, 0));
        pass(100);
    }

    static void click(View root, int id, int times) {
        for (int i = 0; i < times; i++) {
            root.findViewById(id).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
