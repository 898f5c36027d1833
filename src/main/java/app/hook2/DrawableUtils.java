package app.hook2;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

/**
 * Sizes in dp and the backgrounds of the dialogs and rows.
 */
public final class DrawableUtils {
    public static int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(int value) {
        return dp(value);
    }

    // Filled rectangle with rounded corners
    public static GradientDrawable roundedBackground(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createBackground(int radius, int color) {
        return roundedBackground(radius, color);
    }

    // Rounded background that turns darker while pressed
    public static Drawable tintedBackground(int radius, int color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, roundedBackground(radius, darkenColor(color)));
        drawable.addState(new int[]{-android.R.attr.state_pressed}, roundedBackground(radius, color));
        return drawable;
    }

    // The pressed colour of a row: nine tenths of its brightness
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
