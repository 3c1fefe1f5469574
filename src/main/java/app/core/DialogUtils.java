/*
 * Builds Material alert dialogs and a divider view for an Activity. showAlert and showAlertWithOk
 * pass the app's OK string into showAlertWithButton, which adds a positive button to
 * createBuilder's titled builder; that button only dismisses the dialog. showDialog and
 * showCloseDialog use the warning style instead, and their button dismisses the dialog and, when
 * finishActivity is set, also finishes the activity. Those two return the builder after showing
 * it, while the showAlert family returns the shown AlertDialog.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvono.neobotschool.R;

public abstract class DialogUtils {
  public static MaterialAlertDialogBuilder createBuilder(Activity activity, String title, String message) {
    return new MaterialAlertDialogBuilder(activity).setTitle(title).setMessage(message);
  }

  public static View createDivider(Context context, int heightDp, int colorRes) {
    // The cast drops any fractional part of the converted pixel height.
    int height = (int) DensityUtil.dpToPx(context, heightDp);
    View view = new View(context);
    // The divider spans the parent width; the height is converted from dp first.
    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    return view;
  }

  private static void onCancelClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }

  private static void onPositiveClick(boolean finishActivity, Activity activity, DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
    if (finishActivity) {
      activity.finish();
    }
  }

  public static MaterialAlertDialogBuilder showCloseDialog(Activity activity, String title, String message) {
    // Passes false, so the button only dismisses and the activity stays open; the label is fixed
    // text rather than a string resource.
    return showDialog(activity, title, message, "확인", false);
  }

  public static MaterialAlertDialogBuilder showDialog(Activity activity, String title, String message, String buttonText, boolean finishActivity) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.CT_Warning_MaterialAlertDialog).setTitle(title).setMessage(message).setPositiveButton(buttonText, (dialogInterface, which) -> onPositiveClick(finishActivity, activity, dialogInterface, which));
    // A dialog that finishes the activity cannot be dismissed by back or an outside touch, so the
    // user has to press the finishing button.
    if (finishActivity) {
      builder.setCancelable(false);
    }
    // The AlertDialog returned by show() is discarded, so callers get only the builder.
    builder.show();
    return builder;
  }

  public static AlertDialog showAlert(Activity activity, String title, String message) {
    return showAlertWithOk(activity, title, message, false);
  }

  public static AlertDialog showAlertWithButton(Activity activity, String title, String message, String buttonText, boolean notCancelable) {
    MaterialAlertDialogBuilder builder = createBuilder(activity, title, message).setPositiveButton(buttonText, (dialogInterface, which) -> onCancelClick(dialogInterface, which));
    if (notCancelable) {
      builder.setCancelable(false);
    }
    // Returns the dialog that is now showing, so the caller can dismiss it later.
    return builder.show();
  }

  public static AlertDialog showAlertWithOk(Activity activity, String title, String message, boolean notCancelable) {
    return showAlertWithButton(activity, title, message, activity.getString(R.string.common_word_ok), notCancelable);
  }

}
