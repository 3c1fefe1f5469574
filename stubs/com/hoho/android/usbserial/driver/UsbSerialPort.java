/*
 * Stands in for com.hoho.android.usbserial.driver.UsbSerialPort of the usb-serial-for-android
 * library (not served by any registry here): only the members the app and the stand-ins call.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void setDTR(boolean value) throws IOException;

    void setRTS(boolean value) throws IOException;

    /** Writes one frame; throws when the port is closed or the write fails. */
    void write(byte[] src, int timeout) throws IOException;

    /**
     * Waits up to timeout ms for the next frame from the device and copies it into dest; returns
     * its length, or 0 when none came. Throws when the port is closed.
     */
    int read(byte[] dest, int timeout) throws IOException;

    void close() throws IOException;

    boolean isOpen();
}
