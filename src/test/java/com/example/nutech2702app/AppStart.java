package com.example.nutech2702app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import pump.SamplingPump;

/**
 * The start (README): the pump stand-in on loopback and the launcher as on a first launch, the
 * welcome screen, Confirm, then the main screen linked to the pump. Each screen is saved under
 * target/ as a PNG, and the link label and version text are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        try (SamplingPump pump = new SamplingPump(Integer.getInteger("pump.port"))) {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ((Spinner) welcome.findViewById(R.id.spinnerSoft)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            save(welcome, "target/welcome.png");
            welcome.findViewById(R.id.btnSure).performClick();
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(welcome).getNextStartedActivity()).setup().get();
            TextView link = main.findViewById(R.id.tv2_linkIc);
            TextView version = main.findViewById(R.id.txtVersion);
            for (int i = 0; i < 200 && !(link.getText().toString().startsWith("Connected")
                    && version.getText().toString().contains("Hardware")); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            save(main, "target/main.png");
            System.out.println();
            System.out.println("Link: " + link.getText());
            System.out.println("Version: " + version.getText());
            assertTrue(link.getText().toString().startsWith("Connected(ID: "));
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
