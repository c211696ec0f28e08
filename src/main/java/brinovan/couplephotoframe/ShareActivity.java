/*
 * Shows the picture the editor saved, prints its path, and offers buttons that share the file at
 * Glob._url through ACTION_SEND, either to one fixed app package or through a system chooser.
 * onCreate creates and loads an AdMob interstitial, binds the views, and runs the rating-prompt
 * logic driven by the stored "dialog_count" and "isRated" preferences. Binding the views also
 * starts a worker thread that fills a progress bar over about three seconds and then hides the
 * overlay frame. onResume creates and loads a new Facebook interstitial, which the progress thread
 * tries to show on each step. The album button opens My_Creation_Activity, shows the AdMob ad if
 * it is ready, and finishes this screen.
 */
package brinovan.couplephotoframe;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

import brinovan.couplephotoframe.SingleFrame.EditActivity;
import brinovan.couplephotoframe.videotoolsplashexit.Activity.Glob;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tvFinalImagePath,album_btn;
    private ImageView ivFinalImage, ivWhatsApp, ivFacebook, ivInstagram, ivHike, ivShareMore;
    private ProgressBar progressBar;
    private FrameLayout saveimageframe;
    private InterstitialAd interstitialAdFB;
    private LinearLayout llForMyCreation;
    /**
     * Advanced by the worker thread in setProgressBar and read by the runnables it posts. It
     * starts at 0 and is never reset, so the bar fills once per activity instance.
     */
    private int progressStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    private TextView txtSave;
    private String strSavedImage;
    /**
     * Static, so every instance shares it. rateUs loads the stored counter into it and the rate
     * button increments it.
     */
    static int id;
    private LinearLayout nativeAdContainer, adViewLayout;
    private String TAG = "Shareactiity";
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The ad must be created and assigned before loadAdmobAd, which calls loadAd on this
        // field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the animation below, because bindView is what assigns album_btn.
        bindView();

        rateUs();

        savebitmap();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        album_btn.startAnimation(anim);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void rateUs() {


        // Example: a stored value of 1 schedules the dialog below. Any other value skips it on
        // this visit.
        id = Glob.getPref(ShareActivity.this, "dialog_count");
        Log.d(TAG, "onCreate: pref" + id);
        if (id == 1) {

            // Checked once before scheduling and again when the delayed runnable fires, because
            // the activity can finish during the 3000 ms wait.
            if (!ShareActivity.this.isFinishing()) {
                Log.d(TAG, "onCreate: pref");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ShareActivity.this.isFinishing()) {
                            showDialogforshow();
                        }
                    }
                }, 3000);
            }

        }


        // once rated, the counter cycles 1..5 so the dialog comes back every fifth visit
        if (Glob.getBoolPref(ShareActivity.this, "isRated")) {
            // This runs after the id == 1 check, so the new value only affects the next visit.
            // Example: a stored 5 becomes 6, wraps to 1 and is saved, so the next visit shows the
            // dialog.
            id++;
            if (id == 6) id = 1;
            Glob.setPref(ShareActivity.this, "dialog_count", id);

        }

    }

    private void bindView() {
        progressBar = findViewById(R.id.progressBar);
        saveimageframe = findViewById(R.id.saveimageframe);
        // Starts the thread as soon as the two views it touches are assigned. The remaining views
        // are bound afterwards.
        setProgressBar();

        tvFinalImagePath = findViewById(R.id.ic_path);
        tvFinalImagePath.setText(Glob._url);

        ivFinalImage = findViewById(R.id.ivFinalImage);
        // Displays the static EditActivity.bmpFinalSave1, the picture that the editor saved. If it
        // is null, the view stays empty.
        ivFinalImage.setImageBitmap(EditActivity.bmpFinalSave1);
        ivFinalImage.setOnClickListener(this);

        ivWhatsApp = findViewById(R.id.iv_whatsapp);
        ivWhatsApp.setOnClickListener(this);
        ivFacebook = findViewById(R.id.iv_facebook);
        ivFacebook.setOnClickListener(this);
        ivInstagram = findViewById(R.id.iv_instagram);
        ivInstagram.setOnClickListener(this);
        ivHike = findViewById(R.id.iv_Hike);
        ivHike.setOnClickListener(this);
        ivShareMore = findViewById(R.id.iv_Share_More);
        ivShareMore.setOnClickListener(this);

        album_btn=findViewById(R.id.album_btn);
        album_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The shared intent is built on every click, even for the album and share-more buttons,
        // which do not send it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
        switch (v.getId()) {
            case R.id.album_btn:
                Intent i = new Intent(ShareActivity.this, My_Creation_Activity.class);
                startActivity(i);
                // Called after the new screen is started and before finish. It shows the ad only
                // if one has finished loading.
                showAdmobInterstitial();
                finish();
                break;
            case R.id.iv_whatsapp:
                // If the target package is not installed, startActivity throws
                // ActivityNotFoundException. That is caught here and reported with a toast.
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Hike:
                try {
                    intent.setPackage("com.bsb.hike");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                // Builds a separate intent with no package set and wraps it in a chooser, so the
                // user picks any app that accepts images.
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("image/*");
                shareintent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Create By : " + Glob.app_link);
                shareintent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
                startActivity(Intent.createChooser(shareintent, "Share Image using"));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void savebitmap() {

    }

    private void setProgressBar() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs 100 steps with a 30 ms sleep each, about 3000 ms in total, and posts a UI
                // update on every step.
                while (progressStatus < 100) {
                    progressStatus += 1;

                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressStatus);

                            // The posted runnable reads the field when it runs, not when it was
                            // posted. The update that sees 100 hides the overlay frame.
                            if (progressStatus == 100) {


                                saveimageframe.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Called from the worker thread on every step. It does nothing until the ad
                    // created in onResume reports that it has loaded.
                    showFBInterstitial();
                }
            }
        }).start();
    }

    /**
     * Builds a full-screen rating dialog with three choices. It is shown only when Glob.dialog is
     * true.
     */
    public void showDialogforshow() {
        final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Multiplying by 1 keeps the full display size, so the dialog window covers the whole
        // screen.
        double y = metrics.heightPixels * 1;
        double x = metrics.widthPixels * 1;

        // With cancel disabled, the back key cannot close the dialog, so the user must press one
        // of the three buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.primarytrans);
        dialog.getWindow().setLayout((int) (x), (int) (y));
        dialog.setContentView(R.layout.rate_dialog);
        TextView rate = dialog.findViewById(R.id.rate);
        TextView remind_later = dialog.findViewById(R.id.remindlater);
        TextView no_thanks = dialog.findViewById(R.id.nothanks);
        ImageView img = dialog.findViewById(R.id.img);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.blink);
        img.setAnimation(an);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStore();
                // Example: a counter of 1 becomes 2 and is saved. With isRated now true, rateUs
                // advances it on each later visit until it wraps back to 1.
                id++;
                Glob.setPref(ShareActivity.this, "dialog_count", id);
                Glob.setBoolPref(ShareActivity.this, "isRated", true);
                dialog.dismiss();


            }
        });
        remind_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared Glob.dialog flag and resets the counter to 1, so the next visit
                // reads 1 and schedules the dialog again.
                Glob.dialog = true;
                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);
                dialog.cancel();
            }
        });
        no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the same two preferences as remind-later but leaves Glob.dialog
                // unchanged.
                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);
                dialog.cancel();
            }
        });
        if (Glob.dialog) {
            dialog.show();
        }
    }

    public void gotoStore() {
        Uri marketUri = Uri.parse(Glob.app_link);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // Starts the store page in a new task and clears that task. If no app handles the URI, the
        // catch below shows a toast.
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(marketIntent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void loadFBInterstitialAd() {
        // Creates a new ad object on every call and replaces the previous one in the field. The
        // listener callbacks below take no action.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_intrestrial1));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        // Loading is asynchronous, so isAdLoaded turns true only some time later.
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // The field stays null until the first onResume, and show is attempted only after the ad
        // has loaded.
        if (interstitialAdFB != null) {
            if (interstitialAdFB.isAdLoaded()) {
                interstitialAdFB.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the progress thread is already running when this ad is
        // created. Its early steps find no ad.
        loadFBInterstitialAd();
    }


    /**
     * Reads the unit id from resources. The listener reloads the ad once it is closed, so a later
     * show can find a loaded ad.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd admInter = new com.google.android.gms.ads.InterstitialAd(this);
        admInter.setAdUnitId(getString(R.string.interstitial_full_screen));

        admInter.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

        });
        return admInter;
    }

    /**
     * Requires that createAdmobFullAd has already assigned mInterstitialAdMob.
     */
    private void loadAdmobAd() {
        // Sends a default AdRequest and does not wait. Readiness is checked later through
        // isLoaded.
        mInterstitialAdMob
                .loadAd(new AdRequest.Builder()
                        .build());
    }

    private void showAdmobInterstitial() {
        // Skips the ad when it is missing or still loading, so navigation does not wait for it.
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }
}
