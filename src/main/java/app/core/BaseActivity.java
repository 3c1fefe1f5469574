/*
 * Sets an activity result from one flag just before the activity leaves, by either back or finish.
 */
package app.core;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that return a choice: leaving with resultSet raised returns RESULT_OK with
 * this activity's own intent (which carries the chosen ids), else RESULT_CANCELED.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Raised by subclasses once a choice is made; while it is false, leaving always reports a
     * cancel.
     */
    protected boolean resultSet;

    /**
     * Back sets the result too, as a host may end the activity on back without calling finish().
     */
    @Override
    public void onBackPressed() {
        setChoiceResult();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        setChoiceResult();
        super.finish();
    }

    private void setChoiceResult() {
        if (resultSet) {
            setResult(Activity.RESULT_OK, getIntent());
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }
}
