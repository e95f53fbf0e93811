/*
 * Robolectric tests for FrameseffectActivity, the editor that takes a photo, applies filters and
 * overlays, and saves the result. Before each test a 40x40 photo with four solid 20x20 quadrants
 * is handed over through the static bitmapInformation, and then the activity is built. Overlay
 * items come either from the server list or from local folders under .PixelBlurtic/<type> on
 * external storage, which the png and dir helpers fill. pick taps the first item in the grid and
 * waits until the target layer shows the expected colour at its centre. Saving writes a JPEG under
 * Pictures/SelfieCamera and hands the canvas to FinalActivity through its static sharebitmap.
 */
package com.telrania.selfiecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrameseffectActivityTest {

    private Bitmap photo;
    private FrameseffectActivity a;

    @Before
    public void launch() {
        photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.rgb(200, 40, 40), Color.rgb(40, 200, 40), Color.rgb(40, 40, 200), Color.rgb(128, 128, 128)};
        for (int i = 0; i < 4; i++) {
            for (int x = 0; x < 20; x++) {
                for (int y = 0; y < 20; y++) {
                    // Quadrant i starts at x = i%2*20 and y = i/2*20; for example i=3 fills
                    // (20..39, 20..39) with grey, so every corner of the photo has a distinct
                    // colour.
                    photo.setPixel(i % 2 * 20 + x, i / 2 * 20 + y, colours[i]);
                }
            }
        }
        // The photo must be handed over before the build, because setup() creates and shows the
        // activity at once.
        FrameseffectActivity.bitmapInformation(photo);
        a = Robolectric.buildActivity(FrameseffectActivity.class).setup().get();
    }

    @Test
    public void snapshotShowsOnSquareCanvasAndMovesWithDrag() { // F1
        assertSame(photo, ((BitmapDrawable) a.tv1.getDrawable()).getBitmap());
        assertSame(a.Rl1, a.tv1.getParent());
        assertSame(a.container, a.Rl1.getParent());
        // Lets layout run so Rl1 has a real size, which must be square.
        Host.run(100);
        assertTrue(a.Rl1.getWidth() > 0);
        assertEquals(a.Rl1.getWidth(), a.Rl1.getHeight());
        long t = SystemClock.uptimeMillis();
        // Down at (10,10) then move to (40,25) should shift tv1 by the drag delta, giving a
        // translation of (30,15).
        a.tv1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        a.tv1.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 25, 0));
        assertEquals(30, a.tv1.getTranslationX(), 0.01);
        assertEquals(15, a.tv1.getTranslationY(), 0.01);
    }

    @Test
    public void effectsTickTheChosenThumbnailAndDoneAppliesIt() { // F2 + thumbnail 1 is the filter opening shows
        // Unfiltered pixels. Opening the effect panel already ticks thumbnail 1 and changes the
        // picture on done; thumbnail 0 must bring back exactly these pixels.
        int[] original = pixels(a.tv1);
        a.effectbtn.performClick();
        assertEquals(View.VISIBLE, a.effectlayout.getVisibility());
        assertTicked(1);
        a.done.performClick();
        int[] opened = pixels(a.tv1);
        assertFalse(Arrays.equals(original, opened));
        a.effectbtn.performClick();
        a.imageView1.performClick();
        assertTicked(1);
        a.done.performClick();
        assertArrayEquals("thumbnail 1 gives what opening it showed", opened, pixels(a.tv1));
        a.effectbtn.performClick();
        a.imageView4.performClick();
        assertTicked(4);
        a.done.performClick();
        assertFalse(Arrays.equals(opened, pixels(a.tv1)));
        assertFalse(Arrays.equals(original, pixels(a.tv1)));
        a.effectbtn.performClick();
        a.imageView0.performClick();
        assertTicked(0);
        a.done.performClick();
        assertArrayEquals(original, pixels(a.tv1));
    }

    @Test
    public void serverTemplatesPreviewThenDownloadSavesThumbnailsAndForegroundsAndOpensLocalGrid() { // F3 server path
        a.templatesbtn.performClick();
        assertEquals(View.VISIBLE, a.serverlayout.getVisibility());
        assertEquals("templates", a.categorybtn.getText().toString());
        // Waits for both server items to be bound with their images loaded.
        assertTrue(Host.waitFor(() -> a.serverrecycler.getChildCount() == 2
                && hasImage(a.serverrecycler, 0) && hasImage(a.serverrecycler, 1)));
        a.serverrecycler.getChildAt(0).findViewById(R.id.itemserver).performClick();
        assertEquals("click download button to apply", ShadowToast.getTextOfLatestToast());
        a.downloadbtn.performClick();
        assertTrue(Host.waitFor(() -> a.serverlayout.getVisibility() == View.GONE));
        // Each downloaded template must produce a decodable PNG in both the templates and the
        // templatesforeground folders.
        for (String type : new String[]{"templates", "templatesforeground"}) {
            for (String name : new String[]{"template_1", "template_2"}) {
                assertNotNull(type + "/" + name, BitmapFactory.decodeFile(new File(dir(type), name + ".png").getPath()));
            }
        }
        assertEquals(View.VISIBLE, a.recycler.getVisibility());
        assertEquals(2, a.recycler.getAdapter().getItemCount());
    }

    @Test
    public void localGridTapPutsEachTypeOnItsLayer() { // F3 local path, each type's layer
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        String[] types = {"borders", "bokeh", "lighting", "templates"};
        View[] buttons = {a.borderbtn, a.bokehbtn, a.spacebtn, a.templatesbtn};
        // Borders and templates draw on frameiv, bokeh and lighting on topiv; for templates the
        // layer shows the foreground file, hence MAGENTA for i == 3.
        ImageView[] layers = {a.frameiv, a.topiv, a.topiv, a.frameiv};
        png(new File(dir("templatesforeground"), "t.png"), Color.MAGENTA);
        for (int i = 0; i < 4; i++) {
            png(new File(dir(types[i]), "t.png"), colours[i]);
        }
        for (int i = 0; i < 4; i++) {
            pick(buttons[i], layers[i], i == 3 ? Color.MAGENTA : colours[i]);
            assertEquals(1, a.recycler.getAdapter().getItemCount());
            assertEquals(View.GONE, a.recycler.getVisibility());
            assertEquals(View.VISIBLE, a.save.getVisibility());
            // topiv sits inside Rl3 with the blend button visible exactly when the chosen type
            // uses topiv.
            assertEquals(types[i], layers[i] == a.topiv, a.topiv.getParent() == a.Rl3 && a.blendbtn.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void blendBarSetsOverlayAlpha() { // F4
        png(new File(dir("bokeh"), "b.png"), Color.CYAN);
        pick(a.bokehbtn, a.topiv, Color.CYAN);
        a.blendbtn.performClick();
        assertEquals(View.VISIBLE, a.seekylayout.getVisibility());
        assertEquals(View.GONE, a.recycler.getVisibility());
        // Seek progress maps straight to image alpha: progress 100 gives alpha 100.
        a.seeky.setProgress(100);
        assertEquals(100, a.topiv.getImageAlpha());
    }

    @Test
    public void deleteClearsOnlyTheCurrentModesLayerAndHideClosesTheGrid() { // F5 + delete by mode
        png(new File(dir("borders"), "f.png"), Color.RED);
        png(new File(dir("bokeh"), "b.png"), Color.CYAN);
        pick(a.borderbtn, a.frameiv, Color.RED);
        pick(a.bokehbtn, a.topiv, Color.CYAN);
        // Tapping bokeh again selects bokeh mode, so delete clears only topiv and detaches it from
        // Rl3, while the red frame stays.
        a.bokehbtn.performClick();
        a.deleteframe.performClick();
        assertEquals(0, centre(a.topiv));
        assertEquals(0, a.Rl3.getChildCount());
        assertEquals(Color.RED, centre(a.frameiv));
        assertEquals(View.GONE, a.recycler.getVisibility());
        a.borderbtn.performClick();
        a.deleteframe.performClick();
        assertEquals(0, centre(a.frameiv));
        // With no frame left, the border button reopens the grid and hides save; hideview reverses
        // both.
        a.borderbtn.performClick();
        assertEquals(View.VISIBLE, a.recycler.getVisibility());
        assertEquals(View.GONE, a.save.getVisibility());
        a.hideview.performClick();
        assertEquals(View.GONE, a.recycler.getVisibility());
        assertEquals(View.GONE, a.hideview.getVisibility());
        assertEquals(View.VISIBLE, a.save.getVisibility());
    }

    @Test
    public void saveWritesCanvasJpegAndOpensFinalActivity() { // F6
        Host.run(100);
        // Side length of the square canvas after layout; the saved image must have the same size.
        int side = a.Rl1.getWidth();
        a.save.performClick();
        assertTrue(Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        Bitmap shared = FinalActivity.sharebitmap;
        assertEquals(side, shared.getWidth());
        assertEquals(side, shared.getHeight());
        // If the photo fills the canvas, side/8 maps to photo pixel 5 and side*7/8 to pixel 35;
        // for example side 800 gives 100 maps to 5 and 700 maps to 35, the top-left and
        // bottom-right quadrants.
        assertEquals(photo.getPixel(5, 5), shared.getPixel(side / 8, side / 8));
        assertEquals(photo.getPixel(35, 35), shared.getPixel(side * 7 / 8, side * 7 / 8));
        // Exactly one file, a JPEG whose name ends in Image.jpg and whose width matches the
        // canvas.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfieCamera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("Image.jpg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(side, o.outWidth);
    }

    @Test
    public void backClosesServerPanelThenAsksToExit() { // F7
        a.borderbtn.performClick();
        assertEquals(View.VISIBLE, a.serverlayout.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, a.serverlayout.getVisibility());
        // The first back press only closes the panel, with no dialog and no finish.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you really want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineWithoutFolderToastsAndAnyFolderTakesTheLocalPath() { // F3 offline toast + local-versus-server choice
        // Offline with no local folder, the button just toasts and opens nothing; once the empty
        // folder exists, the local path is taken with an empty grid and no toast.
        Host.offline();
        a.bokehbtn.performClick();
        assertEquals("please enable internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.serverlayout.getVisibility());
        assertEquals(View.GONE, a.recycler.getVisibility());
        assertTrue(dir("bokeh").mkdirs());
        ShadowToast.reset();
        a.bokehbtn.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.recycler.getVisibility());
        assertEquals(View.GONE, a.serverlayout.getVisibility());
        assertEquals(0, a.recycler.getAdapter().getItemCount());
    }

    @Test
    public void saveImageKeepsNamesInsideTheirTypeFolder() { // SaveImage's folder rule
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Names containing ".." must not escape the type folder: neither x.png nor borders2/y.png
        // appears, and borders ends with only ok.png.
        a.SaveImage("../x", 100, b, "borders");
        a.SaveImage("../borders2/y", 100, b, "borders");
        a.SaveImage("ok", 100, b, "borders");
        assertFalse(new File(dir(""), "x.png").exists());
        assertFalse(new File(dir("borders2"), "y.png").exists());
        assertTrue(new File(dir("borders"), "ok.png").exists());
        assertEquals(1, dir("borders").list().length);
    }

    private void pick(View button, ImageView layer, int colour) {
        button.performClick();
        assertEquals(View.VISIBLE, a.recycler.getVisibility());
        // Waits until the grid has a child and no pending adapter updates, so child 0 is bound
        // before it is tapped.
        assertTrue(Host.waitFor(() -> a.recycler.getChildCount() > 0 && !a.recycler.hasPendingAdapterUpdates()));
        a.recycler.getChildAt(0).findViewById(R.id.itemserver).performClick();
        assertTrue(Host.waitFor(() -> centre(layer) == colour));
    }

    private static int centre(ImageView v) {
        // Returns 0 when there is no bitmap, which equals a fully transparent pixel, so a cleared
        // layer and an empty one both read 0.
        Bitmap b = v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean hasImage(ViewGroup list, int i) {
        return ((ImageView) list.getChildAt(i).findViewById(R.id.itemserver)).getDrawable() != null;
    }

    private static File dir(String type) {
        return new File(Environment.getExternalStorageDirectory(), ".PixelBlurtic/" + type);
    }

    private static void png(File f, int colour) {
        // Creates the type folder if needed, then writes an 8x8 solid-colour PNG.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure fails the test instead of leaving a missing file for later checks.
            throw new AssertionError(e);
        }
    }

    private void assertTicked(int n) {
        // There must be 25 thumbnails. Thumbnail 0 ticks with tickhighlight2 and the others with
        // tickhighlight, and only thumbnail n may show its tick drawable.
        assertEquals(25, a.scrollmenu.getChildCount());
        for (int i = 0; i < 25; i++) {
            int res = shadowOf(((ImageView) a.scrollmenu.getChildAt(i)).getDrawable()).getCreatedFromResId();
            int tick = i == 0 ? R.drawable.tickhighlight2 : R.drawable.tickhighlight;
            assertEquals("thumbnail " + i, i == n, res == tick);
        }
    }

    /**
     * Copies the displayed bitmap row by row into an array, so filters can be compared pixel for
     * pixel.
     */
    private static int[] pixels(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }
}
