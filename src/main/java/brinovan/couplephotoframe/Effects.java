/*
 * Sets colour-matrix filters on an ImageView. Each effect builds its matrix in one of three ways:
 * a saturation matrix, a per-channel scale plus offset, or a literal 4x5 array. It then hands the
 * matrix to the view as its colour filter. Setting a filter replaces any earlier one, so effects
 * never stack, and applyEffectNone removes the filter altogether.
 */
package brinovan.couplephotoframe;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects on an ImageView: each sets its own colour matrix as the view's colour filter, and
 * applyEffectNone clears it.
 */
public class Effects {

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        saturate(view, 0f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Inverted. */
    public static void applyEffect3(ImageView view) {
        // Each colour channel becomes 255 minus itself while alpha is kept; for example, red 200
        // turns into 55.
        apply(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        // Adds 50 to each channel, and results are clamped to 255, so a channel at 230 reaches
        // white.
        scale(view, 1f, 1f, 1f, 50);
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        // Each channel keeps 60 percent of its value; for example, 200 becomes 120.
        scale(view, 0.6f, 0.6f, 0.6f, 0);
    }

    /** More contrast. */
    public static void applyEffect8(ImageView view) {
        // Maps c to 1.6c - 80. Channels at 50 or below clamp to 0, 133 stays about the same, and
        // 200 becomes 240.
        scale(view, 1.6f, 1.6f, 1.6f, -80);
    }

    /** Faded. */
    public static void applyEffect9(ImageView view) {
        // A saturation of 0.4 keeps 40 percent of each pixel's distance from its grey value.
        saturate(view, 0.4f);
    }

    /** Red and blue swapped. */
    public static void applyEffect10(ImageView view) {
        // Each row picks one input channel, so the red output reads blue and the blue output reads
        // red.
        apply(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Green tint. */
    public static void applyEffect11(ImageView view) {
        scale(view, 0.8f, 1.3f, 0.8f, 0);
    }

    /** Vivid. */
    public static void applyEffect14(ImageView view) {
        // A saturation of 2 doubles each pixel's distance from its grey value before clamping.
        saturate(view, 2f);
    }

    /** Rose tint. */
    public static void applyEffect15(ImageView view) {
        scale(view, 1.3f, 0.8f, 1.1f, 0);
    }

    /**
     * setSaturation overwrites the fresh identity matrix, so 0 gives grey and 1 leaves colours
     * unchanged.
     */
    private static void saturate(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Multiplies red, green and blue each by its factor, then adds offset to all three. */
    private static void scale(ImageView view, float red, float green, float blue, float offset) {
        apply(view, new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * The array is read row by row as a 4x5 matrix of 20 entries. Each row gives R, G, B or A from
     * the input R, G, B, A plus a constant in the 0 to 255 range.
     */
    private static void apply(ImageView view, float[] matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
