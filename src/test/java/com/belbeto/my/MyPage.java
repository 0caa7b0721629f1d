package com.belbeto.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belbeto.AppTest;
import com.belbeto.activity.MainActivity;
import com.belbeto.activity.my.LoginMainActivity;
import com.belbeto.activity.my.MyMainView;
import com.belbeto.widget.LoginState;
import com.telnorix.market.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the my-tab tests: the my page of MainActivity, its rows, forms and the login screen. */
abstract class MyPage extends AppTest {

    /** Taps the bottom bar's 我 tab and returns the page it shows. */
    static MyMainView myPage(MainActivity main) {
        main.findViewById(R.id.ll_my_bar).performClick();
        ViewGroup box = main.findViewById(R.id.ll_add_main);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof MyMainView) {
                return (MyMainView) box.getChildAt(i);
            }
        }
        throw new AssertionError("no my page");
    }

    /** Taps a row of the my page and returns the Intent it started. */
    static Intent row(MainActivity main, int id) {
        myPage(main).findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static void toastSays(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Types phone and password on the login screen and waits for the answer. */
    static void login(LoginMainActivity login, String phone, String password) {
        type(login, R.id.et_login_name, phone);
        type(login, R.id.et_login_pass, password);
        click(login, R.id.tv_login);
        waitFor("the login", () -> LoginState.loggedIn && login.isFinishing());
    }

    /** Hands the login screen's result to the screen that asked for it, as the system does. */
    static void returnResult(Activity caller, Intent request, Activity done) {
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}
