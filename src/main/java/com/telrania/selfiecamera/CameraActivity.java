/*
 * Runs a camera screen in which a CameraKit view shows the preview and takes photos, while toolbar
 * buttons cycle the flash mode, the self-timer delay and the lens. The timer button stores a delay
 * in tSec, which the shutter button reads to capture either at once or after a countdown. Each
 * captured bitmap is kept in the shared bitmap field, and SaveTask then writes it as a JPEG into a
 * SelfieCamera folder under the public Pictures directory on a background thread and registers it
 * with MediaStore. An effects panel replaces the capture controls with a horizontal list of
 * thumbnails for one of four categories, and setColorFilter highlights the matching tab.
 */
package com.telrania.selfiecamera;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.wonderkiln.camerakit.CameraKit;
import com.wonderkiln.camerakit.CameraKitError;
import com.wonderkiln.camerakit.CameraKitEvent;
import com.wonderkiln.camerakit.CameraKitEventListener;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraKitVideo;
import com.wonderkiln.camerakit.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;



/**
 * The click handlers and the capture listener read and write the fields below, which onCreate
 * fills in. The preview runs only between onResume and onPause.
 */
public class CameraActivity extends AppCompatActivity {

    CameraView cameraKit;
    /**
     * The lens button treats true as the front lens. Pressing it while the flag is true switches
     * to the back lens and clears the flag, and pressing it again switches back.
     */
    boolean cameraFacing=true;
    ImageView ivCapture,ivFlash,ivInvertCamera,ivEffectsOpen,ivShuffle,ivTimer,ivLayoutDown;
    TextView tvBeauty,tvSelfie,tvWestern,tvArtisto,tvTimer;
    /**
     * Cycles off, on, auto and back to off through the flash button. The comparisons ignore case,
     * and any other value would match no branch, so the button would do nothing.
     */
    String flashMode="off";
    RecyclerView rvEffects;
    RVEffectsAdapter rvEffectsAdapter;
    LinearLayoutManager linearLayoutManager;
    LinearLayout llFlash,llRecyclerView,llShutter;
    TextView tvLine;
    Animation slideUpAnimation,slideDownAnimation;
    /**
     * Text colors for the category tabs. Both are read once in onCreate and reused by
     * setColorFilter on every tab change.
     */
    int activatedColor,deactivatedColor;
    GPUImage gpuImage;
    GPUImageFilter gpuImageFilter;
    GPUImageFilterTools.FilterAdjuster filterAdjuster;
    SurfaceView svCamera;
    /**
     * Each category array supplies both the row count and the image for each row. Beauty has 8
     * entries, so its list shows 8 rows at positions 0 to 7. Selfie has 7, Western 6 and Artisto
     * 10.
     */
    int[] arrBeauty={R.drawable.effect1,R.drawable.effect2,R.drawable.effect8,R.drawable.effect10,R.drawable.effect14,R.drawable.effect21,R.drawable.effect22,R.drawable.effect23};;
    int[] arrSelfie={R.drawable.effect3,R.drawable.effect4,R.drawable.effect6,R.drawable.effect12,R.drawable.effect16,R.drawable.effect18,R.drawable.effect20};;
    int[] arrWestern={R.drawable.effect7,R.drawable.effect9,R.drawable.effect13,R.drawable.effect15,R.drawable.effect17,R.drawable.effect19};;
    int[] arrArtisto={R.drawable.texturethumb1,R.drawable.texturethumb2,R.drawable.texturethumb3,R.drawable.texturethumb4,R.drawable.texturethumb5,R.drawable.texturethumb6,R.drawable.texturethumb7,R.drawable.texturethumb8,R.drawable.texturethumb9,R.drawable.texturethumb10};;
    /**
     * Timer delay in whole seconds, where 0 means capture immediately. The timer button cycles it
     * through 0, 3, 5, 7, 10 and back to 0.
     */
    int tSec;
    /**
     * Holds the current countdown. The shutter button cancels it and replaces it each time a
     * delayed capture starts, so at most one countdown is left running to fire a capture.
     */
    CountDownTimer countDownTimer;
    String secondsLeft="Seconds Left : ";
    /**
     * The last captured photo, passed from the onImage callback to captureImage through this
     * field. SaveTask saves whatever the field holds when its background work runs.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);

        activatedColor=getResources().getColor(R.color.blue);
        deactivatedColor=getResources().getColor(R.color.black);


        ivCapture=(ImageView)findViewById(R.id.ivCapture);
        ivFlash=(ImageView)findViewById(R.id.ivFlash);
        ivInvertCamera=(ImageView)findViewById(R.id.ivInvertCamera);
        ivEffectsOpen=(ImageView)findViewById(R.id.ivEffectsOpen);
        ivShuffle=(ImageView)findViewById(R.id.ivShuffle);
        ivTimer=(ImageView)findViewById(R.id.ivTimer);
        ivLayoutDown=(ImageView)findViewById(R.id.ivLayoutDown);
        tvBeauty=(TextView)findViewById(R.id.tvBeauty);
        tvSelfie=(TextView)findViewById(R.id.tvSelfie);
        tvWestern=(TextView)findViewById(R.id.tvWestern);
        tvArtisto=(TextView)findViewById(R.id.tvArtisto) ;
        tvTimer=(TextView)findViewById(R.id.tvTimer);

        svCamera=(SurfaceView) findViewById(R.id.svCamera);


        // GPUImage is given the surface view and a starting ACV_AIMEI filter. filterAdjuster wraps
        // whichever filter is current, so it is rebuilt whenever gpuImageFilter is replaced.
        gpuImage=new GPUImage(this);
        gpuImage.setGLSurfaceView((GLSurfaceView)svCamera);
        gpuImageFilter=GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.ACV_AIMEI);
        filterAdjuster=new GPUImageFilterTools.FilterAdjuster(gpuImageFilter);
        gpuImage.setFilter(gpuImageFilter);
        // -1 matches no case in setColorFilter, so no tab is highlighted until a category is
        // chosen.
        setColorFilter(-1);

        rvEffects=(RecyclerView)findViewById(R.id.rvEffects);
        // A horizontal, non-reversed layout lays the effect thumbnails out left to right in array
        // order.
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rvEffects.setLayoutManager(linearLayoutManager);
        llFlash=(LinearLayout)findViewById(R.id.llFlash);
        llRecyclerView=(LinearLayout)findViewById(R.id.llRecyclerView);
        llShutter=(LinearLayout)findViewById(R.id.llShutter);

        tvLine=(TextView)findViewById(R.id.tvLine);

        // Both animations are loaded once here and reused every time the effects panel opens or
        // closes.
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);


        cameraKit = (CameraView)findViewById(R.id.cameraKit);
        // Of the four callbacks, only onImage does any work here. Events, errors and videos are
        // ignored.
        cameraKit.addCameraKitListener(new CameraKitEventListener() {
            @Override
            public void onEvent(CameraKitEvent cameraKitEvent) {

            }

            @Override
            public void onError(CameraKitError cameraKitError) {

            }

            @Override
            public void onImage(CameraKitImage cameraKitImage) {

                Toast.makeText(CameraActivity.this, "taken", Toast.LENGTH_SHORT).show();


                // The photo is stored in the shared field before SaveTask starts, because
                // captureImage takes no argument and reads the field instead.
                bitmap=cameraKitImage.getBitmap();
                new SaveTask().execute();

            }

            @Override
            public void onVideo(CameraKitVideo cameraKitVideo) {

            }
        });

        // Closes the effects panel. It hides the list and restores the flash bar, the shutter bar
        // and the divider line, the reverse of what ivEffectsOpen does.
        ivLayoutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llRecyclerView.setVisibility(View.GONE);
                llFlash.setVisibility(View.VISIBLE);
                llShutter.setVisibility(View.VISIBLE);
                tvLine.setVisibility(View.VISIBLE);
                llRecyclerView.startAnimation(slideDownAnimation);
            }
        });

        // This timer is built while tSec is still 0, so its length is zero. It is not started
        // here; it only gives the shutter button something to cancel before building its own
        // timer.
        countDownTimer=new CountDownTimer(tSec,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(secondsLeft.concat(String.valueOf(millisUntilFinished/1000)));

            }

            @Override
            public void onFinish() {

                cameraKit.captureImage();

            }
        };

        ivCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A positive tSec means the self-timer is on and the capture is delayed. Otherwise
                // the photo is taken immediately.
                if(tSec>0){

                    // the timer's duration is fixed on creation, so build one for the selected seconds
                    countDownTimer.cancel();
                    // tSec*1000L converts seconds to milliseconds using long arithmetic. With tSec
                    // = 5 the countdown lasts 5,000 ms and ticks about every 1,000 ms.
                    countDownTimer=new CountDownTimer(tSec*1000L,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division rounds the remaining time down. With 2,600 ms left,
                            // the label reads "Seconds Left : 2".
                            tvTimer.setText(secondsLeft.concat(String.valueOf(millisUntilFinished/1000)));
                        }

                        @Override
                        public void onFinish() {
                            // Capturing here leads to onImage, which starts SaveTask, so a delayed
                            // shot is saved by the same path as an immediate one.
                            cameraKit.captureImage();
                        }
                    };
                    countDownTimer.start();
                }else{

                    cameraKit.captureImage();

                }




            }
        });

        ivInvertCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the CameraView facing are always changed together, so the next
                // press always chooses the opposite lens.
                if(cameraFacing){

                    cameraKit.setFacing(CameraKit.Constants.FACING_BACK);
                    cameraFacing=false;
                }else {

                    cameraKit.setFacing(CameraKit.Constants.FACING_FRONT);
                    cameraFacing=true;
                }
            }
        });

        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flashMode.equalsIgnoreCase("off")){

                    flashMode="on";
                    // Each branch updates the button icon and the CameraView flash setting
                    // together, so the icon shows the mode that is actually active.
                    ivFlash.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.fon));
                    cameraKit.setFlash(CameraKit.Constants.FLASH_ON);
                }else  if(flashMode.equalsIgnoreCase("on")){

                    flashMode="auto";
                    ivFlash.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.fauto));
                    cameraKit.setFlash(CameraKit.Constants.FLASH_AUTO);
                }else  if(flashMode.equalsIgnoreCase("auto")){

                    flashMode="off";
                    ivFlash.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.f_off));
                    cameraKit.setFlash(CameraKit.Constants.FLASH_OFF);
                }
            }
        });

        ivTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each case advances to the next delay and swaps in the matching icon. A tSec
                // value outside 0, 3, 5, 7 and 10 would match no case and leave the timer
                // unchanged.
                switch (tSec){

                    case 0:tSec=3;
                        ivTimer.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.t3sec));
                        break;
                    case 3:tSec=5;
                        ivTimer.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.t5sec));
                        break;
                    case 5:tSec=7;
                        ivTimer.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.t7sec));
                        break;
                    case 7:tSec=10;
                        ivTimer.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.t10sec));
                        break;
                    // 10 wraps back to 0, which turns the delay off and shows the "timer off"
                    // icon.
                    case 10: tSec=0;
                        ivTimer.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.toff));
                        break;
                }



            }
        });

        ivEffectsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the panel swaps the flash bar, the shutter bar and the divider out for
                // the effects list. The panel always opens on category 1, Beauty, with its tab
                // highlighted.
                llRecyclerView.setVisibility(View.VISIBLE);
                llFlash.setVisibility(View.GONE);
                llShutter.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);
                llRecyclerView.startAnimation(slideUpAnimation);

                setColorFilter(1);
                // The category is fixed when an adapter is constructed, so switching category
                // means installing a new adapter rather than changing the old one.
                rvEffectsAdapter = new RVEffectsAdapter(1);
                rvEffects.setAdapter(rvEffectsAdapter);

                rvEffectsAdapter.notifyDataSetChanged();
            }
        });


        ivShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        // Each category tab highlights itself through setColorFilter and installs a new adapter.
        // The adapter's cond, from 1 to 4, selects the Beauty, Selfie, Western or Artisto array.
        tvBeauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            setColorFilter(1);

                rvEffectsAdapter = new RVEffectsAdapter(1);
                rvEffects.setAdapter(rvEffectsAdapter);

                rvEffectsAdapter.notifyDataSetChanged();

            }
        });

        tvSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorFilter(2);

                rvEffectsAdapter = new RVEffectsAdapter(2);
                rvEffects.setAdapter(rvEffectsAdapter);

                rvEffectsAdapter.notifyDataSetChanged();


            }
        });

        tvWestern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setColorFilter(3);

                rvEffectsAdapter = new RVEffectsAdapter(3);
                rvEffects.setAdapter(rvEffectsAdapter);
                rvEffectsAdapter.notifyDataSetChanged();

            }
        });

        tvArtisto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setColorFilter(4);
                rvEffectsAdapter = new RVEffectsAdapter(4);
                rvEffects.setAdapter(rvEffectsAdapter);

                rvEffectsAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * First resets all four tabs to the deactivated color, then colors only the tab that matches
     * cond. Values outside 1 to 4 leave every tab deactivated.
     */
    public void setColorFilter(int cond){
        tvBeauty.setTextColor(deactivatedColor);
        tvSelfie.setTextColor(deactivatedColor);
        tvWestern.setTextColor(deactivatedColor);
        tvArtisto.setTextColor(deactivatedColor);

        switch (cond){
            case 1: tvBeauty.setTextColor(activatedColor);
                break;
            case 2: tvSelfie.setTextColor(activatedColor);
                break;
            case 3: tvWestern.setTextColor(activatedColor);
                break;
            case 4: tvArtisto.setTextColor(activatedColor);
                break;

        }

    }

