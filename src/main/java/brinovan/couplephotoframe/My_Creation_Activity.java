/*
 * Shows, in a grid, every entry of the editor's save folder on external storage, ordered by path
 * name in reverse. onCreate lists the folder once, sorts the list and hands it to an ArrayAdapter.
 * The adapter's getView decodes each file at a reduced size into its cell each time the cell is
 * bound.
 */
package brinovan.couplephotoframe;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import brinovan.couplephotoframe.videotoolsplashexit.Activity.Glob;

/**
 * My creations: a grid of the pictures that the editor saved under
 * <external storage>/<Glob.Edit_Folder_name>/, newest first.
 */
public class My_Creation_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ArrayList<File> pictures = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).listFiles();
        // listFiles returns null when the folder is missing or is not a directory, and the grid
        // then stays empty.
        if (files != null) {
            Collections.addAll(pictures, files);
        }
        // The names are yyyyMMdd_HHmmss.jpeg, so the newest sort last by name.
        Collections.sort(pictures, Collections.<File>reverseOrder());
        GridView gridview = findViewById(R.id.gridview);
        // Resource id 0 is harmless here because getView is overridden and never inflates a
        // layout.
        gridview.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView picture = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                picture.setAdjustViewBounds(true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height; for example,
                // 4000x3000 becomes 1000x750, a sixteenth of the pixels.
                options.inSampleSize = 4;
                // decodeFile returns null for an entry it cannot decode, which leaves that cell
                // without an image.
                picture.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return picture;
            }
        });
    }
}
