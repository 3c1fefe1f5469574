/*
 * Builds a horizontal row in code: a fixed-size icon, then a label, both vertically centred, over
 * the theme's selectable background. The row is clickable and focusable from construction, and
 * setIconText fills the icon and text afterwards.
 */
package app.core.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DensityUtil;

/**
 * One clickable menu row: an icon and its label.
 */
public class MenuItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels is used for the start, top and bottom padding and for the label's start
        // margin; the end padding is twice that.
        int pad = (int) DensityUtil.dpToPx(context, 12);
        setPadding(pad, pad, pad * 2, pad);
        setClickable(true);
        setFocusable(true);
        // Resolves selectableItemBackground from the current theme; the TypedArray is recycled
        // right after the drawable is taken from it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        setBackground(a.getDrawable(0));
        a.recycle();

        int size = (int) DensityUtil.dpToPx(context, 24);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart(pad);
        addView(textView, textParams);
    }

    public void setIconText(int iconRes, String text) {
        iconView.setImageResource(iconRes);
        textView.setText(text);
    }
}