    /**
     * cond selects one of the four thumbnail arrays in both getItemCount and onBindViewHolder. The
     * two switches must use the same numbering, or a position could index past the end of the
     * chosen array.
     */
    public class RVEffectsAdapter extends RecyclerView.Adapter<RVEffectsAdapter.ViewHolder> {
        int cond;
        RVEffectsAdapter(int cond){
            this.cond=cond;
        }
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.effects_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            // Each thumbnail is made square, with its side equal to the list's current height and
            // a 2-pixel margin on every side, and it is centered in its row.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(rvEffects.getHeight(), rvEffects.getHeight());
            layoutParams.setMargins(2,2,2,2);
            layoutParams.gravity=Gravity.CENTER;
            holder.ivEffectsRow.setLayoutParams(layoutParams);


            switch (cond){
                case 1:
                    // Picasso loads the drawable resource id at this position into the row's image
                    // view.
                    Picasso.with(CameraActivity.this).load(arrBeauty[position]).into(holder.ivEffectsRow);

                    // Tapping a Beauty row paints its background blue and switches the live filter
                    // to ACV_FUGU. filterAdjuster is then rebuilt so that it wraps the new filter
                    // and not the old one.
                    holder.ivEffectsRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                holder.ivEffectsRow.setBackground(new ColorDrawable(getResources().getColor(R.color.blue)));
                                gpuImageFilter=GPUImageFilterTools.createFilterForType(CameraActivity.this, GPUImageFilterTools.FilterType.ACV_FUGU);
                                gpuImage.setFilter(gpuImageFilter);
                                filterAdjuster=new GPUImageFilterTools.FilterAdjuster(gpuImageFilter);

                        }
                    });

                    break;
                case 2:
                    Picasso.with(CameraActivity.this).load(arrSelfie[position]).into(holder.ivEffectsRow);
                    break;
                case 3:
                    Picasso.with(CameraActivity.this).load(arrWestern[position]).into(holder.ivEffectsRow);
                    break;
                case 4:
                    Picasso.with(CameraActivity.this).load(arrArtisto[position]).into(holder.ivEffectsRow);
                    break;

            }



        }

        @Override
        public int getItemCount() {

            // Starts at 0, so an unknown cond produces an empty list rather than an error.
            int size=0;

            switch (cond){
                case 1: size=arrBeauty.length;
                    break;
                case 2: size=arrSelfie.length;
                    break;
                case 3: size=arrWestern.length;
                    break;
                case 4: size=arrArtisto.length;
                    break;

            }

            return size;
        }

        /**
         * Looks up the row's image view once, when the holder is created, so that binding does not
         * repeat the lookup.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivEffectsRow;
            ViewHolder(View itemView) {
                super(itemView);

                ivEffectsRow=(ImageView)itemView.findViewById(R.id.ivEffectsRow);

            }
        }
    }


 /**
  * Runs on SaveTask's background thread. It makes sure Pictures/SelfieCamera exists, writes bitmap
  * into it as a JPEG at quality 100, then inserts a MediaStore row that points at the file path.
  */
 public void captureImage(){

     File file= new File(
             Environment.getExternalStoragePublicDirectory(
                     Environment.DIRECTORY_PICTURES), "SelfieCamera");

     // Stays true when the folder already exists. Otherwise it takes the result of mkdirs, so the
     // save only goes ahead if the folder is there.
     boolean status=true;

     if (!file.exists()) {
         status= file.mkdirs();
     }

if(status){


     Date date=new Date();
     // The file name is the Timestamp's text (date, time and fractional seconds) followed by
     // "Image.jpg". The timestamp comes from milliseconds, so two saves within the same
     // millisecond would get the same name.
     File imageFile = new File(file.getAbsolutePath()+File.separator+new Timestamp(date.getTime()).toString()+"Image.jpg");
     try {

         imageFile.createNewFile();
         // The JPEG is encoded into memory and then written to the file in one call. An
         // IOException at any step is only printed, and the MediaStore insert that follows is
         // skipped.
         ByteArrayOutputStream ostream = new ByteArrayOutputStream();
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
         FileOutputStream fOut = new FileOutputStream(imageFile);
         fOut.write(ostream.toByteArray());
         fOut.close();

         ContentValues values = new ContentValues();
         // DATE_TAKEN records the time of saving, not the moment the shutter fired. MIME_TYPE and
         // DATA identify the new file as a JPEG at its absolute path.
         values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
         values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
         values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());
         getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

     } catch (IOException e) {
         e.printStackTrace();
     }

}else{
    Toast.makeText(this, "Image Not saved", Toast.LENGTH_SHORT).show();
}


 }

    /**
     * The camera starts each time the activity comes to the foreground, so the preview resumes
     * after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        cameraKit.start();
    }

    /**
     * Stopping the camera on pause releases it whenever the activity leaves the foreground.
     * Calling it here, paired with start in onResume, keeps each start matched by a stop.
     */
    @Override
    protected void onPause() {
        super.onPause();

        cameraKit.stop();

    }

    /**
     * Wraps captureImage in an AsyncTask. A progress dialog is shown before the background work
     * starts, the file writing runs off the UI thread, and the dialog is dismissed afterwards.
     */
    public class SaveTask extends AsyncTask<Void,Void,Void>{

        ProgressDialog progressDialog = new ProgressDialog(CameraActivity.this);
        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("saving image...");
            // Making the dialog non-cancellable stops the user from dismissing it with the back
            // button while the image is still being written.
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
            // The dialog is dismissed only after captureImage has returned, whether the save
            // succeeded, failed quietly or was skipped because the folder could not be created.
            progressDialog.dismiss();
        }
    }


}
