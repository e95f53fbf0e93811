/*
 * Runs the app's start screen, where four animated tiles open the camera, open a one-image gallery
 * picker whose result goes to EditActivity through the static mainBitmap, or launch promoted apps.
 * onCreate starts a LoadServerContent task that runs three Parse lookups. Each record found yields
 * a jsonFile URL, which Volley fetches and parses into one of three lists: banners for rvBanner,
 * apps for the exit dialog, and promo tiles that mRunnable rotates every three seconds. A ready
 * interstitial is shown before the camera or gallery, and its dismissal resumes the choice stored
 * in name through goToActivity. A Facebook native ad is tried first, with a MoPub native ad as the
 * fallback when it fails.
 */
package com.telrania.selfiecamera;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.telrania.selfiecamera.utils.ResizeImage;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener so the sliding hint text can be restarted each time its animation
 * ends.
 */
public class MainActivity extends AppCompatActivity implements Animation.AnimationListener {

    ImageView ivBeautyCam,ivEffects,ivMachoLocal,ivAd;
    ImageView ivSplashScreen;
    TextView slide_left;
    Animation slideRight,slideLeft,cameraMoveAnimation;
    /**
     * Holds the activity itself; it is passed to Toasts and to the MoPubNative constructor.
     */
    private Context context = this;
    public static final String TAG = "StartActivity";
    /**
     * Holds the pending action, "cam" or "gal". It is static so the interstitial's dismiss
     * callback can read what the user tapped and hand it to goToActivity.
     */
    public static String name;
    /**
     * Holds the resized gallery picture. onActivityResult sets it just before starting
     * EditActivity, so the bitmap passes between screens through this field rather than through
     * the Intent.
     */
    public static Bitmap mainBitmap;
    DisplayMetrics displayMetrics;
    /**
     * screenWidth is the target width that ResizeImage receives for the picked picture.
     */
    int screenWidth,screenHeight;
    ResizeImage resizeImage;

    /**
     * Holds the promo entries parsed from the promoAds2 array. mRunnable walks it with count, and
     * the two promo tiles index it with pos and machoPos.
     */
    ArrayList<PlayStorePOJO> al_timerButtons;
    /**
     * Holds the index of the next promo entry to show. mRunnable wraps it back to 0 when it
     * reaches al_size.
     */
    int count=0;
    /**
     * Hold the indexes of the entries last drawn on ivAd and ivMachoLocal, so a tap opens the app
     * whose icon is currently shown.
     */
    int pos=0,machoPos;
    FrameLayout flAd;

    /**
     * Holds the entries for the exit dialog grid. makeJsonObjectRequestMoreApps refills it on each
     * response.
     */
    ArrayList<AppSettings> alExitApps;
    RecyclerView rvExit;
    Dialog exitDialog;

