/*
 * Builds, in code, a horizontal row of a single-line label and a down arrow, each wrapping its
 * content so the row grows with the label. setSpnName, setTextSize and setImageSize change its
 * parts after construction.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The face of a block's dropdown argument: the chosen option's label and a down arrow. It is not
 * clickable, so touches go on to the block that holds it.
 */
public class SpinnerView extends LinearLayout {
    private final TextView nameView;
    private final ImageView arrowView;

    public SpinnerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(false);
        setFocusable(false);

        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        // A single line keeps a long option label from making the block taller.
        nameView.setSingleLine(true);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSpnName(String name) {
        nameView.setText(name);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Width and height of the arrow in pixels. */
    public void setImageSize(int size) {
        // The arrow was added with LinearLayout params, so this cast holds. Setting the params
        // again triggers a new layout at the new size.
        LayoutParams lp = (LayoutParams) arrowView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        arrowView.setLayoutParams(lp);
    }
}
