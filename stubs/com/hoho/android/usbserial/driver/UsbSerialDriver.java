/*
 * Stands in for com.hoho.android.usbserial.driver.UsbSerialDriver of the usb-serial-for-android
 * library: the driver of one USB device, holding its serial ports.
 */
package com.hoho.android.usbserial.driver;

import java.util.List;

public interface UsbSerialDriver {

    List<UsbSerialPort> getPorts();
}
