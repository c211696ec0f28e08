package brinovan.couplephotoframe;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import brinovan.couplephotoframe.SingleFrame.EditActivity;
import brinovan.couplephotoframe.SingleFrame.SelectSingFrameActivity;

import static org.robolectric.Shadows.shadowOf;

/** Opens the screens as the app joins them, and touches them as a finger would. */
final class Screens {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher screen, then the editor that a tap on frame number `frame` opens. */
    static EditActivity editor(int frame) {
        SelectSingFrameActivity picker = start(SelectSingFrameActivity.class, null);
        // A tap reaches the list's OnItemClickListener through performItemClick. A real one also
        // starts a fling that a paused test clock never ends.
        AdapterView<?> list = picker.findViewById(R.id.singleframe);
        list.performItemClick(list.getChildAt(frame), frame, frame);
        Intent next = shadowOf(picker).getNextStartedActivity();
        return start(EditActivity.class, next);
    }

    /** Picks a photo of one colour through the gallery button, as the gallery app answers. */
    static void pickPhoto(EditActivity editor, int color) throws Exception {
        editor.findViewById(R.id.glry).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** A touch event with one pointer a pair of coordinates. */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; this
     * decodes the picked file instead, as Android does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealPhotoDecoding {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private Screens() {
    }
}
