/*
 * Exercises EditActivity under Robolectric on a 360×640 dp screen, starting each test from a
 * 400×300 photo of four coloured quadrants that is handed over through MainActivity.mainBitmap.
 * The tests cover the square photo frame, the server-backed overlay and frame strips with their
 * bundled offline items, shapes, six adjustment filters, rotation, downloadable overlay and
 * sticker packs, the text sticker's edit dialog and style buttons, the Done snapshot passed to
 * FrameseffectActivity, and the back confirmation. The helpers wrap clicks and presses with a
 * Host.run pause, pull bitmaps out of image views, wait for recycler cells to be bound, and render
 * or tap the sticker view.
 */
package com.telrania.selfiecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.selfiecamera.TextSticker.TextSticker;

import jp.co.cyberagent.android.gpuimage.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditActivityTest {

    /**
     * Quadrant colours, indexed by x / 200 + y / 150 * 2. For example, pixel (250, 200) gives 1 +
     * 1 * 2 = 3, the bottom-right quadrant.
     */
    private static final int[] COLOURS = {0xFF802020, 0xFF208020, 0xFF202080, 0xFF808080};
    private Bitmap photo;
    private EditActivity a;

    @Before
    public void start() {
        photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++) photo.setPixel(x, y, COLOURS[x / 200 + y / 150 * 2]);
        // The activity takes the photo from this static field, so it must be set before the
        // activity is built.
        MainActivity.mainBitmap = photo;
        a = Robolectric.buildActivity(EditActivity.class).setup().get();
        Host.run(300);
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here.
        assertTrue(a.findViewById(id).performClick());
        Host.run(200);
    }

    private static void press(View button) {
        assertTrue(button.performClick());
        Host.run(100);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static View cell(RecyclerView rv, int position) {
        // A cell exists only once the RecyclerView has laid out and bound that position, so this
        // waits for it.
        assertTrue(Host.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void photoShowsInASquareFrame() {
        assertSame(photo, bitmapOf(a.ivMainImage));
        assertTrue(a.flMain.getWidth() > 0);
        assertEquals(a.flMain.getWidth(), a.flMain.getHeight());
        View parent = (View) a.flMain.getParent();
        // The frame must be square with a positive size and centred in its parent within 1 px on
        // each axis.
        assertEquals(parent.getWidth() / 2, a.flMain.getLeft() + a.flMain.getWidth() / 2, 1);
        assertEquals(parent.getHeight() / 2, a.flMain.getTop() + a.flMain.getHeight() / 2, 1);
    }

    /** Online: the server's items (one without image skipped), a tap lays one over the photo; offline: the bundled ones. */
    private void strip(int button, String[] served, int[] bundled) {
        click(button);
        // Online, the adapter must reach one row per served name. The names are the last path
        // segments of the URLs, sorted, so the order the server lists them in does not matter.
        assertTrue(Host.waitFor(() -> a.rvOffline.getAdapter().getItemCount() == served.length));
        assertFalse(a.progressDialog.isShowing());
        List<String> names = new ArrayList<>();
        for (String url : a.alOverlayImagesURL) names.add(url.substring(url.lastIndexOf('/') + 1));
        names.sort(null);
        assertEquals(Arrays.asList(served), names);
        // Tapping row 1 must lay exactly that URL's image over the photo, matched against the file
        // of the same name under the stubs directory.
        String url = a.alOverlayImagesURL.get(1);
        cell(a.rvOffline, 1).findViewById(R.id.ivOfflineImage).performClick();
        assertTrue(Host.waitFor(() -> bitmapOf(a.ivShapeApplied) != null));
        assertTrue(bitmapOf(a.ivShapeApplied).sameAs(BitmapFactory.decodeFile(
                "stubs/content-server/files/" + url.substring(url.lastIndexOf('/') + 1))));
        click(R.id.ivBack);
        // After Back and going offline, the same button must list the two bundled items, and row 1
        // must show bundled[1].
        Host.offline();
        click(button);
        assertEquals(2, a.rvOffline.getAdapter().getItemCount());
        cell(a.rvOffline, 1).findViewById(R.id.ivOfflineImage).performClick();
        assertTrue(bitmapOf(a.ivShapeApplied).sameAs(BitmapFactory.decodeResource(a.getResources(), bundled[1])));
    }

    @Test
    public void overlayStrip() {
        strip(R.id.ivOverlay, new String[]{"overlay_drop.png", "overlay_leaf.png", "overlay_moon.png", "overlay_sun.png"},
                new int[]{R.drawable.overlay1, R.drawable.overlay2});
    }

    @Test
    public void framesStrip() {
        strip(R.id.ivFrames, new String[]{"frame_gold.png", "frame_pink.png", "frame_red.png", "frame_teal.png"},
                new int[]{R.drawable.frame1, R.drawable.frame2});
    }

    @Test
    public void shapes() {
        click(R.id.ivShapes);
        // 49 shapes. Positions count from 0 and the masks from 1, so position 2 shows mask3; the
        // shape overlay takes the photo view's width.
        assertEquals(49, a.rvOffline.getAdapter().getItemCount());
        cell(a.rvOffline, 2).findViewById(R.id.ivOfflineImage).performClick();
        assertTrue(bitmapOf(a.ivShapeApplied).sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.mask3)));
        assertEquals(a.ivMainImage.getWidth(), a.ivShapeApplied.getLayoutParams().width);
    }

    @Test
    public void filtersPreviewAdjustCommitOrDiscard() {
        int[] ids = {R.id.ivContrast, R.id.ivVignette, R.id.ivSaturation, R.id.ivSharpness, R.id.ivBlur, R.id.ivBrightness};
        Class<?>[] types = {GPUImageContrastFilter.class, GPUImageVignetteFilter.class, GPUImageSaturationFilter.class,
                GPUImageSharpenFilter.class, GPUImageGaussianBlurFilter.class, GPUImageBrightnessFilter.class};
        // Each filter must swap the GL view in for the image view, with the seek bar starting at
        // 10; moving it to 90 must change the preview. Back must discard the change, leaving the
        // original photo object as both filteredBitmap and the shown bitmap.
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertTrue(types[i].isInstance(a.gpuImageFilter));
            assertEquals(View.VISIBLE, a.glSurfaceView.getVisibility());
            assertEquals(View.INVISIBLE, a.ivMainImage.getVisibility());
            assertEquals(10, a.sbFilter.getProgress());
            a.sbFilter.setProgress(90);
            assertFalse(((BitmapDrawable) a.glSurfaceView.getBackground()).getBitmap().sameAs(photo));
            if (i < ids.length - 1) {
                click(R.id.ivBack);
                assertSame(photo, a.filteredBitmap);
                assertSame(photo, bitmapOf(a.ivMainImage));
                assertEquals(View.INVISIBLE, a.glSurfaceView.getVisibility());
            }
        }
        // Only the last filter, brightness at 90, is committed. (10, 10) lies in the top-left
        // quadrant, and brightening must raise its red and green; Done here keeps the activity
        // open and starts nothing.
        click(R.id.ivDone);
        int before = photo.getPixel(10, 10), after = a.filteredBitmap.getPixel(10, 10);
        assertTrue(Color.red(after) > Color.red(before) && Color.green(after) > Color.green(before));
        assertSame(a.filteredBitmap, bitmapOf(a.ivMainImage));
        assertEquals(View.VISIBLE, a.ivMainImage.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void rotate() {
        click(R.id.ivRotate);
        assertEquals(View.VISIBLE, a.sbRotate.getVisibility());
        a.sbRotate.setProgress(90);
        // Seek bar progress maps to degrees one for one: 90 gives a rotation of exactly 90.
        assertEquals(90f, a.ivMainImage.getRotation(), 0f);
    }

    private void openCategory(int button, int position) {
        // The button opens the category dialog; tapping a category cell then shows that category's
        // items in the same grid.
        click(button);
        assertTrue(a.dialog.isShowing());
        cell(a.rvOverlays, position).performClick();
        Host.run(200);
    }

    private void tapGridItem() {
        cell(a.rvOverlays, 0).findViewById(R.id.iv_image_grid).performClick();
        Host.run(200);
    }

    /** The pack grid, "download?" Yes saves the pack and opens it from disk, a tap adds a sticker; on disk it opens at once; offline: a toast. */
    private void pack(int button, List<?> categories, List<?> items, String names, String folder, String toast) {
        // The category list loads on its own when the activity starts; each test waits for both
        // categories before using it.
        assertTrue(Host.waitFor(() -> categories.size() == 2));
        click(button);
        // names holds the two category titles and then the first category's folder name; for
        // example, "Hearts,Stars,hearts" gives n[2] = "hearts", with the files hearts_1.png and
        // hearts_2.png under .PixelOverlays/hearts.
        String[] n = names.split(",");
        for (int i = 0; i < 2; i++)
            assertEquals(n[i], ((TextView) cell(a.rvOverlays, i).findViewById(R.id.tv_image_grid)).getText().toString());
        openCategory(button, 0);
        assertTrue(Host.waitFor(() -> items.size() == 2 && a.dialog.isShowing()));
        // The first tap on an item of a pack that is not on disk asks whether to download it, not
        // whether to add it.
        tapGridItem();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("Want to Download"));
        press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        File dir = new File(Environment.getExternalStorageDirectory(), folder + n[2]);
        // After Yes, both files must be listed in hatsPath and saved identical to the served
        // images, while the grid stays open.
        assertTrue(Host.waitFor(() -> a.hatsPath.size() == 2 && a.dialog.isShowing()));
        for (int i = 1; i <= 2; i++) {
            String file = n[2] + "_" + i + ".png";
            assertTrue(BitmapFactory.decodeFile(new File(dir, file).getPath())
                    .sameAs(BitmapFactory.decodeFile("stubs/content-server/files/" + file)));
        }
        // With the pack on disk, a tap adds a StickerImageViewOne to flSticker and closes the
        // dialog; reopening the category and tapping again adds a second one.
        tapGridItem();
        assertEquals(1, a.flSticker.getChildCount());
        assertTrue(a.flSticker.getChildAt(0) instanceof StickerImageViewOne);
        assertFalse(a.dialog.isShowing());
        openCategory(button, 0);
        tapGridItem();
        assertEquals(2, a.flSticker.getChildCount());
        // Offline, the button must show only the given toast.
        Host.offline();
        click(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayPacks() {
        pack(R.id.ivOverlays, a.alOverlays, a.alSubOverlays, "Hearts,Stars,hearts", ".PixelOverlays/",
                "please enable internet for more overlays");
    }

    @Test
    public void stickerPacks() {
        pack(R.id.ivSticker, a.alStickers, a.alSubStickers, "Faces,Hats,faces", ".PixelStickers/",
                "please enable internet for more stickers");
    }

    /**
     * Eight style buttons, used both to check that each one changes the rendered sticker and that
     * each one first asks for text.
     */
    private static final int[] STYLES = {R.id.btBold, R.id.btItalic, R.id.btUnderline, R.id.btTextColor, R.id.btOpacity,
            R.id.btShadow, R.id.btfont, R.id.btTextSize};

    private static Bitmap render(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private void tap(PointF at, long down) {
        // ACTION_DOWN is 0 and ACTION_UP is 1, so the down event is timed at down and the up event
        // at down + 10 ms.
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.mainStickerView.dispatchTouchEvent(MotionEvent.obtain(down, down + act * 10, act, at.x, at.y, 0));
    }

    private void editText(TextSticker t, String text) {
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the sticker's centre; the dialog that follows must be prefilled
        // with the current text.
        tap(t.getMappedCenter(), now);
        tap(t.getMappedCenter(), now + 100);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = d.findViewById(R.id.dialogEditText);
        assertEquals(t.getText(), input.getText().toString());
        input.setText(text);
        press(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void textSticker() {
        click(R.id.ivText);
        assertEquals(View.VISIBLE, a.hsvText.getVisibility());
        click(R.id.btAdd);
        TextSticker t = (TextSticker) a.mainStickerView.getCurrentSticker();
        assertEquals("Hello, world!", t.getText());
        editText(t, "Bye");
        assertEquals("Bye", t.getText());
        // Empty text is rejected: the sticker keeps "Bye".
        editText(t, "");
        assertEquals("Bye", t.getText());
        Bitmap last = render(a.mainStickerView);
        // Each style must change the render compared with the one before it. Seek bars go to half
        // their maximum, the colour dialog is accepted as it stands, and the font list's first
        // item is picked.
        for (int id : STYLES) {
            click(id);
            SeekBar bar = id == R.id.btOpacity ? a.opacityBar : id == R.id.btShadow ? a.shadowBar : id == R.id.btTextSize ? a.sizeBar : null;
            if (bar != null) {
                assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
                bar.setProgress(bar.getMax() / 2);
            } else if (id == R.id.btTextColor) {
                press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            } else if (id == R.id.btfont) {
                shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
            }
            Bitmap now = render(a.mainStickerView);
            assertFalse("style " + id, now.sameAs(last));
            last = now;
        }
    }

    @Test
    public void textStylesAskForTextFirst() {
        click(R.id.ivText);
        // With no text sticker, every style button must show the same toast and open no dialog;
        // the toast count equal to STYLES.length means each click shows exactly one.
        for (int id : STYLES) {
            click(id);
            assertEquals("please add text ", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(STYLES.length, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        // The text bar must stay open after all eight refusals.
        assertEquals(View.VISIBLE, a.hsvText.getVisibility());
    }

    @Test
    public void doneWithoutFilterOpensEffectsWithSnapshot() throws Exception {
        // Cleared so that the snapshot read below can only come from this run.
        FrameseffectActivity.mainbitmap = null;
        // Writing faces_1.png into the pack folder puts the pack on disk, so the tap adds a
        // sticker without asking to download.
        File dir = new File(Environment.getExternalStorageDirectory(), ".PixelStickers/faces");
        dir.mkdirs();
        BitmapFactory.decodeFile("stubs/content-server/files/faces_1.png")
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(dir, "faces_1.png")));
        assertTrue(Host.waitFor(() -> a.alStickers.size() == 2));
        openCategory(R.id.ivSticker, 0);
        tapGridItem();
        StickerImageViewOne image = (StickerImageViewOne) a.flSticker.getChildAt(0);
        click(R.id.ivText);
        click(R.id.btAdd);
        PointF centre = a.mainStickerView.getCurrentSticker().getMappedCenter();
        // Brightness is opened and then discarded with Back, so no filter is committed, and Done
        // starts FrameseffectActivity and finishes this activity.
        click(R.id.ivBrightness);
        click(R.id.ivBack);
        click(R.id.ivDone);
        assertEquals(FrameseffectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Bitmap shot = FrameseffectActivity.mainbitmap;
        // The snapshot has the frame's size.
        assertEquals(a.flMain.getWidth(), shot.getWidth());
        assertEquals(a.flMain.getHeight(), shot.getHeight());
        ImageView iv = a.ivMainImage;
        // A point one eighth in from the photo view's bottom-left corner must keep the bottom-left
        // quadrant's colour unchanged.
        assertEquals(COLOURS[2], shot.getPixel(iv.getLeft() + iv.getWidth() / 8, iv.getBottom() - iv.getHeight() / 8));
        // Children 1 and 2 of the image sticker must be hidden by the time the snapshot is taken.
        assertEquals(View.GONE, image.getChildAt(1).getVisibility());
        assertEquals(View.GONE, image.getChildAt(2).getVisibility());
        long now = SystemClock.uptimeMillis();
        // After Done, a down at the text sticker's former centre is no longer handled by the
        // sticker view.
        assertFalse(a.mainStickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0)));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back must ask "Are you sure?"; No keeps the activity open, and Yes on a second Back
        // finishes it.
        a.onBackPressed();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(ask).getTitle().toString());
        press(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }
}
