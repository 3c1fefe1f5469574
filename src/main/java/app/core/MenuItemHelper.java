/*
 * Static pass-throughs that set a support menu item's content description or tooltip text and
 * return whatever the item's setter returns.
 */
package app.core;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuItemHelper {
    public static MenuItem setContentDescription(SupportMenuItem supportMenuItem, CharSequence text) {
        return supportMenuItem.setContentDescription(text);
    }

    public static MenuItem setTooltipText(SupportMenuItem supportMenuItem, CharSequence text) {
        return supportMenuItem.setTooltipText(text);
    }
}
