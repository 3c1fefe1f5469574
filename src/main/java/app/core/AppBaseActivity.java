/*
 * Turns each SerialCallback event into an empty hook on the activity, so a screen overrides only
 * the events it needs. Only errors do work here, logging the message.
 */
package app.core;

import android.util.Log;

import java.net.ConnectException;

/**
 * Base of the screens that talk to the robot. It receives UsbSerialManager's callbacks and hands
 * each to a hook the screens override (calling through super):
 * onOpened -> onPortOpened, onVersionMismatch(app, robot) -> onProtocolVersionReceived(app, robot),
 * onPduReceived -> onPacketReceived, onDataStopped -> onTimeout, onError -> onError. A detach is
 * reported as an onError with a ConnectException, so the screen shows its disconnected state and
 * stops polling.
 */
public class AppBaseActivity extends BaseActivity implements SerialCallback {
    /**
     * The simple name of AppBaseActivity even in subclasses, because it names the class literal
     * rather than calling getClass().
     */
    private final String tag = AppBaseActivity.class.getSimpleName();

    @Override
    public void onOpened() {
        onPortOpened();
    }

    @Override
    public void onDetached() {
        // Goes through onError, which subclasses override, so a detach gets the same handling as a
        // read or write failure; only the exception's message marks it as a detach.
        onError(new ConnectException("usb device detached"));
    }

    @Override
    public void onDataStopped() {
        onTimeout();
    }

    @Override
    public void onVersionMismatch(int appVersion, int robotVersion) {
        // The guide dialog compares the app's version (first) with the robot's generation, which
        // is the target the app switches to.
        onProtocolVersionReceived(appVersion, robotVersion);
    }

    @Override
    public void onPduReceived(Pdu pdu) {
        onPacketReceived(pdu);
    }

    public void onPortOpened() {
    }

    /**
     * @param appVersion the version the app runs now
     * @param target the generation the robot reported, which the app switches to
     */
    public void onProtocolVersionReceived(int appVersion, int target) {
    }

    public void onPacketReceived(Pdu packet) {
    }

    @Override
    public void onError(Exception e) {
        Log.e(tag, "onError: " + e.getMessage());
    }

    public void onTimeout() {
    }
}
