// Stand-in for the Android device that runs the app (its host here is Robolectric): it starts the
// stand-in server and broker, starts the launcher as the system would, starts every service the app
// asks for, lets time pass, then prints the texts the screen shows and writes a PNG of the window.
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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(1000);
        try {
            Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            for (int step = 0; step < 200; step++) {
                Thread.sleep(50);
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
            System.out.println("screen: " + screen.getClass().getName());
            printTexts(window);
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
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
