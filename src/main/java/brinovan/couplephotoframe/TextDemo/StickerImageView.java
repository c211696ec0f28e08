package brinovan.couplephotoframe.TextDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker whose content is an image.
 */
public class StickerImageView extends DemoStickerView {

    // Left without an initializer: DemoStickerView's constructor creates it through getMainView.
    private ImageView image;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    @Override
    protected View getMainView() {
        if (image == null) {
            image = new ImageView(getContext());
        }
        return image;
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
