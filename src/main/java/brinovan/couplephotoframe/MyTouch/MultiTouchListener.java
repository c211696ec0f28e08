package brinovan.couplephotoframe.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets one finger drag the view it is set on and two fingers pinch-zoom it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    /** Whether lastX and lastY belong to the finger that now moves. */
    private boolean tracking;
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (tracking) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Raw coordinates stay put while the view moves under the finger. After a pinch the finger
        // left is tracked from its next move.
        tracking = event.getActionMasked() != MotionEvent.ACTION_POINTER_UP;
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
