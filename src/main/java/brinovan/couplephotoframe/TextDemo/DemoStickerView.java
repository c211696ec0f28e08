/*
 * A FrameLayout that wraps the subclass content from getMainView, inset by 12dp, under a drawn
 * border, with a red delete dot at the top left and a blue resize dot at the bottom right. The
 * constructor calls getMainView, so a subclass must create its content there lazily, before its
 * own field initialisers have run. The body's onTouchEvent and the dot's touch listener share
 * lastX and lastY in raw screen coordinates. The body moves by translation, while the dot grows
 * the layout params. On its first attach a sticker offsets itself by the number of stickers added
 * before it.
 */
package brinovan.couplephotoframe.TextDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A sticker on the picture: its content, from getMainView, with control items around it: a border,
 * a delete item at the top left and a scale handle at the bottom right. Dragging the body moves
 * the sticker; a touch reports to OnTouchSticker, and a tap without a drag is a click.
 */
public abstract class DemoStickerView extends FrameLayout {

    /**
     * Called on every ACTION_DOWN on the body, before it is known whether the gesture is a tap or
     * a drag.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private OnTouchSticker onTouchSticker;
    private View border, delete, scale;
    private float lastX, lastY;
    /**
     * dragged covers only the current gesture and is reset on each down. placed stays true, so a
     * later attach keeps the current translation.
     */
    private boolean dragged, placed;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        // A 150dp square centred in its parent; at density 2 that is 300x300 px.
        setLayoutParams(new FrameLayout.LayoutParams(dp(150), dp(150), Gravity.CENTER));
        int inset = dp(12);
        LayoutParams inside = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inside.setMargins(inset, inset, inset, inset);
        // Children are added in a fixed order: content at 0, border at 1, delete at 2 and scale at
        // 3. Code that reads children by index relies on this order.
        addView(getMainView(), inside);

        GradientDrawable line = new GradientDrawable();
        line.setStroke(dp(2), Color.DKGRAY);
        border = new View(context);
        border.setBackground(line);
        // A separate params object with the same size and margins, so the border lies exactly over
        // the content.
        addView(border, new LayoutParams(inside));

        delete = controlItem(Color.RED, Gravity.TOP | Gravity.LEFT);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        scale = controlItem(Color.BLUE, Gravity.BOTTOM | Gravity.RIGHT);
        scale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down events only record the position below, and each move grows the sticker by
                // the raw distance since the last event.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Deltas are truncated to int and the size never drops below 48dp. For
                    // example, a width of 300 with a 30 px drag right becomes 330.
                    params.width = Math.max(dp(48), params.width + (int) (event.getRawX() - lastX));
                    params.height = Math.max(dp(48), params.height + (int) (event.getRawY() - lastY));
                    setLayoutParams(params);
                }
                // Shared with onTouchEvent, which uses the same fields in the same raw
                // coordinates.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    /** The content that the control items surround. */
    protected abstract View getMainView();

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE, so hiding or showing the controls leaves the layout as it
        // is.
        int visibility = hidden ? INVISIBLE : VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        scale.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!placed) {
            placed = true;
            // Steps down and right of the stickers placed before, so that it lies beside them.
            ViewGroup parent = (ViewGroup) getParent();
            // Counts only stickers at lower child indices. For example, with two before it a
            // sticker shifts 60dp down and 60dp right.
            int before = 0;
            for (int i = 0; i < parent.indexOfChild(this); i++) {
                if (parent.getChildAt(i) instanceof DemoStickerView) {
                    before++;
                }
            }
            setTranslationX(before * dp(30));
            setTranslationY(before * dp(30));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchSticker.onTouchedSticker();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // A move inside the touch slop returns before lastX and lastY are updated, so
                // small moves add up from the down point. Once the slop is passed, the whole
                // distance is applied at once.
                if (!dragged && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                dragged = true;
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A release with no drag runs the click listener through performClick.
                    performClick();
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Adds the dot as the next child and returns it so the caller can attach a listener.
     */
    private View controlItem(int color, int gravity) {
        View item = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        item.setBackground(dot);
        addView(item, new LayoutParams(dp(24), dp(24), gravity));
        return item;
    }

    private int dp(int value) {
        // The pixel value is truncated; for example, 30dp at density 2.625 gives 78 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
