/*
 * Runs the single-frame editor, where a gallery photo sits under a frame image inside mainframe
 * and stickers and text images are stacked on top as StickerImageView children. onCreate prepares
 * an interstitial ad, then Bind wires every button and the frame, sticker and effect panels. Bind
 * reads the frame bitmap and asset path list that SelectSingFrameActivity left in static fields.
 * Photo picks and text results come back through onActivityResult, which adds views to mainframe.
 * Each added sticker's random id is kept in stickerviewId so removeBorder can hide all control
 * handles, which the save path does before drawing mainframe into a JPEG under external storage
 * and opening ShareActivity1.
 */
package brinovan.couplephotoframe.SingleFrame;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import brinovan.couplephotoframe.Effects;
import brinovan.couplephotoframe.MyTouch.MultiTouchListener;
import brinovan.couplephotoframe.R;
import brinovan.couplephotoframe.ShareActivity1;
import brinovan.couplephotoframe.StickerAdapter;
import brinovan.couplephotoframe.TextDemo.DemoStickerView;
import brinovan.couplephotoframe.TextDemo.StickerImageView;
import brinovan.couplephotoframe.TextSticker.HorizontalListView;
import brinovan.couplephotoframe.TextSticker.TextActivity;
import brinovan.couplephotoframe.videotoolsplashexit.Activity.Glob;

