/*
 * Lets the user edit the photo held in MainActivity.mainBitmap and then hands a snapshot of the
 * result to FrameseffectActivity. GPU filters are previewed on a GLSurfaceView and baked into
 * filteredBitmap when Done is pressed, while masks, overlays and frames are drawn into
 * ivShapeApplied and stickers are layered in flSticker and in a StickerView for text. Overlay and
 * sticker catalogues come from Parse "AppXML" rows selected by refCode; each row's jsonFile URL is
 * then fetched through Volley, and downloaded packs are written to external storage and decoded
 * back into hatsPath for a grid dialog. Click handlers set shared fields (filterType,
 * doneClickable, type, rCode, folderName, filenameOverlay, p, pos, c), and the asynchronous
 * callbacks and tasks read those fields later, so the handlers must set them before starting any
 * load.
 */
package com.telrania.selfiecamera;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.selfiecamera.TextSticker.BitmapStickerIcon;
import com.telrania.selfiecamera.TextSticker.DeleteIconEvent;
import com.telrania.selfiecamera.TextSticker.FlipHorizontallyEvent;
import com.telrania.selfiecamera.TextSticker.FlipVerticallyEvent;
import com.telrania.selfiecamera.TextSticker.Sticker;
import com.telrania.selfiecamera.TextSticker.StickerView;
import com.telrania.selfiecamera.TextSticker.TextSticker;
import com.telrania.selfiecamera.TextSticker.ZoomIconEvent;
import com.telrania.selfiecamera.serverStickerLoading.StickerCategoryPojo;
import com.telrania.selfiecamera.serverStickerLoading.SubBannerPojo;
import com.telrania.selfiecamera.utils.MultiTouchListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends AppCompatActivity {

    /**
     * rvOffline is the horizontal strip under the image used for shapes, overlays and frames;
     * rvOverlays is the 3-column grid inside the full-screen dialog used for server categories,
     * items and downloaded bitmaps.
     */
    RecyclerView rvOffline,rvOverlays;
    GPUImage gpuImage;
    ImageView ivMainImage, ivOverlay, ivFrames, ivShapes, ivBrightness, ivContrast, ivOverlays, ivSticker, ivText,
            ivVignette, ivSaturation, ivSharpness, ivRotate, ivBlur, ivBack, ivDone,ivHide;
    TextView tvOverlay, tvFrames, tvShapes, tvBrightness, tvContrast, tvOverlays, tvSticker, tvText,
            tvVignette, tvSaturation, tvSharpness, tvRotate, tvBlur;
    HorizontalScrollView hsvMenuLayout,hsvText;
    FrameLayout flMain,flSticker;
    RecyclerView.LayoutManager layoutManager;
    ImageView ivShapeApplied;
    LinearLayoutManager linearLayoutManager;
    GLSurfaceView glSurfaceView;
    /**
     * Read once in onCreate; setColorFilter paints every tool icon and label with deactivateColor
     * and then paints the selected tool with activateColor.
     */
    int activateColor, deactivateColor;
    SeekBar sbRotate, sbFilter;
    /**
     * Wraps the filter made by the latest applyFilter call so that sbFilter progress can drive
     * that filter's parameter; it stays null until the first filter tool is tapped, which is why
     * the sbFilter listener checks it.
     */
    GPUImageFilterTools.FilterAdjuster filterAdjuster;
    /**
     * The committed image: it starts as MainActivity.mainBitmap, is replaced by the GPU-rendered
     * bitmap when Done confirms a filter, and is shown again by Back, so each new filter is
     * applied on top of every earlier confirmed one.
     */
    Bitmap filteredBitmap;
    GPUImageFilterTools.FilterType filterType;
    GPUImageFilter gpuImageFilter;
    String seekBarType;
    /**
     * Adapter position of the category that was tapped while an interstitial was ready; the
     * onInterstitialDismissed handlers read it to know which overlay or sticker category to open
     * once the ad closes.
     */
    int pos;


    public static Bitmap oBitmap;
    String path;
    /**
     * Package id of the pack being opened; saveImage uses it as the subfolder under folderName, so
     * it must be set before DownloadImage1 runs.
     */
    String filenameOverlay;
    String shareImageFileName;
    ViewTreeObserver viewTreeObserver;

    File isFile;
    Uri yourUri_overlays;

    StickerView mainStickerView;

    MultiTouchListener multiTouchListener;
    FrameLayout flSet;

    SeekBar opacityBar, shadowBar, sizeBar;
    LinearLayout shadowLayout, opacityLayout, sizeLayout;

    /**
     * A single full-screen dialog created in onCreate and reused for every server grid; each step
     * swaps a new RvAdapter into rvOverlays instead of opening another dialog.
     */
    Dialog dialog;

    /**
     * Set when the user confirms a download: true makes DownloadImage1.onPostExecute call
     * showServerOverlay, false makes it call showServerSticker.
     */
    boolean c = true;
    /**
     * refCode that LoadFramesTask passes to loadOverlayCategories; the Overlay click sets it to
     * 301 and the Frames click sets it to 401 just before the task starts.
     */
    int rCode;

    /**
     * Bitmaps decoded from the files of a downloaded pack folder; it backs RvAdapter mode 2 and is
     * cleared each time a pack folder is shown.
     */
    ArrayList<Bitmap> hatsPath;

    /** Mopub Interstitial Ads **/
    MoPubInterstitial moPubInterstitial1,moPubInterstitial2;

    AdView mAdView;

    /**
     * Static list of every bitmap sticker view added to flSticker; Done calls disable on each
     * entry before the layout is captured.
     */
    public static ArrayList<StickerImageViewOne> alStickerImageViewOne;

    /** For Server **/
    ArrayList<String> alOverlayCategories, alOverlayImagesURL;
    /**
     * Name of the JSON array read from each sub-category response in
     * makeJsonObjectRequestOverlaySubCategories, either "overlays" or "borders" depending on which
     * tool started the load.
     */
    String type;

    /**
     * Server catalogue lists: the category lists are filled once by the background load, and the
     * sub lists are cleared when a category is tapped and refilled from that category's JSON.
     */
    ArrayList<OverlayCategoryPojo> alOverlays;
    ArrayList<SubBannerOverlaypojo> alSubOverlays ;
    ArrayList<StickerCategoryPojo> alStickers ;
    ArrayList<SubBannerPojo> alSubStickers;

    RvAdapter rvAdapter;
    RvOfflineAdapter rvOfflineAdapter;

    /** To save **/
    File newPath;
    String[] fileNames1,fileNames3;
    /**
     * Either "/.PixelOverlays/" or "/.PixelStickers/", set when a category is tapped; every pack
     * path is built as external storage root + folderName + package id, so the leading and
     * trailing slashes make up the separators.
     */
    String folderName;
    /**
     * Package id of the pack to show once DownloadImage1 finishes; it is set together with
     * filenameOverlay whenever the pack folder does not exist yet.
     */
    String p;
    ArrayList<String> selectedUrls1;   //these two arrayList are used for downloading sticker& stickerframes for server
    ArrayList<String> selectedNames1;

    /**
     * Template text sticker built in onCreate; the font dialog only proceeds while this field is
     * non-null, and the text-update dialog replaces it with a new instance.
     */
    private TextSticker sticker;
    /**
     * Scratch strings for the text-edit dialog: string2 holds the current sticker text used to
     * prefill the field, and string holds what the user typed.
     */
    String string,string2;

    /** Text Styling **/
    private FontProvider fontProvider;

    /** For ProgressDialog while loading overlays & frames **/

    ProgressDialog progressDialog;

    /** Loads ads, overlay and sticker categories in background **/
    LoadInBackgroundClass loadInBackgroundClass;


    /**
     * shapeThumbNail and shapeMask are parallel arrays with 49 entries each: the thumbnail at
     * index i is shown in the strip, and tapping it applies the mask at the same index, so both
     * arrays must stay the same length and order.
     */
    int[] shapeThumbNail = new int[]{R.drawable.maskthumb1,R.drawable.maskthumb2,R.drawable.maskthumb3,R.drawable.maskthumb4,R.drawable.maskthumb5,R.drawable.maskthumb6,R.drawable.maskthumb7,R.drawable.maskthumb8,R.drawable.maskthumb9,R.drawable.maskthumb10,R.drawable.maskthumb11,R.drawable.maskthumb12,R.drawable.maskthumb13,R.drawable.maskthumb14,R.drawable.maskthumb15,R.drawable.maskthumb16,R.drawable.maskthumb17,R.drawable.maskthumb18,R.drawable.maskthumb19,R.drawable.maskthumb20,R.drawable.maskthumb21,R.drawable.maskthumb22,R.drawable.maskthumb23,R.drawable.maskthumb24,R.drawable.maskthumb25,R.drawable.maskthumb26,R.drawable.maskthumb27,R.drawable.maskthumb28,R.drawable.maskthumb29,R.drawable.maskthumb30,R.drawable.maskthumb31,R.drawable.maskthumb32,R.drawable.maskthumb33,R.drawable.maskthumb34,R.drawable.maskthumb35,R.drawable.maskthumb36,R.drawable.maskthumb37,R.drawable.maskthumb38,R.drawable.maskthumb39,R.drawable.maskthumb40,R.drawable.maskthumb41,R.drawable.maskthumb42,R.drawable.maskthumb43,R.drawable.maskthumb44,R.drawable.maskthumb45,R.drawable.maskthumb46,R.drawable.maskthumb47,R.drawable.maskthumb48,R.drawable.maskthumb49};
    int[] shapeMask = new int[]{R.drawable.mask1,R.drawable.mask2,R.drawable.mask3,R.drawable.mask4,R.drawable.mask5,R.drawable.mask6,R.drawable.mask7,R.drawable.mask8,R.drawable.mask9,R.drawable.mask10,R.drawable.mask11,R.drawable.mask12,R.drawable.mask13,R.drawable.mask14,R.drawable.mask15,R.drawable.mask16,R.drawable.mask17,R.drawable.mask18,R.drawable.mask19,R.drawable.mask20,R.drawable.mask21,R.drawable.mask22,R.drawable.mask23,R.drawable.mask24,R.drawable.mask25,R.drawable.mask26,R.drawable.mask27,R.drawable.mask28,R.drawable.mask29,R.drawable.mask30,R.drawable.mask31,R.drawable.mask32,R.drawable.mask33,R.drawable.mask34,R.drawable.mask35,R.drawable.mask36,R.drawable.mask37,R.drawable.mask38,R.drawable.mask39,R.drawable.mask40,R.drawable.mask41,R.drawable.mask42,R.drawable.mask43,R.drawable.mask44,R.drawable.mask45,R.drawable.mask46,R.drawable.mask47,R.drawable.mask48,R.drawable.mask49};
    /**
     * Built-in overlays and frames used when there is no network (RvOfflineAdapter modes 3 and 4);
     * each resource is both the thumbnail and the applied image.
     */
    int [] overlayOffline = new int[]{R.drawable.overlay1,R.drawable.overlay2};

    int[]  framesOffline = new int[]{R.drawable.frame1,R.drawable.frame2};

    /**
     * True only while a GPU filter preview is on screen: Done then commits that filter into
     * filteredBitmap instead of capturing the whole edit and leaving.
     */
    boolean doneClickable = false;

    /**
     * Binds every view, creates the ad objects, the reusable grid dialog and the sticker icons,
     * starts the background catalogue load, wires all tool, seek bar and sticker listeners, and
     * finally registers a one-time pre-draw hook that sizes flMain from the measured image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        activateColor = getResources().getColor(R.color.blue);
        deactivateColor = getResources().getColor(R.color.black);

        ivOverlay = (ImageView) findViewById(R.id.ivOverlay);
        ivFrames = (ImageView) findViewById(R.id.ivFrames);
        ivShapes = (ImageView) findViewById(R.id.ivShapes);
        ivBrightness = (ImageView) findViewById(R.id.ivBrightness);
        ivContrast = (ImageView) findViewById(R.id.ivContrast);
        ivOverlays = (ImageView) findViewById(R.id.ivOverlays);
        ivSticker = (ImageView) findViewById(R.id.ivSticker);
        ivText = (ImageView) findViewById(R.id.ivText);
        ivVignette = (ImageView) findViewById(R.id.ivVignette);
        ivSaturation = (ImageView) findViewById(R.id.ivSaturation);
        ivSharpness = (ImageView) findViewById(R.id.ivSharpness);
        ivRotate = (ImageView) findViewById(R.id.ivRotate);
        ivBlur = (ImageView) findViewById(R.id.ivBlur);
        tvOverlay = (TextView) findViewById(R.id.tvOverlay);
        tvFrames = (TextView) findViewById(R.id.tvFrames);
        tvShapes = (TextView) findViewById(R.id.tvShapes);
        tvBrightness = (TextView) findViewById(R.id.tvBrightness);
        tvContrast = (TextView) findViewById(R.id.tvContrast);
        tvOverlays = (TextView) findViewById(R.id.tvOverlays);
        tvSticker = (TextView) findViewById(R.id.tvSticker);
        tvText = (TextView) findViewById(R.id.tvText);
        tvVignette = (TextView) findViewById(R.id.tvVignette);
        tvSaturation = (TextView) findViewById(R.id.tvSaturation);
        tvSharpness = (TextView) findViewById(R.id.tvSharpness);
        tvRotate = (TextView) findViewById(R.id.tvRotate);
        tvBlur = (TextView) findViewById(R.id.tvBlur);
        // No case in setColorFilter matches -1, so every tool starts drawn in the inactive colour.
        setColorFilter(-1);

        // Both interstitials use the same ad unit string; the first gates opening an overlay
        // category and the second gates opening a sticker category, and their listeners are
        // installed by LoadInBackgroundClass.
        moPubInterstitial1 = new MoPubInterstitial(this, getResources().getString(R.string.mopub_interstitial_sticker));
        moPubInterstitial2 = new MoPubInterstitial(this, getResources().getString(R.string.mopub_interstitial_sticker));

        alOverlays = new ArrayList<>();
        alSubOverlays = new ArrayList<>();
        alStickers = new ArrayList<>();
        alSubStickers = new ArrayList<>();
        hatsPath=new ArrayList<>();

        /** ArrayLists Used For Downloading Overlays & Stickers Names n URL's**/
        selectedUrls1=new ArrayList<>();
        selectedNames1=new ArrayList<>();

        // The dialog uses a full-screen theme with a background colour from resources, and its
        // content holds rv_overlays and the ivHide close button.
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.recyclerview_row);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.t_color)));
        }
        rvOverlays = (RecyclerView) dialog.findViewById(R.id.rv_overlays);
        ivHide = (ImageView) dialog.findViewById(R.id.ivHide);

        // Three columns per row in the server grid dialog.
        layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rvOverlays.setLayoutManager(layoutManager);

        flSticker = (FrameLayout) findViewById(R.id.flSticker);
        alStickerImageViewOne = new ArrayList<>();

        // Started before the rest of the views are bound; its doInBackground only installs the ad
        // listeners and queues the Parse queries, so alOverlays and alStickers fill in later from
        // callbacks and may still be empty when the user first opens a grid.
        loadInBackgroundClass = new LoadInBackgroundClass();
        loadInBackgroundClass.execute();

        rvOffline = (RecyclerView)findViewById(R.id.rvOffline);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvOffline.setLayoutManager(linearLayoutManager);

        hsvMenuLayout = (HorizontalScrollView) findViewById(R.id.hsvMenuLayout);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivDone = (ImageView) findViewById(R.id.ivDone);

        alOverlayCategories = new ArrayList<>();
        alOverlayImagesURL = new ArrayList<>();

        sbRotate = (SeekBar) findViewById(R.id.sbRotate);
        sbFilter = (SeekBar) findViewById(R.id.sbFilter);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.svGpuImage);
        ivMainImage = (ImageView) findViewById(R.id.ivMainImage);
        ivShapeApplied = (ImageView) findViewById(R.id.ivShapeApplied);
        multiTouchListener=new MultiTouchListener();
        ivMainImage.setOnTouchListener(multiTouchListener);

        flSet = (FrameLayout) findViewById(R.id.flSet);
        mainStickerView = (StickerView) findViewById(R.id.mainstickerview);

        opacityBar = (SeekBar) findViewById(R.id.opacitybar);
        shadowBar = (SeekBar) findViewById(R.id.shadowbar);
        sizeBar = (SeekBar) findViewById(R.id.sizebar);

        shadowLayout = (LinearLayout) findViewById(R.id.shadowlayout);
        opacityLayout = (LinearLayout) findViewById(R.id.opacitylayout);
        sizeLayout = (LinearLayout) findViewById(R.id.sizelayout);

        hsvText = (HorizontalScrollView) findViewById(R.id.hsvText);

        mAdView = (AdView) findViewById(R.id.adView);
        bannerMopubAd();


        flMain = (FrameLayout) findViewById(R.id.flMain);
        // gpuImage is bound to the GLSurfaceView here, so every later filter preview renders into
        // that surface, and the image's tree observer is captured for the sizing hook at the end
        // of onCreate.
        if (MainActivity.mainBitmap != null) {
            filteredBitmap = MainActivity.mainBitmap;
            ivMainImage.setImageBitmap(filteredBitmap);

            gpuImage = new GPUImage(this);
            gpuImage.setGLSurfaceView(glSurfaceView);

            viewTreeObserver = ivMainImage.getViewTreeObserver();
        } else {
            Toast.makeText(this, "unable to load image...", Toast.LENGTH_SHORT).show();
        }

        /** Set Sticker Icons & Actions**/
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(EditActivity.this, R.drawable.icon_delete),
                1);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(EditActivity.this, R.drawable.icon_resize),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(EditActivity.this, R.drawable.icon_flip),
                0);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon heartIcon =
                new BitmapStickerIcon(ContextCompat.getDrawable(EditActivity.this, R.drawable.flipnew), 2);
        // This icon uses the flipnew drawable and performs a vertical flip.
        heartIcon.setIconEvent(new FlipVerticallyEvent());

        mainStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, heartIcon));
        // Stickers stay editable while editing; Done sets the view to locked just before the
        // capture.
        mainStickerView.setLocked(false);
        mainStickerView.setConstrained(true);

        // This template is styled with a transparent background, black centred text and a resized
        // layout, but it is not added to the view here; visible text stickers come from the Add
        // button in textClicked.
        sticker = new TextSticker(this);
        fontProvider = new FontProvider(getResources());

        Drawable d = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        if (d != null) {
            sticker.setDrawable(d);
        }
        sticker.setText("Hello, world!");
        sticker.setTextColor(Color.BLACK);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();

        // Only the not-clicked and double-tap callbacks do anything; every other sticker event is
        // ignored.
        mainStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerNotClicked() {
                // Tapping outside any sticker redraws the view when the current sticker is text,
                // so its on-screen state is refreshed.
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    mainStickerView.invalidate();
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker stickker) {
                // A double tap on a text sticker opens an input dialog prefilled with its current
                // text; the dialog cannot be dismissed by tapping outside, so the user must choose
                // Update or Cancel.
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    LayoutInflater li = LayoutInflater.from(EditActivity.this);
                    View mView = li.inflate(R.layout.custom_dailog, null);
                    string2 = ((TextSticker) mainStickerView.getCurrentSticker()).getText();
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(EditActivity.this);
                    alertDialogBuilderUserInput.setView(mView);
                    final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.dialogEditText);
                    userInputDialogEditText.setText(string2);
                    userInputDialogEditText.requestFocus();
                    alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("Update Text", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogBox, int id) {
                            sticker = new TextSticker(EditActivity.this);
                            string =userInputDialogEditText.getText().toString();
                            // Empty input leaves the sticker unchanged; otherwise the text is
                            // replaced and resizeText runs before invalidate so that the new text
                            // is laid out at the right size before it is drawn.
                            if (string.length()>0) {
                                ((TextSticker) mainStickerView.getCurrentSticker()).setText(string + "");
                                ((TextSticker) mainStickerView.getCurrentSticker()).resizeText();
                                mainStickerView.invalidate();

                                float ff = sticker.getHeight();
                                System.out.println("height of sticker " + ff);
                            }
                        }
                    }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id)
                        {
                            dialogBox.cancel();
                        }
                    });

                    AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    alertDialogAndroid.show();

                }
            }
        });


        // Online, this clears the URL lists, sets type and rCode, starts LoadFramesTask and shows
        // mode 2, which starts empty and grows as sub-category responses arrive; offline, it shows
        // the two built-in overlays in mode 3.
        ivOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(1);
                rvOffline.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                hsvMenuLayout.setVisibility(View.GONE);
                sbRotate.setVisibility(View.INVISIBLE);
                if(isNetworkAvailable()) {
                    alOverlayCategories.clear();
                    alOverlayImagesURL.clear();
                    type = "overlays";
                    // rCode must be set before execute because LoadFramesTask.doInBackground reads
                    // this field.
                    rCode = 301;
                    new LoadFramesTask().execute();
                    // The sub-category response handler calls notifyDataSetChanged on whatever
                    // rvOfflineAdapter holds, so this assignment is what lets arriving URLs appear
                    // in the strip.
                    rvOfflineAdapter = new RvOfflineAdapter(2);
                    rvOffline.setAdapter(rvOfflineAdapter);
                }
                else {
                    rvOfflineAdapter = new RvOfflineAdapter(3);
                    rvOffline.setAdapter(rvOfflineAdapter);
                    rvOfflineAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same flow as the Overlay tool, but the server JSON arrays are read under the key
        // "borders" with refCode 401, and the offline fallback shows the built-in frames in mode
        // 4.
        ivFrames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(2);
                rvOffline.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                hsvMenuLayout.setVisibility(View.GONE);
                sbRotate.setVisibility(View.INVISIBLE);
                if(isNetworkAvailable()) {
                    alOverlayCategories.clear();
                    alOverlayImagesURL.clear();
                    type = "borders";
                    rCode = 401;
                    new LoadFramesTask().execute();
                    rvOfflineAdapter = new RvOfflineAdapter(2);
                    rvOffline.setAdapter(rvOfflineAdapter);
                }
                else {
                    rvOfflineAdapter = new RvOfflineAdapter(4);
                    rvOffline.setAdapter(rvOfflineAdapter);
                    rvOfflineAdapter.notifyDataSetChanged();
                }
            }
        });

        // Shapes need no network: mode 1 lists the 49 bundled mask thumbnails.
        ivShapes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(3);
                ivBack.setVisibility(View.VISIBLE);
                sbRotate.setVisibility(View.INVISIBLE);
                hsvMenuLayout.setVisibility(View.GONE);
                rvOffline.setVisibility(View.VISIBLE);
                rvOfflineAdapter = new RvOfflineAdapter(1);
                rvOffline.setAdapter(rvOfflineAdapter);
                rvOfflineAdapter.notifyDataSetChanged();
            }
        });

        // Brightness, contrast, vignette, saturation, sharpness and blur all work the same way:
        // highlight the tool, choose a GPUImageFilterTools type and let applyFilter show the live
        // preview.
        ivBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(4);
                seekBarType = "brightness";
                filterType = GPUImageFilterTools.FilterType.BRIGHTNESS;
                applyFilter();
            }
        });

        ivContrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(5);
                seekBarType = "contrast";
                filterType = GPUImageFilterTools.FilterType.CONTRAST;
                applyFilter();
            }
        });

        // Opens the dialog on the overlay category grid (mode 0) only when online; the grid is
        // empty if the background catalogue request has not answered yet.
        ivOverlays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(6);
                sbRotate.setVisibility(View.INVISIBLE);
                if(isNetworkAvailable()) {
                    ivHide.setVisibility(View.VISIBLE);
                    rvAdapter = new RvAdapter(0);
                    rvOverlays.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                    dialog.show();
                }
                else
                    Toast.makeText(EditActivity.this, "please enable internet for more overlays", Toast.LENGTH_SHORT).show();
            }
        });

        // Same as the overlay categories, but shows sticker categories from alStickers in mode 3.
        ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(7);
                sbRotate.setVisibility(View.INVISIBLE);
                if(isNetworkAvailable()) {
                    ivHide.setVisibility(View.VISIBLE);
                    rvAdapter = new RvAdapter(3);
                    rvOverlays.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                    dialog.show();
                }
                else
                    Toast.makeText(EditActivity.this, "please enable internet for more stickers", Toast.LENGTH_SHORT).show();
            }
        });

        // Shows the text styling bar and gives the StickerView the image's current on-screen size,
        // centred, so that text stickers are placed over the photo area.
        ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(8);
                sbRotate.setVisibility(View.INVISIBLE);
                hsvText.setVisibility(View.VISIBLE);
                hsvMenuLayout.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivMainImage.getWidth(), ivMainImage.getHeight());
                layoutParams.gravity = Gravity.CENTER;
                mainStickerView.setLayoutParams(layoutParams);

            }
        });

        ivVignette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(9);
                seekBarType = "vignette";
                filterType = GPUImageFilterTools.FilterType.VIGNETTE;
                applyFilter();
            }
        });

        ivSaturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(10);
                seekBarType = "saturation";
                filterType = GPUImageFilterTools.FilterType.SATURATION;
                applyFilter();
            }
        });

        ivSharpness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(11);
                seekBarType = "sharpness";
                filterType = GPUImageFilterTools.FilterType.SHARPEN;
                applyFilter();
            }
        });

        // Rotation only reveals sbRotate; it does not start a GPU preview, so doneClickable keeps
        // its value and the angle is applied directly to ivMainImage.
        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(12);
                seekBarType = "rotate";
                sbRotate.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
            }
        });

        ivBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(13);
                seekBarType = "blur";
                filterType = GPUImageFilterTools.FilterType.GAUSSIAN_BLUR;
                applyFilter();
            }
        });

        // Back drops any filter preview by showing filteredBitmap again; rotation, overlays and
        // stickers already placed are kept.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneClickable = false;
                hsvMenuLayout.setVisibility(View.VISIBLE);
                rvOffline.setVisibility(View.GONE);
                ivBack.setVisibility(View.INVISIBLE);
                sbRotate.setVisibility(View.INVISIBLE);
                sbFilter.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.INVISIBLE);
                ivMainImage.setVisibility(View.VISIBLE);
                ivMainImage.setImageBitmap(filteredBitmap);
                hsvText.setVisibility(View.GONE);
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done has two roles: with a filter preview active it commits the filter and
                // returns to the menu; otherwise it captures the whole composition and moves on.
                if (doneClickable) {
                    hsvMenuLayout.setVisibility(View.VISIBLE);
                    // Renders the current filter, with whatever adjustment sbFilter last gave it,
                    // into a new bitmap that becomes the base for the next filter.
                    filteredBitmap = gpuImage.getBitmapWithFilterApplied();
                    ivMainImage.setVisibility(View.VISIBLE);
                    ivMainImage.setImageBitmap(filteredBitmap);
                    glSurfaceView.setVisibility(View.INVISIBLE);
                    sbRotate.setVisibility(View.INVISIBLE);
                    sbFilter.setVisibility(View.GONE);
                    ivBack.setVisibility(View.INVISIBLE);
                    doneClickable = false;
                }
                else {

                    // The StickerView is locked and disable is called on every bitmap sticker
                    // before the drawing cache is read, so the capture reflects that state.
                    mainStickerView.setLocked(true);
                    for (int i = 0; i < alStickerImageViewOne.size(); i++) {
                        alStickerImageViewOne.get(i).disable();
                    }

                    // createBitmap copies the drawing cache before caching is switched off again,
                    // then the copy is handed to FrameseffectActivity through its static method;
                    // finish keeps this screen out of the back stack.
                    flMain.setDrawingCacheEnabled(true);
                    FrameseffectActivity.bitmapInformation(Bitmap.createBitmap(flMain.getDrawingCache()));
                    flMain.setDrawingCacheEnabled(false);
                    startActivity(new Intent(EditActivity.this, FrameseffectActivity.class));
                    finish();

                }
           }
        });

        ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sbRotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is used directly as the rotation in degrees, so the bar's max
                // in the layout sets the largest angle.
                ivMainImage.setRotation(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The adjuster is null until a filter has been chosen; requestRender redraws the
                // GL surface with the new value in either case.
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(progress);
                }
                gpuImage.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) mainStickerView.getCurrentSticker()).setTextsize(progress+100);
                mainStickerView.invalidate();}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) mainStickerView.getCurrentSticker()).setShadow(progress/8);
                mainStickerView.invalidate();}

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The opacity bar starts at 255 before its listener is attached, so this initial value
        // does not change any sticker.
        opacityBar.setProgress(255);
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) mainStickerView.getCurrentSticker()).setAlpha((int)(progress/1.2));
                mainStickerView.invalidate();}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Runs once on the first pre-draw after layout, when measured sizes are known, and makes
        // flMain a centred square whose side is the larger of the image's measured width and
        // height; for a 720x960 image flMain becomes 960x960.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first keeps later layout passes from resizing flMain
                // again.
                ivMainImage.getViewTreeObserver().removeOnPreDrawListener(this);

                if (ivMainImage.getMeasuredHeight() > ivMainImage.getMeasuredWidth()) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivMainImage.getMeasuredHeight(), ivMainImage.getMeasuredHeight());
                    layoutParams.gravity = Gravity.CENTER;
                    flMain.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivMainImage.getMeasuredWidth(), ivMainImage.getMeasuredWidth());
                    layoutParams.gravity = Gravity.CENTER;
                    flMain.setLayoutParams(layoutParams);
                }
                // Returning true lets this frame be drawn.
                return true;
            }
        });

    }

    /**
     * Initialises the Mobile Ads SDK with the banner ad unit string and loads a default AdRequest
     * into the AdView from the layout.
     */
    public void bannerMopubAd() {

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Resets all 13 tool icons and labels to the inactive colour, then highlights one pair: 1
     * overlay, 2 frames, 3 shapes, 4 brightness, 5 contrast, 6 overlays grid, 7 sticker, 8 text, 9
     * vignette, 10 saturation, 11 sharpness, 12 rotate, 13 blur; any other value leaves everything
     * inactive.
     */
    public void setColorFilter(int cond) {
        ivOverlay.setColorFilter(deactivateColor);
        ivFrames.setColorFilter(deactivateColor);
        ivShapes.setColorFilter(deactivateColor);
        ivBrightness.setColorFilter(deactivateColor);
        ivContrast.setColorFilter(deactivateColor);
        ivOverlays.setColorFilter(deactivateColor);
        ivSticker.setColorFilter(deactivateColor);
        ivText.setColorFilter(deactivateColor);
        ivVignette.setColorFilter(deactivateColor);
        ivSaturation.setColorFilter(deactivateColor);
        ivSharpness.setColorFilter(deactivateColor);
        ivRotate.setColorFilter(deactivateColor);
        ivBlur.setColorFilter(deactivateColor);
        tvOverlay.setTextColor(deactivateColor);
        tvFrames.setTextColor(deactivateColor);
        tvShapes.setTextColor(deactivateColor);
        tvBrightness.setTextColor(deactivateColor);
        tvContrast.setTextColor(deactivateColor);
        tvOverlays.setTextColor(deactivateColor);
        tvSticker.setTextColor(deactivateColor);
        tvText.setTextColor(deactivateColor);
        tvVignette.setTextColor(deactivateColor);
        tvSaturation.setTextColor(deactivateColor);
        tvSharpness.setTextColor(deactivateColor);
        tvRotate.setTextColor(deactivateColor);
        tvBlur.setTextColor(deactivateColor);
        switch (cond) {
            case 1:
                ivOverlay.setColorFilter(activateColor);
                tvOverlay.setTextColor(activateColor);
                break;
            case 2:
                ivFrames.setColorFilter(activateColor);
                tvFrames.setTextColor(activateColor);
                break;
            case 3:
                ivShapes.setColorFilter(activateColor);
                tvShapes.setTextColor(activateColor);
                break;
            case 4:
                ivBrightness.setColorFilter(activateColor);
                tvBrightness.setTextColor(activateColor);
                break;
            case 5:
                ivContrast.setColorFilter(activateColor);
                tvContrast.setTextColor(activateColor);
                break;
            case 6:
                ivOverlays.setColorFilter(activateColor);
                tvOverlays.setTextColor(activateColor);
                break;
            case 7:
                ivSticker.setColorFilter(activateColor);
                tvSticker.setTextColor(activateColor);
                break;
            case 8:
                ivText.setColorFilter(activateColor);
                tvText.setTextColor(activateColor);
                break;
            case 9:
                ivVignette.setColorFilter(activateColor);
                tvVignette.setTextColor(activateColor);
                break;
            case 10:
                ivSaturation.setColorFilter(activateColor);
                tvSaturation.setTextColor(activateColor);
                break;
            case 11:
                ivSharpness.setColorFilter(activateColor);
                tvSharpness.setTextColor(activateColor);
                break;
            case 12:
                ivRotate.setColorFilter(activateColor);
                tvRotate.setTextColor(activateColor);
                break;
            case 13:
                ivBlur.setColorFilter(activateColor);
                tvBlur.setTextColor(activateColor);
                break;
        }
    }

    /**
     * Swaps the ImageView for the GL preview: the surface is given the image's current size and
     * centred, loaded with filteredBitmap so the filter stacks on earlier confirmed ones, and
     * given a new filter of filterType with a fresh adjuster; doneClickable makes the next Done
     * commit the result.
     */
    public void applyFilter() {
        sbRotate.setVisibility(View.INVISIBLE);
        doneClickable = true;
        glSurfaceView.setVisibility(View.VISIBLE);
        hsvMenuLayout.setVisibility(View.GONE);
        sbFilter.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        // The bar is reset to 10 before the new adjuster exists, so this reset goes to the
        // previous adjuster (if any) and the new filter starts at the parameters
        // createFilterForType gives it until the bar moves.
        sbFilter.setProgress(10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivMainImage.getWidth(), ivMainImage.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        // The size is copied from ivMainImage before it is made invisible; INVISIBLE keeps its
        // layout size, so later calls read the same dimensions.
        glSurfaceView.setLayoutParams(layoutParams);
        gpuImage.setImage(filteredBitmap);
        ivMainImage.setVisibility(View.INVISIBLE);
        gpuImageFilter = GPUImageFilterTools.createFilterForType(this, filterType);
        gpuImage.setFilter(gpuImageFilter);
        filterAdjuster = new GPUImageFilterTools.FilterAdjuster(gpuImageFilter);
        gpuImage.requestRender();
    }

    /**
     * Handles every button in the text tools, chosen by view id; each styling action applies only
     * when the current sticker is a TextSticker and otherwise shows a "please add text" toast.
     */
    public void textClicked(View view) {
        switch (view.getId()) {
            case R.id.btAdd:
                // A local TextSticker that shadows the field; it is styled, laid out with
                // resizeText and added to the StickerView as a new sticker.
                TextSticker sticker = new TextSticker(this);
                sticker.setText("Hello, world!");
                Drawable d = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
                if (d != null) {
                    sticker.setDrawable(d);
                }
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                sticker.resizeText();
                mainStickerView.addSticker(sticker);

                Toast.makeText(this, "Double tap text to edit text", Toast.LENGTH_LONG).show();
                break;
            case R.id.btBold:
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainStickerView.getCurrentSticker()).setBold(true);
                    mainStickerView.invalidate();}
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btItalic:
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainStickerView.getCurrentSticker()).setStyle(-0.25f);
                    mainStickerView.invalidate();}
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btOpacity:
                // Opacity, shadow and size each open their slider panel and hide the text bar,
                // Back and Done; the matching opacityok, shadowok and sizeok cases restore them,
                // so the user must close a panel before leaving text mode.
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    shadowLayout.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.VISIBLE);
                    sizeLayout.setVisibility(View.GONE);
                    hsvText.setVisibility(View.GONE);
                    ivBack.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.INVISIBLE);
                }
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btShadow:
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    opacityLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.GONE);
                    hsvText.setVisibility(View.GONE);
                    ivBack.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.INVISIBLE);
                }
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btTextColor:
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    int initialColor = Color.WHITE;
                    // The colour picker opens at white with a circular wheel and density 8; OK
                    // rechecks that the current sticker is still text before applying the colour,
                    // and Cancel does nothing.
                    ColorPickerDialogBuilder
                            .with(this)
                            .setTitle("select color")
                            .initialColor(initialColor)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(8)
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                                        ((TextSticker) mainStickerView.getCurrentSticker()).setTextColor(selectedColor);
                                        mainStickerView.invalidate();
                                    }
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .build()
                            .show();
                }
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btTextSize:
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    shadowLayout.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.VISIBLE);
                    hsvText.setVisibility(View.GONE);
                    ivBack.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.INVISIBLE);
                }
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btUnderline:
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainStickerView.getCurrentSticker()).setUnderline(true);
                    mainStickerView.invalidate();
                }
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btfont:
                if (mainStickerView.getCurrentSticker() instanceof TextSticker) {
                    final List<String> fonts = fontProvider.getFontNames();
                    final FontsAdapter fontsAdapter = new FontsAdapter(this, fonts, fontProvider);
                    new AlertDialog.Builder(this).setTitle("SELECT FONT").setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Font names from FontProvider become asset paths by appending ".ttf",
                            // so "MyFont" loads "MyFont.ttf"; resizeText runs after the typeface
                            // change so the box fits the new glyph widths.
                            if (EditActivity.this.sticker != null) {
                                String id = fonts.get(i) + ".ttf";
                                Typeface typy = Typeface.createFromAsset(getResources().getAssets(), id);
                                ((TextSticker) mainStickerView.getCurrentSticker()).setTypeface(typy);
                                ((TextSticker) mainStickerView.getCurrentSticker()).resizeText();
                                mainStickerView.invalidate();
                            }
                        }
                    }).show();
                }
                else
                    Toast.makeText(this, "please add text ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.opacityok:
                opacityLayout.setVisibility(View.GONE);
                hsvText.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                ivDone.setVisibility(View.VISIBLE);
                break;
            case R.id.shadowok:
                shadowLayout.setVisibility(View.GONE);
                hsvText.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                ivDone.setVisibility(View.VISIBLE);
                break;
            case R.id.sizeok:
                sizeLayout.setVisibility(View.GONE);
                hsvText.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                ivDone.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Lists the pack folder root + folderName + FilePath, decodes each file from the last listed
     * name to the first into hatsPath, and shows the grid in mode 2; a missing folder or null
     * listing gives an empty grid, and a file that cannot be decoded adds a null entry.
     */
    public void showServerOverlay(String FilePath) {
        if (hatsPath.size() > 0)
            hatsPath.clear();

        // folderName must already be set, which happens when the category is tapped.
        File newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + FilePath);
        if (newPath.exists()) {
            fileNames3 = newPath.list();
            if (fileNames3!=null){
                for (int i = fileNames3.length - 1; i >= 0; i--) {
                    Bitmap mBitmap = BitmapFactory.decodeFile(newPath.getPath() + "/" + fileNames3[i]);
                    hatsPath.add(mBitmap);
                }
            }
        }
        rvAdapter = new RvAdapter(2);
        rvOverlays.setAdapter(rvAdapter);
        rvAdapter.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * Same as showServerOverlay, except that the listing is kept in fileNames1; both fill hatsPath
     * and show mode 2.
     */
    public void showServerSticker(String FilePath) {

        if (!hatsPath.isEmpty())
            hatsPath.clear();

        File newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + FilePath);

        if (newPath.exists()) {
            fileNames1 = newPath.list();
            if (fileNames1!=null) {
                for (int i = fileNames1.length - 1; i >= 0; i--) {
                    Bitmap mBitmap = BitmapFactory.decodeFile(newPath.getPath() + "/" + fileNames1[i]);
                    hatsPath.add(mBitmap);
                }
            }
        }
        rvAdapter=new RvAdapter(2);
        rvOverlays.setAdapter(rvAdapter);
        rvAdapter.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * Blocking HTTP GET that decodes the response body into a bitmap; it returns null when the
     * connection or read throws IOException or the data is not an image, so it is called only from
     * DownloadImage1.doInBackground.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
        }
        return bitmap;
    }

    /** Mopub InterstitialAds1 **/

    public void showMoPubInterstitial1() {
        // When the ad closes, the next ad starts loading and the overlay category at pos is
        // opened: an existing pack folder is shown straight away, otherwise the category's item
        // list is fetched using its id as the refCode.
        moPubInterstitial1.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                moPubInterstitial1.load();
                File newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + alOverlays.get(pos).getPackageId());
                if(newPath.exists()) {
                    dialog.dismiss();
                    showServerOverlay(alOverlays.get(pos).getPackageId());
                }
                else {
                    p = alOverlays.get(pos).getPackageId();
                    filenameOverlay = alOverlays.get(pos).getPackageId();
                    dialog.dismiss();
                    // The category id arrives as a string in the JSON and is parsed here into the
                    // int refCode for the Parse query.
                    loadSubCategoryOverlays(Integer.parseInt(alOverlays.get(pos).getId()));
                }
            }
        });
        // Starts loading the first ad; the category grid checks isReady and only shows the ad once
        // loading has finished.
        moPubInterstitial1.load();
    }

    /** Mopub InterstitialAds2 **/

    public void showMoPubInterstitial2() {
        // Mirror of the first interstitial listener for sticker categories, reading alStickers at
        // pos and opening either the saved sticker folder or the sticker item list.
        moPubInterstitial2.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                moPubInterstitial2.load();
                File newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + alStickers.get(pos).getPackageId());
                Log.e("pathfgghf", newPath.getAbsolutePath());
                if (newPath.exists()) {
                    Log.e("jhnknkkgs", "exists");
                    dialog.dismiss();
                    showServerSticker(alStickers.get(pos).getPackageId());
                }
                else {
                    p = alStickers.get(pos).getPackageId();
                    filenameOverlay = alStickers.get(EditActivity.this.pos).getPackageId();
                    dialog.dismiss();
                    loadSubStickers(Integer.parseInt(alStickers.get(pos).getId()));
                }
            }
        });
        moPubInterstitial2.load();
    }

    /**
     * Asks Parse for the first "AppXML" row with refCode 201, fetching only jsonFile and
     * jsonChangeTag; the callback takes the jsonFile URL and queues the sticker catalogue request
     * if the device is still online.
     */
    public void loadStickers() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 201);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    // Query errors and failures while reading the file field are only logged; the
                    // outer catch shows a toast only when setting up the query itself throws.
                    if (e == null) {
                        try {
                            try {
                                ParseFile fileObject = null;
                                fileObject = (ParseFile) object.get("jsonFile");
                                if (isNetworkAvailable())
                                    makeJsonObjectRequestStickers(fileObject.getUrl());

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(EditActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Expects an object with "imageUrl" and a "categories" array; each entry becomes a
     * StickerCategoryPojo whose image is imageUrl + image (base "base/" with "c1.png" gives
     * "base/c1.png"), keys that are absent are left unset, and entries are appended to alStickers.
     */
    private void makeJsonObjectRequestStickers(String jsonUrl) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = response.getJSONArray("categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StickerCategoryPojo stickercategoryPojo = new StickerCategoryPojo();
                        jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("name"))
                            stickercategoryPojo.setName(jsonObject.getString("name"));

                        if (jsonObject.has("version"))
                            stickercategoryPojo.setVersion(jsonObject.getString("version"));

                        if (jsonObject.has("image"))
                            stickercategoryPojo.setImage(response.getString("imageUrl") + jsonObject.getString("image"));

                        if (jsonObject.has("packageId"))
                            stickercategoryPojo.setPackageId(jsonObject.getString("packageId"));

                        if (jsonObject.has("id"))
                            stickercategoryPojo.setId(jsonObject.getString("id"));

                        alStickers.add(stickercategoryPojo);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Uses the application's shared Volley queue; network errors reach the empty error
        // listener and leave the list as it is.
        SelfieCameraApplication.getInstance().
                addToRequestQueue(jsonObjReq);
    }

    /**
     * Same Parse lookup as loadStickers, but for the refCode of one sticker category, taken from
     * that category's id.
     */
    public void loadSubStickers(int refCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            try {
                                ParseFile fileObject = null;
                                fileObject = (ParseFile) object.get("jsonFile");
                                if (isNetworkAvailable())
                                    makeJsonObjectRequestSubStickers(fileObject.getUrl());

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(EditActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads the "stickers" array into SubBannerPojo items (name, changeTag, imageUrl + image,
     * productId), appends them to alSubStickers, then shows them in the dialog grid in mode 4.
     */
    private void makeJsonObjectRequestSubStickers(String jsonUrl) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = response.getJSONArray("stickers");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SubBannerPojo subbannerpojo = new SubBannerPojo();
                        jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("name"))
                            subbannerpojo.setName(jsonObject.getString("name"));

                        if (jsonObject.has("changeTag"))
                            subbannerpojo.setChangeTag(jsonObject.getString("changeTag"));

                        if (jsonObject.has("image"))
                            subbannerpojo.setImage(response.getString("imageUrl") + jsonObject.getString("image"));

                        if (jsonObject.has("productId"))
                            subbannerpojo.setProductId(jsonObject.getString("productId"));


                        alSubStickers.add(subbannerpojo);

                    }
                    rvAdapter = new RvAdapter(4);
                    rvOverlays.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        SelfieCameraApplication.getInstance().
                addToRequestQueue(jsonObjReq);
    }

    /**
     * Same Parse lookup for the overlay catalogue, using refCode 270.
     */
    public void loadOverlays() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 270);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            try {
                                ParseFile fileObject = null;
                                fileObject = (ParseFile) object.get("jsonFile");
                                if (isNetworkAvailable())
                                    makeJsonObjectRequestOverlays(fileObject.getUrl());

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(EditActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads the overlay "categories" array into alOverlays; id is later parsed as the item list's
     * refCode and packageId names the local pack folder.
     */
    private void makeJsonObjectRequestOverlays(String jsonUrl) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = response.getJSONArray("categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OverlayCategoryPojo overlayCategoryPojo = new OverlayCategoryPojo();
                        jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("name"))
                            overlayCategoryPojo.setName(jsonObject.getString("name"));

                        if (jsonObject.has("version"))
                            overlayCategoryPojo.setVersion(jsonObject.getString("version"));

                        if (jsonObject.has("packageId"))
                            overlayCategoryPojo.setPackageId(jsonObject.getString("packageId"));

                        if (jsonObject.has("id"))
                            overlayCategoryPojo.setId(jsonObject.getString("id"));

                        if (jsonObject.has("image"))
                            overlayCategoryPojo.setImage(response.getString("imageUrl") + jsonObject.getString("image"));


                        alOverlays.add(overlayCategoryPojo);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        SelfieCameraApplication.getInstance().
                addToRequestQueue(jsonObjReq);
    }

    /**
     * Same Parse lookup for one overlay category's item list, using that category's id as the
     * refCode.
     */
    public void loadSubCategoryOverlays(int refCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            try {
                                ParseFile fileObject = null;
                                fileObject = (ParseFile) object.get("jsonFile");
                                if (isNetworkAvailable())
                                    makeJsonObjectRequestSubOverlays(fileObject.getUrl());

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(EditActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads the "overlays" array into alSubOverlays and shows the items in mode 1, where tapping
     * one offers to download the whole pack.
     */
    private void makeJsonObjectRequestSubOverlays(String jsonUrl) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = response.getJSONArray("overlays");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SubBannerOverlaypojo subbannerpojo = new SubBannerOverlaypojo();
                        jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("name"))
                            subbannerpojo.setName(jsonObject.getString("name"));

                        if (jsonObject.has("changeTag"))
                            subbannerpojo.setChangeTag(jsonObject.getString("changeTag"));

                        if (jsonObject.has("image"))
                            subbannerpojo.setImage(response.getString("imageUrl") + jsonObject.getString("image"));

                        if (jsonObject.has("productId"))
                            subbannerpojo.setProductId(jsonObject.getString("productId"));


                        alSubOverlays.add(subbannerpojo);

                    }
                    rvAdapter = new RvAdapter(1);
                    rvOverlays.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        SelfieCameraApplication.getInstance().
                addToRequestQueue(jsonObjReq);
    }

    /**
     * Writes myImage as nameFile.png into root + folderName + filenameOverlay; for
     * "/.PixelStickers/", "pack7" and "star" that gives <root>/.PixelStickers/pack7/star.png; it
     * also records the file in isFile, yourUri_overlays and path and asks the media scanner to
     * index it.
     */
    public void saveImage(String nameFile, int quality, Bitmap myImage) {
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString() + folderName  + filenameOverlay;
        File file = new File(extStorageDirectory);
        File baseFolder = new File(Environment.getExternalStorageDirectory().toString() + folderName);
        try {
            // Both checks must pass: the pack folder must lie within the base folder and the PNG
            // within the pack folder, so a package id or name containing "../" that escapes them
            // makes the method return without writing anything; an IOException while resolving the
            // paths also returns.
            if (!isInsideFolder(baseFolder, file)
                    || !isInsideFolder(file, new File(extStorageDirectory, "" + nameFile + ".png"))) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        file.mkdirs();
        FileOutputStream outStream = null;
        BufferedOutputStream bos = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;

            shareImageFileName = extStorageDirectory + "" + nameFile + ".png";
            isFile = new File(extStorageDirectory, "" + nameFile + ".png");
            yourUri_overlays = Uri.fromFile(isFile);
            outStream = new FileOutputStream(isFile);
            bos = new BufferedOutputStream(outStream);
            try {
                // Bitmap.compress ignores the quality argument for PNG, which is lossless; a
                // NullPointerException here is logged and the stream is still closed.
                myImage.compress(Bitmap.CompressFormat.PNG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            bos.close();
            path = isFile.getPath();

            MediaScannerConnection.scanFile(this, new String[]{isFile.toString()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links; the separator
     * appended to the prefix stops "/a/bc" from counting as inside "/a/b", and a target equal to
     * the base counts as inside.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Asks for confirmation before leaving; YES finishes the activity and discards all edits, NO
     * only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Are you sure?");
        builder.setMessage("You will loose all of your changes!!")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EditActivity.this.finish();

                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    protected void onDestroy() {
        // Destroys both interstitials and cancels the background loader if it has not already been
        // cancelled.
        super.onDestroy();
        if (moPubInterstitial1 != null) {
            moPubInterstitial1.destroy();
        }

        if (moPubInterstitial2 != null) {
            moPubInterstitial2.destroy();
        }

        if (loadInBackgroundClass != null && !loadInBackgroundClass.isCancelled()) {
            loadInBackgroundClass.cancel(true);
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected())
                return true;
        }
        return false;
    }

    /** For Server **/

    public class LoadFramesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shows a progress dialog that cannot be cancelled; only
         * makeJsonObjectRequestOverlaySubCategories dismisses it, so it stays up until the first
         * sub-category response has been parsed.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only starts the Parse query, which runs asynchronously; the task itself ends at once
            // and onPostExecute does nothing further.
            loadOverlayCategories(rCode);
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Parse lookup for the overlay or border category list under the given refCode (rCode),
     * leading to makeJsonObjectRequestOverlayCategories.
     */
    public void loadOverlayCategories(int refCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            try {
                                ParseFile fileObject = null;
                                fileObject = (ParseFile) object.get("jsonFile");
                                if (isNetworkAvailable())
                                    makeJsonObjectRequestOverlayCategories(fileObject.getUrl());

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(EditActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects each category id from the "categories" array and starts one sub-category lookup per
     * id, so a list with three ids causes three Parse queries and three JSON requests whose
     * answers arrive in any order.
     */
    public void makeJsonObjectRequestOverlayCategories(String jsonUrl) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = response.getJSONArray("categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.has("id"))
                            alOverlayCategories.add(jsonObject.getString("id"));
                    }
                    for (int m = 0; m < alOverlayCategories.size(); m++) {
                        // The ids are strings in the JSON and are parsed to int refCodes here.
                        loadOverlaySubCategories(Integer.parseInt(alOverlayCategories.get(m)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        SelfieCameraApplication.getInstance().
                addToRequestQueue(jsonObjReq);
    }

    /**
     * Parse lookup for one sub-category, forwarding its JSON file URL to
     * makeJsonObjectRequestOverlaySubCategories.
     */
    public void loadOverlaySubCategories(int refCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            try {
                                ParseFile fileObject = null;
                                fileObject = (ParseFile) object.get("jsonFile");
                                if (isNetworkAvailable())
                                    makeJsonObjectRequestOverlaySubCategories(fileObject.getUrl());

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(EditActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the array named by the type field, appends imageUrl + image for each entry to
     * alOverlayImagesURL, refreshes the strip and dismisses the progress dialog; every
     * sub-category response adds its URLs, so the strip grows as responses arrive.
     */
    public void makeJsonObjectRequestOverlaySubCategories(String jsonUrl) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject jsonObject;
                    JSONArray jsonArray = response.getJSONArray(type);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("image"))
                            alOverlayImagesURL.add(response.getString("imageUrl") + jsonObject.getString("image"));
                    }
                    rvOfflineAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        SelfieCameraApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /** To Load Shapes,Overlays & Frames **/

    public class RvOfflineAdapter extends RecyclerView.Adapter<RvOfflineAdapter.ViewHolder> {

        /**
         * Selects the data source: 1 bundled shape thumbnails and masks, 2 server URLs in
         * alOverlayImagesURL, 3 bundled overlays, 4 bundled frames; any other value gives zero
         * items.
         */
        int cond;

        RvOfflineAdapter(int cond) {

            this.cond = cond;
        }

        @NonNull
        @Override
        public RvOfflineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.rv_offline_row, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // Each thumbnail is a square whose side is the strip's current height, with 2 px
            // margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rvOffline.getHeight(), rvOffline.getHeight());
            layoutParams.setMargins(2, 2, 2, 2);
            holder.ivOfflineImage.setLayoutParams(layoutParams);

            switch (cond) {
                case 1:
                    // The thumbnail shows the resource at this position; a tap sizes
                    // ivShapeApplied and sets it to the full mask from shapeMask at the same
                    // adapter position.
                    Picasso.with(EditActivity.this).load(shapeThumbNail[position]).into(holder.ivOfflineImage);
                    holder.ivOfflineImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            setParams();
                            ivShapeApplied.setImageBitmap(BitmapFactory.decodeResource(getResources(), shapeMask[holder.getAdapterPosition()]));

                        }
                    });
                    break;
                case 2:
                    // Server items load their URL into the thumbnail, and a tap loads the same URL
                    // at full size into ivShapeApplied after it is sized.
                    Picasso.with(EditActivity.this).load(alOverlayImagesURL.get(position)).into(holder.ivOfflineImage);
                    holder.ivOfflineImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setParams();
                            Picasso.with(EditActivity.this).load(alOverlayImagesURL.get(holder.getAdapterPosition())).into(ivShapeApplied);
                        }
                    });
                    break;
                case 3:
                    Picasso.with(EditActivity.this).load(overlayOffline[position]).into(holder.ivOfflineImage);
                    // In the bundled modes setParams runs while binding rather than on tap, so
                    // ivShapeApplied is already sized when the user picks an item.
                    setParams();
                    holder.ivOfflineImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ivShapeApplied.setImageBitmap(BitmapFactory.decodeResource(getResources(), overlayOffline[holder.getAdapterPosition()]));

                        }
                    });
                    break;
                case 4:
                    Picasso.with(EditActivity.this).load(framesOffline[position]).into(holder.ivOfflineImage);
                    setParams();
                    holder.ivOfflineImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ivShapeApplied.setImageBitmap(BitmapFactory.decodeResource(getResources(), framesOffline[holder.getAdapterPosition()]));

                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            int c = 0;
            switch (cond) {
                case 1:
                    c = shapeThumbNail.length;
                    break;
                case 2:
                    c = alOverlayImagesURL.size();
                    break;
                case 3:
                    c = overlayOffline.length;
                    break;
                case 4:
                    c = framesOffline.length;
                    break;
            }

            return c;
        }

        /**
         * Makes ivShapeApplied a centred square whose side is the larger of the main image's width
         * and height; a 1080x1440 image gives 1440x1440.
         */
        private void setParams() {

            if (ivMainImage.getHeight() > ivMainImage.getWidth()) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivMainImage.getHeight(), ivMainImage.getHeight());
                layoutParams.gravity = Gravity.CENTER;
                ivShapeApplied.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivMainImage.getWidth(), ivMainImage.getWidth());
                layoutParams.gravity = Gravity.CENTER;
                ivShapeApplied.setLayoutParams(layoutParams);
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the row's single image view so that binding does not repeat findViewById.
             */
            ImageView ivOfflineImage;

            ViewHolder(View itemView) {
                super(itemView);
                ivOfflineImage = (ImageView) itemView.findViewById(R.id.ivOfflineImage);

            }
        }
    }

    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {

        /**
         * Selects the grid content: 0 overlay categories, 1 overlay items, 2 decoded pack bitmaps
         * from hatsPath, 3 sticker categories, 4 sticker items.
         */
        int cond;

        @NonNull
        @Override
        public RvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view=getLayoutInflater().inflate(R.layout.image_grid,parent,false);
            ViewHolder viewHolder=new ViewHolder(view);

            return viewHolder;

        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            switch (cond){

                case 0:
                    // Tapping a category sets folderName and clears the previous item list; with
                    // an interstitial ready, pos is stored and the ad shown, and the rest
                    // continues in onInterstitialDismissed; otherwise the same open-or-fetch logic
                    // runs here at once.
                    if (alOverlays.size()>0) {
                        Picasso.with(EditActivity.this).load(alOverlays.get(holder.getAdapterPosition()).getImage()).into(holder.iv_image_grid);
                        holder.tv_image_grid.setText(alOverlays.get(holder.getAdapterPosition()).getName());
                        holder.ll_image_grid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                folderName = "/.PixelOverlays/";
                                alSubOverlays.clear();

                                if (moPubInterstitial1.isReady()) {
                                    pos = holder.getAdapterPosition();
                                    moPubInterstitial1.show();
                                } else {
                                    File newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + alOverlays.get(holder.getAdapterPosition()).getPackageId());
                                    if (newPath.exists()) {
                                        dialog.dismiss();
                                        showServerOverlay(alOverlays.get(holder.getAdapterPosition()).getPackageId());
                                    } else {
                                        p = alOverlays.get(holder.getAdapterPosition()).getPackageId();
                                        filenameOverlay = alOverlays.get(holder.getAdapterPosition()).getPackageId();
                                        dialog.dismiss();
                                        loadSubCategoryOverlays(Integer.parseInt(alOverlays.get(holder.getAdapterPosition()).getId()));
                                    }
                                }
                            }
                        });
                        break;}

                case 1:
                    if (alSubOverlays.size()>0) {
                        Picasso.with(EditActivity.this).load(alSubOverlays.get(holder.getAdapterPosition()).getImage()).into(holder.iv_image_grid);
                        holder.iv_image_grid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The selection lists are rebuilt from every item in the category,
                                // not only the tapped one, so a confirmed download fetches the
                                // whole pack; URLs and names stay index-aligned for
                                // DownloadImage1.
                                if (selectedUrls1.size() > 0)
                                    selectedUrls1.clear();
                                if (selectedNames1.size() > 0)
                                    selectedNames1.clear();
                                for (int i = 0; i < alSubOverlays.size(); i++) {
                                    selectedUrls1.add(i, alSubOverlays.get(i).getImage());
                                    selectedNames1.add(i, alSubOverlays.get(i).getName());
                                }

                                android.app.AlertDialog.Builder alrtbuldr = new android.app.AlertDialog.Builder(EditActivity.this);
                                alrtbuldr.setTitle("Free Overlays!");
                                alrtbuldr.setIcon(R.mipmap.ic_launcher);
                                alrtbuldr.setMessage("Want to Download Overlays?").setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (selectedUrls1.size() > 0) {

                                                    // The download starts only when the pack folder is
                                                    // absent; c is set to true so the finished download
                                                    // opens the overlay view.
                                                    newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + filenameOverlay);
                                                    if (!newPath.exists()) {
                                                        c = true;
                                                        DownloadImage1 downloadImage = new DownloadImage1();
                                                        downloadImage.execute();
                                                    }
                                                }

                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            // No closes the confirmation and also the grid dialog
                                            // through the outer dialog field, because the
                                            // parameter named dialog shadows it here.
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                EditActivity.this.dialog.dismiss();
                                            }
                                        });
                                android.app.AlertDialog alertDialog = alrtbuldr.create();
                                alertDialog.show();
                            }
                        });
                        break;}

                case 2:
                    if (hatsPath.size()>0) {
                        // Bitmaps are already decoded, so no loader is needed; a tap adds that
                        // bitmap to flSticker as a new movable sticker.
                        holder.iv_image_grid.setImageBitmap(hatsPath.get(holder.getAdapterPosition()));
                        holder.iv_image_grid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                addStickerToFrameLayout(hatsPath.get(holder.getAdapterPosition()));
                                dialog.dismiss();
                            }
                        });
                        break;
                    }

                case 3:
                    if (alStickers.size()>0) {
                        Picasso.with(EditActivity.this).load(alStickers.get(holder.getAdapterPosition()).getImage()).into(holder.iv_image_grid);
                        holder.tv_image_grid.setText(alStickers.get(holder.getAdapterPosition()).getName());
                        holder.ll_image_grid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sticker categories use the "/.PixelStickers/" folder and the
                                // second interstitial but otherwise follow the overlay category
                                // flow.
                                folderName = "/.PixelStickers/";
                                alSubStickers.clear();

                                if (moPubInterstitial2.isReady()) {
                                    pos = holder.getAdapterPosition();
                                    moPubInterstitial2.show();
                                } else {
                                    File newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + alStickers.get(holder.getAdapterPosition()).getPackageId());
                                    if (newPath.exists()) {
                                        dialog.dismiss();
                                        showServerSticker(alStickers.get(holder.getAdapterPosition()).getPackageId());
                                    } else {
                                        p = alStickers.get(holder.getAdapterPosition()).getPackageId();
                                        filenameOverlay = alStickers.get(holder.getAdapterPosition()).getPackageId();
                                        dialog.dismiss();
                                        loadSubStickers(Integer.parseInt(alStickers.get(holder.getAdapterPosition()).getId()));
                                    }
                                }
                            }
                        });
                        break;}

                case 4:
                    if (alSubStickers.size()>0) {
                        Picasso.with(EditActivity.this).load(alSubStickers.get(holder.getAdapterPosition()).getImage()).into(holder.iv_image_grid);
                        holder.iv_image_grid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (selectedUrls1.size() > 0)
                                    selectedUrls1.clear();
                                if (selectedNames1.size() > 0)
                                    selectedNames1.clear();
                                for (int i = 0; i < alSubStickers.size(); i++) {
                                    selectedUrls1.add(i, alSubStickers.get(i).getImage());
                                    selectedNames1.add(i, alSubStickers.get(i).getName());
                                }

                                android.app.AlertDialog.Builder alrtbuldr = new android.app.AlertDialog.Builder(EditActivity.this);
                                alrtbuldr.setTitle("Free Stickers!");
                                alrtbuldr.setIcon(R.mipmap.ic_launcher);
                                alrtbuldr.setMessage("Want to Download Stickers?").setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (selectedUrls1.size() > 0) {
                                                    // c is set to false before the folder check so that
                                                    // a finished download opens the sticker view.
                                                    c = false;
                                                    newPath = new File(Environment.getExternalStorageDirectory().toString() + folderName + filenameOverlay);
                                                    if (!newPath.exists()) {
                                                        DownloadImage1 downloadImage = new DownloadImage1();
                                                        downloadImage.execute();
                                                    }

                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                EditActivity.this.dialog.dismiss();
                                            }
                                        });
                                android.app.AlertDialog alertDialog = alrtbuldr.create();
                                alertDialog.show();
                            }
                        });
                        break;}
            }

        }

        /**
         * Returns the size of the list that matches cond, so a new adapter over an empty list
         * shows an empty grid.
         */
        @Override
        public int getItemCount() {

            int c=0;

            switch (cond){

                case 0:
                    c=alOverlays.size();
                    break;

                case 1:
                    c=alSubOverlays.size();
                    break;

                case 2:
                    c=hatsPath.size();
                    break;

                case 3:
                    c=alStickers.size();
                    break;

                case 4:
                    c=alSubStickers.size();
                    break;

            }

            return c;

        }

        /**
         * Private, but still reachable from EditActivity because RvAdapter is an inner class.
         */
        private RvAdapter(int cond) {
            this.cond = cond;

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout ll_image_grid;
            ImageView iv_image_grid;
            TextView tv_image_grid;

            ViewHolder(View itemView) {
                super(itemView);
                ll_image_grid= (LinearLayout) itemView.findViewById(R.id.ll_image_grid);
                iv_image_grid = (ImageView) itemView.findViewById(R.id.iv_image_grid);
                tv_image_grid= (TextView) itemView.findViewById(R.id.tv_image_grid);
            }
        }

        /**
         * Sizes flSticker to the main image, appends a new sticker view to the static list, then
         * removes every listed view and adds them all back in list order, so each appears once and
         * the newest is the last child and is drawn on top.
         */
        private void addStickerToFrameLayout(Bitmap bitmap) {


                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivMainImage.getWidth(), ivMainImage.getHeight());
                layoutParams.gravity = Gravity.CENTER;
                flSticker.setLayoutParams(layoutParams);

                alStickerImageViewOne.add(new StickerImageViewOne(EditActivity.this));
                alStickerImageViewOne.get(alStickerImageViewOne.size() - 1).setImageBitmap(bitmap);
                for (int j = 0; j < alStickerImageViewOne.size(); j++) {
                    flSticker.removeView(alStickerImageViewOne.get(j));
                }
                for (int i = 0; i < alStickerImageViewOne.size(); i++) {
                    flSticker.addView(alStickerImageViewOne.get(i));
                }
                dialog.dismiss();
            }

    }


    /**
     * Downloads every URL in selectedUrls1 on a background thread and saves each as the matching
     * selectedNames1 entry, then opens the saved pack folder; it reads folderName,
     * filenameOverlay, p and c, all set when the user confirmed the download.
     */
    class DownloadImage1 extends AsyncTask<String, String, Bitmap> {
        Bitmap bitmap;
        /**
         * Progress dialog kept up, and not cancellable, for the whole download.
         */
        OverlayDownload overlayDownload=new OverlayDownload(EditActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            overlayDownload.show();
            overlayDownload.setCancelable(false);
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {

            super.onPostExecute(bitmap);
            // Marks the activity result as OK, closes the progress and grid dialogs, then reopens
            // the grid on the saved folder p as overlays when c is true or as stickers otherwise.
            EditActivity.this.setResult(RESULT_OK);

            overlayDownload.dismiss();

            dialog.dismiss();
            if (c)
                showServerOverlay(p);
            else
                showServerSticker(p);

        }

        @Override
        protected Bitmap doInBackground(String... aurl) {
            try {
                for (int i = 0; i < selectedUrls1.size(); i++) {
                    // A URL that fails to load gives null and is skipped, so the pack may end up
                    // with fewer files than URLs; the returned bitmap is whichever was fetched
                    // last.
                    bitmap = getBitmapFromURL(selectedUrls1.get(i));

                    if (bitmap != null)
                        saveImage(selectedNames1.get(i), 100, bitmap);

                    System.out.println("BITMAP =" + bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Kicks off the startup loading: installs both interstitial listeners and starts their first
     * ad loads, then queues the Parse queries for the overlay and sticker catalogues.
     */
    public class LoadInBackgroundClass extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {

            // Each call only registers work or queues a query, so doInBackground returns soon and
            // the catalogue lists are filled later by Parse and Volley callbacks.
            showMoPubInterstitial1();
            showMoPubInterstitial2();
            loadOverlays();
            loadStickers();

            return null;

        }

    }
}
