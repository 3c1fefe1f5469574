package app.core;

import android.os.CountDownTimer;

/**
 * Timer that keeps {@link #running} set from its creation until it finishes.
 */
public class CountDownFlag extends CountDownTimer {
    public static boolean running = false;

    public CountDownFlag(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Set on construction, before start() is ever called.
        running = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The flag is static, so any instance finishing clears it for all.
        running = false;
    }

}
