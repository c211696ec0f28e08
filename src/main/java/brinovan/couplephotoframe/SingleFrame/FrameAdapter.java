/*
 * Serves a list of asset paths as image views. getView opens the path at the given position
 * through the AssetManager and decodes the whole stream into the cell on every call, with no
 * cache. getItem returns the path string, and getItemId returns the position itself.
 */
package brinovan.couplephotoframe.SingleFrame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One thumbnail a frame, each decoded from its "frames/<name>" asset path.
 */
public class FrameAdapter extends BaseAdapter {

    /**
     * This is the caller's list object, not a copy, so the caller's later changes show once the
     * adapter view refreshes.
     */
    private ArrayList<String> frames;
    private Context context;

    public FrameAdapter(ArrayList<String> frames, Context context) {
        this.frames = frames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast straight to ImageView, which holds only while this adapter alone
        // supplies them.
        ImageView thumb = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Keeps the frame's proportions within the height of the list.
        thumb.setAdjustViewBounds(true);
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = context.getAssets().open(frames.get(position))) {
            thumb.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // After a failed open a reused cell keeps the image it showed before.
            e.printStackTrace();
        }
        return thumb;
    }
}
