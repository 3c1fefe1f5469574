/*
 * Both static methods accept a provider and a menu and do nothing with either.
 */
package app.core;

import android.view.Menu;

import androidx.core.view.MenuProvider;

public abstract class MenuProviderHelper {
    public static void createMenu(MenuProvider provider, Menu menu) {
    }

    public static void prepareMenu(MenuProvider provider, Menu menu) {
    }
}
