/*
 * Checks MainActivity's behaviour under Robolectric by starting a fresh activity in each test,
 * clicking its views or setting its fields directly, and then reading the intents it started, its
 * dialogs, toasts and rotation counters. Tests that depend on the content server first wait
 * through Host.waitFor until the activity's lists fill, and image checks compare the shown bitmap
 * with the files under stubs/content-server/images. Host.offline changes the application-wide
 * connectivity manager, so it also applies to every activity started after it in the same test.
 */
package com.telrania.selfiecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the home screen; the permission request it makes (M1) is taken off the started list. */
    private static MainActivity start() {
        // setup() takes the activity through create, start and resume, so the listeners and timers
        // are live when the tests begin.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both started lists are drained here, so each later next(a) sees only what the test
        // itself triggered.
        next(a);
        shadowOf(a).getNextStartedActivityForResult();
        return a;
    }

    /** Lays the list out tall enough to bind every row and returns the rows. */
    private static List<View> rows(RecyclerView list) {
        // A height of 3000 px leaves room for all the short lists the tests use. Children exist
        // only for rows that fit the height, so a smaller height could return fewer rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shows(ImageView view, String serverImage) {
        // The check is false while the drawable is not a BitmapDrawable, for example a
        // placeholder. sameAs also needs equal size and config, so the check is true only once the
        // server's image itself is shown.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeFile("stubs/content-server/images/" + serverImage));
    }

    private static Intent next(Activity activity) {
        // Returns null when nothing was started, which is what the assertNull checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startAnimatesAsksPermissionsAndGoesOnWithoutAds() {
        MainActivity a = start();
        // The start time is kept so that, after 8 s, the test can check that the slide animation
        // was restarted at least 6.5 s later.
        long slid = a.slideRight.getStartTime();
        for (View v : Arrays.asList(a.ivBeautyCam, a.ivEffects, a.ivMachoLocal, a.ivAd)) {
            assertSame(a.cameraMoveAnimation, v.getAnimation());
            assertEquals(Animation.INFINITE, a.cameraMoveAnimation.getRepeatCount());
            assertNotNull(((ImageView) v).getDrawable());
        }
        assertArrayEquals(a.PERMISSIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // A result that reports only the first permission, denied, must start nothing. The full
        // three-entry result at 236 starts the picker even though its first entry is denied.
        a.onRequestPermissionsResult(1, new String[]{a.PERMISSIONS[0]}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        a.onRequestPermissionsResult(1, a.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(2000, picker.requestCode);
        // By this point the NativeAd stub has posted NO_FILL. The test expects moPubNative to
        // exist while the ad container still has no children.
        Host.run(8000);
        assertTrue(a.slideRight.getStartTime() - slid >= 6500);
        assertNotNull(a.moPubNative);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_ad_container)).getChildCount());
        assertNotNull(a.ivSplashScreen.getDrawable());
    }

    @Test
    public void cameraButtonOpensCamera() {
        MainActivity a = start();
        a.ivBeautyCam.performClick();
        assertEquals(CameraActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void effectsButtonPicksImageScaledToScreenWidthAndOpensEditor() throws Exception {
        MainActivity a = start();
        a.ivEffects.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("limit", 0));
        assertEquals(2000, picker.requestCode);
        // The image is 160x80, red on the left half and blue on the right. Scaled to screenWidth
        // it must keep the 2:1 ratio: 720 wide gives 360 high. Sampling 5 px from each edge at
        // mid-height shows that the image was neither mirrored nor cropped.
        Bitmap photo = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 80; x < 160; x++) {
            for (int y = 0; y < 80; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "photo.png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Image> images = new ArrayList<>(List.of(new Image(file.getName(), file.getPath())));
        // The picker never runs. Its result is sent straight into onActivityResult, with an Image
        // that points at the file written above.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        Bitmap shown = MainActivity.mainBitmap;
        assertEquals(a.screenWidth, shown.getWidth());
        assertEquals(a.screenWidth / 2, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 5, shown.getHeight() / 2));
        assertEquals(EditActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void bannersListServerPackagesSkippingOwnAndIdLess_tapOpensStoreOnlyForPromoApps() {
        MainActivity a = start();
        // Fails if the server's banners do not arrive within Host.waitFor's 20 s.
        assertTrue(Host.waitFor(() -> a.alBanner.size() > 0));
        List<View> rows = rows(a.rvBanner);
        assertEquals(3, rows.size());
        assertEquals("Photo collages", text(rows.get(0), R.id.packageDesc));
        assertEquals("Sticker packs", text(rows.get(1), R.id.packageDesc));
        assertEquals("Photo puzzles", text(rows.get(2), R.id.packageDesc));
        rows.get(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.collage&hl=en", next(a).getDataString());
        rows.get(1).findViewById(R.id.cta).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stickers&hl=en", next(a).getDataString());
        // Both taps on the third row come before the single check, so null means that neither tap
        // queued an intent.
        rows.get(2).performClick();
        rows.get(2).findViewById(R.id.cta).performClick();
        assertNull(next(a));
    }

    @Test
    public void promoIconsRotateAndLaunchOrOpenStore_offlineToast() throws Exception {
        // The launcher filter makes com.example.collage look installed. Its icon then launches the
        // app (316), while the unregistered macho package opens the store.
        ComponentName collage = new ComponentName("com.example.collage", "com.example.collage.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(collage);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(collage, launcher);
        MainActivity a = start();
        assertTrue(Host.waitFor(() -> shows(a.ivMachoLocal, "icon_macho.png")));
        // One 3 s rotation step moves the second icon on to the collage entry.
        Host.run(3000);
        assertTrue(Host.waitFor(() -> shows(a.ivAd, "icon_collage.png")));
        a.ivAd.performClick();
        assertEquals(collage, next(a).getComponent());
        a.ivMachoLocal.performClick();
        assertEquals("market://details?id=com.example.macho", next(a).getDataString());
        // After going offline, the same tap starts nothing and shows the toast instead.
        Host.offline();
        a.ivAd.performClick();
        assertNull(next(a));
        assertEquals("please enable Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsExitGridOfOtherApps() {
        MainActivity a = start();
        assertTrue(Host.waitFor(() -> a.alExitApps.size() > 0));
        a.onBackPressed();
        assertSame(a.exitDialog, ShadowDialog.getLatestDialog());
        assertTrue(a.exitDialog.isShowing());
        List<View> tiles = rows((RecyclerView) a.exitDialog.findViewById(R.id.rvExit));
        assertEquals(3, tiles.size());
        assertEquals("Collage Maker", text(tiles.get(0), R.id.tv_exit));
        assertEquals("Puzzle", text(tiles.get(2), R.id.tv_exit));
        tiles.get(1).performClick();
        assertEquals("market://details?id=com.example.stickers", next(a).getDataString());
        // Cancel only dismisses the dialog. A second back press followed by OK is what finishes
        // the activity.
        a.exitDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(a.exitDialog.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        a.exitDialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitGridOnlyWhenOnlineAndFilled() {
        // With the list emptied, back finishes the activity at once. exitDialog must already exist
        // at this point, or isShowing would throw.
        MainActivity empty = start();
        empty.alExitApps.clear();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        assertFalse(empty.exitDialog.isShowing());
        Host.offline();
        MainActivity offline = start();
        // One placeholder entry fills the list, so only the missing connection explains why the
        // grid does not show.
        offline.alExitApps.add(new AppSettings());
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        assertFalse(offline.exitDialog.isShowing());
    }

    @Test
    public void promoRotationSplitsMachoAndWrapsAtListSizeWhenFilled() {
        // Going offline first keeps the server from filling al_timerButtons. The four names here
        // and al_size 3 are then the whole input.
        Host.offline();
        MainActivity a = start();
        for (String name : Arrays.asList("Puzzle", "Collage", "MACHO", "Late")) {
            PlayStorePOJO item = new PlayStorePOJO();
            item.setName(name);
            a.al_timerButtons.add(item);
        }
        a.al_size = 3;
        a.useHandler();
        // The 100 ms step lets the first posted rotation run before the 3 s steps are counted.
        Host.run(100);
        Host.run(3000);
        assertEquals(1, a.pos);
        Host.run(3000);
        // The expected values trace the rotation. On the tick where index 2, "MACHO", comes up,
        // machoPos records 2 while pos stays 1. On the next tick pos wraps to 0 at al_size 3, so
        // "Late" is never reached, and count rises to 1.
        assertEquals(2, a.machoPos);
        assertEquals(1, a.pos);
        assertEquals(0, a.count);
        Host.run(3000);
        assertEquals(0, a.pos);
        assertEquals(1, a.count);
    }
}
