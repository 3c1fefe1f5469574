/*
 * Shows one block argument as a spinner whose value is picked from a popup list of options looked
 * up by the argument name. The selection is held in the adapter as an index, and onOptionPicked
 * and setArgValue keep the spinner label in step with it. getArgValue maps that index back to the
 * option's value. The owning Block forwards taps to togglePopup and measures the single spinner
 * child against blockHeight. A change listener is told after each pick from the popup.
 */
package com.talvono.neobotschool.editor;

import app.core.BlockOrder;
import app.core.BlockParamOptions;
import app.core.SpinnerView;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

public class ArgDropdown extends BlockView {

    private float textSize;
    private DropdownAdapter.Option[] options;
    private DropdownAdapter adapter;
    public String argName;
    private SpinnerView spinner;
    private ListPopupWindow popup;
    /**
     * When false, togglePopup does nothing, so the value can change only through setArgValue or
     * selectDefault.
     */
    private boolean selectable = true;
    private OnArgChangeListener changeListener;
    /**
     * Popup width in pixels, the configured width in dp times density; for example 120 dp at
     * density 2 gives 240.
     */
    private int popupWidth;

    public ArgDropdown(Context context, String blockType, String argName, int headHeight, float blockScale) {
        super(context, blockType, 1358954495, 1358954495, blockScale);
        // Set before init so the spinner is centred against the head height the caller passes in,
        // which Block makes 4 dp shorter than its own head.
        blockHeight = headHeight;
        init(blockType, argName, blockScale);
    }

    // 인자 옵션과 선택 팝업 초기화
    private void init(String blockType, String argName, float blockScale) {
        this.argName = argName;

        spinner = new SpinnerView(getContext());
        // options must be non-empty, because selectDefault reads the first entry when there is no
        // default value.
        options = BlockParamOptions.getOptions(getContext(), argName);

        popup = new ListPopupWindow(getContext());
        adapter = new DropdownAdapter(options);
        popup.setAdapter(adapter);
        popup.setAnchorView(spinner);
        popupWidth = (int) (BlockParamOptions.getDropdownWidth(getContext(), argName) * density);

        popup.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onOptionPicked(parent, view, position, id));
        addView(spinner);

        // The default is chosen only after the adapter exists, because setArgValue writes the
        // selected index into it.
        selectDefault();
        setSelectable(true);

        // Dropdown text is drawn one step below the block's text scale; if textScale returned 14,
        // the spinner text would be 13 times dpRatio.
        float textScaleAdj = BlockOrder.textScale(blockScale) - 1.0f;
        textSize = textScaleAdj * dpRatio;
        spinner.setTextSize(textSize);
        spinner.setImageSize((int) (BlockOrder.imageScale(blockScale) * density));
    }

    private void onOptionPicked(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored before the label is read, so getSelectedOption returns the option
        // just picked; the listener runs last, so it sees the new value through getArgValue.
        adapter.setSelectedIndex(position);
        spinner.setSpnName(adapter.getSelectedOption().getLabel());
        popup.dismiss();
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public int getArgValue() {
        // Returns the option's value, not its index; with options valued 10, 20 and 30 and the
        // second row picked, this gives 20.
        return options[adapter.getSelectedIndex()].getValue();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = contentOffset + borderPadding;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 자식 뷰를 가장 앞으로 가져온다
            child.bringToFront();
            // Centres the child vertically in the head: with blockHeight 40 and a 30-pixel child,
            // the child starts 5 pixels below hatOffset plus contentOffset.
            int top = hatOffset + (blockHeight - child.getMeasuredHeight()) / 2 + contentOffset;

            if (child.getVisibility() == GONE) continue;

            int childLeft = left;
            int childTop = top;
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();
            child.layout(childLeft, childTop, childRight, childBottom);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int w = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            w += child.getMeasuredWidth();
        }
        // The head width is the plain sum of the child widths, with no gaps; computeWidth and
        // computeHeight build the final size from it.
        blockWidth = w;
        setMeasuredDimension(computeWidth(), computeHeight());
    }

    public void togglePopup() {
        if (!selectable) {
            return;
        }
        // The width is applied on every toggle, so the stored popupWidth is in force whenever the
        // list is shown.
        popup.setWidth(popupWidth);
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.show();
        }
    }

    public void setArgValue(int value) {
        // Linear search by value; the first matching option wins, and a value that matches no
        // option leaves both the label and the selected index unchanged.
        for (int i = 0; i < options.length; i++) {
            DropdownAdapter.Option item = options[i];
            if (item.getValue() == value) {
                spinner.setSpnName(item.getLabel());
                adapter.setSelectedIndex(i);
                return;
            }
        }
    }

    public void setHeadHeight(int newHeadHeight) {
        // Only stores the height; the spinner is re-centred on the next layout pass.
        this.blockHeight = newHeadHeight;
    }

    public void setOnArgChangeListener(OnArgChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void setScale(float newScale) {
        super.setScale(newScale);

        float textScaleAdj = BlockOrder.textScale(newScale) - 1.0f;
        textSize = textScaleAdj * dpRatio;
        spinner.setTextSize(textSize);
        spinner.setImageSize((int) (BlockOrder.imageScale(newScale) * density));
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void selectDefault() {
        // A non-negative default value selects the option whose value equals it; otherwise the
        // first option is used.
        int defaultValue = BlockParamOptions.getDefaultValue(argName);
        // If the default value is not among the options, setArgValue changes nothing and the
        // earlier selection stays.
        if (defaultValue >= 0) {
            setArgValue(defaultValue);
        } else {
            setArgValue(options[0].getValue());
        }
    }

    /**
     * Block reuses this callback type to pass changes from its dropdowns and nested blocks up to
     * its own listener.
     */
    interface OnArgChangeListener {
        void onChanged();
    }
}
