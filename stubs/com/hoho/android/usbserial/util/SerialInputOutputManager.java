/*
 * Stands in for com.hoho.android.usbserial.util.SerialInputOutputManager of the
 * usb-serial-for-android library: a Runnable that reads the port on its own thread and hands each
 * received frame to Listener.onNewData, and a read failure to Listener.onRunError.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {
    private static final int READ_TIMEOUT_MS = 100;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private volatile Listener listener;
    private volatile boolean stopped;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Ends run() at its next read; nothing is delivered after this. */
    public void stop() {
        stopped = true;
    }

    /**
     * run only reads here; the library's manager also writes the data queued with writeAsync,
     * which this class lacks.
     */
    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (!stopped) {
                int len = port.read(buffer, READ_TIMEOUT_MS);
                Listener current = listener;
                if (len > 0 && current != null && !stopped)
                    current.onNewData(Arrays.copyOf(buffer, len));
            }
        } catch (Exception e) {
            Listener current = listener;
            if (!stopped && current != null)
                current.onRunError(e);
        }
    }
}
