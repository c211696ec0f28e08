/*
 * Robolectric tests of the single-frame editor screen. Each test gets an editor from
 * Screens.editor(0) and drives it by clicking views by id, dispatching synthetic touches and
 * feeding activity results back. The assertions compare shown bitmaps with frame assets,
 * colour-filter matrices with thumbnails, translations and scales, layout sizes and the child
 * order of mainframe. Screens and SelectSingFrameActivityTest supply the shared helpers for
 * starting, idling, picking photos and reading bitmaps.
 */
package brinovan.couplephotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brinovan.couplephotoframe.SingleFrame.EditActivity;
import brinovan.couplephotoframe.TextDemo.StickerImageView;
import brinovan.couplephotoframe.TextSticker.TextActivity;
import brinovan.couplephotoframe.videotoolsplashexit.Activity.Glob;

import static brinovan.couplephotoframe.SelectSingFrameActivityTest.frame;
import static brinovan.couplephotoframe.SelectSingFrameActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Screens.RealPhotoDecoding.class)
public class EditActivityTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts from its own editor.
     */
    private final EditActivity editor = Screens.editor(0);

    private View view(int id) {
        return editor.findViewById(id);
    }

    private FrameLayout mainframe() {
        // With no stickers it has two children, so the first sticker lands at index 2.
        return (FrameLayout) view(R.id.mainframe);
    }

    private Bitmap frameShown() {
        return shown((ImageView) view(R.id.imgfmr));
    }

    @Test
    public void frameStripSwapsTheFrame() throws Exception {
        view(R.id.frame).performClick();
        AdapterView<?> strip = (AdapterView<?>) view(R.id.hlframe);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Idling lets the strip lay out its children so that getChildAt(0) is not null.
        Screens.idle();
        // The position argument picks the frame: position 2 shows frame3.png.
        strip.performItemClick(strip.getChildAt(0), 2, 2);
        assertTrue(frameShown().sameAs(frame("frame3.png")));
    }

    @Test
    public void preAndNextStepThroughTheFramesWithinTheirBounds() throws Exception {
        // image_number is static and outlives a single editor, so the test sets it before each
        // step. At 1, pre leaves it at 1.
        EditActivity.image_number = 1;
        view(R.id.pre).performClick();
        assertEquals(1, EditActivity.image_number);
        view(R.id.next).performClick();
        assertEquals(2, EditActivity.image_number);
        // Index 2 shows frame3.png and index 1 shows frame2.png.
        assertTrue(frameShown().sameAs(frame("frame3.png")));
        view(R.id.pre).performClick();
        assertTrue(frameShown().sameAs(frame("frame2.png")));

        // Four frames: index 4 is past the last, so the frame stays.
        EditActivity.image_number = 3;
        view(R.id.next).performClick();
        assertEquals(4, EditActivity.image_number);
        assertTrue(frameShown().sameAs(frame("frame2.png")));
        // At 12, next no longer advances the counter.
        EditActivity.image_number = 12;
        view(R.id.next).performClick();
        assertEquals(12, EditActivity.image_number);
    }

    @Test
    public void pickedPhotoShowsAndDragsAndZooms() throws Exception {
        view(R.id.glry).performClick();
        Intent pick = shadowOf(editor).peekNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The helper returns a solid green photo to the editor as the pick result.
        Screens.pickPhoto(editor, Color.GREEN);
        ImageView photo = (ImageView) view(R.id.imgglry);
        assertEquals(Color.GREEN, shown(photo).getPixel(10, 10));

        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 50, 50));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 80, 90));
        // The finger moved from (50,50) to (80,90), so the photo moves by 30 and 40.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);
        // The pointer index 1 is packed into the action bits; the two fingers start 100 px apart.
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 90, 180, 90));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 80, 90, 280, 90));
        // The spacing grows from 100 to 200, so the scale becomes 1 × 200 / 100 = 2.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        // The finger left after a pinch moves the photo from where it is, without a jump.
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_POINTER_UP, 80, 90, 280, 90));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 280, 90));
        // The move to 280 only records the position; the move to 290 adds 10 to the earlier 30,
        // giving 40.
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 290, 90));
        assertEquals(40f, photo.getTranslationX(), 0.01f);
    }

    @Test
    public void cancelledPickChangesNothing() {
        view(R.id.glry).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), EditActivity.RESULT_CANCELED, null);
        ImageView photo = (ImageView) view(R.id.imgglry);
        assertNull(photo.getDrawable());
        // Before any photo is picked, the photo view does not handle touches.
        assertFalse(photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 5, 5)));
    }

    @Test
    public void eachEffectTapFiltersThePhotoAsItsThumbnailShows() throws Exception {
        Screens.pickPhoto(editor, Color.rgb(200, 120, 40));
        view(R.id.imgfil).performClick();
        assertEquals(View.VISIBLE, view(R.id.hleffect).getVisibility());
        // The effect thumbnails carry their filters as soon as the strip opens.
        assertNotNull(((ImageView) view(R.id.effect2)).getColorFilter());

        // From the last to the first, so the first, which shows no effect, must clear the second's.
        ImageView photo = (ImageView) view(R.id.imgglry);
        int[] buttons = {R.id.effect12, R.id.effect11, R.id.effect10, R.id.effect9, R.id.effect8, R.id.effect7,
                R.id.effect6, R.id.effect5, R.id.effect4, R.id.effect3, R.id.effect2, R.id.effect1};
        for (int button : buttons) {
            view(button).performClick();
            // matrix returns null when there is no filter, and Arrays.equals treats two nulls as
            // equal, so effect1 matches a cleared photo.
            assertTrue(Arrays.equals(matrix((ImageView) view(button)), matrix(photo)));
        }
        assertNull(photo.getColorFilter());
    }

    @Test
    public void everyEffectHasItsOwnFilterAndNoneClearsIt() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        List<float[]> seen = new ArrayList<>();
        // These are the effect methods Effects declares; each matrix must differ from every
        // earlier one.
        for (String name : new String[]{"1", "2", "3", "6", "7", "8", "9", "10", "11", "14", "15"}) {
            Effects.class.getMethod("applyEffect" + name, ImageView.class).invoke(null, view);
            float[] matrix = matrix(view);
            for (float[] other : seen) {
                assertFalse("effect " + name, Arrays.equals(other, matrix));
            }
            seen.add(matrix);
        }
        Effects.applyEffectNone(view);
        assertNull(view.getColorFilter());
    }

    /**
     * Returns the 20 entries of the view's ColorMatrixColorFilter, or null when the view has no
     * filter.
     */
    private static float[] matrix(ImageView view) {
        if (view.getColorFilter() == null) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void resetHidesWhateverIsOpen() {
        // Each tool opens its strip, then reset must leave all three strips GONE.
        for (int tool : new int[]{R.id.frame, R.id.imgstick, R.id.imgfil}) {
            view(tool).performClick();
            view(R.id.reset).performClick();
            for (int open : new int[]{R.id.hlframe, R.id.hlstick, R.id.hleffect}) {
                assertEquals(View.GONE, view(open).getVisibility());
            }
        }
    }

    @Test
    public void saveWritesTheFramedPhotoAndOpensTheShareScreen() throws Exception {
        Screens.pickPhoto(editor, Color.GREEN);
        view(R.id.imgsave).performClick();

        // The save step records the written path in Glob._url.
        File saved = new File(Glob._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        // Eight digits, an underscore, six digits, then .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(mainframe().getWidth(), picture.getWidth());
        assertEquals(mainframe().getHeight(), picture.getHeight());
        // The corner shows frame1.png, the frame for index 0, and the centre shows the green
        // photo. Tolerances allow for JPEG loss.
        assertNear(frame("frame1.png").getPixel(5, 5), picture.getPixel(5, 5));
        assertNear(Color.GREEN, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertEquals(ShareActivity1.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveThatCannotBeWrittenSaysSoAndOpensNoShareScreen() throws Exception {
        Screens.pickPhoto(editor, Color.GREEN);
        // A plain file where the folder should be, so the picture can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile());
        view(R.id.imgsave).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each channel may differ by up to 11, and a failure prints the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    private StickerImageView placeSticker(int position) {
        view(R.id.imgstick).performClick();
        AdapterView<?> grid = (AdapterView<?>) view(R.id.hlstick);
        Screens.idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
        Screens.idle();
        // The sticker just added is the last child of mainframe.
        return (StickerImageView) mainframe().getChildAt(mainframe().getChildCount() - 1);
    }

    private static boolean controlsShown(StickerImageView sticker) {
        // Child 1 is the border, which setControlItemsHidden shows and hides together with both
        // dots.
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stickerGridPlacesTheTappedSticker() {
        view(R.id.imgstick).performClick();
        assertEquals(27, ((AdapterView<?>) view(R.id.hlstick)).getAdapter().getCount());
        StickerImageView first = placeSticker(4);
        assertEquals(View.GONE, view(R.id.hlstick).getVisibility());
        assertEquals(R.drawable.a5, shadowOf(((ImageView) first.getChildAt(0)).getDrawable()).getCreatedFromResId());
        StickerImageView second = placeSticker(20);
        // Two base children plus the two stickers.
        assertEquals(4, mainframe().getChildCount());
        // The second sticker has one sticker before it, so it is offset further than the first.
        assertTrue(second.getTranslationX() > first.getTranslationX());
        assertEquals(R.drawable.a22, shadowOf(((ImageView) second.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stickerMovesScalesAndShowsOrHidesItsControls() {
        StickerImageView first = placeSticker(0);
        StickerImageView second = placeSticker(1);
        assertTrue(controlsShown(first) && controlsShown(second));

        // A touch hides the controls of every sticker; a tap shows them on the sticker tapped.
        first.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 75, 75));
        assertFalse(controlsShown(first) || controlsShown(second));
        first.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 75, 75));
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(second));

        // A drag moves it and is no tap.
        float x = second.getTranslationX(), y = second.getTranslationY();
        second.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 75, 75));
        // A move of (40,30) passes the touch slop, so it counts as a drag and not a tap.
        second.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 115, 105));
        second.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 115, 105));
        assertEquals(x + 40, second.getTranslationX(), 0.01f);
        assertEquals(y + 30, second.getTranslationY(), 0.01f);
        assertFalse(controlsShown(second));

        // Child 3 is the resize dot. The move from (10,10) to (40,30) widens the sticker by 30 and
        // heightens it by 20.
        View handle = first.getChildAt(3);
        int width = first.getLayoutParams().width;
        handle.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 10, 10));
        handle.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 40, 30));
        assertEquals(width + 30, first.getLayoutParams().width);

        // Child 2 is the delete dot. Removing the first sticker leaves the second at index 2.
        first.getChildAt(2).performClick();
        assertEquals(3, mainframe().getChildCount());
        assertSame(second, mainframe().getChildAt(2));

        // Saving must leave the controls hidden.
        view(R.id.imgsave).performClick();
        assertFalse(controlsShown(second));
    }

    @Test
    public void typedTextComesBackAsASticker() {
        view(R.id.imgtext).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
        // Starts the text screen with the same intent the editor requested.
        TextActivity text = Screens.start(TextActivity.class, request.intent);
        ((TextView) text.findViewById(R.id.edittext)).setText("Hello there");
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(TextActivity.RESULT_OK, shadowOf(text).getResultCode());

        // An OK result makes the editor place TextActivity.finalBitmapText as a new sticker.
        shadowOf(editor).receiveResult(request.intent, TextActivity.RESULT_OK, null);
        StickerImageView sticker = (StickerImageView) mainframe().getChildAt(2);
        Bitmap shownText = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
        // The sticker shows the very bitmap object, not a copy.
        assertSame(TextActivity.finalBitmapText, shownText);
        // One line of text is wider than it is tall.
        assertTrue(shownText.getWidth() > shownText.getHeight());
    }

    @Test
    public void emptyTextKeepsTheTextScreenOpenAndBackAddsNothing() {
        view(R.id.imgtext).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        TextActivity text = Screens.start(TextActivity.class, request.intent);
        // With the field empty, done shows a toast and does not finish the screen.
        text.findViewById(R.id.done).performClick();
        assertFalse(text.isFinishing());
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());

        // A cancelled result adds nothing, so mainframe keeps its two children.
        shadowOf(editor).receiveResult(request.intent, TextActivity.RESULT_CANCELED, null);
        assertEquals(2, mainframe().getChildCount());
    }
}
