/*
 * Posts one Runnable to a main-looper Handler: start posts it and cancel removes it, so the
 * callback always runs on the main thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot reply timer, run on the main looper. It fires after TIMEOUT_MS, which is longer than
 * UsbSerialManager's 2000 ms write timeout, unless cancelled first.
 */
public class ResponseTimer {
    public static final long TIMEOUT_MS = 3000;

    public interface TimerCallback {
        void onTimeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimerCallback callback;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            callback.onTimeout();
        }
    };

    public ResponseTimer(TimerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // Removing first makes start a restart: repeated starts leave a single pending timeout,
        // 3000 ms after the latest call.
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, TIMEOUT_MS);
    }

    public void cancel() {
        handler.removeCallbacks(fire);
    }
}
