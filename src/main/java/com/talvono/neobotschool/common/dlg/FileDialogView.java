/*
 * Dialog content view that inflates the common dialog layout and fills its content area with a
 * version line, dividers and project menu items. The example entries depend on the device type
 * that AppVersionManager reports. Callers attach one click listener to every menu item through
 * setProjectClickListener and can tell the items apart by view id.
 */
package com.talvono.neobotschool.common.dlg;

import app.core.base.AppVersion;
import app.core.AppVersionManager;
import app.core.DensityUtil;
import app.core.DialogUtils;
import app.core.base.MenuItemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvono.neobotschool.R;

public class FileDialogView extends LinearLayout {
    LinearLayout contentLayout;

    public FileDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        DensityUtil.inflate(context, this, R.layout.common_dialog_style);
        contentLayout = findViewById(R.id.view_content);
        populateMenu();
    }

    /**
     * Each item's view id is the menu resource id, such as id_project_save, so a shared click
     * listener can switch on v.getId().
     */
    MenuItemView createMenuItem(int id, int icon, int title) {
        MenuItemView menu = new MenuItemView(getContext());
        menu.setId(id);
        menu.setIconText(icon, getContext().getString(title));
        return menu;
    }

    TextView createVersionView(){
        TextView versionView = new TextView(getContext());
        // The label text is a literal "Version " followed by the app's version name.
        versionView.setText("Version " + AppVersion.getVersionName(getContext()));
        // The pixel size of 1 dp from dpToPx is multiplied by 8 and used on all four sides.
        int p = (int) DensityUtil.dpToPx(getContext(), 1.0F)*8;
        versionView.setPadding(p,p,p,p);
        versionView.setGravity(Gravity.CENTER);
        return versionView;
    }

    /**
     * Clears the content area first, so calling this again rebuilds the menu instead of adding
     * duplicate items. The rebuilt items have no listener until setProjectClickListener is called
     * again.
     */
    public void populateMenu() {
        contentLayout.removeAllViews();
        contentLayout.addView(createVersionView());
        contentLayout.addView(DialogUtils.createDivider(getContext(), 1, R.color.scolor_grey_08));
        contentLayout.addView(createMenuItem(R.id.id_project_new, R.drawable.md_text_snippet, R.string.project_menu_new));
        contentLayout.addView(createMenuItem(R.id.id_project_save, R.drawable.md_save, R.string.project_menu_save));
        contentLayout.addView(DialogUtils.createDivider(getContext(), 1, R.color.scolor_grey_08));
        contentLayout.addView(createMenuItem(R.id.id_project_open, R.drawable.md_foler_open, R.string.project_menu_my_project));

        contentLayout.addView(createMenuItem(R.id.id_project_example, R.drawable.md_extentions_folder, R.string.project_menu_example));
        // Device type 3 adds two extra example entries, and device type 2 adds one. Any other type
        // shows only the general example entry.
        if(AppVersionManager.getInstance(getContext()).getDeviceType() == 3) {
            contentLayout.addView(createMenuItem(R.id.id_project_example_soco, R.drawable.md_extentions_folder, R.string.project_menu_neosoco));
            contentLayout.addView(createMenuItem(R.id.id_project_example_think, R.drawable.md_extentions_folder, R.string.project_menu_thinkcar));
        }
        if(AppVersionManager.getInstance(getContext()).getDeviceType() == 2){
            contentLayout.addView(createMenuItem(R.id.id_project_example_d, R.drawable.md_extentions_folder, R.string.project_menu_neobot_d));
        }
    }

    /**
     * Only MenuItemView children get the listener; the version text and dividers are skipped.
     * Items added after this call do not receive it.
     */
    public void setProjectClickListener(final OnClickListener listener) {
        for(int i = 0; i < contentLayout.getChildCount(); i++) {
            View v = contentLayout.getChildAt(i);
            if(v instanceof MenuItemView) {
                v.setOnClickListener(listener);
            }
        }
    }
}
