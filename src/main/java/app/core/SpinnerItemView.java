/*
 * A TextView styled in code for dropdown rows: 16 sp black text, centred vertically, with 8 dp
 * padding at top and bottom and 16 dp at the sides.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One row of a dropdown argument's option list.
 */
public class SpinnerItemView extends TextView {

    public SpinnerItemView(Context context) {
        super(context);
        int padding = (int) DensityUtil.dpToPx(context, 8);
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setSpnName(String name) {
        setText(name);
    }
}
