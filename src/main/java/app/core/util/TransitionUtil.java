/*
 * Builds a MaterialContainerTransform that morphs the start view into the end view. It targets
 * only the end view and uses a transparent scrim, so nothing behind is dimmed. The caller still
 * has to begin the transition with it.
 */
package app.core.util;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.transition.MaterialContainerTransform;

/**
 * Container transforms between two views (the menu button and the menu).
 */
public abstract class TransitionUtil {

    public static MaterialContainerTransform createTransform(View startView, View endView) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.setStartView(startView);
        transform.setEndView(endView);
        // Limiting the target keeps other views that change in the same scene out of this
        // transform.
        transform.addTarget(endView);
        transform.setScrimColor(Color.TRANSPARENT);
        return transform;
    }
}
