package com.belbeto;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belbeto.activity.MainActivity;
import com.belbeto.activity.my.LoadingActivity;
import com.belbeto.activity.my.LoginMainActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.PreferenceCache;
import com.squareup.okhttp.ConnectionPool;
import com.telnorix.market.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server and broker, which the pom points it at
 * with the market.devServer setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in server on this content data in place of its own (null: its own again). */
    protected static void serve(String content) throws IOException {
        server.stop();
        if (content == null) {
            System.clearProperty("standin.content");
        } else {
            Path file = Files.createTempFile("content", ".json");
            file.toFile().deleteOnExit();
            Files.writeString(file, content);
            System.setProperty("standin.content", file.toString());
        }
        server = StandInServer.start(0);
        // the app's kept connections led to the server just stopped
        ConnectionPool.getDefault().evictAll();
    }

    /** A test that served other content leaves the server's own for the next. */
    @After
    public void serveOwnContent() throws IOException {
        if (System.getProperty("standin.content") != null) {
            serve(null);
        }
    }

    /** Static state outlives one test inside Robolectric's sandbox; each test starts logged out. */
    @Before
    public void resetState() throws Exception {
        LoginState.loggedIn = false;
        AppConfig.ckUid = AppConfig.token = AppConfig.nickname = AppConfig.faceUrl = "";
        AppConfig.immediateList = new ArrayList<>();
        clearStatic(PreferenceCache.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets time pass on the main thread, as it would on a device, while the server answers. */
    protected static void pass(long millis) {
        for (long t = 0; t < millis; t += 20) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets time pass until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            pass(20);
        }
        fail("timed out waiting for " + what);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the app from its launcher, as a user does, and returns the main screen. */
    protected static MainActivity startApp() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor("the launcher to open the main screen", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Opens an account on the stand-in server with its SMS code, as a user's phone would. */
    protected static void openAccount(String phone, String password) {
        post(StandInServer.AUTH_PORT, "/Mobile/Auth/sendMsg", "{\"phone\":\"" + phone + "\",\"type\":0}");
        post(StandInServer.AUTH_PORT, "/Mobile/Auth/register", "{\"phone\":\"" + phone + "\",\"password\":\""
                + password + "\",\"verify\":\"" + server.lastCode(phone) + "\"}");
    }

    /** Opens an account and logs in on the app's login screen; returns that screen. */
    protected static LoginMainActivity logIn(String phone, String password) {
        openAccount(phone, password);
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pass)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the login", () -> LoginState.loggedIn);
        return login;
    }

    private static void post(int port, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + StandInServer.HOST + ":" + port
                    + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("{\"body\":" + body + ",\"serviceName\":\"\"}").getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
