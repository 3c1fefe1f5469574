/*
 * Builds a new GradientDrawable on each call and sets it as the view's background, replacing any
 * earlier one.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Gives a view a rounded background.
 */
public abstract class TextStyleHelper {

    /**
     * @param radiusDp     corner radius in dp
     * @param fillColorRes the background colour
     * @param lineColorRes the 1 dp border colour
     */
    public static void applyRoundedBackground(Context context, View view, float radiusDp, int fillColorRes, int lineColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil.dpToPx(context, radiusDp));
        // Both colour arguments are resource ids, resolved through ContextCompat.getColor, not
        // colour values.
        drawable.setColor(ContextCompat.getColor(context, fillColorRes));
        // The 1 dp stroke is truncated to whole pixels: 1.5 px at density 1.5 becomes 1.
        drawable.setStroke((int) DensityUtil.dpToPx(context, 1), ContextCompat.getColor(context, lineColorRes));
        view.setBackground(drawable);
    }
}
