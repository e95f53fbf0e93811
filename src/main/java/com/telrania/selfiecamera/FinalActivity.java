/*
 * Shows the final screen after a photo is made, built around the static bitmap in sharebitmap.
 * onCreate wires the share buttons and a one-time rating dialog kept in a "count" preference. When
 * online, it also starts a Facebook native ad, a MoPub native ad and a background task whose Parse
 * query and Volley request fill al_banner for the RecyclerView of promoted apps. Each share button
 * first calls SaveImage, which writes the bitmap to a JPEG and sets isfile; the share URI is then
 * built from isfile, so that order must stay. onDestroy releases the task and ads, and back press
 * asks before finishing.
 */
package com.telrania.selfiecamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalActivity extends Activity {
    /**
     * The image that every share path saves or posts; this class only reads it. If it is null,
     * compress throws a NullPointerException inside SaveImage, which is caught, leaving an empty
     * image.jpg on disk.
     */
    public static Bitmap sharebitmap;
    /**
     * Sent as the subject extra of the Facebook and Instagram intents and as the "sms/body" extra
     * of the generic share.
     */
    String filaname = "/NamePics";
    LinearLayout adView;
    Button btSuggestions, btRating;
    /**
     * Holds the stored "count" preference: 0 until either rating-dialog button writes 1, and 0 is
     * what makes onCreate show the dialog.
     */
    int count;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView tvSavedToGallery;
    Dialog ratingDialog;
    private NativeAd nativeAd;
    RelativeLayout rel, fb_view, parel;
    ImageView ivMore;
    MoPubNative moPubNative;
    LayoutInflater inflater;
    LinearLayout llFacebook, llInstagram, llShare,llMore;
    /**
     * Both set by SaveImage; isfile is the file each share URI points to, so SaveImage must run
     * before a URI is built.
     */
    String shareImageFileName;
    File isfile;
    /**
     * Backs the banner adapter; it is only appended to, by the JSON response handler, so
     * getItemCount is 0 until that response arrives.
     */
    ArrayList<BannerPOJO> al_banner;
    JsonClass jsonClass;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RV_banner_adapter rv_banner_adapter;
    Animation moreAppAnimation;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Timer buttonAnimation = new Timer();
            buttonAnimation.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateAnim();
                        }
                    });
                }
            }, 0, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads the shake animation on every tick and restarts it on ivMore. ivMore is assigned in
     * onCreate, which always runs before onResume.
     */
    private void updateAnim() {
        moreAppAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        ivMore.startAnimation(moreAppAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_final);
        al_banner = new ArrayList<>();
        jsonClass = new JsonClass();

        recyclerView = findViewById(R.id.rv_banner);
        // With auto-measure on, the vertical list can size itself to its rows. Nested scrolling is
        // turned off below, so the list does not pass its scroll events to a nested-scrolling
        // parent.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        if (!linearLayoutManager.isAutoMeasureEnabled()) {
            linearLayoutManager.setAutoMeasureEnabled(true);
        }

        rv_banner_adapter = new RV_banner_adapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rv_banner_adapter);
        recyclerView.setNestedScrollingEnabled(false);

        llFacebook = (LinearLayout) findViewById(R.id.llFacebook);
        llInstagram = (LinearLayout) findViewById(R.id.llInstagram);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llMore = (LinearLayout) findViewById(R.id.llMore);
        tvSavedToGallery = findViewById(R.id.tvSavedToGallery);
        parel = (RelativeLayout) findViewById(R.id.adLayout2);
        inflater = LayoutInflater.from(this);
        ivMore = findViewById(R.id.playstore);


        ratingDialog = new Dialog(this);
        ratingDialog.setContentView(R.layout.rating_dialog);
        ratingDialog.setCancelable(false);

        btSuggestions = ratingDialog.findViewById(R.id.btSuggestions);
        btRating = ratingDialog.findViewById(R.id.btRating);
        // Activity-private preferences; "count" reads 0 on first run or after data is cleared.
        sharedPreferences = getPreferences(MODE_PRIVATE);
        count = sharedPreferences.getInt("count", 0);
        // The dialog is not cancelable, so only its two buttons close it, and both write count = 1
        // first.
        if (count == 0) {
            ratingDialog.show();
        }


        // Network is checked once here. If offline, no ad or banner load is started and nothing in
        // this class retries. nativemopu runs here and again from the Facebook ad's onError, so a
        // Facebook failure leads to a second MoPub request.
        if (isNetworkAvailable()) {
            showNativeAd();
            nativemopu();
            jsonClass.execute();
        }


        btSuggestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes in the background, so the flag is recorded before the mail app
                // takes over.
                editor = sharedPreferences.edit();
                editor.putInt("count", 1);
                editor.apply();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SelfieCamera Suggestions");
                startActivity(emailIntent);
                ratingDialog.dismiss();
            }
        });

        btRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = sharedPreferences.edit();
                editor.putInt("count", 1);
                editor.apply();

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                ratingDialog.dismiss();
            }
        });

        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Needs both network and the installed app. The bitmap is saved as image.jpg at
                // quality 100 before the intent is built, because the stream URI comes from
                // isfile.
                if (isNetworkAvailable()) {
                    boolean installed = appInstalledOrNot("com.facebook.katana");
                    if (installed) {
                        String nameFile = "image";
                        SaveImage(nameFile, 100, sharebitmap);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.facebook.katana");
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, filaname);
                        Uri apkURI;
                        if (Build.VERSION.SDK_INT >= 24) {
                            apkURI = FileProvider.getUriForFile(
                                    FinalActivity.this, getApplicationContext()
                                            .getPackageName() + ".provider", isfile);
                        } else {
                            apkURI = Uri.parse("file:" + isfile);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                        // Launches only if some activity resolves the intent. In that case the
                        // bitmap is first posted through the Facebook share API and then the
                        // Facebook app opens with the saved file.
                        if (shareIntent.resolveActivity(getPackageManager()) != null) {
                            sharePhotoToFacebook();
                            startActivity(shareIntent);
                        } else {
                            Toast.makeText(FinalActivity.this, "Facebook App is Disabled", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(FinalActivity.this, "Facebook is not installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(FinalActivity.this, " Plz Check Your Network Connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        llInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same save-and-send steps as the Facebook path, but without the API post and
                // without a resolveActivity check.
                if (isNetworkAvailable()) {
                    boolean installed = appInstalledOrNot("com.instagram.android");
                    if (installed) {
                        String nameFile = "image";
                        SaveImage(nameFile, 100, sharebitmap);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, filaname);
                        Uri apkURI;
                        if (Build.VERSION.SDK_INT >= 24) {
                            apkURI = FileProvider.getUriForFile(
                                    FinalActivity.this, getApplicationContext()
                                            .getPackageName() + ".provider", isfile);
                        } else {
                            apkURI = Uri.parse("file:" + isfile);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(FinalActivity.this, "Instagram is not installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(FinalActivity.this, " Plz Check Your Network Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No network or install check here: the chooser lets the user pick any app that
                // accepts ACTION_SEND.
                String nameFile = "image";
                SaveImage(nameFile, 100, sharebitmap);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra("sms/body", filaname);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Made with Android App - Selfie Camera... ");
                Uri apkURI;
                if (Build.VERSION.SDK_INT >= 24) {
                    apkURI = FileProvider.getUriForFile(
                            FinalActivity.this, getApplicationContext()
                                    .getPackageName() + ".provider", isfile);

                } else {
                    apkURI = Uri.parse("file:" + isfile);
                }
                intent.putExtra(Intent.EXTRA_STREAM, apkURI);
                Intent chooser = Intent.createChooser(intent, "Share image by...");
                startActivity(chooser);
            }
        });


        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store page only when a network is up; otherwise shows a
                // toast.
                if (isNetworkAvailable()) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(intent);
                } else {
                    Toast.makeText(FinalActivity.this, "Check your Internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. For example, with "com.instagram.android" absent, the result is false
     * and the caller shows its not-installed toast.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Wraps sharebitmap in a one-photo SharePhotoContent with a fixed caption. The callback passed
     * to ShareApi.share is null, so success or failure is not reported back here.
     */
    private void sharePhotoToFacebook() {

        Bitmap image = sharebitmap;

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption("Give me my codez or I will ... you know, do that thing you don't like!")
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareApi.share(content, null);
    }

    /**
     * Writes to <external storage>/Overlays/<nameFile>.jpg; every caller passes "image", so each
     * share overwrites the same file. mkdirs returning false for an existing folder is ignored.
     * Stream errors are printed and swallowed, and quality must be 0–100 for compress; callers
     * pass 100.
     */
    public void SaveImage(String nameFile, int quality, Bitmap myImage) {
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString() + "/Overlays/";
        new File(extStorageDirectory).mkdirs();
        try {

            new BitmapFactory.Options().inSampleSize = 5;

            shareImageFileName = extStorageDirectory + nameFile
                    + ".jpg";

            // isfile is assigned before the stream opens, so it holds the path even when opening
            // fails and nothing is written.
            isfile = new File(extStorageDirectory, nameFile
                    + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(isfile);
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            try {
                // A null bitmap throws here and skips flush; close below still runs.
                myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            bos.close();
            // Registers the new file with the media scanner so it shows up in gallery apps; the
            // completion listener does nothing.
            MediaScannerConnection.scanFile(this, new String[]{
                            isfile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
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
     * Runs inside JsonClass.doInBackground. It looks up the first "AppXML" row with the fixed
     * refCode, fetching only two keys, and the callback turns its jsonFile into a URL for
     * makeJsonObjectRequest. A query error, including no matching row, reaches done with e set.
     */
    public void loadBanners() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 539);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {

                            // A missing or non-file jsonFile throws inside this try (cast or null
                            // access) and ends in the "No File Avail" toast.
                            ParseFile fileObject = (ParseFile) object.get("jsonFile");
                            if (isNetworkAvailable()) {
                                makeJsonObjectRequest(fileObject.getUrl());
                            }

                        } catch (Exception ee) {
                            Toast.makeText(FinalActivity.this, "No File Avail", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FinalActivity.this, "Exception in Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects {"imageUrl": base, "promoPackages": {"packages": [...]}}. An entry with a packageId
     * other than this app's becomes a BannerPOJO, with absent keys left unset. The image and icon
     * are base plus the relative name, e.g. "base/" and "a.png" give "base/a.png". The error
     * listener is empty, so a failed request leaves the list empty.
     */
    private void makeJsonObjectRequest(String jsonUrl) {


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        // A JSONException at the top level adds nothing. One thrown partway
                        // through the array keeps the items added so far, but skips
                        // notifyDataSetChanged.
                        try {

                            String imgUrl = response.getString("imageUrl");
                            JSONObject jsonObject2 = response.getJSONObject("promoPackages");
                            JSONArray packages = jsonObject2.getJSONArray("packages");


                            for (int i = 0; i < packages.length(); i++) {
                                BannerPOJO item = new BannerPOJO();
                                JSONObject bannerObject = packages.getJSONObject(i);


                                // Entries without packageId are dropped, and the app's own package
                                // is excluded so it never promotes itself.
                                if (bannerObject.has("packageId")) {
                                    String packegeId = bannerObject.getString("packageId");

                                    if (!packegeId.equals("com.telrania.selfiecamera")) {

                                        if (bannerObject.has("imageNew")) {
                                            String bannerImage = bannerObject.getString("imageNew");
                                            item.setImageNew(imgUrl + bannerImage);
                                        }
                                        if (bannerObject.has("promoApp")) {
                                            String promoApp = bannerObject.getString("promoApp");
                                            item.setPromoApp(promoApp);
                                        }
                                        if (bannerObject.has("refCode")) {
                                            String refCode = bannerObject.getString("refCode");
                                            item.setRefCode(refCode);
                                        }
                                        if (bannerObject.has("icon")) {
                                            String icon = bannerObject.getString("icon");
                                            item.setIcon(imgUrl + icon);
                                        }

                                        if (bannerObject.has("cta")) {
                                            String cta = bannerObject.getString("cta");
                                            item.setCta(cta);
                                        }

                                        if (bannerObject.has("version")) {
                                            String version = bannerObject.getString("version");
                                            item.setVersion(version);
                                        }

                                        if (bannerObject.has("packageDesc")) {
                                            String packageDescrip = bannerObject.getString("packageDesc");
                                            item.setPackageDesc(packageDescrip);
                                        }


                                        // packageId is stored so the click handlers can build the
                                        // store link.
                                        if (bannerObject.has("packageId")) {
                                            String packegeId1 = bannerObject.getString("packageId");
                                            item.setPackageId(packegeId1);
                                        }

                                        if (bannerObject.has("packageName")) {
                                            String packageName = bannerObject.getString("packageName");
                                            item.setPackageName(packageName);
                                        }

                                        if (bannerObject.has("framesType")) {
                                            String framesType = bannerObject.getString("framesType");
                                            item.setFrameType(framesType);
                                        }
                                        al_banner.add(item);
                                    }
                                }
                            }
                            // Volley delivers responses on the main thread, so the adapter is
                            // notified here directly.
                            rv_banner_adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Adding request to request queue
        SelfieCameraApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Executed once from onCreate, since an AsyncTask cannot run twice. loadBanners only starts
     * the Parse query, so onPostExecute runs soon after the query is started, not after banners
     * arrive.
     */
    public class JsonClass extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            loadBanners();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reports tvSavedToGallery to its direct parent as the focused child. The view must be
            // attached, or getParent returns null.
            tvSavedToGallery.getParent().requestChildFocus(tvSavedToGallery, tvSavedToGallery);
        }
    }


    /**
     * True only when an active network exists and reports connected. A null ConnectivityManager or
     * no active network both give false.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }


    /**
     * One row per al_banner entry, inflated from ad_banner_layout.
     */
    private class RV_banner_adapter extends RecyclerView.Adapter<RV_banner_adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = getLayoutInflater().inflate(R.layout.ad_banner_layout, parent, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // Click handlers call getAdapterPosition at click time rather than keeping position,
            // so they read the row's current index.
            if (al_banner.size() > 0) {
                holder.package_desc.setText(al_banner.get(holder.getAdapterPosition()).getPackageDesc());
                // The icon URL goes into holder.icon, and the imageNew URL into app_icon, which is
                // bound to banner_icon_imageview.
                Picasso.with(FinalActivity.this).load(al_banner.get(holder.getAdapterPosition()).getIcon()).into(holder.icon);
                Picasso.with(FinalActivity.this).load(al_banner.get(holder.getAdapterPosition()).getImageNew()).into(holder.app_icon);

                holder.banner_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only rows whose promoApp is exactly "1" open the store page for their
                        // packageId; any other value makes the click do nothing.
                        if (al_banner.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + al_banner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                        }
                    }
                });

                holder.bt_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (al_banner.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + al_banner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                        }
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return al_banner.size();
        }


        /**
         * Caches the row's views once, so binding needs no findViewById calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout banner_layout;
            ImageView app_icon, icon;
            TextView package_desc;
            Button bt_banner;

            ViewHolder(View itemView) {
                super(itemView);
                banner_layout = (LinearLayout) itemView.findViewById(R.id.banner_layout);
                app_icon = (ImageView) itemView.findViewById(R.id.banner_icon_imageview);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                package_desc = (TextView) itemView.findViewById(R.id.packageDesc);
                bt_banner = (Button) itemView.findViewById(R.id.cta);
            }
        }
    }


    /**
     * Requests a Facebook native ad with the placement id from the facebook_share string. On error
     * it falls back to nativemopu. On load it inflates native_ad_layout1 into adLayout, fills the
     * text, icon and media, and adds the AdChoices view. It then registers fb_view with only the
     * title and call-to-action as clickable.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_share));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                nativemopu();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fb_view = findViewById(R.id.adLayout);
                LayoutInflater inflater = LayoutInflater.from(FinalActivity.this);
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout1, fb_view, false);

                fb_view.addView(adView);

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
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(FinalActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(fb_view, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }


    /**
     * Builds a MoPubNative with the ad unit from the mopub_native_share string. It registers three
     * renderers that share one ViewBinder for native_admopub, then requests the title, text, main
     * image, icon and call-to-action assets, with a fixed keyword string and a fixed location. A
     * failed load is ignored.
     */
    public void nativemopu() {
        MoPubNative.MoPubNativeNetworkListener moPubNativeListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final com.mopub.nativeads.NativeAd nativeAd) {
                // On load, a native_admopub view is added to parel. native_outer_view is then
                // looked up across the whole activity, coloured yellow, rendered into, and passed
                // to prepare, which hooks the ad's impression and click tracking to it.
                RelativeLayout r = (RelativeLayout) inflater
                        .inflate(R.layout.native_admopub, parel, false);
                parel.addView(r);
                rel = (RelativeLayout) FinalActivity.this.findViewById(R.id.native_outer_view);
                rel.setBackgroundColor(Color.YELLOW);
                nativeAd.createAdView(FinalActivity.this, parel);
                nativeAd.renderAdView(rel);
                nativeAd.prepare(rel);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }

        };
        moPubNative = new MoPubNative(FinalActivity.this, getString(R.string.mopub_native_share), moPubNativeListener);
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_admopub)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);

        Location exampleLocation = new Location("example_location");
        exampleLocation.setLatitude(22.0);
        exampleLocation.setLongitude(84.0);
        exampleLocation.setAccuracy(100f);


        EnumSet<RequestParameters.NativeAdAsset> assetsSet = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .keywords("gender:m,age:27")
                .location(exampleLocation)
                .desiredAssets(assetsSet)
                .build();

        moPubNative.makeRequest(requestParameters);
    }

    /**
     * jsonClass is always set in onCreate, so it is never null here; cancel(true) may interrupt
     * doInBackground. That does not reach a Parse query or Volley request already started, which
     * finish through their own callbacks. Each ad object is destroyed only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!jsonClass.isCancelled()) {
            jsonClass.cancel(true);
        }
        if(moPubNative!=null){
            moPubNative.destroy();
        }
        if(nativeAd!=null){
            nativeAd.destroy();
        }
    }

    /**
     * Replaces the default back behaviour with a non-cancelable confirmation. super.onBackPressed
     * is never called, so back only leaves through "Yes", which finishes, while "No" just closes
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alrtbuldr = new AlertDialog.Builder(FinalActivity.this);

        alrtbuldr.setTitle("Exit!");
        alrtbuldr.setIcon(R.mipmap.ic_launcher);
        alrtbuldr.setMessage("Do you really want to exit?")

                .setCancelable(false)

                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                finish();

                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, final int id) {

                        dialog.cancel();


                    }
                });

        AlertDialog alertDialog = alrtbuldr.create();
        alertDialog.show();
    }
}
