// Stand-in for the Android device that runs the app (its host here is Robolectric): it starts the
// stand-in server and broker, starts the launcher as the system would, starts every service the app
// asks for, lets time pass, then prints the texts the screen shows (its windows and popups) and writes a
// PNG of them.
// Run it with the README's start command; it is no test of the app.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeto.activity.my.LoadingActivity;
import com.belbeto.widget.mqtt.MQTTService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.junit.runners.model.InitializationError;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppHost.Device.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class AppHost {

    /** Robolectric, drawing for real where its native graphics has a build (none for Linux on Arm). */
    public static class Device extends RobolectricTestRunner {
        public Device(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(Properties.class, graphics()).build());
        }

        private static Properties graphics() {
            Properties properties = new Properties();
            properties.putAll(System.getProperties());
            if (!(System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").matches("aarch64|arm.*"))) {
                properties.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return properties;
        }
    }

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(1000);
        try {
            Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            for (int step = 0; step < 200; step++) {
                Thread.sleep(50);
                // The market's time runs 15 times as fast as the clock: a minute bar every 4 s (4 ticks).
                if (step % 20 == 19) server.pass(14);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Application app = RuntimeEnvironment.getApplication();
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null && MQTTService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(MQTTService.class, service).create().startCommand(0, 1);
                }
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    System.out.println("start: " + next.getComponent().getClassName());
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
            }
            View window = screen.getWindow().getDecorView();
            List<View> layers = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
            System.out.println("screen: " + screen.getClass().getName());
            for (View layer : layers) {
                printTexts(layer);
            }
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
                System.out.println("no PNG: Robolectric has no native graphics for this machine");
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View layer : layers) {
                layer.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window written to target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
