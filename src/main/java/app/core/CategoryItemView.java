/*
 * Builds a vertical tile, an icon over a name, in code and recolours it by category. Both looks
 * take their colour from CategoryStyle, so the highlighted fill and the plain tile's name colour
 * are the same.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the palette's category list: the category's icon above its name. The highlighted
 * entry is filled with the category colour, with the icon and name in white.
 */
public class CategoryItemView extends LinearLayout {
    private final String category;
    private final ImageView iconView;
    private final TextView nameView;

    public CategoryItemView(Context context, String category, String name) {
        super(context);
        this.category = category;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // 8 dp of vertical padding, and half that (4 dp) on the sides, keep the tiles narrow.
        int padding = (int) DensityUtil.dpToPx(context, 8);
        setPadding(padding / 2, padding, padding / 2, padding);

        iconView = new ImageView(context);
        iconView.setImageDrawable(CategoryStyle.getIcon(context, category));
        int iconSize = (int) DensityUtil.dpToPx(context, 28);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        nameView = new TextView(context);
        nameView.setText(name);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Starts with the plain look and no fade, so a new tile never begins invisible.
        setHighlighted(false, false);
    }

    /**
     * animate fades the entry in with its new look instead of switching at once.
     */
    public void setHighlighted(boolean highlighted, boolean animate) {
        // The colour is looked up on every call, not stored.
        int color = CategoryStyle.getColor(getContext(), category);
        if (highlighted) {
            setBackgroundColor(color);
            // SRC_IN keeps the icon's shape but paints it white.
            iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            nameView.setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            // Removing the filter restores the icon's own colours.
            iconView.clearColorFilter();
            nameView.setTextColor(color);
        }
        if (animate) {
            // Alpha drops to 0 first, so the 150 ms fade starts from invisible even if the tile
            // was showing.
            setAlpha(0f);
            animate().alpha(1f).setDuration(150).start();
        }
    }
}
