/*
 * Robolectric tests of the account screens reached from the main screen's my page: register, quick
 * account, login and logout, forgotten password, and the login extras that pick where the result
 * goes. Each test starts the app, opens each next screen from the Intent the previous one started,
 * types into fields by id and clicks, then checks toasts, finishing and the next started activity.
 * Verification codes are read back with server.lastCode; accounts that only need to exist are made
 * ahead of time with openAccount. Each test uses its own phone number, so accounts made by one
 * test do not meet those of another. A login's result is handed back to MainActivity with
 * returnResult, which updates the my page.
 */
package com.belbeto.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeto.activity.MainActivity;
import com.belbeto.activity.live.LiveMainView;
import com.belbeto.activity.my.AgainSetPassActivity;
import com.belbeto.activity.my.AnalogyBusinesActivity;
import com.belbeto.activity.my.ArapidActivity;
import com.belbeto.activity.my.ArapidTipsActivity;
import com.belbeto.activity.my.ForgetPassActivity;
import com.belbeto.activity.my.LoginMainActivity;
import com.belbeto.activity.my.MyMainView;
import com.belbeto.activity.my.MyServiceActivity;
import com.belbeto.activity.my.RegisterActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.PreferenceCache;
import com.telnorix.market.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 register, J16 quick account, J17 login and logout, J18 forgotten password, and their rules. */
public class AccountTest extends MyPage {

    /** Fills the register form; the code is the one the server sent, if any. */
    private static void fillRegister(RegisterActivity reg, String phone, String pass, String again) {
        // The terms checkbox iv_accept_adviser is left as it is, so each caller sets it before
        // filling.
        type(reg, R.id.et_phone_num, phone);
        type(reg, R.id.et_get_verify, String.valueOf(server.lastCode(phone)));
        type(reg, R.id.et_setPass, pass);
        type(reg, R.id.et_setPass_again, again);
        // Submits the form; the screen's checks then run on the four typed values.
        click(reg, R.id.tv_colmple_register);
    }

