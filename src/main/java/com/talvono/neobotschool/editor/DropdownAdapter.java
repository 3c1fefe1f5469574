/*
 * Feeds an option array to a popup list and remembers which row is selected, painting that row
 * yellow and the others white. The selection is an index that starts at 0 and is set by the
 * caller, so getSelectedOption assumes it is in range.
 */
package com.talvono.neobotschool.editor;

import app.core.SpinnerItemView;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class DropdownAdapter extends BaseAdapter {

    private final String tag = DropdownAdapter.class.getSimpleName();

    private int selectedIndex;
    Option[] options;

    public DropdownAdapter(Option[] options) {
        this.options = options;
    }

    public static class Option {
        private String label;
        private int value;

        public Option(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }
    }

    public Option getSelectedOption() {
        return options[selectedIndex];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public SpinnerItemView getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the background is set in both branches; otherwise a reused row
        // could keep the yellow of an earlier selection.
        SpinnerItemView itemView = convertView != null ? (SpinnerItemView) convertView : new SpinnerItemView(parent.getContext());

        // 선택했다면
        if (selectedIndex == position) {
            // 하이라이트
            itemView.setBackgroundColor(Color.YELLOW);
        } else {
            itemView.setBackgroundColor(Color.WHITE);
        }
        itemView.setSpnName(options[position].getLabel());
        return itemView;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing.
        return (options == null) ? 0 : options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }
}
