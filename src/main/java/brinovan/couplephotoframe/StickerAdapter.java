package brinovan.couplephotoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid cells of the sticker drawables. It reads the list it is handed each time, so stickers added
 * to that list after setAdapter show too.
 */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView == null ? new ImageView(context) : (ImageView) convertView;
        cell.setImageResource(stickers.get(position));
        return cell;
    }
}
