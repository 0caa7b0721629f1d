/*
 * Robolectric tests that start the app through startApp and drive MainActivity: start-up with a
 * saved login, the bottom bar and back-press exit, the update check, the register guide, quote
 * pushes through MQTTService and the trade button. A test that needs a logged-in start first
 * writes the login into PreferenceCache with savedLogin, so startApp finds it. The clock is moved
 * with pass, and waitFor polls a condition until it holds. Tests that change the server's offered
 * version put "4.0.0" back in a finally block, so later tests get the same answer whatever fails.
 */
package com.belbeto.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbeto.AppTest;
import com.belbeto.activity.my.RegisterActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.PreferenceCache;
import com.belbeto.widget.mqtt.MQTTService;
import com.telnorix.market.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J1 to J5 and J12: start, main screen, update check, register guide, push and the trade button. */
public class MainScreenTest extends AppTest {

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Opens an account and saves its login as the app does, so that the next start logs in again. */
    private static PreferenceCache savedLogin(String phone, String password) {
        // The account has to exist before the next start tries the saved login, or that login
        // would be refused.
        openAccount(phone, password);
        PreferenceCache prefs = PreferenceCache.getInstance();
        prefs.putBoolean("isLogin", true);
        prefs.putString("name", phone);
        // The saved password is the md5 of the plain one, under "names", with the phone under
        // "name".
        prefs.putString("names", com.belbeto.widget.tools.ToolUtils.md5(password));
        // commit writes the values before startApp runs, so the start reads them.
        prefs.commit();
        return prefs;
    }

    @Test
    public void startPreloadsQuotesLogsInAgainAndSendsTheOneTimeRequests() {
        PreferenceCache prefs = savedLogin("13900000001", "secret1");

        MainActivity main = startApp();

        // The quote preload leaves exactly six entries in AppConfig.immediateList.
        assertEquals(6, AppConfig.immediateList.size());
        assertTrue(LoginState.loggedIn);
        assertTrue(prefs.getBoolean("haveClientMsg", false));
        assertTrue(prefs.getBoolean("isHaveNum", false));
        assertTrue(main.getIntent().getBooleanExtra("isLogin", false));
        // The cards fill in after start, so the name is compared only once it has text.
        waitFor("the cards", () -> text(main, R.id.tv_price_name).length() > 0);
        assertEquals("白银", text(main, R.id.tv_price_name));
    }

