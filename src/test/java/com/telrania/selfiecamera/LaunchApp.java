/*
 * Builds and resumes MainActivity under Robolectric, then alternates main-looper steps with real
 * sleeps so that both the looper and background loading make progress. The 720x1280 layout, the
 * drawing and the view walk all read the decor view after those waits, so whatever content arrived
 * in time is what gets captured.
 */
package com.telrania.selfiecamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the app's home screen in its host (Robolectric) against the content server,
 * waits for the server's banners and promo icons, writes target/screens/main.png and prints what
 * the screen shows. Run by the README's start command; not a test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The wait stops after 30 s of real time even if a list is still empty; nothing fails
        // then, and the PNG simply shows what had arrived.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end
                && (activity.alBanner.isEmpty() || activity.al_timerButtons.isEmpty())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // Lays out before the extra pumping so the lists have a size to bind rows into, and again
        // at 103 for content that arrived in between.
        layOut(root);
        // The promo icons rotate every 3 s and Picasso delivers its images in batches: give both time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        layOut(root);
        // The bitmap matches the 720x1280 layout, so the drawn view fills it exactly.
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screens/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen (" + out.getAbsolutePath() + "):");
        describe(root, "  ");
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * A view that is INVISIBLE or GONE is skipped together with its whole subtree. The same indent
     * is passed to the children, so the printed list is flat.
     */
    private static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print an empty name before their text.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + name + " [image]");
        } else if (view instanceof RecyclerView) {
            // A RecyclerView reports its adapter's full item count; its bound rows are still
            // walked below because it is also a ViewGroup.
            System.out.println(indent + name + " list of " + ((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
