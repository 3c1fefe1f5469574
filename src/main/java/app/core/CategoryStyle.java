/*
 * Maps a category name to a colour int and a drawable icon for display. getColor switches over
 * nine known names and falls back to a default colour for any other name. getIcon switches the
 * same way over eight names, uses an error-outline icon as its fallback and loads the chosen
 * resource through ContextCompat. Both switch directly on the string, so a null category throws
 * NullPointerException.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.talvono.neobotschool.R;

public abstract class CategoryStyle {
  public static int getColor(Context context, String category) {

    // Names not matched by any case below keep this default value.
    int color = 1879048192;
    switch (category) {
      case "CATEGORY_START":
        color = -16731136;
        break;
      case "CATEGORY_LED":
        color = -27136;
        break;
      case "CATEGORY_MOTOR":
        color = -8248577;
        break;
      case "CATEGORY_ROBOT":
        color = -16730447;
        break;
      case "CATEGORY_COLOR_LED":
        color = -6274912;
        break;
      case "CATEGORY_CONDITION":
        color = -9981696;
        break;
      case "CATEGORY_REPEAT":
        color = -15090966;
        break;
      case "CATEGORY_MELODY":
        color = -50591;
        break;
      case "CATEGORY_SERVO":
        color = -16745984;
        break;
    }
    return color;
  }

  public static Drawable getIcon(Context context, String category) {

    int iconRes;
    switch (category) {
      case "CATEGORY_LED":
        iconRes = R.drawable.ic_baseline_light_mode_24;
        break;
      case "CATEGORY_MOTOR":
        iconRes = R.drawable.ic_baseline_settings_24;
        break;
      case "CATEGORY_ROBOT":
        iconRes = R.drawable.ic_baseline_android_24;
        break;
      case "CATEGORY_COLOR_LED":
        iconRes = R.drawable.ic_baseline_color_led;
        break;
      case "CATEGORY_CONDITION":
        iconRes = R.drawable.ic_baseline_help_outline_24;
        break;
      case "CATEGORY_REPEAT":
        iconRes = R.drawable.ic_baseline_repeat_24;
        break;
      case "CATEGORY_MELODY":
        iconRes = R.drawable.ic_baseline_music_note_24;
        break;
      case "CATEGORY_SERVO":
        iconRes = R.drawable.ic_baseline_timelapse_24;
        break;
      // CATEGORY_START has a colour in getColor but no case here, so it gets this fallback icon.
      default:
        iconRes = R.drawable.ic_baseline_error_outline_24;
        break;
    }
    return ContextCompat.getDrawable(context, iconRes);
  }
}
