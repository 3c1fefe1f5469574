/*
 * Forwards a value change to a RangeSlider listener; the slider argument must be a RangeSlider or
 * the cast throws.
 */
package app.core;

import com.google.android.material.slider.RangeSlider;

public abstract class RangeSliderHelper {
    public static void notifyValueChange(RangeSlider.OnChangeListener onChangeListener, Object slider, float value, boolean fromUser) {
        onChangeListener.onValueChange((RangeSlider) slider, value, fromUser);
    }
}
