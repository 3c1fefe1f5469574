/*
 * Inflates the project row layout into itself and exposes its name, version and two buttons as
 * public fields.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvono.neobotschool.R;

/**
 * A row of the project list: name, firmware version, edit and delete buttons.
 */
public class ProjectItemView extends FrameLayout {
    public TextView tvName;
    public TextView tvVersion;
    public View btnEdit;
    public View btnDelete;

    public ProjectItemView(Context context) {
        super(context);
        // full width in a vertical list
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout attaches to this row, so the lookups below search its children; an id missing
        // from the layout leaves its field null.
        DensityUtil.inflate(context, this, R.layout.item_project);
        tvName = findViewById(R.id.tv_name);
        tvVersion = findViewById(R.id.tv_version);
        btnEdit = findViewById(R.id.btn_edit);
        btnDelete = findViewById(R.id.btn_delete);
    }
}
