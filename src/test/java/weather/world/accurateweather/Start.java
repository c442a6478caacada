package weather.world.accurateweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import weather.world.accurateweather.server.StandInServer;

/**
 * The README's start, not a test: launches ViewPagerActivity as a phone's launcher would, with the
 * stand-in server as the forecast and geocoding services, runs the main looper until the download
 * has ended and writes a screenshot of the screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // -Dport fixes the port; without it, 0 lets the system pick a free one.
        HttpServer server = StandInServer.start(Integer.getInteger("port", 0));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(ViewPagerActivity.class, launch).setup().get();
        // The download shows a dialog and dismisses it when done, so a latest dialog that is no
        // longer showing marks the end.
        runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && !dialog.isShowing();
        });
        // Only the download needs the server, so it stops before the screenshot.
        server.stop(0);

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the screen: " + file);
    }

    /** Runs the main looper, as the phone would, until the condition holds; ten seconds at most. */
    static void runUntil(BooleanSupplier condition) {
        // 500 rounds of 20 ms make the ten seconds. On timeout it just returns, so callers assert
        // the condition afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
