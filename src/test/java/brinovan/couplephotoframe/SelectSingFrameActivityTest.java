/*
 * Checks the frame picker against the app's frames asset folder: the list shows one entry per file
 * there, and tapping the second entry opens the editor showing that same frame. Each reference
 * frame is decoded straight from the assets and compared pixel by pixel with what the editor's
 * ImageView draws.
 */
package brinovan.couplephotoframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import brinovan.couplephotoframe.SingleFrame.EditActivity;
import brinovan.couplephotoframe.SingleFrame.SelectSingFrameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectSingFrameActivityTest {

    /**
     * Decodes a frame asset by its file name under frames/, giving the reference bitmap that the
     * editor's display is compared against.
     */
    static Bitmap frame(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("frames/" + name)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable type throws ClassCastException
     * and fails the test.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void listsEveryFrameAndATapOpensTheEditorWithIt() throws Exception {
        String[] frames = RuntimeEnvironment.getApplication().getAssets().list("frames");
        SelectSingFrameActivity picker = Screens.start(SelectSingFrameActivity.class, null);
        AdapterView<?> list = picker.findViewById(R.id.singleframe);
        assertEquals(frames.length, list.getAdapter().getCount());
        // At least two frames are needed, because the tap below opens index 1 and frames[1] must
        // exist.
        assertTrue(frames.length > 1);

        EditActivity editor = Screens.editor(1);
        // sameAs compares size, config and pixels, so the editor must show the decoded asset
        // unscaled and unchanged.
        assertTrue(shown((ImageView) editor.findViewById(R.id.imgfmr)).sameAs(frame(frames[1])));
    }
}
