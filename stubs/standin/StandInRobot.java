/*
 * Stands in for the USB robot (VID 4292, PID 60000) on the other end of the serial port. The
 * stand-in UsbSerialProber hands out the port of getInstance(); a host or test may replace the
 * instance with setInstance and set the robot's generation, sensor inputs, battery and download
 * result, make it silent or make writes fail, send an error frame, and read the frames it got.
 *
 * It checks every frame the app writes (transmit header, checksum) and answers from what it got,
 * with the constants of app.core.PduProtocol:
 * - poll (command 1, argument 1): the first poll after the port opens gets the ready result
 *   (command 3, argument 3); later polls get the sensor frame (command 4: inputs at 4-6, battery
 *   at 7). Every reply carries the generation in byte 2 (0xAA for 2, 0xBB for 3).
 * - download or play (command 1, argument 2 or 3, then the block count in two bytes) followed by
 *   that many block frames (command 2): after the last one, the result (command 3, argument 1
 *   unless set otherwise).
 * - stop (command 1, argument 4), stick and button frames (command 5): no answer.
 * - a frame that fails the check: an error frame (receive header, command 3, argument 0).
 */
package standin;

import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.PduProtocol.ProtocolConstants;

public class StandInRobot {
    public static final int VENDOR_ID = 4292;
    public static final int PRODUCT_ID = 60000;

    private static StandInRobot instance = new StandInRobot();

    public static synchronized StandInRobot getInstance() {
        return instance;
    }

    public static synchronized void setInstance(StandInRobot robot) {
        instance = robot;
    }

    private final RobotPort port = new RobotPort();
    private final List<int[]> received = new ArrayList<int[]>();
    private volatile int generation = 2;
    private volatile int[] inputs = {0, 0, 0};
    private volatile int battery = 255;
    private volatile int batchResult = ProtocolConstants.RESULT_SUCCESS;
    private volatile boolean silent;
    private volatile boolean failWrites;
    private boolean ready;
    private int blocksExpected;
    private int operation;

    public UsbSerialPort getPort() {
        return port;
    }

    /** 2 or 3. */
    public void setGeneration(int generation) {
        this.generation = generation;
    }

    /** The three input readings (0-255) of the sensor frame. */
    public void setInputs(int input1, int input2, int input3) {
        this.inputs = new int[]{input1, input2, input3};
    }

    /** The raw battery reading (0-255) of the sensor frame. */
    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** The argument of the result sent after a download or play batch. */
    public void setBatchResult(int result) {
        this.batchResult = result;
    }

    /** A silent robot takes frames but answers none. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Makes every write to the port fail. */
    public void setFailWrites(boolean failWrites) {
        this.failWrites = failWrites;
    }

    /** The operation of the last download (2) or play (3) batch, or 4 after a stop; 0 before. */
    public synchronized int getOperation() {
        return operation;
    }

    /** Copies of the frames the app wrote, oldest first, as unsigned values. */
    public synchronized List<int[]> getReceivedFrames() {
        return new ArrayList<int[]>(received);
    }

    /** Whether replies wait that the app has not read yet. */
    public boolean hasPendingReplies() {
        return !port.toApp.isEmpty();
    }

    public void sendErrorFrame() {
        port.deliver(frame(ProtocolConstants.rxHeader, ProtocolConstants.CMD_RESULT, ProtocolConstants.RESULT_TURN_ON));
    }

    private int generationByte() {
        return generation == 3 ? ProtocolConstants.GENERATION_3 : ProtocolConstants.GENERATION_2;
    }

    /** header's first two entries, the generation, then the values and the checksum. */
    private byte[] frame(int[] header, int... values) {
        byte[] bytes = new byte[values.length + 4];
        bytes[0] = (byte) header[0];
        bytes[1] = (byte) header[1];
        bytes[2] = (byte) generationByte();
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            bytes[3 + i] = (byte) values[i];
            sum += values[i] & 0xFF;
        }
        bytes[bytes.length - 1] = (byte) sum;
        return bytes;
    }

    private static boolean isValid(int[] f) {
        int[] header = ProtocolConstants.txHeader;
        if (f.length < 5)
            return false;
        for (int i = 0; i < header.length; i++) {
            if (f[i] != header[i])
                return false;
        }
        // A short frame without data has no checksum slot.
        if (f.length == 5)
            return true;
        int sum = 0;
        for (int i = 3; i < f.length - 1; i++)
            sum += f[i];
        return (sum & 0xFF) == f[f.length - 1];
    }

    private synchronized void onOpened() {
        ready = false;
        blocksExpected = 0;
    }

    private synchronized void receive(byte[] bytes) {
        int[] f = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            f[i] = bytes[i] & 0xFF;
        received.add(f);
        if (silent)
            return;
        if (!isValid(f)) {
            sendErrorFrame();
            return;
        }
        int command = f[3];
        if (command == ProtocolConstants.CMD_OPERATION) {
            int argument = f[4];
            if (argument == ProtocolConstants.OP_POLL) {
                if (!ready) {
                    ready = true;
                    port.deliver(frame(ProtocolConstants.txHeader, ProtocolConstants.CMD_RESULT, ProtocolConstants.RESULT_READY));
                } else {
                    int[] in = inputs;
                    port.deliver(frame(ProtocolConstants.txHeader, ProtocolConstants.CMD_SENSOR, in[0], in[1], in[2], battery));
                }
            } else if (argument == ProtocolConstants.OP_DOWNLOAD || argument == ProtocolConstants.OP_PLAY) {
                operation = argument;
                blocksExpected = f.length > 7 ? (f[5] << 8) | f[6] : 0;
                if (blocksExpected == 0)
                    port.deliver(frame(ProtocolConstants.txHeader, ProtocolConstants.CMD_RESULT, batchResult));
            } else if (argument == ProtocolConstants.OP_STOP) {
                operation = argument;
                blocksExpected = 0;
            }
        } else if (command == ProtocolConstants.CMD_BLOCK && blocksExpected > 0) {
            blocksExpected--;
            if (blocksExpected == 0)
                port.deliver(frame(ProtocolConstants.txHeader, ProtocolConstants.CMD_RESULT, batchResult));
        }
    }

    /** The robot's end of the serial link, as the app's driver sees it. */
    private class RobotPort implements UsbSerialPort {
        private final LinkedBlockingQueue<byte[]> toApp = new LinkedBlockingQueue<byte[]>();
        private volatile boolean open;

        void deliver(byte[] bytes) {
            if (open)
                toApp.add(bytes);
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (open)
                throw new IOException("Already open");
            toApp.clear();
            open = true;
            onOpened();
        }

        /**
         * setParameters, setDTR and setRTS do nothing here, whereas the library's ports send the
         * line settings and the DTR and RTS signals to the USB chip.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
        }

        @Override
        public void setDTR(boolean value) {
        }

        @Override
        public void setRTS(boolean value) {
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (!open)
                throw new IOException("Connection closed");
            if (failWrites)
                throw new IOException("Error writing " + src.length + " bytes");
            receive(src);
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            if (!open)
                throw new IOException("Connection closed");
            byte[] next;
            try {
                // A timeout of 0 returns at once here, while the library treats 0 as waiting
                // without limit.
                next = toApp.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (next == null)
                return 0;
            // Each read here returns exactly one whole queued frame; the library's read returns
            // whatever bytes have arrived, up to the length of dest, so frames may come split or
            // joined.
            System.arraycopy(next, 0, dest, 0, next.length);
            return next.length;
        }

        @Override
        public void close() throws IOException {
            if (!open)
                throw new IOException("Already closed");
            open = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }
    }
}