    /**
     * Holds the banner entries shown by rvBanner. Only makeJsonObjectRequest adds to it.
     */
    ArrayList<BannerPOJO> alBanner;
    /**
     * Stays null until useHandler runs, which happens only after promo JSON has been parsed.
     * onDestroy checks it before removing mRunnable.
     */
    Handler mHandler;
    MoPubInterstitial mInterstitial;
    RecyclerView rvBanner;
    RecyclerView.LayoutManager layoutManager;
    RvExitAdapter rvExitAdapter;
    Button btOk,btCancel;
    RVBannerAdapter rvBannerAdapter;
    /**
     * Binds alBanner entries to ad_banner_layout rows, each with a description, two images and a
     * call-to-action button.
     */
    public class RVBannerAdapter extends RecyclerView.Adapter<RVBannerAdapter.ViewHolder>{

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.ad_banner_layout,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // Skips binding while the list is empty.
            if(alBanner.size()>0) {
                // Each lookup uses getAdapterPosition rather than the bound position, so clicks
                // handled later resolve against the holder's current slot.
                holder.package_desc.setText(alBanner.get(holder.getAdapterPosition()).getPackageDesc());
                Picasso.with(MainActivity.this)
                        .load(alBanner.get(holder.getAdapterPosition()).getIcon())
                        .into(holder.icon);
                Picasso.with(MainActivity.this)
                        .load(alBanner.get(holder.getAdapterPosition()).getImageNew())
                        .into(holder.app_icon);
                // The row and its button share one rule: a tap opens the app's store details page
                // only when promoApp is exactly "1"; any other value makes the tap do nothing.
                holder.banner_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                            // Builds the store URL from packageId, which makeJsonObjectRequest
                            // copied from the package JSON.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+alBanner.get(holder.getAdapterPosition()).getPackageId()+"&hl=en")));
                        }
                    }
                });
                holder.bt_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+alBanner.get(holder.getAdapterPosition()).getPackageId()+"&hl=en")));
                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The size comes straight from alBanner, so a new notifyDataSetChanged after each
            // parse is enough to show new rows.
            return alBanner.size();
        }

        /**
         * Caches the five views found in ad_banner_layout so binding does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            LinearLayout banner_layout;
            ImageView app_icon,icon;
            TextView package_desc;
            Button bt_banner;

            ViewHolder(View itemView) {
                super(itemView);
                banner_layout = (LinearLayout)itemView.findViewById(R.id.banner_layout);
                app_icon = (ImageView)itemView.findViewById(R.id.banner_icon_imageview);
                icon = (ImageView)itemView.findViewById(R.id.icon);
                package_desc = (TextView)itemView.findViewById(R.id.packageDesc);
                bt_banner = (Button)itemView.findViewById(R.id.cta);


            }
        }
    }
    /**
     * Fills the exit dialog's three-column grid from alExitApps, one exit_grid cell per app.
     */
    public class RvExitAdapter extends RecyclerView.Adapter<RvExitAdapter.ViewHolder>{

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.exit_grid,parent,false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Skips binding while the list is empty.
            if(alExitApps.size()>0){
                holder.tv_exit.setText(alExitApps.get(position).getAppName());
                Picasso.with(MainActivity.this)
                        .load(alExitApps.get(position).getAppiconImage())
                        .into(holder.iv_exit);
                holder.ll_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // appId already holds the appUrl prefix joined to the raw id, so parsing
                        // it yields a full URI to view, with no further assembly here.
                        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(alExitApps.get(holder.getAdapterPosition()).getAppId()));
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The size comes from alExitApps as it is when the dialog's adapter is created in
            // onBackPressed.
            return alExitApps.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView iv_exit;
            TextView tv_exit;
            LinearLayout ll_exit;

            ViewHolder(View itemView) {
                super(itemView);
                this.iv_exit =  (ImageView)itemView.findViewById(R.id.iv_exit);
                this.tv_exit = (TextView) itemView.findViewById(R.id.tv_exit);
                ll_exit = (LinearLayout)itemView.findViewById(R.id.ll_exit);
            }
        }
    }
    /**
     * Holds the size of al_timerButtons taken right after parsing. mRunnable uses it as the wrap
     * point for count.
     */
    int al_size;
    /**
     * Kept as a field so onDestroy can cancel the task.
     */
    LoadServerContent loadServerContent;
    LinearLayoutManager linearLayoutManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Asks for storage and camera access only if at least one of the three is missing. The
        // answer arrives in onRequestPermissionsResult.
        if(!hasPermissions(this,PERMISSIONS)){
            ActivityCompat.requestPermissions(this,PERMISSIONS,PERMISSION_ALL);
        }

        // Reads the display size once. Only screenWidth is used later, as the resize target.
        displayMetrics =  new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        ivBeautyCam = (ImageView)findViewById(R.id.ivBeautyCam);
        ivEffects = (ImageView)findViewById(R.id.ivEffects);
        ivMachoLocal = (ImageView)findViewById(R.id.ivMachoLocal);
        ivAd = (ImageView)findViewById(R.id.ivAd);
        flAd = (FrameLayout)findViewById(R.id.flAd);
        ivSplashScreen = (ImageView)findViewById(R.id.ivSplashScreen);
        // The interstitial is only constructed here. Its listener and first load come later, from
        // moPubInterstitialAds.
        mInterstitial = new MoPubInterstitial(MainActivity.this, getString(R.string.mopub_interstitial));

        // Starts the three server lookups in the background and requests the native ad in
        // parallel.
        loadServerContent = new LoadServerContent();
        loadServerContent.execute();
        showNativeAd();



        slide_left = (TextView)findViewById(R.id.slide_left);
        slideRight = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_right);
        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        cameraMoveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

        // Both slide animations report to this activity, but only slideRight is started.
        // onAnimationEnd restarts it, which makes the hint loop.
        slideRight.setAnimationListener(this);
        slideLeft.setAnimationListener(this);

        slide_left.startAnimation(slideRight);

        // One scale animation object is shared by all four tiles, so they animate together.
        ivBeautyCam.startAnimation(cameraMoveAnimation);
        ivEffects.startAnimation(cameraMoveAnimation);
        ivMachoLocal.startAnimation(cameraMoveAnimation);
        ivAd.startAnimation(cameraMoveAnimation);

