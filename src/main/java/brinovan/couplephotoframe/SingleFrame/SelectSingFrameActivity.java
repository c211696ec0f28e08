/*
 * Lists the files under the "frames" assets folder in a horizontal strip. On a tap it decodes that
 * frame into the static bitmap and opens EditActivity, which shows bitmap first and steps through
 * FrameList with pre/next.
 */
package brinovan.couplephotoframe.SingleFrame;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import brinovan.couplephotoframe.R;
import brinovan.couplephotoframe.TextSticker.HorizontalListView;

public class SelectSingFrameActivity extends AppCompatActivity {

    public static ArrayList<String> FrameList;
    HorizontalListView singleframe,hlstick;
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sing_frame);
        listframe("frames");
        singleframe = findViewById(R.id.singleframe);
        FrameAdapter frameAdapter = new FrameAdapter(FrameList, this);
        singleframe.setAdapter(frameAdapter);
        singleframe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager mngr = getAssets();
                try (InputStream in = mngr.open(FrameList.get(position))) {
                    // bitmap is set before the start because EditActivity reads it in onCreate; a
                    // failed open skips starting the editor.
                    bitmap = BitmapFactory.decodeStream(in);
                    startActivity(new Intent(SelectSingFrameActivity.this,EditActivity.class));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    //frame list
    private void listframe(String folder) {
        // Replaced on each onCreate; EditActivity keeps whichever list was current when it bound.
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
}
