/*
 * Inflates the one-line example row into itself and exposes its title view for callers to set.
 */
package app.core;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvono.neobotschool.R;

/**
 * A row of the compact example lists: the title only.
 */
public class ExampleRowView extends FrameLayout {
    public TextView tvTitle;

    public ExampleRowView(Context context) {
        super(context);
        DensityUtil.inflate(context, this, R.layout.item_example_row);
        tvTitle = findViewById(R.id.tv_title);
    }
}
