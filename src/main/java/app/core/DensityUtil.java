/*
 * Static helpers: one converts dp to pixels using the current display metrics, and the others
 * inflate layouts. All inflation attaches to a parent except the overload without one.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Density conversion and layout inflation.
 */
public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        // At density 2, 8 dp gives 16 px; callers cast the float to int, which truncates.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Inflates the layout into the parent, attached to it.
     */
    public static View inflate(Context context, ViewGroup parent, int layoutId) {
        // Returns the parent, not the inflated root, because attachToRoot is true.
        return LayoutInflater.from(context).inflate(layoutId, parent, true);
    }

    public static View inflateInto(Context context, ViewGroup parent, int layoutId) {
        return inflate(context, parent, layoutId);
    }

    public static View inflateLayout(Context context, ViewGroup parent, int layoutId) {
        return inflate(context, parent, layoutId);
    }

    /**
     * Inflates the layout with no parent.
     */
    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
