/*
 * Shows block categories as a scrollable list of tagged items, with a 1 dp line between neighbours
 * and the repeat category highlighted at the start. A tap moves the highlight and passes the
 * category to the listener, unless selection is turned off or that category is already selected.
 * reset rebuilds the list and sets selectedCategory to the repeat category, matching the highlight
 * addCategory gives it. setSelectedItem relies on that stored value naming an item in the list.
 */
package com.talvono.neobotschool.editor;

import app.core.AppVersionManager;
import app.core.CategoryItemView;
import app.core.DensityUtil;
import app.core.OnBlockCategoryListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.talvono.neobotschool.R;

public class PaletteSelector extends ScrollView {

    private final String tag = PaletteSelector.class.getSimpleName();
    private LinearLayout categoryList;
    private boolean selectable = true;
    /**
     * Holds the tag of the highlighted item; reset sets it to the repeat category during
     * construction.
     */
    private String selectedCategory = "";
    private OnBlockCategoryListener blockCategoryListener = null;

    public PaletteSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 카테고리 목록을 구성해서 화면에 표시
    private void populateCategories() {
        categoryList.removeAllViews();
        AppVersionManager versionManager = AppVersionManager.getInstance(getContext());
        // The colour LED category appears only when the version number is 3.
        int version = versionManager.getVersion();

        addCategory("CATEGORY_REPEAT", getResources().getString(R.string.block_category_repeat));
        addCategory("CATEGORY_CONDITION", getResources().getString(R.string.block_category_condition));
        addCategory("CATEGORY_LED", getResources().getString(R.string.block_category_led));
        addCategory("CATEGORY_ROBOT", getResources().getString(R.string.block_category_robot));
        addCategory("CATEGORY_MOTOR", getResources().getString(R.string.block_category_motor));
        addCategory("CATEGORY_SERVO", getResources().getString(R.string.block_category_servo));
        addCategory("CATEGORY_MELODY", getResources().getString(R.string.block_category_melody));
        if (version == 3) {
            addCategory("CATEGORY_COLOR_LED", getResources().getString(R.string.block_category_color_led));
        }
    }

    private void addCategory(String category, String name) {
        if (categoryList.getChildCount() > 0) {
            View separator = new View(getContext());
            separator.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(getContext(), 1)));
            separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_palette));
            categoryList.addView(separator);
        }
        CategoryItemView itemView = new CategoryItemView(getContext(), category, name);
        // Categories are found later by this tag; separators carry no tag, so they are never
        // matched.
        itemView.setTag(category);
        itemView.setOnClickListener(this::onCategoryClicked);
        categoryList.addView(itemView);

        // Highlighted here because reset marks this category as selected after the list is built.
        if (category.equals("CATEGORY_REPEAT")) {
            itemView.setHighlighted(true, false);
        }
    }

    private void init() {
        DensityUtil.inflate(getContext(), this, R.layout.palette_selector);
        categoryList = findViewById(R.id.category_list);
        // Must run after categoryList is found, because reset fills it.
        reset();
    }

    private void onCategoryClicked(View v) {
        if (!selectable) {
            return;
        }
        String category = v.getTag().toString();
        // Tapping the selected category again does nothing, so the listener hears only real
        // changes.
        if (selectedCategory.equals(category)) {
            return;
        }
        setSelectedItem(category);
        if (blockCategoryListener != null) {
            blockCategoryListener.onCategorySelected(v.getTag().toString());
        }
    }

    private void setSelectedItem(String newCategory) {
        // The old item is unhighlighted before the new one is highlighted and its tag stored.
        CategoryItemView prev = categoryList.findViewWithTag(selectedCategory);
        prev.setHighlighted(false, false);
        CategoryItemView next = categoryList.findViewWithTag(newCategory);
        next.setHighlighted(true, false);
        selectedCategory = newCategory;
    }

    public void reset() {
        populateCategories();
        // Set after populating, to match the highlight addCategory puts on the repeat item; any
        // earlier selection is dropped.
        selectedCategory = "CATEGORY_REPEAT";
    }

    public void setOnBlockCategoryListener(OnBlockCategoryListener listener) {
        blockCategoryListener = listener;
    }

    /**
     * When false, taps are ignored, leaving both the highlight and the listener untouched.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
