/*
 * Drives the save-and-share flow under Robolectric: the editor frames a blue photo in frame 0 and
 * saves it, then the share screens, the album grid and the rate prompt are checked. The
 * RealPhotoDecoding shadow decodes the picked file for real, so the saved picture has pixels.
 * Tests read shared static state, Glob._url for the last saved path and EditActivity.bmpFinalSave1
 * for the saved bitmap, and a later save replaces both. The rate prompt tests depend on Glob
 * preference counters that each visit() advances by one step.
 */
package brinovan.couplephotoframe;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import brinovan.couplephotoframe.SingleFrame.EditActivity;
import brinovan.couplephotoframe.videotoolsplashexit.Activity.Glob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Screens.RealPhotoDecoding.class)
public class ShareActivityTest {

    /**
     * The Application the screens run in; its shadow records started activities and its package
     * manager is edited to make apps resolvable.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The share screen as the editor's save opens it. */
    private ShareActivity1 saveAndShare() throws Exception {
        EditActivity editor = Screens.editor(0);
        Screens.pickPhoto(editor, Color.BLUE);
        // The save click only records ShareActivity1 as the next started activity; that intent is
        // replayed below to create the screen.
        editor.findViewById(R.id.imgsave).performClick();
        return Screens.start(ShareActivity1.class, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareScreenShowsTheSavedPictureAndHidesItsOverlay() throws Exception {
        ShareActivity1 share = saveAndShare();
        ImageView preview = share.findViewById(R.id.ivFinalImage1);
        // assertSame checks identity: the preview must display the very bitmap the editor saved in
        // its static field, not a copy.
        assertSame(EditActivity.bmpFinalSave1, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        assertEquals(Glob._url, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
        assertTrue(new File(Glob._url).isFile());
        assertTrue(share.findViewById(R.id.album_btn).getAnimation() != null);

        View overlay = share.findViewById(R.id.saveimageframe);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The wait is real time, not looper time: four seconds of Thread.sleep, then an idle to
        // run any tasks queued meanwhile, must leave the overlay gone.
        Thread.sleep(4000);
        Screens.idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void shareScreenStartedDirectlyShowsTheEditorsPicture() throws Exception {
        // Saving first fills EditActivity.bmpFinalSave1; ShareActivity then starts with no intent
        // and still shows that static bitmap.
        saveAndShare();
        ShareActivity share = Screens.start(ShareActivity.class, null);
        ImageView preview = share.findViewById(R.id.ivFinalImage);
        assertSame(EditActivity.bmpFinalSave1, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void shareButtonsSendToTheirAppOrSayItIsMissing() throws Exception {
        ShareActivity1 share = saveAndShare();
        // checkActivities(true) makes the shadow application reject intents that no registered
        // activity resolves; nothing is registered for WhatsApp, so the click must end in the
        // toast and start nothing.
        shadowOf(app).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        ComponentName hike = new ComponentName("com.bsb.hike", "com.bsb.hike.Share");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(hike);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(hike, send);
        share.findViewById(R.id.iv_Hike).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.bsb.hike", sent.getPackage());
        assertEquals(Uri.fromFile(new File(Glob._url)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(Glob.app_link));

        // Checking is turned off again so the chooser intent is recorded without any activity
        // registered to resolve it.
        shadowOf(app).checkActivities(false);
        share.findViewById(R.id.iv_Share_More).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
    }

    @Test
    public void albumButtonListsEverySavedPictureNewestFirst() throws Exception {
        ShareActivity1 share = saveAndShare();
        // Renaming the first save to an older timestamped name leaves two files in the app's
        // folder; the second save's file must come first in the grid and the renamed one second.
        File older = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name + "/20000101_000000.jpeg");
        new File(Glob._url).renameTo(older);
        saveAndShare();
        share.findViewById(R.id.album_btn).performClick();
        // The album button finishes the share screen as it starts the album.
        assertTrue(share.isFinishing());
        Intent album = shadowOf(share).getNextStartedActivity();
        My_Creation_Activity creations = Screens.start(My_Creation_Activity.class, album);
        AdapterView<?> grid = creations.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(new File(Glob._url), grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));
        assertTrue(((ImageView) grid.getChildAt(0)).getDrawable() != null);
    }

    /**
     * Starts ShareActivity and advances looper time three seconds so a delayed rate prompt gets
     * shown; returns the latest dialog only if it is still showing, else null.
     */
    private Dialog visit() {
        Screens.start(ShareActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog prompt = ShadowDialog.getLatestDialog();
        return prompt != null && prompt.isShowing() ? prompt : null;
    }

    @Test
    public void ratePromptShowsOnTheFirstVisitAndRateOpensTheStore() {
        Dialog prompt = visit();
        prompt.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(Glob.app_link), store.getData());
        assertFalse(prompt.isShowing());
        // From fresh preferences the first visit prompts; rate sends the store link, closes the
        // prompt, and leaves dialog_count at 2 with isRated true.
        assertEquals(2, Glob.getPref(app, "dialog_count"));
        assertTrue(Glob.getBoolPref(app, "isRated"));
    }

    @Test
    public void onceRatedThePromptComesBackEveryFifthVisit() {
        // With isRated set, the count goes 4 to 5 with no prompt, wraps to 1 with no prompt, then
        // reaches 2 and the prompt shows; the cycle 2, 3, 4, 5, 1 makes one prompt in every five
        // visits.
        Glob.setBoolPref(app, "isRated", true);
        Glob.setPref(app, "dialog_count", 4);
        assertNull(visit());
        assertEquals(5, Glob.getPref(app, "dialog_count"));
        assertNull(visit());
        assertEquals(1, Glob.getPref(app, "dialog_count"));
        assertTrue(visit() != null);
        assertEquals(2, Glob.getPref(app, "dialog_count"));
    }

    @Test
    public void remindLaterAndNoThanksAskAgainNextVisit() {
        // Each button is tried with isRated true; either must close the prompt, set dialog_count
        // to 1 and clear isRated, and with isRated cleared the very next visit prompts again.
        for (int button : new int[]{R.id.remindlater, R.id.nothanks}) {
            Glob.setBoolPref(app, "isRated", true);
            Dialog prompt = visit();
            prompt.findViewById(button).performClick();
            assertFalse(prompt.isShowing());
            assertEquals(1, Glob.getPref(app, "dialog_count"));
            assertFalse(Glob.getBoolPref(app, "isRated"));
        }
        assertTrue(visit() != null);
    }
}
