/*
 * Inflates the example card layout into itself and keeps its child views in public fields for
 * callers to fill and wire.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvono.neobotschool.R;

/**
 * A card of the example grid: cover, title, description, vendor, program number and a select
 * button.
 */
public class ExampleCardView extends FrameLayout {
    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvVendor;
    public TextView tvProgramNo;
    public ImageView ivCover;
    public View btnSelect;

    public ExampleCardView(Context context) {
        super(context);
        // The layout attaches to this FrameLayout, so the lookups below search the inflated
        // children; an id missing from the layout leaves its field null.
        DensityUtil.inflate(context, this, R.layout.item_example_card);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        tvVendor = findViewById(R.id.tv_vendor);
        tvProgramNo = findViewById(R.id.tv_program_no);
        ivCover = findViewById(R.id.iv_cover);
        btnSelect = findViewById(R.id.btn_select);
    }
}
