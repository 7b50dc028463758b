package co.taltevio.narodni.util;

import android.graphics.Color;

/**
 * Colour arithmetic on packed ARGB ints.
 */
public class ColorUtils {

    /**
     * Moves each channel of the colour towards white by the factor (0: unchanged, 1: white),
     * keeping its alpha.
     */
    public static int lighter(int color, float factor) {
        return lighter(color, factor, Color.alpha(color));
    }

    /**
     * Moves each channel of the colour towards white by the factor (0: unchanged, 1: white) and
     * gives the result the alpha (0 to 255).
     */
    public static int lighter(int color, float factor, int alpha) {
        int red = (int) (Color.red(color) * (1 - factor) + 255 * factor);
        int green = (int) (Color.green(color) * (1 - factor) + 255 * factor);
        int blue = (int) (Color.blue(color) * (1 - factor) + 255 * factor);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Mixes two colours channel by channel: ratio 0 gives the first, 1 the second.
     */
    public static int blendColors(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        int alpha = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int red = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int green = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int blue = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(alpha, red, green, blue);
    }
}
