/*
 * Robolectric tests for FinalActivity's rating dialog, share buttons, banner list, exit dialog and
 * image saving. Each test calls open(), which puts a 40x30 red bitmap in the static sharebitmap
 * and builds the activity. The test then clicks views and checks the next started intent, the
 * shown dialogs, the latest toast or the files on external storage. Two pieces of state cross test
 * boundaries: the FileProvider root cache, cleared before each test, and the Facebook access
 * token, cleared after each test. The rating tests build a second instance inside the same test to
 * show that the first answer is remembered.
 */
package com.telrania.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /**
     * Prefix of the web store page, used both to register a browser for the rating fallback and to
     * check banner clicks, which append a package and "&hl=en".
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Holds the runnables handed to the Facebook SDK executor without running them, so a test can
     * count the work that one share queues.
     */
    private final List<Runnable> facebookTasks = new ArrayList<>();

    /** FileProvider caches its roots for the process, but each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, hence setAccessible and get(null); emptying the map
        // makes FileProvider build its roots again from this test's storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Only the Facebook test initializes the SDK, so the isInitialized guard keeps the other tests
     * from calling AccessToken at all.
     */
    @After
    public void signOut() {
        if (FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    /**
     * The bitmap is set before the build because setup() runs the whole create-to-resume sequence;
     * 40x30 red is exactly what assertSharesImage expects, with (20,15) at its centre.
     */
    private static FinalActivity open() {
        FinalActivity.sharebitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FinalActivity.sharebitmap.eraseColor(Color.RED);
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    /**
     * Returns the intent the click started and consumes it, or null when nothing was started,
     * which the toast-only test relies on.
     */
    private static Intent click(FinalActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * Registers a fake pkg.Share activity that accepts ACTION_SEND of image/jpeg in the default
     * category, so the package counts as installed; without this the click only toasts "not
     * installed".
     */
    private static void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        packages().addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/jpeg");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages().addIntentFilterForActivity(share, filter);
    }

    /** The sent image: a FileProvider uri of Overlays/image.jpg holding the red bitmap. */
    private static void assertSharesImage(FinalActivity a, Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.telrania.selfiecamera.provider", uri.getAuthority());
        // The image must also exist as a real file, not only be readable through the uri.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Overlays/image.jpg").isFile());
        Bitmap sent = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri));
        assertEquals(40, sent.getWidth());
        int pixel = sent.getPixel(20, 15);
        // Thresholds instead of equality because JPEG compression shifts colours slightly; the
        // centre pixel must stay clearly red.
        assertTrue(Color.red(pixel) > 220 && Color.green(pixel) < 30 && Color.blue(pixel) < 30);
    }

    /**
     * The shown-dialog list still holds the first instance's rating dialog, so a size of 1 means
     * the reopened activity showed none.
     */
    private static void assertNoRatingDialogOnReopen() {
        FinalActivity again = open();
        assertFalse(again.ratingDialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void x1SuggestionsSendsAnEmailAndTheRatingDialogIsNotShownAgain() {
        FinalActivity a = open();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.btSuggestions).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        // Exactly one recipient address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertFalse(rating.isShowing());
        assertNoRatingDialogOnReopen();
    }

    @Test
    public void x1RateOpensTheStoreAndTheRatingDialogIsNotShownAgain() {
        FinalActivity a = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btRating).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telrania.selfiecamera", store.getDataString());
        assertNoRatingDialogOnReopen();
    }

    @Test
    public void rateWithoutAStoreAppFallsBackToTheWebStore() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.telrania.selfiecamera"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        packages().addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FinalActivity a = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btRating).performClick();
        assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
        assertFalse(a.ratingDialog.isShowing());
    }

    @Test
    public void x2FacebookSavesTheImageSendsItToFacebookAndPostsItThroughShareApi() throws Exception {
        // Facebook SDK background work is collected in facebookTasks instead of being executed.
        FacebookSdk.setExecutor(facebookTasks::add);
        // Creating FacebookInitProvider initializes the SDK; this must happen before the token is
        // built, since getApplicationId is read from the initialized SDK.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.telrania.selfiecamera.FacebookInitProvider");
        AccessToken.setCurrentAccessToken(new AccessToken("test-token", FacebookSdk.getApplicationId(), "1",
                Collections.singleton("publish_actions"), null, null, null, null, null));
        install("com.facebook.katana");
        FinalActivity a = open();
        // Tasks queued while opening are dropped, so the count below covers only the click.
        facebookTasks.clear();
        Intent send = click(a, R.id.llFacebook);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        assertSharesImage(a, send);
        // The share queues exactly one SDK task.
        assertEquals(1, facebookTasks.size());
    }

    @Test
    public void x3InstagramSendsTheSavedImageToInstagram() throws Exception {
        install("com.instagram.android");
        FinalActivity a = open();
        Intent send = click(a, R.id.llInstagram);
        assertEquals("com.instagram.android", send.getPackage());
        assertSharesImage(a, send);
    }

    @Test
    public void appsNotInstalledOrOfflineOnlyToast() {
        FinalActivity a = open();
        // With no share apps registered, each button only toasts.
        assertNull(click(a, R.id.llFacebook));
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(click(a, R.id.llInstagram));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        // While offline, the Facebook and more-apps buttons show network toasts instead, and no
        // click in this test leaves an image file behind.
        Host.offline();
        assertNull(click(a, R.id.llFacebook));
        assertEquals(" Plz Check Your Network Connection", ShadowToast.getTextOfLatestToast());
        assertNull(click(a, R.id.llMore));
        assertEquals("Check your Internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Overlays/image.jpg").exists());
    }

    @Test
    public void x4ShareOffersAChooserWithTheImage() throws Exception {
        FinalActivity a = open();
        Intent chooser = click(a, R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        assertSharesImage(a, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void x5MoreAppsOpensTheDeveloperPage() {
        Intent page = click(open(), R.id.llMore);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", page.getDataString());
    }

    @Test
    public void x6x7BannersListTheServersPackagesAndOnlyPromoAppsOpenTheStoreWithoutAds() {
        FinalActivity a = open();
        RecyclerView list = a.findViewById(R.id.rv_banner);
        // Waits until three banner rows are laid out, then lets pending work run so the adapter
        // and texts have settled.
        assertTrue(Host.waitFor(() -> list.getChildCount() >= 3));
        Host.run(300);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] descs = {"Photo collages", "Sticker packs", "Photo puzzles"};
        for (int i = 0; i < 3; i++) {
            assertEquals(descs[i], ((TextView) list.getChildAt(i).findViewById(R.id.packageDesc)).getText().toString());
        }
        // The second banner's layout opens its store page, while the third banner's cta starts
        // nothing.
        list.getChildAt(1).findViewById(R.id.banner_layout).performClick();
        assertEquals(STORE + "com.example.stickers&hl=en", shadowOf(a).getNextStartedActivity().getDataString());
        list.getChildAt(2).findViewById(R.id.cta).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Neither ad container received a view.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.adLayout)).getChildCount());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.adLayout2)).getChildCount());
    }

    @Test
    public void x8BackAsksBeforeExitingNoStaysYesFinishes() {
        FinalActivity a = open();
        // NEGATIVE comes first so the same activity is still alive to show the dialog a second
        // time; isFinishing turns true only after POSITIVE.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            a.onBackPressed();
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Do you really want to exit?",
                    ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
            exit.getButton(button).performClick();
            // Lets the click's queued work, including the dismissal, run before the checks.
            Host.run(100);
            assertFalse(exit.isShowing());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, a.isFinishing());
        }
    }

    @Test
    public void saveImageOverwritesOverlaysImageJpgAndRegistersIt() {
        FinalActivity a = open();
        Bitmap blue = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Saving twice under the same name must leave only the second bitmap: 16 px wide and blue.
        // The isfile field must name that file, and the media scanner must have been given its
        // path.
        a.SaveImage("image", 100, FinalActivity.sharebitmap);
        a.SaveImage("image", 100, blue);
        File file = new File(Environment.getExternalStorageDirectory(), "Overlays/image.jpg");
        assertEquals(file, a.isfile);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(16, saved.getWidth());
        assertTrue(Color.blue(saved.getPixel(8, 8)) > 220 && Color.red(saved.getPixel(8, 8)) < 30);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
    }
}
