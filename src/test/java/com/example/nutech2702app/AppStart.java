package com.example.nutech2702app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the pump stand-in on loopback and the launcher as on a first launch, the
 * welcome screen with Nutech2703 picked, Confirm, then the main screen linked to the pump. Each
 * screen is saved under target/ as a PNG, and the link label and version text are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends PumpRig {
    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = welcome(1, 0);
        save(welcome, "target/welcome.png");
        confirmWelcome(welcome);
        waitFor(() -> text(R.id.tv2_linkIc).startsWith("Connected(ID: ") && text(R.id.txtVersion).contains("Hardware"));
        save(main, "target/main.png");
        System.out.println();
        System.out.println("Link: " + text(R.id.tv2_linkIc));
        System.out.println("Version: " + text(R.id.txtVersion));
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