    @Test
    public void registerThenLogInFromMyPage() {
        MainActivity main = startApp();
        RegisterActivity reg = open(RegisterActivity.class, row(main, R.id.ll_my_zhuce));
        String phone = "13800000001";
        type(reg, R.id.et_phone_num, phone);
        TextView getCode = reg.findViewById(R.id.tv_getVerify);
        getCode.performClick();
        toastSays("验证码已发送，请注意查收");
        // While the countdown runs, the button shows a number of seconds and cannot be clicked.
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        assertFalse(getCode.isClickable());
        // Idling the main looper for 60 s runs the countdown out, which gives back the button's
        // text and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The terms start unchecked, and one click checks them.
        click(reg, R.id.iv_accept_adviser);
        fillRegister(reg, phone, "pw1234", "pw1234");
        toastSays("注册成功");
        assertTrue(reg.isFinishing());
        // Opened from the my page row without isLogin, a successful register finishes without
        // starting the login screen.
        assertNull(shadowOf(reg).getNextStartedActivity());

        // The user is stored: the login row logs in with it, and the my page shows the account.
        Intent request = row(main, R.id.ll_my_login);
        LoginMainActivity login = open(LoginMainActivity.class, request);
        login(login, phone, "pw1234");
        returnResult(main, request, login);
        MyMainView my = myPage(main);
        // The default name ends in the phone's last four digits: 13800000001 gives "0001".
        assertEquals("用户0001", text(my, R.id.tv_name));
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_out_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_my_zhuce).getVisibility());
    }

    @Test
    public void registerRulesThenOnToLoginFromTheGuide() {
        MainActivity main = startApp();
        // The Intent the register guide on the main screen sends.
        RegisterActivity reg = open(RegisterActivity.class,
                new Intent(main, RegisterActivity.class).putExtra("isLogin", true));
        // Seven digits fail the phone check before any code is requested.
        type(reg, R.id.et_phone_num, "1380000");
        click(reg, R.id.tv_getVerify);
        assertEquals("请输入正确的手机号", toast());
        // Clears the toasts shown so far, so the next check cannot pass on the earlier toast with
        // the same text.
        ShadowToast.reset();
        // The phone check runs again on submit: ten digits starting with 2 are refused.
        fillRegister(reg, "2380000000", "abc123", "abc123");
        assertEquals("请输入正确的手机号", toast());

        String phone = "13800000002";
        type(reg, R.id.et_phone_num, phone);
        click(reg, R.id.tv_getVerify);
        toastSays("验证码已发送，请注意查收");
        // The terms are still unchecked here, yet the password mismatch is reported, so that check
        // comes before the terms check.
        fillRegister(reg, phone, "abc123", "abc124");
        assertEquals("两次输入密码不一致", toast());
        click(reg, R.id.iv_accept_adviser);
        // Two clicks check and uncheck the terms again.
        click(reg, R.id.iv_accept_adviser);
        fillRegister(reg, phone, "abc123", "abc123");
        assertEquals("请阅读相关隐私条例", toast());

        click(reg, R.id.iv_accept_adviser);
        fillRegister(reg, phone, "abc123", "abc123");
        toastSays("注册成功");
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        // Opened with isLogin true, a successful register starts the login screen with isRegister
        // true.
        assertTrue(next.getBooleanExtra("isRegister", false));
    }

    @Test
    public void quickAccountThenLogin() {
        MainActivity main = startApp();
        ArapidActivity rapid = open(ArapidActivity.class, row(main, R.id.ll_rapid));
        String phone = "13800000003";
        type(rapid, R.id.et_num, phone);
        click(rapid, R.id.tv_getVerify);
        toastSays("验证码已发送，请注意查收");
        // Next without a code is refused before the name is checked.
        click(rapid, R.id.tv_next);
        assertEquals("请输入验证码", toast());
        type(rapid, R.id.et_verify, server.lastCode(phone));
        type(rapid, R.id.et_name, "小王");
        click(rapid, R.id.tv_next);
        toastSays("注册成功");
        assertTrue(rapid.isFinishing());

        // The tips page shows the account's own random password; a fixed one does not log in.
        ArapidTipsActivity tips = open(ArapidTipsActivity.class, shadowOf(rapid).getNextStartedActivity());
        String tip = text(tips, R.id.tv_tip);
        // The tip is a fixed text followed by exactly eight digits; those last eight characters
        // are the password used below.
        assertTrue(tip, tip.matches("开户成功，登录密码为\\d{8}"));
        click(tips, R.id.tv_login);
        LoginMainActivity login = open(LoginMainActivity.class, shadowOf(tips).getNextStartedActivity());
        type(login, R.id.et_login_name, phone);
        // A fixed guess such as "123456" is refused, so the random password is what logs in.
        type(login, R.id.et_login_pass, "123456");
        click(login, R.id.tv_login);
        toastSays("手机号或密码错误");
        login(login, phone, tip.substring(tip.length() - 8));
        // isRegister: the login brings MainActivity back to the front, which refreshes the my page.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Delivers the started Intent to the running MainActivity as a new Intent, which is what
        // refreshes the my page.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, back);
        assertEquals("小王", text(myPage(main), R.id.tv_name));
    }

    @Test
    public void loginRulesRefusalAndLogout() {
        MainActivity main = startApp();
        String phone = "13800000004";
        openAccount(phone, "right1");
        Intent request = row(main, R.id.ll_my_login);
        LoginMainActivity login = open(LoginMainActivity.class, request);
        // The checks run in order: phone format first, then an empty password.
        type(login, R.id.et_login_name, "1380000");
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_login_name, phone);
        click(login, R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_login_pass, "wrong1");
        click(login, R.id.tv_login);
        toastSays("手机号或密码错误");
        // A refused login leaves the state logged out and the login screen open.
        assertFalse(LoginState.loggedIn);
        assertFalse(login.isFinishing());

        login(login, phone, "right1");
        returnResult(main, request, login);
        MyMainView my = myPage(main);
        assertEquals("用户0004", text(my, R.id.tv_name));

        click(my, R.id.tv_out_login);
        assertFalse(LoginState.loggedIn);
        // Concatenating the four fields gives "" only if each is empty; a null field would add
        // "null".
        assertEquals("", AppConfig.ckUid + AppConfig.token + AppConfig.nickname + AppConfig.faceUrl);
        // The my page updates after logout with a delay, which 600 ms covers here.
        pass(600);
        assertEquals("登录", text(my, R.id.tv_name));
        assertEquals(View.GONE, my.findViewById(R.id.tv_out_login).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_my_zhuce).getVisibility());
        // The default true means only a stored false passes.
        assertFalse(PreferenceCache.getInstance().getBoolean("isLogin", true));
    }

    @Test
    public void loginFlagResults() {
        MainActivity main = startApp();
        String phone = "13800000005";
        openAccount(phone, "flag12");
        // isShowService: "my service" asks for login first, then opens once logged in.
        myPage(main).findViewById(R.id.ll_my_service).performClick();
        assertEquals("请先登录您的账号", toast());
        // Logged out, the service row toasts and starts the login screen.
        Intent request = shadowOf(main).getNextStartedActivity();
        LoginMainActivity login = open(LoginMainActivity.class, request);
        login(login, phone, "flag12");
        returnResult(main, request, login);
        // After the login result, MainActivity goes on to open the service screen.
        assertEquals(MyServiceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // isCallBack (the live hall asks with request 1) comes before isBussines: MainActivity gets
        // the result and shows the live page.
        Intent hall = new Intent(main, LoginMainActivity.class).putExtra("isCallBack", true).putExtra("isBussines", true);
        main.startActivityForResult(hall, 1);
        login = loginFor(shadowOf(main).getNextStartedActivity(), phone, MainActivity.class);
        returnResult(main, hall, login);
        ViewGroup box = main.findViewById(R.id.ll_add_main);
        // After the result only the LiveMainView child of ll_add_main is visible; every other page
        // is hidden.
        for (int i = 0; i < box.getChildCount(); i++) {
            assertEquals(box.getChildAt(i) instanceof LiveMainView, box.getChildAt(i).getVisibility() == View.VISIBLE);
        }
        // isBussines alone answers with the simulated trading screen.
        loginFor(new Intent(main, LoginMainActivity.class).putExtra("isBussines", true), phone,
                AnalogyBusinesActivity.class);
    }

    @Test
    public void tradingLoginBackedOutOfLeavesThePageLoggedOut() {
        AnalogyBusinesActivity trade = Robolectric.buildActivity(AnalogyBusinesActivity.class).setup().get();
        Intent request = new Intent(trade, LoginMainActivity.class).putExtra("isBussines", true);
        trade.startActivityForResult(request, 1);
        // A cancelled login leaves the trading page logged out.
        shadowOf(trade).receiveResult(request, Activity.RESULT_CANCELED, null);
        // Logged out, the title's back closes the page rather than going back to the main screen.
        click(trade, R.id.tv_title_left);
        assertTrue(trade.isFinishing());
    }

    /**
     * Logs in as the account made in loginFlagResults and checks that the login answered RESULT_OK
     * with an Intent for the expected activity.
     */
    private static LoginMainActivity loginFor(Intent intent, String phone, Class<?> answer) {
        // The earlier login in the same test left loggedIn true, so it is reset to make this
        // screen log in from the logged-out state.
        LoginState.loggedIn = false;
        LoginMainActivity login = open(LoginMainActivity.class, intent);
        login(login, phone, "flag12");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(answer.getName(), shadowOf(login).getResultIntent().getComponent().getClassName());
        return login;
    }

    @Test
    public void forgottenPassword() {
        MainActivity main = startApp();
        String phone = "13800000006";
        openAccount(phone, "old111");
        LoginMainActivity login = open(LoginMainActivity.class, row(main, R.id.ll_my_login));
        // The forgot-password link on the login screen starts ForgetPassActivity.
        click(login, R.id.tv_forget_pass);
        ForgetPassActivity forget = open(ForgetPassActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.et_phone_num, phone);
        click(forget, R.id.tv_verify);
        toastSays("验证码已发送，请注意查收");
        type(forget, R.id.et_verify, server.lastCode(phone));
        click(forget, R.id.tv_next);

        AgainSetPassActivity again = open(AgainSetPassActivity.class, shadowOf(forget).getNextStartedActivity());
        type(again, R.id.et_new_pass, "new222");
        // A repeat that differs by one character is refused.
        type(again, R.id.et_new_againpass, "new223");
        click(again, R.id.tv_submit);
        assertEquals("两次密码输入不一致", toast());
        type(again, R.id.et_new_againpass, "new222");
        click(again, R.id.tv_submit);
        toastSays("修改成功");
        assertTrue(again.isFinishing());
        // A successful change finishes the screen and starts the login screen.
        assertEquals(LoginMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Back on the login screen: the old password is refused, the new one works.
        type(login, R.id.et_login_name, phone);
        // The earlier login screen is still open and is reused; the old password is now refused.
        type(login, R.id.et_login_pass, "old111");
        click(login, R.id.tv_login);
        toastSays("手机号或密码错误");
        // The new password logs in.
        login(login, phone, "new222");
    }
}
