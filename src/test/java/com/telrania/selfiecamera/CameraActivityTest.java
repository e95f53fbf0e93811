/*
 * Drives CameraActivity under Robolectric through its controls and checks what each one visibly
 * does: the preview colour across pause and resume, capture to a JPEG that is registered with
 * MediaStore, the timer, flash and camera-switch cycles, and the effects panel with its four
 * category tabs. launch builds a fresh, resumed activity before every test, and the tests read the
 * activity's views and fields directly. The small helpers turn views and storage into values that
 * can be compared: a background colour, a shown bitmap, a decoded resource, the saved picture
 * files and the content resolver's recorded inserts.
 */
package com.telrania.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wonderkiln.camerakit.CameraKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private ActivityController<CameraActivity> controller;
    private CameraActivity a;

    /**
     * Runs before each test, so no click, timer or flash state carries over from one test to the
     * next; the views are read only after Host.run(200).
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        a = controller.get();
        Host.run(200);
    }

    /**
     * Casts the background to ColorDrawable, so it throws if a view's background is any other kind
     * of drawable.
     */
    private static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Returns null for no drawable or a non-bitmap drawable; callers call sameAs on the result, so
     * a null fails the test with a NullPointerException rather than an assertion message.
     */
    private static Bitmap shown(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    private Bitmap res(int id) {
        return BitmapFactory.decodeResource(a.getResources(), id);
    }

    /**
     * listFiles gives null while the SelfieCamera folder does not exist yet; that case becomes an
     * empty array, so a test can assert a count of 0.
     */
    private static File[] saved() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SelfieCamera").listFiles();
        return files == null ? new File[0] : files;
    }

    private static ShadowContentResolver media() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    }

    @Test
    public void previewRunsOnlyWhileResumed() { // C1
        // The preview's background colour marks its state: it is not black while resumed, is black
        // after pause, and is the same colour again after resume.
        int live = color(a.findViewById(R.id.cameraKit));
        assertNotEquals(Color.BLACK, live);
        controller.pause();
        assertEquals(Color.BLACK, color(a.findViewById(R.id.cameraKit)));
        controller.resume();
        assertEquals(live, color(a.findViewById(R.id.cameraKit)));
    }

    @Test
    public void captureSavesJpegAndRegistersItWithMediaStore() { // C2
        a.ivCapture.performClick();
        // The save finishes after the click returns, so the test first waits for exactly one
        // MediaStore insert and then for the latest dialog to close, and only then reads the file.
        assertTrue(Host.waitFor(() -> media().getInsertStatements().size() == 1));
        assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("taken", ShadowToast.getTextOfLatestToast());
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The JPEG's size must equal the size of the preview view.
        assertEquals(a.cameraKit.getWidth(), jpeg.getWidth());
        assertEquals(a.cameraKit.getHeight(), jpeg.getHeight());
        // The single insert must target the external images URI and carry the file's absolute path
        // and the JPEG MIME type.
        ShadowContentResolver.InsertStatement insert = media().getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(files[0].getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void timerCyclesWithItsIconAndTimedCaptureCountsDown() { // C3 + wrap rule
        // Click i expects icons[i % 5]: the first five clicks give 3, 5, 7, 10 s and off, and the
        // sixth (i = 5) wraps back to 3 s, the delay used by the capture below.
        int[] icons = {R.drawable.t3sec, R.drawable.t5sec, R.drawable.t7sec, R.drawable.t10sec, R.drawable.toff};
        for (int i = 0; i < 6; i++) {
            a.ivTimer.performClick();
            assertTrue("click " + i, shown(a.ivTimer).sameAs(res(icons[i % 5])));
        }
        a.ivCapture.performClick();
        // The first reading comes 500 ms after the press and later ones come 1000 ms apart, so
        // each lands mid-second: "3" at 0.5 s, "2" at 1.5 s, "1" at 2.5 s.
        for (String left : new String[] {"3", "2", "1"}) {
            Host.run(left.equals("3") ? 500 : 1000);
            assertEquals("Seconds Left : " + left, a.tvTimer.getText().toString());
        }
        // No file and no toast at 2.5 s shows that the capture waits for the countdown; waitFor
        // then lets it complete.
        assertEquals(0, saved().length);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(() -> saved().length == 1 && media().getInsertStatements().size() == 1));
    }

    @Test
    public void flashCyclesOffOnAutoWithIconAndCameraMode() { // C4 + wrap rule
        // Flash starts off, so clicks give on, auto, off; the fourth click (i = 3) expects
        // steps[0] again, which checks the wrap. The camera's private flash field is read by
        // reflection to check that the mode matches the icon.
        int[][] steps = {{R.drawable.fon, CameraKit.Constants.FLASH_ON},
                {R.drawable.fauto, CameraKit.Constants.FLASH_AUTO}, {R.drawable.f_off, CameraKit.Constants.FLASH_OFF}};
        for (int i = 0; i < 4; i++) {
            a.ivFlash.performClick();
            assertTrue("click " + i, shown(a.ivFlash).sameAs(res(steps[i % 3][0])));
            assertEquals((int) steps[i % 3][1], (int) ReflectionHelpers.<Integer>getField(a.cameraKit, "flash"));
        }
    }

    @Test
    public void switchesBetweenFrontAndBackCamera() { // C5
        // The preview colour differs for each facing camera; two presses must bring back the first
        // colour.
        int front = color(a.cameraKit);
        a.ivInvertCamera.performClick();
        assertNotEquals(front, color(a.cameraKit));
        a.ivInvertCamera.performClick();
        assertEquals(front, color(a.cameraKit));
    }

    /**
     * Asserts that only tab is blue and the other three tabs are black, that the list has count
     * rows, and that rows 0 and 1 show thumbs[0] and thumbs[1]. Rows are bound after layout, so
     * each check waits until the child exists and shows its bitmap.
     */
    private void lists(TextView tab, int count, int... thumbs) {
        for (TextView t : new TextView[] {a.tvBeauty, a.tvSelfie, a.tvWestern, a.tvArtisto}) {
            assertEquals(t.getText().toString(), t == tab ? a.getResources().getColor(R.color.blue)
                    : a.getResources().getColor(R.color.black), t.getCurrentTextColor());
        }
        assertEquals(count, a.rvEffects.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            int row = i;
            Bitmap expected = res(thumbs[i]);
            assertTrue(tab.getText() + " row " + i, Host.waitFor(() -> a.rvEffects.getChildAt(row) != null
                    && expected.sameAs(shown(a.rvEffects.getChildAt(row).findViewById(R.id.ivEffectsRow)))));
        }
    }

    @Test
    public void effectsPanelListsEachCategoryAndBeautyAppliesFugu() { // C6
        a.ivEffectsOpen.performClick();
        Host.run(300);
        assertEquals(View.VISIBLE, a.llRecyclerView.getVisibility());
        for (View v : new View[] {a.llFlash, a.llShutter, a.tvLine}) assertEquals(View.GONE, v.getVisibility());
        // Row counts by tab are Beauty 8, Selfie 7, Western 6 and Artisto 10; returning to Beauty
        // must list it as it was on opening.
        lists(a.tvBeauty, 8, R.drawable.effect1, R.drawable.effect2);
        a.tvSelfie.performClick();
        lists(a.tvSelfie, 7, R.drawable.effect3, R.drawable.effect4);
        a.tvWestern.performClick();
        lists(a.tvWestern, 6, R.drawable.effect7, R.drawable.effect9);
        a.tvArtisto.performClick();
        lists(a.tvArtisto, 10, R.drawable.texturethumb1, R.drawable.texturethumb2);
        a.tvBeauty.performClick();
        lists(a.tvBeauty, 8, R.drawable.effect1, R.drawable.effect2);

        // A 64×1 strip whose red, green and blue ramp at different rates; the same ACV_FUGU filter
        // is run on it in a separate GPUImage to give the expected output.
        Bitmap photo = Bitmap.createBitmap(64, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) photo.setPixel(x, 0, Color.rgb(x * 4, 255 - x * 4, x * 2));
        a.gpuImage.setImage(photo);
        GPUImage fugu = new GPUImage(a);
        fugu.setImage(photo);
        fugu.setFilter(GPUImageFilterTools.createFilterForType(a, GPUImageFilterTools.FilterType.ACV_FUGU));
        Bitmap expected = fugu.getBitmapWithFilterApplied();
        View row = a.rvEffects.getChildAt(1).findViewById(R.id.ivEffectsRow);
        // Before the click the preview background must differ from the expected output, so the
        // match after the click comes from tapping Beauty row 1.
        assertFalse(expected.sameAs(((BitmapDrawable) a.svCamera.getBackground()).getBitmap()));
        row.performClick();
        assertTrue(a.gpuImageFilter instanceof GPUImageToneCurveFilter);
        assertTrue(expected.sameAs(((BitmapDrawable) a.svCamera.getBackground()).getBitmap()));
        // The tapped row's background turns blue to mark it as selected.
        assertEquals(a.getResources().getColor(R.color.blue), color(row));

        // Closing the panel hides the list and shows the flash, shutter and line views again.
        a.ivLayoutDown.performClick();
        assertEquals(View.GONE, a.llRecyclerView.getVisibility());
        for (View v : new View[] {a.llFlash, a.llShutter, a.tvLine}) assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void colorFilterOutsideTheCategoriesDeactivatesEveryTab() { // rule
        a.ivEffectsOpen.performClick();
        a.tvWestern.performClick();
        // -1 is not the index of any tab's category; every tab, including the active Western, must
        // turn black.
        a.setColorFilter(-1);
        for (TextView t : new TextView[] {a.tvBeauty, a.tvSelfie, a.tvWestern, a.tvArtisto}) {
            assertEquals(a.getResources().getColor(R.color.black), t.getCurrentTextColor());
        }
    }
}