    @Test
    public void bottomBarSwitchesThePagesAndBackTwiceWithinTwoSecondsExits() {
        MainActivity main = startApp();
        View quotation = main.findViewById(R.id.osl_quatation_main);
        View live = main.findViewById(R.id.ll_live_main_add);
        View my = main.findViewById(R.id.ll_my_login);
        assertTrue(quotation.isShown());
        // On start only the quotation page is shown.
        assertFalse(live.isShown() || my.isShown());

        main.findViewById(R.id.ll_live_bar).performClick();
        assertTrue(live.isShown());
        assertFalse(quotation.isShown() || my.isShown());
        main.findViewById(R.id.ll_my_bar).performClick();
        assertTrue(my.isShown());
        main.findViewById(R.id.ll_quotation_bar).performClick();
        assertTrue(quotation.isShown());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", toast());
        // Moving the clock 2.1 s past the first press makes the next press count as a first press
        // again, so it only warns.
        pass(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        // The exiting press calls System.exit(0); a SecurityManager whose checkExit throws turns
        // that into a SecurityException carrying the status, so the test JVM keeps running.
        // checkPermission allows everything else, and the old manager is put back in finally.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("a second press within 2 s exits");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // isFinishing is true after the exception, so finish ran before the exit call threw.
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionAsksAndYesDownloadsWhileTheGuideStaysAway() {
        // A newer version that is not forced, which asks with a dialog.
        server.offerVersion("9.0.0", false);
        try {
            MainActivity main = startApp();
            waitFor("the update dialog", () -> main.updateDialog != null);
            Dialog dialog = main.updateDialog;
            assertTrue(dialog.isShowing());
            // By 2.1 s a logged-out start would show the register guide; loginTipPopup stays null
            // while the update dialog is up.
            pass(2100);
            assertNull("no guide over the update dialog", main.loginTipPopup);
            dialog.findViewById(R.id.positiveButton).performClick();
            // "update_version" is read with -1 as default, so any value of 0 or more means a
            // download was enqueued.
            assertTrue("enqueued", PreferenceCache.getInstance().getLong("update_version", -1L) >= 0);
        } finally {
            server.offerVersion("4.0.0", false);
        }
    }

    @Test
    public void forcedUpdateDownloadsWithoutAskingAndTheMyPageCheckSaysUpToDate() {
        // A forced newer version, which downloads without a dialog.
        server.offerVersion("9.0.0", true);
        try {
            MainActivity main = startApp();
            waitFor("the download", () -> PreferenceCache.getInstance().getLong("update_version", -1L) >= 0);
            assertNull(main.updateDialog);
        } finally {
            server.offerVersion("4.0.0", false);
        }
        // A fresh start after the offer is back at 4.0.0; the my page's version row then answers
        // with the up-to-date toast.
        MainActivity main = startApp();
        main.findViewById(R.id.tv_version_update).performClick();
        waitFor("the version answer", () -> "您当前使用的已是最新版本".equals(toast()));
    }

    @Test
    public void loggedOutUserSeesTheRegisterGuideAfterTwoSeconds() {
        MainActivity main = startApp();
        // The guide appears 2 s after start, and 2.1 s clears that.
        pass(2100);
        View guide = main.loginTipPopup;
        assertTrue(guide.isShown());
        guide.findViewById(R.id.bt_guide_register).performClick();
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The register screen is started with isLogin true, so after registering it goes on to
        // login.
        assertTrue(register.getBooleanExtra("isLogin", false));
        assertFalse(guide.isShown());
    }

    @Test
    public void loggedInUserSeesNoGuide() {
        savedLogin("13900000002", "secret2");
        MainActivity main = startApp();
        pass(2100);
        // With a saved login no guide is made at all.
        assertNull(main.loginTipPopup);
    }

    @Test
    public void pushedQuoteReachesTheCardsAndTheHallStrip() {
        MainActivity main = startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the test builds
        // MQTTService from the recorded Intent and runs onStartCommand itself with flags 0 and
        // start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MQTTService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MQTTService.class, service).create().startCommand(0, 1);
        // Both fields must have text first, so the baselines below are real values.
        waitFor("the hall's quote strip", () -> text(main, R.id.tv_price).length() > 0
                && ((TextView) main.findViewById(R.id.tv_up_down)).getText().length() > 0);
        String card = text(main, R.id.tv_price);
        String strip = ((TextView) main.findViewById(R.id.tv_up_down)).getText().toString();
        // Up to 200 rounds of one server tick plus 100 ms, at most 20 s of clock; the loop stops
        // once both the card and the strip have changed.
        for (int i = 0; i < 200 && (card.equals(text(main, R.id.tv_price))
                || strip.equals(((TextView) main.findViewById(R.id.tv_up_down)).getText().toString())); i++) {
            server.tick();
            pass(100);
        }
        assertFalse("the card follows the push", card.equals(text(main, R.id.tv_price)));
        assertFalse("the hall strip follows the push",
                strip.equals(((TextView) main.findViewById(R.id.tv_up_down)).getText().toString()));
    }

    @Test
    public void pushServiceStartedTwiceRunsOnceAndStopsWhenItCannotConnect() {
        // Started again while it runs, then stopped before its thread has made the client.
        Robolectric.buildService(MQTTService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        // Port 1 on the test server's host has no listener, so the connect fails and the service
        // has to stop itself.
        MQTTService.SERVER_URI = "tcp://" + standin.StandInServer.HOST + ":1"; // nothing listens there
        MQTTService unreachable = Robolectric.buildService(MQTTService.class).create().startCommand(0, 1).get();
        waitFor("the service to stop itself", () -> shadowOf(unreachable).isStoppedBySelf());
    }

    @Test
    public void tradeButtonOffersTheInstallUnlessTheTradingAppIsThere() {
        MainActivity main = startApp();
        // Without the trading app the button shows an alert; its positive button opens
        // AppConfig.packageUrl with ACTION_VIEW.
        main.findViewById(R.id.tv_title_right).performClick();
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the start posted by the button run before it is read.
        pass(20);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(AppConfig.packageUrl, install.getDataString());

        // Installing the package alone gives no launch Intent; the launcher ResolveInfo below lets
        // the package manager resolve one for AppConfig.packageName.
        PackageInfo trading = new PackageInfo();
        trading.packageName = AppConfig.packageName;
        shadowOf(main.getPackageManager()).installPackage(trading);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppConfig.packageName);
        android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
        home.activityInfo = new android.content.pm.ActivityInfo();
        home.activityInfo.packageName = AppConfig.packageName;
        home.activityInfo.name = "Trade";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launch, home);
        // With the app present the same click launches it instead of offering the install.
        main.findViewById(R.id.tv_title_right).performClick();
        assertEquals(AppConfig.packageName, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }
}