public class EditActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView imgglry;
    /**
     * Last frame decoded here, from a frame-strip tap or from pre/next, held in a public static
     * field.
     */
    public static Bitmap bitmap;
    GridView hlstick;
    HorizontalScrollView hleffect;
    HorizontalListView hlframe;
    FrameLayout mainframe;

    ImageView imgfmr;
    ImageView frame, glry,pre,next;
    ImageView imgstick, imgtext,imgcrop,imgsave,imgfil,reset;
    /**
     * Index into logopathList for pre/next; being static, it starts at 0 and keeps its value
     * across instances of this activity in the same process.
     */
    public static int image_number;

     ImageView effect1,effect2,effect3,effect4,effect5,effect6,effect7,effect8,effect9,effect10,effect11,effect12;
    Bitmap btnfinalsticker;
    /**
     * Bind points this at the very list SelectSingFrameActivity built, so its indices follow that
     * list's order.
     */
    private static List<String> logopathList = new ArrayList<>();
    /**
     * Shares the value 1 with PICK_IMAGE, so the gallery pick started by loadgallery is the result
     * handled by the RESULT_LOAD_IMAGE branch in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static final int REQ_TEXT = 2;
    private static final int PICK_IMAGE = 1;
    private ArrayList<String> FrameList;
    private StickerImageView sticker;
    private int view_id;
    private int stickerid;
    public int id;
    private Bitmap photo;
    public static Bitmap bmpFinalSave1;
    public static Uri myURI;
    ArrayList<Integer> stickerList = new ArrayList<Integer>();
    /**
     * Ids of the sticker and text views added to mainframe; removeBorder walks this list, so a
     * view added without recording its id here would keep its handles in a saved picture.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<Integer>();
    private InterstitialAd mInterstitialAdMob;
    private boolean flag = false;
    /**
     * Hides the controls of all tracked stickers when one is touched; the click listener set on
     * each sticker can then show its own controls again.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // The ad object must exist before loadAdmobAd runs, since that method calls loadAd on the
        // field directly.
        mInterstitialAdMob =createAdmobFullAd();
        loadAdmobAd();
        Bind();
        // Fills stickerList after Bind has already given the same list to StickerAdapter.
        SetSticker();
    }

    private void Bind() {
        logopathList = SelectSingFrameActivity.FrameList;

        pre = findViewById(R.id.pre);
        pre.setOnClickListener(this);

        next = findViewById(R.id.next);
        next.setOnClickListener(this);


        mainframe = findViewById(R.id.mainframe);
        imgglry=findViewById(R.id.imgglry);

        // ClickListener
        frame = findViewById(R.id.frame);
        frame.setOnClickListener(this);

        glry = findViewById(R.id.glry);
        glry.setOnClickListener(this);

        imgfmr = findViewById(R.id.imgfmr);
        // Starts with the frame chosen on the previous screen.
        imgfmr.setImageBitmap(SelectSingFrameActivity.bitmap);

        imgstick=findViewById(R.id.imgstick);
        imgstick.setOnClickListener(this);

        hlstick = findViewById(R.id.hlstick);

        imgfil=findViewById(R.id.imgfil);
        imgfil.setOnClickListener(this);

        imgtext=findViewById(R.id.imgtext);
        imgtext.setOnClickListener(this);

        imgsave=findViewById(R.id.imgsave);
        imgsave.setOnClickListener(this);

        reset=findViewById(R.id.reset);
        reset.setOnClickListener(this);


        hleffect = findViewById(R.id.hleffect);
        effect1 = findViewById(R.id.effect1);
        effect1.setOnClickListener(this);
        effect2 = findViewById(R.id.effect2);
        effect2.setOnClickListener(this);
        effect3 = findViewById(R.id.effect3);
        effect3.setOnClickListener(this);
        effect4 = findViewById(R.id.effect4);
        effect4.setOnClickListener(this);
        effect5 = findViewById(R.id.effect5);
        effect5.setOnClickListener(this);
        effect6 = findViewById(R.id.effect6);
        effect6.setOnClickListener(this);
        effect7 = findViewById(R.id.effect7);
        effect7.setOnClickListener(this);
        effect8 = findViewById(R.id.effect8);
        effect8.setOnClickListener(this);
        effect9 = findViewById(R.id.effect9);
        effect9.setOnClickListener(this);
        effect10 = findViewById(R.id.effect10);
        effect10.setOnClickListener(this);
        effect11 = findViewById(R.id.effect11);
        effect11.setOnClickListener(this);
        effect12 = findViewById(R.id.effect12);
        effect12.setOnClickListener(this);

        // Each thumbnail previews the same Effects call that its click later applies to imgglry in
        // onClick, e.g. effect5 shows applyEffect6, so the two mappings must be kept in step.
        Effects.applyEffectNone(effect1);
        Effects.applyEffect1(effect2);
        Effects.applyEffect2(effect3);
        Effects.applyEffect3(effect4);
        Effects.applyEffect6(effect5);
        Effects.applyEffect7(effect6);
        Effects.applyEffect8(effect7);
        Effects.applyEffect9(effect8);
        Effects.applyEffect10(effect9);
        Effects.applyEffect11(effect10);
        Effects.applyEffect14(effect11);
        Effects.applyEffect15(effect12);

        // FrameList has to be filled before the FrameAdapter is built from it.
        listframe("frames");
        hlframe = findViewById(R.id.hlframe);
        FrameAdapter frameAdapter = new FrameAdapter(FrameList, this);
        hlframe.setAdapter(frameAdapter);
        hlframe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager mngr = getAssets();
                // try-with-resources closes the asset stream whether or not decoding succeeds; on
                // IOException the displayed frame stays as it was.
                try (InputStream in = mngr.open(FrameList.get(position))) {
                    // The tap updates the static bitmap but not image_number, so pre/next carry on
                    // from their own index rather than from the tapped frame.
                    bitmap = BitmapFactory.decodeStream(in);
                    imgfmr.setImageBitmap(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
//sticker adapter set
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerList);
        hlstick.setAdapter(stickerAdapter);
        hlstick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new view is made per tap, so the same sticker can be placed several times.
                sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                stickerid = stickerList.get(position);
                sticker.setImageResource(stickerid);

                Random random = new Random();
                // nextInt spans the whole int range; the next step turns a negative draw positive,
                // e.g. -7 - (-7 * 2) = 7.
                view_id = random.nextInt();
                if (view_id < 0) {
                    view_id = view_id - (view_id * 2);
                }
                sticker.setId(view_id);
                // Recorded so removeBorder can find this view again.
                stickerviewId.add(view_id);
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });
                mainframe.addView(sticker);
                // Closes the sticker panel after a single pick.
                hlstick.setVisibility(View.GONE);

            }
        });
    }

    //frame list
    private void listframe(String folder) {
        // A fresh list per call; entries are "folder/name" so they can be passed straight to
        // AssetManager.open. If listing throws, the list stays empty.
        FrameList = new ArrayList<>();
        FrameList.clear();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] files = assetManager.list(folder);
            if (files != null) {
                for (int k = 0; k < files.length; k++) {
                    FrameList.add(folder + "/" + files[k]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //sticker set
    private void SetSticker() {

        stickerList.add(R.drawable.a1);
        stickerList.add(R.drawable.a2);
        stickerList.add(R.drawable.a3);
        stickerList.add(R.drawable.a4);
        stickerList.add(R.drawable.a5);
        stickerList.add(R.drawable.a6);
        stickerList.add(R.drawable.a7);
        stickerList.add(R.drawable.a8);
        stickerList.add(R.drawable.a9);
        stickerList.add(R.drawable.a10);
        stickerList.add(R.drawable.a11);
        stickerList.add(R.drawable.a12);
        stickerList.add(R.drawable.a13);
        stickerList.add(R.drawable.a14);
        stickerList.add(R.drawable.a15);
        stickerList.add(R.drawable.a16);
        stickerList.add(R.drawable.a17);
        stickerList.add(R.drawable.a18);
        stickerList.add(R.drawable.a19);
        stickerList.add(R.drawable.a20);
        stickerList.add(R.drawable.a22);
        stickerList.add(R.drawable.a23);
        stickerList.add(R.drawable.a24);
        stickerList.add(R.drawable.a25);
        stickerList.add(R.drawable.a26);
        stickerList.add(R.drawable.a27);
        stickerList.add(R.drawable.a28);

    }


    // Border Remove
    private void removeBorder() {
        // Looks each id up under mainframe and skips any id whose view is gone or is not a
        // StickerImageView.
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = mainframe.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }
    //Add Sticker
    private void addsticker() {
        // Same placement steps as a sticker tap, with btnfinalsticker as the image and the sticker
        // panel left as it is.
        sticker = new StickerImageView(this, onTouchSticker);
        sticker.setImageBitmap(btnfinalsticker);
        Random random = new Random();
        view_id = random.nextInt();
        if (view_id < 0) {
            view_id = view_id - (view_id * 2);
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mainframe.addView(sticker);
    }
    //Add text on image
    private void addtext() {
        // Places the bitmap TextActivity left in its static finalBitmapText, so this runs only
        // after that activity returns RESULT_OK.
        sticker = new StickerImageView(this, onTouchSticker);
        sticker.setImageBitmap(TextActivity.finalBitmapText);
        Random random = new Random();
        view_id = random.nextInt();
        if (view_id < 0) {
            view_id = view_id - (view_id * 2);
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mainframe.addView(sticker);
    }

    @Override
    public void onClick(View v) {
        // frame, imgstick and imgfil each show one of the three panels (hlframe, hlstick,
        // hleffect) and hide the other two; reset hides all three.
        switch(v.getId()){
            case R.id.frame:
                hlframe.setVisibility(View.VISIBLE);
                hlstick.setVisibility(View.GONE);
                hleffect.setVisibility(View.GONE);
                break;
            case R.id.glry:
                loadgallery();
                break;
            case R.id.pre:
                // These buttons keep image_number within 1 to 12: from 12 next does nothing, and
                // from 1 pre does nothing; image_frame then also ignores indices past the list's
                // end.
                if(image_number>1) {
                    image_number--;
                    image_frame();
                }
                break;
            case R.id.next:
                if(image_number<12) {
                    image_number++;
                    image_frame();
                }
                break;
            case R.id.imgstick:
                hlframe.setVisibility(View.GONE);
                hleffect.setVisibility(View.GONE);
                hlstick.setVisibility(View.VISIBLE);
                break;
            case R.id.imgfil:
                hlframe.setVisibility(View.GONE);
                hleffect.setVisibility(View.VISIBLE);
                hlstick.setVisibility(View.GONE);
                break;
            case R.id.imgtext:
                hlframe.setVisibility(View.GONE);
                hleffect.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                // onActivityResult handles REQ_TEXT with addtext.
                startActivityForResult(new Intent(this, TextActivity.class), REQ_TEXT);
                break;
            case R.id.imgsave:
                // Control handles are hidden first so the snapshot below does not capture them.
                removeBorder();
                hlframe.setVisibility(View.GONE);
                hleffect.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                // Drawn at mainframe's current size, so the saved picture holds photo, frame,
                // stickers and text as laid out on screen; the result is kept in a public static
                // field.
                bmpFinalSave1= getbitmap(mainframe);
                // The share screen opens only once the picture is written.
                if (saveImage(bmpFinalSave1)) {
                    Intent i =new Intent(EditActivity.this, ShareActivity1.class);
                    startActivity(i);
                } else {
                    Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.reset:
                hlframe.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                hleffect.setVisibility(View.GONE);
                break;
            case R.id.effect1:
                // Effects change only the gallery photo view, not the frame above it.
                Effects.applyEffectNone(imgglry);
                break;
            case R.id.effect2:
                Effects.applyEffect1(imgglry);
                break;
            case R.id.effect3:
                Effects.applyEffect2(imgglry);
                break;
            case R.id.effect4:
                Effects.applyEffect3(imgglry);
                break;
            case R.id.effect5:
                Effects.applyEffect6(imgglry);
                break;
            case R.id.effect6:
                Effects.applyEffect7(imgglry);
                break;
            case R.id.effect7:
                Effects.applyEffect8(imgglry);
                break;
            case R.id.effect8:
                Effects.applyEffect9(imgglry);
                break;
            case R.id.effect9:
                Effects.applyEffect10(imgglry);
                break;
            case R.id.effect10:
                Effects.applyEffect11(imgglry);
                break;
            case R.id.effect11:
                Effects.applyEffect14(imgglry);
                break;
            case R.id.effect12:
                Effects.applyEffect15(imgglry);
                break;

        }
    }

    private void image_frame()
    {
        // An index outside the list is ignored, e.g. with 5 frames image_number 5 loads nothing
        // and the current frame stays.
        if ( image_number < logopathList.size()  ){
            AssetManager mngr = getAssets();
            try (InputStream in = mngr.open(logopathList.get(image_number))) {
                bitmap = BitmapFactory.decodeStream(in);
                imgfmr.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Load image from gallery
    private void loadgallery() {
        // Asks the system picker for an image from the external media store.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is checked because a cancelled or empty pick can return no intent.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && data != null) {
            myURI = data.getData();
            try {
                // Loads the full-size picture; on IOException the previous photo and its listener
                // stay unchanged.
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), myURI);
                imgglry.setImageBitmap(photo);
                // The ad appears only if one has finished loading.
                showAdmobInterstitial();
                // Attached on each successful pick, making the photo respond to touch gestures.
                imgglry.setOnTouchListener(new MultiTouchListener());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 4 && resultCode == RESULT_OK) {
            addsticker();
        }
        // Backing out of TextActivity leaves no text to add.
        switch (requestCode) {
            case REQ_TEXT:
                if (resultCode == RESULT_OK) {
                    addtext();
                }
                break;
        }
    }

    /** Create a bitmap from the given view */
    private Bitmap getbitmap(View v) {
        // ARGB_8888 keeps transparency and full color; draw renders the view and all its children
        // onto this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
    //Save image in SD Card folder
    private boolean saveImage(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File sdCard1 = Environment.getExternalStorageDirectory();
        // The folder sits directly under the external storage root; mkdirs creates missing parents
        // and does nothing when the folder already exists.
        File dir = new File(sdCard1.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        dir.mkdirs();
        // The file name is the local time in the pattern yyyyMMdd_HHmmss plus ".jpeg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String fname = timeStamp + ".jpeg";
        File file = new File(dir, fname);

        file.renameTo(file);
        String fileUri = "file://" + sdCard1.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        // Glob._url gets the plain path now and is replaced by the scanner's path when the scan
        // completes, at which point Glob.testUri also gets the content Uri.
        Glob._url = sdCard1.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        Log.d("cache uri=", fileUri);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the maximum JPEG quality; compression runs on the calling thread.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            // scanFile returns before the scan is done, so onScanCompleted, and with it
            // Glob.testUri, is set only after saveImage has returned.
            MediaScannerConnection.scanFile(EditActivity.this, new String[]{Glob._url}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Glob._url = path;
                    Glob.testUri = uri;
                }

                @Override
                public void onMediaScannerConnected() {
                }
            });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // true only once the stream was written and closed; any exception, including a folder
            // that could not be created, lands in the catch and yields false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd fullAd = new InterstitialAd(this);
        fullAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        fullAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdClosed() {
                // Reloading after each close keeps an ad ready for the next gallery pick.
                loadAdmobAd();
            }
        });
        return fullAd;
    }

    // load admob Ad
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    //show admob interstitial
    private void showAdmobInterstitial() {
        // If no ad has loaded yet, nothing is shown and the caller simply continues.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
