/*
 * Manages one USB serial link to a device matched by fixed vendor and product IDs. A broadcast
 * receiver asks for permission when that device is attached, opens the port once permission is
 * granted, and closes it on detach. Opening probes a driver, configures the first port and starts
 * a SerialInputOutputManager, whose onNewData and onRunError callbacks report back to this
 * manager. writePackets sends PDUs and, when retry is set, starts a ResponseTimer on the last one;
 * incoming data cancels the timer, while onTimeout clears state and reports onDataStopped. Results
 * reach the app only through the SerialCallback given to setCallback.
 */
package app.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.talvono.neobotschool.R;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class UsbSerialManager implements SerialInputOutputManager.Listener, ResponseTimer.TimerCallback {
    /**
     * Compared with each device's IDs by isTargetDevice.
     */
    public final int vendorId = 4292;
    public final int productId = 60000;
    /**
     * Passed to setParameters together with 8 data bits, 1 stop bit and parity value 0.
     */
    public final int baudRate = 115200;

    private final String tag = UsbSerialManager.class.getSimpleName();
    private final int writeTimeoutMs = 2000;

    private Context context;
    /**
     * Created on the first getInstance call and reused afterwards, so the Context from that first
     * call is the one kept.
     */
    private static UsbSerialManager instance;
    private UsbSerialPort port;
    private SerialCallback callback;
    private SerialInputOutputManager ioManager;
    private BroadcastReceiver usbReceiver;
    /**
     * Only written by setReady and read by isReady; nothing else in this class changes it.
     */
    private boolean ready;
    /**
     * True while a retry write waits for its reply; writePackets drops new batches while it is
     * set.
     */
    private boolean sending;
    private int retryCount;
    private ResponseTimer timer;
    /**
     * Set when a handshake frame passes the version check; cleared on timeout, on closePort and by
     * frames with a valid header.
     */
    private boolean verified;

    public static UsbSerialManager getInstance(Context context) {
        if (instance == null)
            instance = new UsbSerialManager(context);
        return instance;
    }

    private UsbManager getUsbManager() {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    private UsbSerialManager(Context context) {
        this.context = context;
        usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    // From API 33 (TIRAMISU) the typed getParcelableExtra overload is used; older
                    // versions use the untyped one.
                    UsbDevice device = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class) :
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Skips other USB devices, and skips the target device when a port is already
                    // open, so no second permission request is made.
                    if (isTargetDevice(device) && !isPortOpen()) {
                        UsbSerialManager.this.requestPermission(device);
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    Toast.makeText(context, R.string.us_msg_disconnected, Toast.LENGTH_SHORT).show();
                    if (callback != null)
                        callback.onDetached();
                    // The callback is told first; then the port and the I/O manager are torn down.
                    closePort();
                } else if ("NEOBOT.USB_PERMISSION".equals(action)) {
                    // This locks the receiver object, not the manager; openSerialPort takes the
                    // manager's own lock.
                    synchronized (this) {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            UsbDevice device = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
                                    intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class) :
                                    intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            UsbSerialManager.this.openSerialPort(device);
                        } else {
                            Toast.makeText(context, R.string.common_msg_permission_denied, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
    }

    private boolean isTargetDevice(UsbDevice device) {
        if (device == null)
            return false;
        // Both IDs must match; a device that matches only one of them is ignored.
        return (device.getVendorId() == this.vendorId && device.getProductId() == this.productId);
    }

    @Override
    public void onTimeout() {
        // No reply arrived in time, so sending is cleared and writePackets accepts new batches
        // again.
        stopPending();
        verified = false;
        if (callback != null)
            callback.onDataStopped();
    }

    public synchronized void stopPending() {
        sending = false;
        if (timer != null)
            timer.cancel();
    }

    /**
     * Each step checks for null, so this can run when nothing is open. Errors from close are
     * ignored so that teardown still reaches the I/O manager.
     */
    public synchronized void closePort() {
        verified = false;
        if (port != null) {
            try {
                port.close();
            } catch (IOException ignored) {
            }
            port = null;
        }
        if (ioManager != null) {
            // The listener is detached before stopping, so the ending reader thread does not call
            // back into this manager.
            ioManager.setListener(null);
            ioManager.stop();
        }
    }

    public UsbDevice findTargetDevice() {
        UsbManager usbManager = getUsbManager();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isTargetDevice(device))
                return device;
        }
        // Returns null when no attached device matches both IDs.
        return null;
    }

    public boolean hasPermission(UsbDevice device) {
        UsbManager usbManager = getUsbManager();
        return usbManager.hasPermission(device);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPortOpen() {
        return (port != null && port.isOpen());
    }

    public synchronized void openSerialPort(UsbDevice device) {
        if (device == null)
            return;
        UsbManager usbManager = getUsbManager();
        try {
            UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();
            // probeDevice can return null for an unsupported device; getPorts then throws, and the
            // general catch below resets port.
            UsbSerialDriver usbSerialDriver = usbDefaultProber.probeDevice(device);

            List<UsbSerialPort> ports = usbSerialDriver.getPorts();
            // Only the driver's first port is used.
            port = ports.get(0);

            UsbDeviceConnection connection = usbManager.openDevice(device);
            // When openDevice returns null, port keeps the unopened port and no callback fires;
            // isPortOpen then reports false.
            if (connection != null) {
                port.open(connection);
                port.setParameters(this.baudRate, 8, 1, 0);
                port.setDTR(true);
                port.setRTS(true);
                ioManager = new SerialInputOutputManager(port, this);
                // The reader loop runs on its own new single-thread executor, so onNewData and
                // onRunError arrive off the caller's thread.
                Executors.newSingleThreadExecutor().submit(ioManager);
                if (callback != null)
                    callback.onOpened();
            }
        } catch (IOException e) {
            port = null;
            Log.e(tag, "openSerialPort: ", e);
            if (callback != null)
                callback.onError(e);
        } catch (Exception e) {
            Log.e(tag, "openSerialPort: " + e.getMessage(), e);
            port = null;
            if (callback != null)
                callback.onError(e);
        }
    }

    public synchronized void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("NEOBOT.USB_PERMISSION");
        // On API 33 and above, RECEIVER_NOT_EXPORTED is passed; system USB broadcasts still reach
        // the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(usbReceiver, filter);
    }

    public void requestPermission(UsbDevice device) {
        UsbManager usbManager = getUsbManager();
        Intent intent = new Intent("NEOBOT.USB_PERMISSION");
        // The explicit package limits the permission broadcast to this app.
        intent.setPackage(context.getPackageName());
        // FLAG_MUTABLE lets the system add the granted flag and the device extra that the receiver
        // reads.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        usbManager.requestPermission(device, pendingIntent);
    }

    @Override
    public void onNewData(byte[] data) {
        // Any incoming data ends the wait for a reply, even when the frame is dropped later.
        stopPending();
        if (callback == null)
            return;

        int[] received = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            received[i] = data[i];
            // Java bytes are signed; for example, byte -128 becomes -128 as an int, and the mask
            // turns it into 128.
            received[i] &= 0x00FF;
        }

        Pdu pdu = new Pdu();
        try {
            pdu.setReceivedFrame(received);
            // A frame whose header is not valid but still matches is handled as a version
            // handshake; a frame that neither is valid nor matches is dropped silently.
            if (!pdu.isValidHeader()) {
                if (!pdu.isHeaderMatch())
                    return;
                int receivedVersion = pdu.getFrameType();
                int version = AppVersionManager.getInstance(context).getVersion();
                if (version != receivedVersion) {
                    // On a version mismatch the frame is not delivered as a PDU and verified is
                    // left unchanged.
                    callback.onVersionMismatch(version, receivedVersion);
                    return;
                } else {
                    AppVersionManager.getInstance(context).setVersion(receivedVersion);
                    verified = true;
                    // A checksum failure throws ChecksumException, so the frame is not delivered,
                    // although verified has already been set to true.
                    pdu.verifyChecksum();
                }
            } else {
                // A frame with a valid header is passed on but clears verified.
                verified = false;
            }
            retryCount = 0;
            callback.onPduReceived(pdu);
        } catch (ChecksumException e) {
            Log.e(tag, "onPduReceived: check sum Exception" + e.getMessage(), e);
        }
    }

    @Override
    public void onRunError(Exception e) {
        // The reader thread has failed, so the pending wait is cancelled and the port is closed
        // before the error is reported.
        stopPending();
        closePort();
        if (callback != null)
            callback.onError(e);
    }

    public void writePacket(Pdu pdu, boolean retry) throws IOException {
        ArrayList<Pdu> packets = new ArrayList<Pdu>();
        packets.add(pdu);
        writePackets(packets, retry);
    }

    public synchronized void writePackets(ArrayList<Pdu> packets, boolean retry) throws IOException {
        // ConnectException signals that no port is open.
        if (port == null || !port.isOpen())
            throw new ConnectException();
        // While an earlier retry write awaits its reply, the whole batch is dropped without an
        // exception.
        if (sending)
            return;
        for (int i = 0; i < packets.size(); i++) {
            byte[] bytes = packets.get(i).toBytes();
            try {
                // 마지막 패킷에 대해서만 응답확인 타이머를 설정한다.
                if (retry && (i + 1) == packets.size()) {
                    sending = retry;
                    timer = new ResponseTimer(this);
                    timer.start();
                }
                port.write(bytes, this.writeTimeoutMs);
            } catch (IOException err) {
                // A failed write cancels the armed timer and clears sending, then rethrows;
                // earlier packets in the batch may already have been sent.
                stopPending();
                throw err;
            }
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCallback(SerialCallback callback) {
        this.callback = callback;
    }

    /**
     * Catches the IllegalArgumentException that is thrown when the receiver is not currently
     * registered, such as on a second call.
     */
    public synchronized void unregisterReceiver() {
        try {
            if (context != null) {
                context.unregisterReceiver(usbReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.e(tag, "unRegisterReceiver: ", e);
        }
    }
}