//  SETTING THE TIMER BUTTONS AND MAIN PROMO TOOL

        al_timerButtons = new ArrayList<>();
        // alBanner is created here and then wired into rvBanner through the adapter and a vertical
        // LinearLayoutManager.
        alBanner = new ArrayList<>();

        rvBanner = (RecyclerView)findViewById(R.id.rvBanner);
        rvBannerAdapter = new RVBannerAdapter();
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvBanner.setLayoutManager(linearLayoutManager);
        rvBanner.setAdapter(rvBannerAdapter);

        alExitApps = new ArrayList<>();

        // One Dialog instance is reused for every back press. onBackPressed resets its content
        // each time.
        exitDialog = new Dialog(this);

        resizeImage = new ResizeImage(this);

        // Missing connectivity only triggers a hint; setup continues, and the server callbacks
        // check the network again themselves.
        if(!isNetworkAvailable()){
            Toast.makeText(context,"please enable internet for more cool apps",Toast.LENGTH_SHORT).show();
        }

        // Registers the interstitial listener and starts the first load. From then on the tiles
        // can find it ready.
        moPubInterstitialAds();
        // Sets name before showing the ad so the dismiss callback knows to open the camera.
        // Without a ready ad the camera opens at once.
        ivBeautyCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = "cam";
                if(mInterstitial.isReady()) {
                    mInterstitial.show();
                }else{
                    startActivity(new Intent(MainActivity.this, CameraActivity.class));
                }
            }
        });
        // Here name is set after show(). goToActivity reads it only when the ad is dismissed, and
        // it then opens the one-image picker.
        ivEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInterstitial.isReady()) {
                    mInterstitial.show();
                }else{
                    choosePic();
                }
                name = "gal";
            }
        });

        // Opens the app on the "Macho" promo tile. If that package is installed, its launcher
        // Intent starts it; otherwise the stored appId URI is opened. Before any promo data has
        // loaded, it shows the internet hint instead.
        ivMachoLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isNetworkAvailable()){
                    Toast.makeText(MainActivity.this,"please enable Internet",Toast.LENGTH_SHORT).show();
                }
                else if(al_timerButtons.size()>0) {
                    // getLaunchIntentForPackage returns null when no installed package matches the
                    // raw id stored in packageAp.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(al_timerButtons.get(machoPos).getPackageAp());
                    if (launchIntent != null) {
                        startActivity(launchIntent);//null pointer check in case package name was not found
                    } else {
                        // The network is checked a second time before falling back to the web URI.
                        if (isNetworkAvailable()) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(al_timerButtons.get(machoPos).getAppId())));
                        } else {
                            Toast.makeText(MainActivity.this, "please enable Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(MainActivity.this,"please enable Internet",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow as the Macho tile, but uses pos, the index of the last non-Macho entry that
        // mRunnable drew on ivAd.
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isNetworkAvailable()){
                    Toast.makeText(MainActivity.this,"please enable Internet",Toast.LENGTH_SHORT).show();
                }
                else if(al_timerButtons.size()>0) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(al_timerButtons.get(pos).getPackageAp());
                    if (launchIntent != null) {
                        startActivity(launchIntent);//null pointer check in case package name was not found
                    } else {
                        if (isNetworkAvailable()) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(al_timerButtons.get(pos).getAppId())));
                        } else {
                            Toast.makeText(MainActivity.this, "please enable Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(MainActivity.this,"please enable Internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The request code 1 is passed to requestPermissions, and the array lists the three
     * permissions that onCreate checks.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Only a one-element result with a denial goes to super. Every other result opens the picker.
     * For example, onCreate's request returns three results, so grantResults.length is 3 and
     * choosePic runs whatever was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }else{
            choosePic();
        }
    }

    /**
     * Below Android M, or when context or permissions is null, it returns true without checking.
     * Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Handles only request code 2000, which both choosePic and goToActivity use, and only a
     * RESULT_OK result. Any other result just goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            // The picker was launched with limit 1, so the first entry of the "images" list is the
            // chosen picture.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            String picturePath_gallery = images.get(0).path;

            // Scales the picture to the screen width before handing it to EditActivity through
            // mainBitmap.
            mainBitmap = resizeImage.getBitmap(picturePath_gallery, screenWidth);

            startActivity(new Intent(this,EditActivity.class));
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * ConnectivityManager counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager!=null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }else{
            return false;
        }
    }
    MoPubNative moPubNative;
    private LayoutInflater inflater;
    RelativeLayout parel;
    RelativeLayout rel;
    /**
     * Builds the fallback MoPub native ad. showNativeAd's onError calls it when the Facebook ad
     * fails, so both ads share native_ad_container.
     */
    public void moPubNativeAds(){
        MoPubNative.MoPubNativeNetworkListener moPubNativeListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {

                // Inflates native_ad into the container first, so the native_outer_view looked up
                // below exists when the ad is rendered into it.
                parel = (RelativeLayout)findViewById(R.id.native_ad_container);
                inflater = LayoutInflater.from(MainActivity.this);
                final RelativeLayout r = (RelativeLayout)inflater.inflate(R.layout.native_ad,parel, false );
                parel.addView(r);

                // Clears the splash image once a MoPub ad has loaded.
                ivSplashScreen.setImageBitmap(null);

                rel = (RelativeLayout)findViewById(R.id.native_outer_view);

                rel.setBackgroundColor(Color.YELLOW);

                // createAdView builds the SDK's view in parel, renderAdView fills rel with the ad
                // assets, and prepare registers rel with the SDK for the ad.
                nativeAd.createAdView(MainActivity.this, parel);
                nativeAd.renderAdView(rel);
                nativeAd.prepare(rel);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {

            }
        };

        moPubNative = new MoPubNative(context, context.getString(R.string.mopub_native_main), moPubNativeListener);

        // Maps native_ad's view ids to the ad fields. The same binder serves all three renderers
        // registered below, so each network fills one layout.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        // Registers static, Facebook and Play Services renderers so that whichever network serves
        // the ad, one renderer can draw it.
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(facebookAdRenderer);

        final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);

        // A fixed Location and keyword string are attached to every request. Both are constants
        // and are not read from the device.
        Location exampleLocation = new Location("example_location");
        exampleLocation.setLatitude(22.0);
        exampleLocation.setLongitude(84.0);
        exampleLocation.setAccuracy(100.0f);
        // Asks only for title, text, main image and icon, the fields the ViewBinder maps, apart
        // from call-to-action and privacy icon.
        EnumSet<RequestParameters.NativeAdAsset> assetsSet = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE
        );


        RequestParameters requestParameters = new RequestParameters.Builder()
                .keywords("gender:m,age:27")
                .location(exampleLocation)
                .desiredAssets(assetsSet)
                .build();
        // Sends the request. The result arrives in onNativeLoad or onNativeFail.
        moPubNative.makeRequest(requestParameters);
    }

    /**
     * Opens the picker limited to one image under request code 2000. onActivityResult matches that
     * code.
     */
    public void choosePic() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, 2000);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Each end of the slide schedules a restart of slideRight 5000 ms later, so the hint keeps
     * repeating with a five-second pause.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slide_left.startAnimation(slideRight);

            }
        }, 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Releases the interstitial, cancels the server task, stops the promo rotation and destroys
     * whichever native ads were created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mInterstitial != null){
            mInterstitial.destroy();
        }
        if(loadServerContent!=null && !loadServerContent.isCancelled()){
            loadServerContent.cancel(true);
        }
        // mHandler is still null if promo JSON never arrived, so this check keeps removeCallbacks
        // from running on null.
        if(mHandler!=null){
            mHandler.removeCallbacks(mRunnable);
        }
        if (moPubNative != null) {
            moPubNative.destroy();
        }
        if(nativeAd != null){
            nativeAd.destroy();
        }

    }

    /**
     * Only the dismiss callback does work: it reloads the ad for the next tap and then resumes the
     * action the user chose.
     */
    public void moPubInterstitialAds(){
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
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
                // Reloads before navigating so a fresh ad can be ready when the user comes back to
                // this screen.
                mInterstitial.load();
                goToActivity(name);

            }
        });
        // This is the first load. Afterwards each dismissal triggers the next one.
        mInterstitial.load();
    }

    private NativeAd nativeAd;
    private LinearLayout adView;
    private RelativeLayout nativeAdContainer;
    /**
     * Requests the Facebook native ad. On success it fills native_ad_facebook; on error it falls
     * back to moPubNativeAds.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Any Facebook error hands the same container over to the MoPub native request.
                moPubNativeAds();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unregisters any views registered earlier before new ones are registered below.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // The ad layout is inflated into native_ad_container, the same container the MoPub
                // fallback uses.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_facebook, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The icon is fetched and set by the SDK's own helper, while the media view
                // receives the whole ad.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                // The AdChoices view goes into ad_choices_container, which is looked up on the
                // activity rather than in adView.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action button are registered as clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                // Gives flAd full width and content height once an ad is shown.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                flAd.setLayoutParams(layoutParams);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Load an ad
        nativeAd.loadAd();

    }
    /**
     * Resumes the action stored before the interstitial: "cam" opens the camera, and "gal" repeats
     * choosePic's picker launch with request code 2000. Any other value does nothing.
     */
    public void goToActivity(String name){
        switch(name){
            case "cam":
                startActivity(new Intent( this, CameraActivity.class));
                break;
            case "gal":
                Intent intent = new Intent(this, AlbumSelectActivity.class);
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 2000);
                break;
        }
    }

    /**
     * doInBackground only starts three Parse queries with getFirstInBackground, so it returns
     * quickly and the results arrive later through their callbacks.
     */
    public class LoadServerContent extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            moreApps();
            loadBanners();
            loadPlayStoreItem();
            return null;
        }
    }
    /**
     * Creates the rotation handler and runs mRunnable at once with zero delay. The runnable then
     * reschedules itself.
     */
    public void useHandler(){

        mHandler = new Handler();

        mHandler.postDelayed(mRunnable, 0);
    }

    /**
     * Looks up the first AppXML record with refCode 592 and reads only its jsonFile and
     * jsonChangeTag keys. Its jsonFile URL is passed on for the promo tile JSON.
     */
    public void loadPlayStoreItem() {
        try {
            final ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode",592);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject po, ParseException e) {
                    // When the query fails, e is non-null and nothing happens, so the promo tiles
                    // keep their drawable images.
                    if (e == null) {

                        try {
                            System.out.println("XML FILE:" + po.get("jsonFile"));
                            System.out.println("changeTag:" + po.get("jsonChangeTag"));
                            try {

                                ParseFile pfile = (ParseFile)po.get("jsonFile");

                                // Fetches the file only while online. Otherwise the promo list
                                // stays empty and the tiles show the internet hint.
                                if(isNetworkAvailable()){
                                    makeJsonObjectRequestForPLStore(pfile.getUrl());
                                }

                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }catch (IllegalStateException ie){
                            ie.printStackTrace();
                        }

                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any exception thrown while building or starting the query is reported as a lack of
            // connectivity.
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Parses iconUrl, appUrl and the promoAds2 array. Each element needs name, icon and appId. For
     * example, iconUrl "base/" with icon "a.png" gives icon "base/a.png"; appId is stored raw for
     * package launch and prefixed with appUrl for the fallback URI.
     */
    private void makeJsonObjectRequestForPLStore(String jsonUrl) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            PlayStorePOJO playStorePOJO;
                            String iconUrl = response.getString("iconUrl");

                            String appUrl = response.getString("appUrl");

                            // A missing top-level key or element field throws JSONException and
                            // abandons the rest of the parse. Entries already added stay in the
                            // list.
                            JSONArray promoAds = response.getJSONArray("promoAds2");

                            for(int i=0;i<promoAds.length();i++){
                                playStorePOJO = new PlayStorePOJO();

                                JSONObject jsonObject = promoAds.getJSONObject(i);
                                String name = jsonObject.getString("name");

                                String icon = jsonObject.getString("icon");

                                String appId = jsonObject.getString("appId");


                                playStorePOJO.setName(name);
                                playStorePOJO.setIcon(iconUrl+icon);
                                playStorePOJO.setAppId(appUrl+appId);
                                playStorePOJO.setPackageAp(appId);
                                // Appends rather than replaces, so a second response would add its
                                // entries after the first.
                                al_timerButtons.add(playStorePOJO);
                            }
                            // Records the size that mRunnable wraps at, then starts the rotation.
                            al_size = al_timerButtons.size();

                            useHandler();

                        } catch (JSONException e) {
                            // After a parse error al_size and the handler are left unset, so no
                            // rotation starts.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, and the promo tiles keep their defaults.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        SelfieCameraApplication.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Each tick shows the entry at count: a name equal to "Macho", ignoring case, goes to
     * ivMachoLocal and sets machoPos; any other name goes to ivAd and sets pos. For example, with
     * [A, Macho, B] the ticks set pos 0, then machoPos 1, then pos 2, and count wraps to 0.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // With an empty list the runnable returns without rescheduling, which ends the
            // rotation.
            if(al_timerButtons.size()>0) {

                if (al_timerButtons.get(count).getName().equalsIgnoreCase("Macho")){

                    Picasso.with(MainActivity.this)
                            .load(al_timerButtons.get(count).getIcon())
                            .into(ivMachoLocal);
                    machoPos = count;

                }
                else {

                    Picasso.with(MainActivity.this)
                            .load(al_timerButtons.get(count).getIcon())
                            .into(ivAd);
                    pos = count;
                }

                count++;


                // Wraps count at al_size, the size taken when the rotation started, not the live
                // list size.
                if (count == al_size) {
                    count = 0;
                }
                // Schedules the next tick 3000 ms later. onDestroy removes it.
                mHandler.postDelayed(mRunnable, 3000);
            }
        }
    };
    /**
     * Shows the exit dialog only when online and the exit list has entries. Otherwise the default
     * back behavior finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable() && alExitApps.size()>0 ) {
            // Resets the dialog's content on every press, so the views and listeners below belong
            // to the newly inflated layout.
            exitDialog.setContentView(R.layout.custom_exit);
            // Because the dialog cannot be cancelled, only OK, which finishes the activity, or
            // Cancel, which closes the dialog, can dismiss it.
            exitDialog.setCancelable(false);

            rvExit = (RecyclerView) exitDialog.findViewById(R.id.rvExit);
            btCancel = (Button) exitDialog.findViewById(R.id.bt_cancel);
            btOk = (Button) exitDialog.findViewById(R.id.bt_ok);
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            rvExitAdapter = new RvExitAdapter();
            // Lays the exit apps out three to a row.
            layoutManager = new GridLayoutManager(getApplicationContext(), 3);


            rvExit.setAdapter(rvExitAdapter);
            rvExit.setLayoutManager(layoutManager);
            rvExitAdapter.notifyDataSetChanged();

            exitDialog.show();
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Same lookup pattern as loadPlayStoreItem but with refCode 539. The record's jsonFile feeds
     * makeJsonObjectRequest, which fills the banners.
     */
    public void loadBanners() {
        try {
            final ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));

            query.whereEqualTo("refCode", 539);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject po, ParseException e) {
                    if (e == null) {

                        try {

                            try {

                                ParseFile pfile = (ParseFile) po.get("jsonFile");
                                if (isNetworkAvailable()) {
                                    makeJsonObjectRequest(pfile.getUrl());
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (IllegalStateException ie) {
                            ie.printStackTrace();
                        }

                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses imageUrl and promoPackages.packages. Each package with a packageId other than this
     * app's own id becomes a BannerPOJO; optional fields are copied only when present, and
     * imageNew and icon are prefixed with imageUrl.
     */
    private void makeJsonObjectRequest(String jsonUrl) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            BannerPOJO item;

                            String imgUrl = response.getString("imageUrl");


                            JSONObject jsonObject2= response.getJSONObject("promoPackages");
                            JSONArray packages = jsonObject2.getJSONArray("packages");
                            for(int i=0;i<packages.length();i++){
                                String packageId;
                                item = new BannerPOJO();

                                JSONObject jsonObject3 = packages.getJSONObject(i);
                                // Packages without a packageId are skipped entirely.
                                if (jsonObject3.has("packageId")) {
                                    packageId = jsonObject3.getString("packageId");

                                    // Leaves out this app's own package so it is never promoted to
                                    // itself.
                                    if (!packageId.equals("com.telrania.selfiecamera")) {


                                        if (jsonObject3.has("imageNew")) {
                                            String backdropUrl = jsonObject3.getString("imageNew");
                                            // The banner's main image URL is imageUrl joined to
                                            // imageNew. For example, "base/" with "b.jpg" gives
                                            // "base/b.jpg".
                                            item.setImageNew(imgUrl + backdropUrl);
                                        }

                                        // promoApp decides clickability in RVBannerAdapter, where
                                        // only "1" opens the store page.
                                        if (jsonObject3.has("promoApp")) {
                                            String promoApp = jsonObject3.getString("promoApp");
                                            item.setPromoApp(promoApp);
                                        }

                                        if (jsonObject3.has("refCode")) {
                                            String refCode = jsonObject3.getString("refCode");
                                            item.setRefCode(refCode);
                                        }
                                        if (jsonObject3.has("icon")) {
                                            String frameUrl = jsonObject3.getString("icon");
                                            item.setIcon(imgUrl + frameUrl);
                                        }


                                        if (jsonObject3.has("cta")) {
                                            String cta = jsonObject3.getString("cta");
                                            item.setCta(cta);
                                        }
                                        if (jsonObject3.has("version")) {
                                            String version = jsonObject3.getString("version");
                                            item.setVersion(version);
                                        }
                                        if (jsonObject3.has("packageDesc")) {
                                            String packageDesc = jsonObject3.getString("packageDesc");
                                            item.setPackageDesc(packageDesc);
                                        }
                                        // Stores packageId on the item as well. The banner click
                                        // handlers build the store URL from it.
                                        if (jsonObject3.has("packageId")) {
                                            String packageId1 = jsonObject3.getString("packageId");
                                            item.setPackageId(packageId1);
                                        }
                                        if (jsonObject3.has("packageName")) {
                                            String packageName = jsonObject3.getString("packageName");
                                            item.setPackageName(packageName);
                                        }
                                        if (jsonObject3.has("framesType")) {
                                            String framesType = jsonObject3.getString("framesType");
                                            item.setFrameType(framesType);
                                        }
                                        // Only items that passed the packageId checks reach the
                                        // list.
                                        alBanner.add(item);

                                    }
                                }

                            }

                            // Refreshes the banner list once, after the loop. A JSONException
                            // skips this refresh even if some items were already added.
                            rvBannerAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the banner list stays as it was.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        SelfieCameraApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same lookup pattern with refCode 535. Its jsonFile feeds makeJsonObjectRequestMoreApps,
     * which builds the exit dialog list.
     */
    public void moreApps() {
        try {
            final ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));

            query.whereEqualTo("refCode", 535);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject po, ParseException e) {
                    if (e == null) {
                        try {

                            System.out.println("XML FILE:" + po.get("jsonFile"));
                            System.out.println("changeTag:" + po.get("jsonChangeTag"));
                            try {


                                ParseFile pfile = (ParseFile) po.get("jsonFile");

                                if (isNetworkAvailable()) {
                                    makeJsonObjectRequestMoreApps(pfile.getUrl());
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (IllegalStateException ie) {
                            ie.printStackTrace();
                        }

                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses iconUrl, appUrl and the promoAds array into AppSettings for the exit grid. It skips
     * this app's own id and stores appId already prefixed with appUrl, as a URI that RvExitAdapter
     * can open directly.
     */
    private void makeJsonObjectRequestMoreApps(String jsonUrl) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            AppSettings appbeans;
                            // Clears old entries first, so each response replaces the exit list
                            // instead of adding to it.
                            if(alExitApps.size()>0){
                                alExitApps.clear();
                            }
                            String iconUrl = response.getString("iconUrl");

                            String appUrl = response.getString("appUrl");

                            JSONArray promoAds = response.getJSONArray("promoAds");

                            for(int i=0;i<promoAds.length();i++){
                                appbeans = new AppSettings();

                                JSONObject jsonObject = promoAds.getJSONObject(i);
                                String name = jsonObject.getString("name");

                                String icon = jsonObject.getString("icon");

                                String appId = jsonObject.getString("appId");

                                // This app's own entry is left out of the exit grid.
                                if(!appId.equals("com.telrania.selfiecamera")) {

                                    appbeans.setAppName(name);
                                    appbeans.setAppiconImage(iconUrl + icon);
                                    appbeans.setAppId(appUrl + appId);
                                    alExitApps.add(appbeans);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. The list keeps its previous contents, and with an empty
                // list the back button exits without a dialog.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        SelfieCameraApplication.getInstance().addToRequestQueue(jsonObjReq);
    }


}
