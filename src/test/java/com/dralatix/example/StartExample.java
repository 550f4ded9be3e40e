/*
 * Builds and shows the launcher, then forces a 1080 by 1920 layout on its window's root view. It
 * walks the visible view tree to print every non-empty text, and draws the same root into a bitmap
 * that it writes as a PNG. NATIVE graphics mode makes Robolectric's Canvas draw real pixels, which
 * the screenshot needs.
 */
package com.dralatix.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.conference.start.AppStartupFlowActivity;
import com.dralatix.stubs.ConferenceServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

/**
 * Starts the app's launcher under Robolectric (the app's host here) with the server stand-in
 * running (started here unless it already runs), prints the texts the screen shows and saves a
 * screenshot to target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        ConferenceServerStub server = null;
        try {
            // A BindException means the port is taken, and the already running server is used.
            // server then stays null, so the end of the method leaves that server running.
            server = ConferenceServerStub.start(ConferenceServerStub.DEFAULT_PORT);
        } catch (BindException alreadyRunning) {
            System.out.println("Using the stand-in that already runs on port " + ConferenceServerStub.DEFAULT_PORT);
        }
        AppStartupFlowActivity activity = Robolectric.buildActivity(AppStartupFlowActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // No device lays out the window under Robolectric, so it is measured and laid out here.
        // EXACTLY specs fix the size to match the bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Depth-first walk in child order. A view that is INVISIBLE or GONE cuts off its whole
     * subtree, and empty texts are skipped. Buttons extend TextView, so their labels are printed
     * too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
