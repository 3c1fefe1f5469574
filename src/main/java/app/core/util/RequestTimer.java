/*
 * Drives repeated poll writes through a main-looper Handler. start posts the first tick, each
 * successful tick reposts itself after period, and cancel clears the flag and any pending post.
 * The flag is checked both before and after each write, so a cancel made during a tick ends the
 * chain.
 */
package app.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.PduProtocol;
import app.core.UsbSerialManager;

import java.io.IOException;

/**
 * Writes the poll frame with retry on the main looper: first after delay, then every period. A
 * write that fails (or finds the port closed) ends the polling and is reported as a reader failure,
 * which closes the port and reaches the callback's onError.
 */
public class RequestTimer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period;
    /**
     * Volatile so a cancel made on another thread is seen by the next tick on the main thread.
     */
    private volatile boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            UsbSerialManager usbManager = UsbSerialManager.getInstance(context);
            try {
                usbManager.writePacket(PduProtocol.pollFrame(), true);
            } catch (IOException e) {
                // Cancelled before the failure is reported, so whatever handles it sees the timer
                // already stopped and no further tick queued.
                cancel();
                usbManager.onRunError(e);
                return;
            }
            if (running)
                handler.postDelayed(this, period);
        }
    };

    public RequestTimer(Context context) {
        this.context = context;
    }

    public void start(long delay, long period) {
        this.period = period;
        running = true;
        // Removes any pending tick first, so calling start twice never runs two chains; a delay of
        // 0 runs the first write on the next looper pass.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delay);
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
