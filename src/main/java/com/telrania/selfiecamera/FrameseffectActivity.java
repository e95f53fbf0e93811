/*
 * Edits a photo handed in through the static mainbitmap by stacking up to three layers inside Rl1:
 * the photo in tv1, a frame or template foreground in frameiv, and a blendable bokeh or lighting
 * overlay in topiv. It then flattens Rl1 to a JPEG in the public Pictures folder and moves on to
 * FinalActivity. A category button resets state with hideall and records its mode flag,
 * contentType and refcode. It then either lists images from a folder on external storage into
 * LocalAdapter, or, when that folder is missing, queries Parse for a JSON file whose entries
 * FramesAdapter previews and DownloadImage saves into that folder. The effects panel runs GPUImage
 * curve filters on mainbitmap, and its done button writes the filtered bitmap into tv1. When an
 * interstitial is ready it is shown first, and its dismissal callback carries on with the step the
 * button or save would have taken.
 */
package com.telrania.selfiecamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.selfiecamera.utils.MultiTouchListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameseffectActivity extends Activity implements View.OnClickListener {

    LinearLayout seekylayout;
    SeekBar seeky;
    Button closeseeky;
    String urlJsonObj;
    ImageView loadingimg;
    ImageButton blendbtn;
    Button downloadbtn, categorybtn;
    ImageButton hideview, deleteframe, done, save;
    /**
     * Static so a caller can set it through bitmapInformation before the activity starts. onCreate
     * puts it into tv1, and the effects panel always filters this original, not the current
     * content of tv1.
     */
    static Bitmap mainbitmap;
    MultiTouchListener mtl;
    int screenwidth, screenheight;
    Bitmap image;
    ImageView effectimg, borderimg, bokehimg, spaceimg, templateimg;
    ImageView imageView0, imageView1, imageView2, imageView3,
            imageView4, imageView5, imageView6, imageView7, imageView8, imageView9,
            imageView10, imageView11, imageView12, imageView13, imageView14, imageView15,
            imageView16, imageView17, imageView18, imageView19, imageView20, imageView21,
            imageView22, imageView23, imageView24;

    TextView effecttext, bordertext, bokehtext, spacetext, templatetext;
    int activecolor, deactivecolor;
    GPUImage mGPUImage;
    GPUImageFilter filter;
    Typeface typeface;
    /**
     * Boxed flags that select which list the adapters, loadLocalContent and makeJsonObjectRequest
     * use. setfalse in onCreate gives four of them a value, and effectmode is first set by
     * hideall. The chains that read them test border, bokeh, space and template in that order.
     */
    Boolean effectmode, bordermode, bokehmode,
            spacemode, templatemode;
    RecyclerView recycler, serverrecycler;
    LocalAdapter localAdapter;
    FramesAdapter framesAdapter;

    /**
     * Parallel lists filled per JSON entry by makeJsonObjectRequest and read by index in
     * DownloadImage, so entry i of the names list is the file name for entry i of the URL,
     * thumbnail and foreground lists.
     */
    ArrayList<String> alGetItemNames;
    ArrayList<String> alGetItemForeground, alGetItemThumbnail, alGetItemUrls;

    /**
     * Server entries for each category, previewed by FramesAdapter from the list of the active
     * mode.
     */
    public ArrayList<AfterEffectPojo> borderlist, bokehlist, spacelist, templatelist;
    /**
     * Files found on disk by loadLocalContent for each category; templatefiles and
     * templateforegroundfiles are read at the same position in LocalAdapter.
     */
    ArrayList<File> borderfiles, bokehfiles, spacefiles, templatefiles, templateforegroundfiles;

    LinearLayout bokehbtn, spacebtn, borderbtn, effectbtn, templatesbtn, effectlayout, scrollmenu, serverlayout;
    ImageView frameiv;
    File isfile;
    RelativeLayout.LayoutParams lparams;
    MoPubInterstitial mopubInterstitialAd;
    /**
     * resultHeight sets Rl1's top offset. refcode is set by each category button and is the value
     * loadservercontent matches against the refCode column.
     */
    int resultHeight, refcode;
    RelativeLayout.LayoutParams relativeparams, relativeparams2, relativeParams3;
    /**
     * contentType names the category: it is the folder name under external storage, the key read
     * from the server JSON and the label on the server panel.
     */
    String shareImageFileName, contentType;
    /**
     * Rl1 is the square canvas that gets captured; Rl2 holds frameiv over the photo and Rl3 holds
     * topiv above both.
     */
    RelativeLayout Rl1, Rl2, Rl3;
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * Index of the ticked effect thumbnail: 0 for none and 1 to 24 for the filters chosen in
     * onClick.
     */
    int count = 0;
    RelativeLayout mainlayout, container;
    TouchImageView topiv, tv1, tv2;

    /**
     * Shown before a category or the effects panel opens, while mopubInterstitialAd is shown after
     * saving.
     */
    MoPubInterstitial mopubInterstitialAd1;

    GPUImageFilterTools.FilterType[] filterTypes = {
            GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_DANHUANG,
            GPUImageFilterTools.FilterType.ACV_DANLAN,
            GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_GAOLENG,
            GPUImageFilterTools.FilterType.ACV_HUAIJIU,
            GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
            GPUImageFilterTools.FilterType.ACV_KEAI,
            GPUImageFilterTools.FilterType.ACV_LOMO,
            GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,
            GPUImageFilterTools.FilterType.ACV_NUANXIN,
            GPUImageFilterTools.FilterType.ACV_QINGXIN,
            GPUImageFilterTools.FilterType.ACV_RIXI,
            GPUImageFilterTools.FilterType.ACV_WENNUAN,
            GPUImageFilterTools.FilterType.ACV_CURVES01,
            GPUImageFilterTools.FilterType.ACV_CURVES02,
            GPUImageFilterTools.FilterType.ACV_CURVES03,
            GPUImageFilterTools.FilterType.ACV_AQUA,
            GPUImageFilterTools.FilterType.ACV_ARROW,
            GPUImageFilterTools.FilterType.ACV_BERRY,
            GPUImageFilterTools.FilterType.ACV_GREEN,
            GPUImageFilterTools.FilterType.ACV_MIXED,
            GPUImageFilterTools.FilterType.ACV_YELLOW,
            GPUImageFilterTools.FilterType.ACV_ZEEBRA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so the no-title and
        // fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_frameseffect);

        // Screen size in pixels drives the square canvas, whose side is the screen width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenwidth = displayMetrics.widthPixels;
        screenheight = displayMetrics.heightPixels;

        mainlayout = findViewById(R.id.mainview);
        container = findViewById(R.id.container);

        // FIT_XY stretches any frame image over the whole square regardless of its aspect ratio.
        frameiv = new ImageView(this);
        frameiv.setScaleType(ImageView.ScaleType.FIT_XY);

        // topiv is not added to a layout here; LocalAdapter puts it into Rl3 when a bokeh or
        // lighting overlay is picked.
        topiv = new TouchImageView(this);
        tv1 = new TouchImageView(this);
        tv2 = new TouchImageView(this);

        recycler = findViewById(R.id.recycler);
        serverrecycler = findViewById(R.id.serverrecycler);
        loadingimg = findViewById(R.id.loadingimg);
        downloadbtn = findViewById(R.id.downloadbtn);
        categorybtn = findViewById(R.id.categorybtn);

        activecolor = getResources().getColor(R.color.blue);
        deactivecolor = getResources().getColor(R.color.black);
        effectbtn = findViewById(R.id.effectsbtn);
        borderbtn = findViewById(R.id.borderbtn);
        bokehbtn = findViewById(R.id.bokehbtn);
        spacebtn = findViewById(R.id.spacebtn);
        templatesbtn = findViewById(R.id.templatesbtn);

        effectimg = findViewById(R.id.effectimg);
        borderimg = findViewById(R.id.borderimg);
        bokehimg = findViewById(R.id.bokehimg);
        spaceimg = findViewById(R.id.spaceimg);
        templateimg = findViewById(R.id.templatesimg);

        effecttext = findViewById(R.id.effecttext);
        bordertext = findViewById(R.id.bordertext);
        bokehtext = findViewById(R.id.bokehtext);
        spacetext = findViewById(R.id.spacetext);
        templatetext = findViewById(R.id.templatestext);

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf");
        save = findViewById(R.id.savebtn);
        hideview = findViewById(R.id.hideview);
        deleteframe = findViewById(R.id.deleteframe);

        blendbtn = findViewById(R.id.blendbtn);
        mtl = new MultiTouchListener();
        serverlayout = findViewById(R.id.serverlayout);

        refcode = 0;

        //initialize seeky bar alpha change view layouts
        seeky = findViewById(R.id.seeky);
        seekylayout = findViewById(R.id.seekylayout);
        closeseeky = findViewById(R.id.closeseeky);
        //setting custom fonts to group

        effecttext.setTypeface(typeface);
        bordertext.setTypeface(typeface);
        bokehtext.setTypeface(typeface);
        spacetext.setTypeface(typeface);
        templatetext.setTypeface(typeface);
        // Every list must exist before setfalse and hideall run, since both clear them.
        borderlist = new ArrayList<>();
        bokehlist = new ArrayList<>();
        spacelist = new ArrayList<>();
        templatelist = new ArrayList<>();
        alGetItemNames = new ArrayList<>();
        alGetItemForeground = new ArrayList<>();
        alGetItemThumbnail = new ArrayList<>();
        alGetItemUrls = new ArrayList<>();

        borderfiles = new ArrayList<>();
        bokehfiles = new ArrayList<>();
        spacefiles = new ArrayList<>();
        templatefiles = new ArrayList<>();
        templateforegroundfiles = new ArrayList<>();
        // Must run before the click listeners below, because it finds done and effectlayout and
        // creates both interstitials that InterstitialMopub and InterstitialMopub1 configure.
        initeffects();

        Rl1 = new RelativeLayout(this);
        Rl2 = new RelativeLayout(this);
        Rl3 = new RelativeLayout(this);
        // Worked example: on a 1080 by 1920 screen this gives ((1920 - 80) - 1080) / 2 = 380, and
        // the top margin below uses half of it, 190 pixels.
        resultHeight = (((screenheight - 80) - screenwidth) / 2);

        framesAdapter = new FramesAdapter();
        localAdapter = new LocalAdapter();

        // Square of screen width by screen width, so a 1080-pixel-wide screen gives a 1080 by 1080
        // canvas.
        relativeparams = new RelativeLayout.LayoutParams(screenwidth, screenwidth);
        relativeparams.topMargin = resultHeight / 2;
        relativeparams.leftMargin = 0;
        container.addView(Rl1, relativeparams);

        relativeparams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Children added later draw on top, so the stack from bottom to top is tv1, then Rl2 with
        // frameiv, then Rl3.
        Rl1.addView(tv1, relativeParams3);
        Rl1.addView(Rl2, relativeparams2);
        Rl2.addView(frameiv, relativeparams2);
        Rl1.addView(Rl3, relativeparams2);

        tv1.setImageBitmap(mainbitmap);

        // MultiTouchListener is attached only to the photo layer, so only tv1 responds to touch
        // gestures.
        tv1.setOnTouchListener(mtl);

        recycler.setAdapter(localAdapter);
        serverrecycler.setAdapter(framesAdapter);

        // Both pickers use a three-column grid.
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        serverrecycler.setLayoutManager(new GridLayoutManager(this, 3));

        InterstitialMopub();
        InterstitialMopub1();

        // Starts with no tool highlighted and the category flags cleared.
        sethighlight(0);
        setfalse();
        // The progress value is passed to topiv as its image alpha, which ImageView takes on a 0
        // to 255 scale, so 50 starts an overlay at about 20 percent opacity.
        seeky.setProgress(50);

        effectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideall();
                sethighlight(1);
                effectmode = true;
                // When the ad is ready the panel is not opened here; InterstitialMopub1's
                // dismissal callback opens it because effectmode is now true.
                if (mopubInterstitialAd1.isReady()) {
                    mopubInterstitialAd1.show();
                } else {
                    effectlayout.setVisibility(View.VISIBLE);
                    // The filter is applied to mainbitmap, not to tv1's current image, so
                    // reopening the panel starts from the original photo each time.
                    mGPUImage.setImage(mainbitmap);
                    filter = GPUImageFilterTools.createFilterForType(FrameseffectActivity.this,
                            GPUImageFilterTools.FilterType.ACV_AIMEI);
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                    mGPUImage.setFilter(filter);
                    // Matches ACV_AIMEI to the first thumbnail so applyhighlight ticks it.
                    count = 1;
                    applyhighlight();
                }
            }
        });

        // The done button is looked up in initeffects, which is why initeffects runs earlier in
        // onCreate.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideall();
                // Renders the current filter off screen and replaces the photo layer with the
                // result; the frame and overlay layers stay as they are.
                Bitmap bitty = mGPUImage.getBitmapWithFilterApplied();
                tv1.setImageBitmap(bitty);
                save.setVisibility(View.VISIBLE);
            }
        });
        borderbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideall();
                sethighlight(2);
                // refcode and contentType together choose the Parse row and the local folder for
                // borders; the other category buttons follow the same pattern with their own
                // values.
                refcode = 294;
                contentType = "borders";
                bordermode = true;
                if (mopubInterstitialAd1.isReady()) {
                    mopubInterstitialAd1.show();
                } else {
                    // An existing folder is treated as downloaded content even if it holds no
                    // files, and the server is queried only when the folder is missing.
                    if (isPathExists()) {

                        loadLocalContent();
                    } else {
                        if (isNetworkAvailable()) {
                            loadservercontent();
                        } else {
                            Toast.makeText(FrameseffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // Same flow as borders with the bokeh folder and key; an image chosen here becomes the
        // blendable top overlay.
        bokehbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideall();
                sethighlight(3);
                refcode = 295;
                contentType = "bokeh";
                bokehmode = true;
                if (mopubInterstitialAd1.isReady()) {
                    mopubInterstitialAd1.show();
                } else {
                    if (isPathExists()) {

                        loadLocalContent();
                    } else {
                        if (isNetworkAvailable()) {
                            loadservercontent();
                        } else {
                            Toast.makeText(FrameseffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // contentType "lighting" names this category's folder and JSON key, while its flag and
        // views use the space names.
        spacebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideall();
                sethighlight(4);
                refcode = 296;
                contentType = "lighting";
                spacemode = true;
                if (mopubInterstitialAd1.isReady()) {
                    mopubInterstitialAd1.show();
                } else {
                    if (isPathExists()) {

                        loadLocalContent();
                    } else {
                        if (isNetworkAvailable()) {
                            loadservercontent();
                        } else {
                            Toast.makeText(FrameseffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Templates also need the foreground folder, which loadLocalContent and DownloadImage
        // handle under the same contentType.
        templatesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideall();
                sethighlight(5);
                refcode = 297;
                contentType = "templates";
                templatemode = true;
                if (mopubInterstitialAd1.isReady()) {
                    mopubInterstitialAd1.show();
                } else {
                    if (isPathExists()) {

                        loadLocalContent();
                    } else {
                        if (isNetworkAvailable()) {
                            loadservercontent();
                        } else {
                            Toast.makeText(FrameseffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sethighlight(0);
                // The drawing cache renders Rl1 with all three layers. The result is kept in image
                // for captureImage and handed to FinalActivity through its static sharebitmap.
                Rl1.setDrawingCacheEnabled(true);
                image = Bitmap.createBitmap(Rl1.getDrawingCache());
                FinalActivity.sharebitmap = image;
                effectlayout.setVisibility(View.GONE);
                // captureImage runs off the UI thread, and SaveTask's completion then shows the
                // save interstitial or opens FinalActivity.
                new SaveTask().execute();
            }
        });

        //This method used to set click listener to blend button
        blendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the alpha slider hides the picker so the two do not overlap.
                seekylayout.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            }
        });

        //Sets the overlay alpha from the seekbar progress
        seeky.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only topiv, the bokeh or lighting layer, takes this alpha; the frame and photo
                // stay fully opaque.
                topiv.setImageAlpha(progress);
                System.out.println("seeeekyy value alpha" + progress + "alpha" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        closeseeky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only hides the slider; the alpha it set stays on topiv.
                seekylayout.setVisibility(View.GONE);
            }
        });

        // Closes the picker but keeps the chosen layer and mode, so deleteframe still knows which
        // layer to clear.
        hideview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sethighlight(0);
                recycler.setVisibility(View.GONE);
                hideview.setVisibility(View.GONE);
                deleteframe.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
            }
        });

        //This used to delete local frame from the canavas
        deleteframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sethighlight(0);
                // Borders and templates share frameiv, while bokeh and lighting use topiv. Rl3 is
                // emptied too, so the overlay view leaves the canvas until another one is picked.
                if (templatemode || bordermode) {
                    frameiv.setImageBitmap(null);
                } else if (bokehmode || spacemode) {
                    topiv.setImageBitmap(null);
                    Rl3.removeAllViews();
                }
                deleteframe.setVisibility(View.GONE);
                hideview.setVisibility(View.GONE);
                recycler.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);


            }
        });

        downloadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves every listed server item of the current category to its folder, then shows
                // them from disk.
                new DownloadImage().execute();
            }
        });
    }

    /**
     * Writes image as a JPEG at quality 100 into a SelfieCamera folder under the public Pictures
     * directory, named from the current time. It then adds a MediaStore row pointing at the file
     * so gallery apps list it. It expects image to be set already, which the save button does
     * before starting SaveTask.
     */
    public void captureImage() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "SelfieCamera");
        boolean success = true;
        // mkdirs runs only when the folder is missing, so success stays true for an existing
        // folder.
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            Date date = new Date();
            File imageFile = new File(folder.getAbsolutePath() + File.separator
                    + new Timestamp(date.getTime()).toString() + "Image.jpg");

            try {
                imageFile.createNewFile();
                // Compresses into memory first and then writes the bytes to the file in one call.
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                FileOutputStream fout = new FileOutputStream(imageFile);
                fout.write(ostream.toByteArray());
                fout.close();
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The DATA column carries the absolute path, which ties the MediaStore row to the
                // file just written.
                values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());

                getApplicationContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (IOException e) {
                // An IOException is only printed; SaveTask still goes on to the ad or
                // FinalActivity afterwards.
                e.printStackTrace();
            }

        } else {
            // called from a background thread, so the toast is posted to the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FrameseffectActivity.this, "Image Not saved", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * hides the option views and resets the content lists and modes
     */
    public void hideall() {
        recycler.setVisibility(View.GONE);
        deleteframe.setVisibility(View.GONE);
        effectlayout.setVisibility(View.GONE);
        serverlayout.setVisibility(View.GONE);
        hideview.setVisibility(View.GONE);
        blendbtn.setVisibility(View.GONE);
        seekylayout.setVisibility(View.GONE);
        // Emptying every file and server list here is what lets loadLocalContent and
        // makeJsonObjectRequest append without clearing first.
        borderfiles.clear();
        bokehfiles.clear();
        spacefiles.clear();
        templatefiles.clear();
        templateforegroundfiles.clear();
        borderlist.clear();
        bokehlist.clear();
        spacelist.clear();
        templatelist.clear();
        alGetItemUrls.clear();
        alGetItemThumbnail.clear();
        alGetItemForeground.clear();
        alGetItemNames.clear();

        // Clearing every flag before a button sets its own keeps one category active in the
        // adapters' if-else chains.
        effectmode = false;
        bordermode = false;
        bokehmode = false;
        spacemode = false;
        templatemode = false;
    }

    /*
     * creates the interstitials and the GPU image, and binds the effect
     * thumbnails to this click listener
     */
    public void initeffects() {

        // Both interstitials are only created here; InterstitialMopub and InterstitialMopub1
        // attach listeners and start loading afterwards.
        mopubInterstitialAd1 = new MoPubInterstitial(this,
                getString(R.string.mopub_interstitial_sticker));

        mopubInterstitialAd = new MoPubInterstitial(this,
                getString(R.string.mopub_interstitial));

        effectlayout = findViewById(R.id.effectlayout);
        done = findViewById(R.id.done);
        // GPUImage draws into the GLSurfaceView from the layout, so the filter preview shows there
        // rather than in tv1.
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView(
                (GLSurfaceView) findViewById(R.id.surfaceView));

        scrollmenu = findViewById(R.id.overlayfiterlayout);
        effectlayout = findViewById(R.id.effectlayout);
        imageView0 = scrollmenu.findViewById(R.id.zero);
        imageView1 = scrollmenu.findViewById(R.id.one);
        imageView2 = scrollmenu.findViewById(R.id.two);
        imageView3 = scrollmenu.findViewById(R.id.three);
        imageView4 = scrollmenu.findViewById(R.id.four);
        imageView5 = scrollmenu.findViewById(R.id.five);
        imageView6 = scrollmenu.findViewById(R.id.six);
        imageView7 = scrollmenu.findViewById(R.id.seven);
        imageView8 = scrollmenu.findViewById(R.id.eight);
        imageView9 = scrollmenu.findViewById(R.id.nine);
        imageView10 = scrollmenu.findViewById(R.id.ten);
        imageView11 = scrollmenu.findViewById(R.id.eleven);
        imageView12 = scrollmenu.findViewById(R.id.twelve);
        imageView13 = scrollmenu.findViewById(R.id.thirteen);
        imageView14 = scrollmenu.findViewById(R.id.fourteen);
        imageView15 = scrollmenu.findViewById(R.id.fifteen);
        imageView16 = scrollmenu.findViewById(R.id.sixteen);
        imageView17 = scrollmenu.findViewById(R.id.seventeen);
        imageView18 = scrollmenu.findViewById(R.id.eighteen);
        imageView19 = scrollmenu.findViewById(R.id.ninteen);
        imageView20 = scrollmenu.findViewById(R.id.twenty);
        imageView21 = scrollmenu.findViewById(R.id.twentyone);
        imageView22 = scrollmenu.findViewById(R.id.twentytwo);
        imageView23 = scrollmenu.findViewById(R.id.twentythree);
        imageView24 = scrollmenu.findViewById(R.id.twentyfour);

        // Every thumbnail routes to the activity's onClick, which switches on the view id.
        imageView0.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        imageView9.setOnClickListener(this);
        imageView10.setOnClickListener(this);
        imageView11.setOnClickListener(this);
        imageView12.setOnClickListener(this);
        imageView13.setOnClickListener(this);
        imageView14.setOnClickListener(this);
        imageView15.setOnClickListener(this);
        imageView16.setOnClickListener(this);
        imageView17.setOnClickListener(this);
        imageView18.setOnClickListener(this);
        imageView19.setOnClickListener(this);
        imageView20.setOnClickListener(this);
        imageView21.setOnClickListener(this);
        imageView22.setOnClickListener(this);
        imageView23.setOnClickListener(this);
        imageView24.setOnClickListener(this);
    }

    /**
     * Unlike hideall, leaves effectmode, the views and the per-category lists alone, clearing only
     * four category flags and the parallel server lists.
     */
    public void setfalse() {
        bordermode = false;
        bokehmode = false;
        spacemode = false;
        templatemode = false;
        alGetItemUrls.clear();
        alGetItemThumbnail.clear();
        alGetItemForeground.clear();
        alGetItemNames.clear();
    }

    /*
     highlights the icon and text of the selected tool, 0 highlights none
     */
    public void sethighlight(int id) {
        // Every icon and label is reset first, so id 0 and any id outside 1 to 5 leave all five
        // inactive.
        effectimg.setColorFilter(deactivecolor);
        borderimg.setColorFilter(deactivecolor);
        bokehimg.setColorFilter(deactivecolor);
        spaceimg.setColorFilter(deactivecolor);
        templateimg.setColorFilter(deactivecolor);

        effecttext.setTextColor(deactivecolor);
        bordertext.setTextColor(deactivecolor);
        bokehtext.setTextColor(deactivecolor);
        spacetext.setTextColor(deactivecolor);
        templatetext.setTextColor(deactivecolor);


        switch (id) {
            case 0: {
                effectimg.setColorFilter(deactivecolor);
                borderimg.setColorFilter(deactivecolor);
                bokehimg.setColorFilter(deactivecolor);
                spaceimg.setColorFilter(deactivecolor);
                templateimg.setColorFilter(deactivecolor);


                effecttext.setTextColor(deactivecolor);
                bordertext.setTextColor(deactivecolor);
                bokehtext.setTextColor(deactivecolor);
                spacetext.setTextColor(deactivecolor);
                templatetext.setTextColor(deactivecolor);



                break;
            }
            // 1 is effects, 2 borders, 3 bokeh, 4 lighting on the space views and 5 templates,
            // matching the calls in the category buttons.
            case 1: {
                effectimg.setColorFilter(activecolor);
                effecttext.setTextColor(activecolor);
                break;
            }
            case 2: {
                borderimg.setColorFilter(activecolor);
                bordertext.setTextColor(activecolor);
                break;
            }
            case 3: {
                bokehimg.setColorFilter(activecolor);
                bokehtext.setTextColor(activecolor);
                break;
            }
            case 4: {
                spaceimg.setColorFilter(activecolor);
                spacetext.setTextColor(activecolor);
                break;
            }
            case 5: {
                templateimg.setColorFilter(activecolor);
                templatetext.setTextColor(activecolor);
                break;
            }

        }

    }

/*
resets the effect thumbnails and marks the selected one with a tick
 */


    public void applyhighlight() {

        // All 25 thumbnails get their plain images back first, so one tick at most is shown.
        imageView0.setImageResource(R.drawable.noneeffect);
        imageView1.setImageResource(R.drawable.effect1);
        imageView2.setImageResource(R.drawable.effect2);
        imageView3.setImageResource(R.drawable.effect3);
        imageView4.setImageResource(R.drawable.effect4);
        imageView5.setImageResource(R.drawable.effect5);
        imageView6.setImageResource(R.drawable.effect6);
        imageView7.setImageResource(R.drawable.effect7);
        imageView8.setImageResource(R.drawable.effect8);
        imageView9.setImageResource(R.drawable.effect9);
        imageView10.setImageResource(R.drawable.effect10);
        imageView11.setImageResource(R.drawable.effect11);
        imageView12.setImageResource(R.drawable.effect12);
        imageView13.setImageResource(R.drawable.effect13);
        imageView14.setImageResource(R.drawable.effect14);
        imageView15.setImageResource(R.drawable.effect15);
        imageView16.setImageResource(R.drawable.effect16);
        imageView17.setImageResource(R.drawable.effect17);
        imageView18.setImageResource(R.drawable.effect18);
        imageView19.setImageResource(R.drawable.effect19);
        imageView20.setImageResource(R.drawable.effect20);
        imageView21.setImageResource(R.drawable.effect21);
        imageView22.setImageResource(R.drawable.effect22);
        imageView23.setImageResource(R.drawable.effect23);
        imageView24.setImageResource(R.drawable.effect24);

        // count picks the thumbnail replaced by a tick. The none thumbnail at 0 uses
        // tickhighlight2 instead of tickhighlight, and a count outside 0 to 24 leaves every
        // thumbnail plain.
        switch (count) {
            case 0:
                imageView0.setImageResource(R.drawable.tickhighlight2);
                break;

            case 1:
                imageView1.setImageResource(R.drawable.tickhighlight);
                break;
            case 2:
                imageView2.setImageResource(R.drawable.tickhighlight);
                break;
            case 3:
                imageView3.setImageResource(R.drawable.tickhighlight);
                break;
            case 4:
                imageView4.setImageResource(R.drawable.tickhighlight);
                break;
            case 5:
                imageView5.setImageResource(R.drawable.tickhighlight);
                break;
            case 6:
                imageView6.setImageResource(R.drawable.tickhighlight);
                break;
            case 7:
                imageView7.setImageResource(R.drawable.tickhighlight);
                break;
            case 8:
                imageView8.setImageResource(R.drawable.tickhighlight);
                break;
            case 9:
                imageView9.setImageResource(R.drawable.tickhighlight);
                break;
            case 10:
                imageView10.setImageResource(R.drawable.tickhighlight);
                break;
            case 11:
                imageView11.setImageResource(R.drawable.tickhighlight);
                break;
            case 12:
                imageView12.setImageResource(R.drawable.tickhighlight);
                break;
            case 13:
                imageView13.setImageResource(R.drawable.tickhighlight);
                break;
            case 14:
                imageView14.setImageResource(R.drawable.tickhighlight);
                break;
            case 15:
                imageView15.setImageResource(R.drawable.tickhighlight);
                break;
            case 16:
                imageView16.setImageResource(R.drawable.tickhighlight);
                break;
            case 17:
                imageView17.setImageResource(R.drawable.tickhighlight);
                break;
            case 18:
                imageView18.setImageResource(R.drawable.tickhighlight);
                break;
            case 19:
                imageView19.setImageResource(R.drawable.tickhighlight);
                break;
            case 20:
                imageView20.setImageResource(R.drawable.tickhighlight);
                break;
            case 21:
                imageView21.setImageResource(R.drawable.tickhighlight);
                break;
            case 22:
                imageView22.setImageResource(R.drawable.tickhighlight);
                break;
            case 23:
                imageView23.setImageResource(R.drawable.tickhighlight);
                break;
            case 24:
                imageView24.setImageResource(R.drawable.tickhighlight);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // Each case sets the filter and sets count to the same index as the thumbnail id, which
        // keeps the tick in step with the preview.
        switch (view.getId()) {
            case R.id.zero:
                // A plain vertex and fragment shader pair that copies each texel unchanged, so the
                // none thumbnail shows the unfiltered photo.
                filter = new GPUImageFilter("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}", "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
                count = 0;
                break;
            case R.id.one:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_AIMEI);
                count = 1;
                break;
            case R.id.two:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_DANHUANG);
                count = 2;
                break;
            case R.id.three:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_DANLAN);
                count = 3;
                break;
            case R.id.four:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_FUGU);
                count = 4;
                break;
            case R.id.five:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_GAOLENG);
                count = 5;
                break;
            case R.id.six:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_HUAIJIU);
                count = 6;
                break;
            case R.id.seven:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_JIAOPIAN);
                count = 7;
                break;
            case R.id.eight:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_KEAI);
                count = 8;
                break;
            case R.id.nine:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_LOMO);
                count = 9;
                break;
            case R.id.ten:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG);
                count = 10;
                break;
            case R.id.eleven:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_NUANXIN);
                count = 11;
                break;
            case R.id.twelve:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_QINGXIN);
                count = 12;
                break;
            case R.id.thirteen:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_RIXI);
                count = 13;
                break;
            case R.id.fourteen:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_WENNUAN);
                count = 14;
                break;
            case R.id.fifteen:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_CURVES01);
                count = 15;
                break;
            case R.id.sixteen:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_CURVES02);
                count = 16;
                break;
            case R.id.seventeen:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_CURVES03);
                count = 17;
                break;
            case R.id.eighteen:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_AQUA);
                count = 18;
                break;
            case R.id.ninteen:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_ARROW);
                count = 19;
                break;
            case R.id.twenty:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_BERRY);
                count = 20;
                break;
            case R.id.twentyone:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_GREEN);
                count = 21;
                break;
            case R.id.twentytwo:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_MIXED);
                count = 22;
                break;
            case R.id.twentythree:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_YELLOW);
                count = 23;
                break;
            case R.id.twentyfour:
                filter = GPUImageFilterTools.createFilterForType(this,
                        GPUImageFilterTools.FilterType.ACV_ZEEBRA);
                count = 24;
                break;
        }

        // Applies the chosen filter to the preview; an id not in the switch reapplies the previous
        // filter and keeps count unchanged.
        mGPUImage.setFilter(filter);
        // FilterAdjuster is rebuilt for the new filter, replacing the one tied to the previous
        // filter.
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        applyhighlight();
    }


    public void InterstitialMopub() {

        mopubInterstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                // Dismissing the post-save ad opens FinalActivity and closes this screen, the same
                // path SaveTask takes when no ad is ready.
                Intent in = new Intent(FrameseffectActivity.this, FinalActivity.class);
                startActivity(in);
                finish();
            }
        });
        // Loading starts in onCreate, so the ad may be ready by the time the user saves.
        mopubInterstitialAd.load();
    }

    public void InterstitialMopub1() {

        mopubInterstitialAd1.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                // effectmode and contentType were set by the button that showed the ad, so this
                // runs that button's deferred step: open the effects panel, show local content or
                // fetch server content.
                if (effectmode) {
                    effectlayout.setVisibility(View.VISIBLE);
                    mGPUImage.setImage(mainbitmap);
                    filter = GPUImageFilterTools.createFilterForType(FrameseffectActivity.this,
                            GPUImageFilterTools.FilterType.ACV_AIMEI);
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                    mGPUImage.setFilter(filter);
                    count = 1;
                    applyhighlight();
                } else {
                    if (isPathExists()) {

                        loadLocalContent();
                    } else {
                        if (isNetworkAvailable()) {
                            loadservercontent();
                        } else {
                            Toast.makeText(FrameseffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Attaches the listener again and starts a new load so a later button press can
                // show another ad.
                InterstitialMopub1();
            }
        });
        mopubInterstitialAd1.load();
    }

    public Boolean isPathExists() {
        // For example, contentType "bokeh" checks the bokeh folder under the .PixelBlurtic
        // directory in external storage, the same folder DownloadImage writes into.
        File newPath = new File(Environment.getExternalStorageDirectory()
                .toString() + "/.PixelBlurtic/" + contentType);
        return newPath.exists();
    }

    public void loadservercontent() {

        // The server panel and its label appear before the query answers and stay empty until the
        // JSON arrives.
        serverlayout.setVisibility(View.VISIBLE);
        categorybtn.setText(contentType);

        try {
            // Looks up the first AppXML row whose refCode equals refcode, fetching only the file
            // and its change tag.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refcode);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    // A query error, including no matching row, ends here with nothing loaded.
                    if (e == null) {
                        try {
                            System.out.println("XML FILE:" + object.get("jsonFile"));
                            System.out.println("changeTag:" + object.get("jsonChangeTag"));
                            try {
                                // If jsonFile is absent or not a file, the exception is swallowed
                                // and urlJsonObj keeps the value from an earlier query, possibly
                                // null.
                                ParseFile fileObject = (ParseFile) object.get("jsonFile");
                                urlJsonObj = fileObject.getUrl();

                            } catch (Exception e2) {

                            }
                            System.out.println("PARSEOBJECTURLLL" + urlJsonObj);
                            // Connectivity is checked again because the query answers some time
                            // after the button press.
                            if (isNetworkAvailable()) {
                                makeJsonObjectRequest(urlJsonObj);
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the category json and fills the server lists of the current mode
     */
    private void makeJsonObjectRequest(String jsonUrl) {


        // Expects a JSON object with an imageUrl base, a banner file name and an array keyed by
        // contentType. A missing top-level key throws before any entry is added, and the catch
        // leaves the lists as they were.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Parsing json object response
                    String imageUrl = response.getString("imageUrl");
                    String banner = response.getString("banner");
                    String filename = response.getString(contentType);
                    System.out.println("ICONURLLLL" + imageUrl);
                    System.out.println("APPURLLLL" + filename);
                    // The banner shown in loadingimg is imageUrl joined with banner.
                    Picasso.with(FrameseffectActivity.this).load(imageUrl + banner).into(loadingimg);
                    JSONArray jsonArray = response.getJSONArray(contentType);

                    // Each entry becomes one AfterEffectPojo, and each file name is joined to
                    // imageUrl by plain concatenation, so a base "base/" and an image "f1.png"
                    // give "base/f1.png".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AfterEffectPojo afterEffectPojo = new AfterEffectPojo();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        // Names and image URLs are added only when present, and DownloadImage
                        // pairs them by index, so the pairing holds only while every entry carries
                        // both keys.
                        if (jsonObject.has("name")) {
                            String name = jsonObject.getString("name");
                            afterEffectPojo.setName(name);
                            alGetItemNames.add(name);
                        }

                        if (jsonObject.has("changeTag")) {
                            String changeTag = jsonObject.getString("changeTag");
                            afterEffectPojo.setChangeTag(changeTag);
                        }

                        if (jsonObject.has("image")) {
                            String image = jsonObject.getString("image");

                            afterEffectPojo.setImage(imageUrl + image);
                            alGetItemUrls.add(imageUrl + image);

                        }

                        if (jsonObject.has("productId")) {
                            String productId = jsonObject.getString("productId");
                            afterEffectPojo.setProductId(productId);

                        }

                        // Templates carry a thumbnail for previews and a foreground that is placed
                        // over the photo; other categories use image alone.
                        if (contentType.equalsIgnoreCase("templates")) {
                            if (jsonObject.has("thumbnail")) {
                                String thumbnail = jsonObject.getString("thumbnail");
                                afterEffectPojo.setThumbnail(imageUrl + thumbnail);
                                alGetItemThumbnail.add(imageUrl + thumbnail);

                            }
                            if (jsonObject.has("foreground")) {
                                String foreground = jsonObject.getString("foreground");
                                afterEffectPojo.setForeground(imageUrl + foreground);
                                alGetItemForeground.add(imageUrl + foreground);

                            }
                        }

                        /*
                        Each list for each category
                        setting modes to manage the arraylist from where to take specifics while
                        changing
                         */
                        if (bordermode) {
                            borderlist.add(afterEffectPojo);
                        } else if (bokehmode) {
                            bokehlist.add(afterEffectPojo);
                        } else if (spacemode) {
                            spacelist.add(afterEffectPojo);
                        } else if (templatemode) {
                            templatelist.add(afterEffectPojo);
                        }

                    }

                    // Makes FramesAdapter rebuild; its count comes from the list of the active
                    // mode.
                    framesAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network errors are ignored, leaving the server panel empty.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Adding request to request queue
        SelfieCameraApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    public boolean isNetworkAvailable() {
        boolean available = false;
        // True only when an active network exists and is connected; a missing service or no active
        // network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                available = true;
            }
        }
        return available;
    }

    /**
     * This method saves the downloded image to the corresponding folder and scans the
     * details of the file to register in the gallery so that is shows in the gallery app
     *
     * @param nameFile is the string that gets the image name of each layouyt
     * @param quality  qualiry of the output image on which it is saved on png
     * @param myImage  the image to be saved in the folders
     * @param type     to decide the folder to which the saving is to be done
     */
    public void SaveImage(String nameFile, int quality, Bitmap myImage, String type) {

        // Creates the folder named by type if needed, then writes myImage as nameFile.png inside
        // it. type is contentType, or contentType plus "foreground" for template foregrounds.
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString() + "/.PixelBlurtic/" + type;

        File f1 = new File(extStorageDirectory);
        f1.mkdirs();

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;

            File target = new File(extStorageDirectory, nameFile + ".png");
            // Worked example: a name of "../x" resolves outside the folder, so its canonical path
            // lacks the folder prefix and the method returns without writing.
            if (!isInsideFolder(f1, target)) {
                return;
            }
            // shareImageFileName and isfile record the last file saved.
            shareImageFileName = extStorageDirectory + nameFile + ".png";
            isfile = target;
            FileOutputStream fileOutputStream = new FileOutputStream(isfile);

            BufferedOutputStream bos = new BufferedOutputStream(
                    fileOutputStream);
            try {
                // PNG is lossless, so Android ignores quality here. A null myImage throws, is
                // caught and leaves an empty file behind.
                myImage.compress(Bitmap.CompressFormat.PNG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            bos.close();
            // Registers the new file with the media scanner; the completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{isfile.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Appending the separator stops a sibling folder such as "borders2" from matching the
        // prefix of "borders". Canonical paths resolve ".." and links before the comparison.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     *
     * @param myUrl
     * @return get the url from the apps json array and at last convert the url into bitmap to load to save into the folder
     */
    public static Bitmap getBitmapFromURL(String myUrl) {
        // Blocking download, so it must run off the UI thread, as DownloadImage does. Returns null
        // on an IOException or when the stream cannot be decoded, and callers test for that before
        // saving.
        try {
            URL url = new URL(myUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            final Bitmap myBitmap = BitmapFactory.decodeStream(input);

            return myBitmap;
        } catch (IOException e) {

        }

        return null;
    }

    public static void bitmapInformation(Bitmap image) {
        // Must be called before the activity is created, since onCreate and the effects panel read
        // mainbitmap.
        mainbitmap = image;
    }

    public void loadLocalContent() {

        // Template thumbnails live in the contentType folder and their foregrounds in a sibling
        // folder with "foreground" appended, as SaveImage writes them.
        String filename1 = Environment.getExternalStorageDirectory()
                .toString() + "/.PixelBlurtic/" + contentType;
        String filename2 = Environment.getExternalStorageDirectory()
                .toString() + "/.PixelBlurtic/" + contentType + "foreground";

        // Appends to the list of the active mode without clearing it, relying on hideall having
        // emptied it when the category was chosen.
        if (bordermode) {
            listfiles(filename1, borderfiles);
        } else if (bokehmode) {
            listfiles(filename1, bokehfiles);
        } else if (spacemode) {
            listfiles(filename1, spacefiles);
        } else if (templatemode) {
            listfiles(filename1, templatefiles);
            listfiles(filename2, templateforegroundfiles);
        }

        // Opens the picker with its close and delete buttons and hides save until a choice is made
        // or the picker is closed.
        recycler.setVisibility(View.VISIBLE);
        deleteframe.setVisibility(View.VISIBLE);
        hideview.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);

        localAdapter.notifyDataSetChanged();
    }

    public void listfiles(String directoryName, ArrayList<File> files) {

        // Walks the directory depth first, adding plain files and descending into subfolders, so
        // nested files are listed too. The order follows what listFiles returns.
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        // listFiles gives null when the path is missing or not a directory, which leaves the list
        // unchanged.
        if (fList == null) {
            return;
        }
        for (File file : fList) {
            Log.e("path : ", "  " + file);
            if (file.isFile()) {
                files.add(file);
            } else if (file.isDirectory()) {
                listfiles(file.getAbsolutePath(), files);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the server panel; otherwise a non-cancelable dialog
        // asks before finishing.
        if (serverlayout.getVisibility() == View.VISIBLE) {
            serverlayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder alrtbuldr = new AlertDialog.Builder(this);
            alrtbuldr.setIcon(R.mipmap.ic_launcher);
            alrtbuldr.setTitle("Exit");
            alrtbuldr.setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    FrameseffectActivity.this.finish();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });

            AlertDialog alertDialog = alrtbuldr.create();
            // show alert
            alertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys both interstitials along with the activity.
        if (mopubInterstitialAd != null) {
            mopubInterstitialAd.destroy();
        }
        if (mopubInterstitialAd1 != null) {
            mopubInterstitialAd1.destroy();
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Downloads every server item of the current category in turn on a background thread, saves
     * each into the category folder, then shows them from disk.
     */
    class DownloadImage extends AsyncTask<Void, Void, Void> {

        Bitmap bitmap, thumbnail, foreground;

        /**
         * Created with the task, so each execute gets its own dialog.
         */
        ProgressDialogWithNativeAd serverdownload = new ProgressDialogWithNativeAd(FrameseffectActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            serverdownload.show();
            // Not cancelable, so the user waits until every file is saved.
            serverdownload.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Non-template items use their image URL. Templates fetch a thumbnail and a
                // foreground for each index and save both under the same name in two folders,
                // which lets LocalAdapter match them by position.
                if (!contentType.equalsIgnoreCase("templates")) {
                    for (int i = 0; i < alGetItemUrls.size(); i++) {

                        bitmap = getBitmapFromURL(alGetItemUrls.get(i));

                        if (bitmap != null) {
                            SaveImage(alGetItemNames.get(i), 100, bitmap, contentType);

                        }
                    }

                } else {

                    // The foreground and name lists are read with the thumbnail index, so a
                    // shorter list throws; the catch below then stops the loop, and the files
                    // saved so far remain.
                    for (int i = 0; i < alGetItemThumbnail.size(); i++) {
                        thumbnail = getBitmapFromURL(alGetItemThumbnail.get(i));
                        foreground = getBitmapFromURL(alGetItemForeground.get(i));

                        if (thumbnail != null) {
                            SaveImage(alGetItemNames.get(i), 100, thumbnail, contentType);

                        }
                        if (foreground != null) {
                            SaveImage(alGetItemNames.get(i), 100, foreground, contentType + "foreground");

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the downloads, hiding the server panel and listing the
            // saved files; an empty folder gives an empty picker.
            serverdownload.dismiss();
            serverlayout.setVisibility(View.GONE);
            loadLocalContent();
        }
    }

    /**
     * Shows files from disk for the active mode and applies the tapped one to the canvas.
     */
    private class LocalAdapter extends RecyclerView.Adapter<LocalAdapter.ViewHolder> {


        @NonNull
        @Override
        public LocalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.itemserver, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final LocalAdapter.ViewHolder holder, final int position) {

            // Uses the same mode order as getItemCount, so position indexes the list that was
            // counted.
            if (bordermode) {
                Picasso.with(FrameseffectActivity.this).load(borderfiles.get(position)).into(holder.localimg);
            } else if (bokehmode) {
                Picasso.with(FrameseffectActivity.this).load(bokehfiles.get(position)).into(holder.localimg);
            } else if (spacemode) {
                Picasso.with(FrameseffectActivity.this).load(spacefiles.get(position)).into(holder.localimg);
            } else if (templatemode) {
                Picasso.with(FrameseffectActivity.this).load(templatefiles.get(position)).into(holder.localimg);
            }


            holder.localimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bordermode) {
                        // getAdapterPosition is read at tap time, so the listener stays correct
                        // after the holder is rebound.
                        Picasso.with(FrameseffectActivity.this).load(borderfiles.get(holder.getAdapterPosition())).into(frameiv);
                    } else if (bokehmode) {
                        // Rl3 holds a single overlay: removing its views first keeps topiv from
                        // being added twice. The blend button appears so the overlay's alpha can
                        // be changed.
                        Rl3.removeAllViews();
                        Rl3.addView(topiv, relativeparams2);
                        Picasso.with(FrameseffectActivity.this).load(bokehfiles.get(holder.getAdapterPosition())).into(topiv);
                        blendbtn.setVisibility(View.VISIBLE);
                    } else if (spacemode) {
                        Rl3.removeAllViews();
                        Rl3.addView(topiv, relativeparams2);
                        Picasso.with(FrameseffectActivity.this).load(spacefiles.get(holder.getAdapterPosition())).into(topiv);
                        blendbtn.setVisibility(View.VISIBLE);
                    } else if (templatemode) {
                        // Loads the foreground at the position of the tapped thumbnail, so the two
                        // folders must list matching files in the same order.
                        Picasso.with(FrameseffectActivity.this).load(templateforegroundfiles.get(holder.getAdapterPosition())).into(frameiv);

                    }

                    // Closes the picker and shows save again once a choice is applied.
                    recycler.setVisibility(View.GONE);
                    hideview.setVisibility(View.GONE);
                    deleteframe.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when no category flag is set, as after hideall or the effects button.
            return bordermode ? borderfiles.size() : bokehmode ? bokehfiles.size() : spacemode ?
                    spacefiles.size() : templatemode ? templatefiles.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView localimg;

            ViewHolder(View itemView) {
                super(itemView);
                localimg = itemView.findViewById(R.id.itemserver);
            }
        }
    }

    /**
     * Previews the server entries of the active mode; items cannot be applied from here and must
     * be saved with the download button first.
     */
    private class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {


        @NonNull
        @Override
        public FramesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.itemserver, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final FramesAdapter.ViewHolder holder, final int position) {

            // Templates preview their thumbnail URL and the other categories their image URL, and
            // fit scales each into the cell.
            if (bordermode) {
                Picasso.with(FrameseffectActivity.this).load(borderlist.get(position).getImage()).fit()
                        .into(holder.serverimg);
            } else if (bokehmode) {
                Picasso.with(FrameseffectActivity.this).load(bokehlist.get(position).getImage()).fit()
                        .into(holder.serverimg);
            } else if (spacemode) {
                Picasso.with(FrameseffectActivity.this).load(spacelist.get(position).getImage()).fit()
                        .into(holder.serverimg);
            } else if (templatemode) {
                Picasso.with(FrameseffectActivity.this).load(templatelist.get(position).getThumbnail()).fit()
                        .into(holder.serverimg);
            }

            holder.serverimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(FrameseffectActivity.this, "click download button to apply", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bordermode ? borderlist.size() : bokehmode ? bokehlist.size() : spacemode ?
                    spacelist.size() : templatemode ? templatelist.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView serverimg;

            ViewHolder(View itemView) {
                super(itemView);
                serverimg = itemView.findViewById(R.id.itemserver);
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog and writes the canvas in captureImage on a background
     * thread. It then leaves for FinalActivity, through the post-save ad when one is loaded.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(FrameseffectActivity.this);

        @Override
        protected void onPreExecute() {


            progressDialog.setMessage("saving image...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            captureImage();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // A ready ad is shown, and its dismissal callback in InterstitialMopub opens
            // FinalActivity; otherwise this opens it directly.
            if (mopubInterstitialAd.isReady()) {
                mopubInterstitialAd.show();
            } else {
                Intent in = new Intent(FrameseffectActivity.this, FinalActivity.class);
                startActivity(in);
                finish();

            }
        }
    }
}
