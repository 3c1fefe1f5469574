/*
 * Stands in for com.hoho.android.usbserial.driver.UsbSerialProber of the usb-serial-for-android
 * library. The only device it knows is the robot (VID 4292, PID 60000): its driver has one port,
 * whose other end is the stand-in robot standin.StandInRobot.getInstance(). Other devices give
 * null, as the library does for unsupported devices.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

import standin.StandInRobot;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /**
     * Each driver from here shares the current robot's single port object, whereas the library
     * builds new port objects for every driver.
     */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        if (device == null || device.getVendorId() != StandInRobot.VENDOR_ID
                || device.getProductId() != StandInRobot.PRODUCT_ID)
            return null;
        final UsbSerialPort port = StandInRobot.getInstance().getPort();
        return new UsbSerialDriver() {
            @Override
            public List<UsbSerialPort> getPorts() {
                return Collections.singletonList(port);
            }
        };
    }
}
