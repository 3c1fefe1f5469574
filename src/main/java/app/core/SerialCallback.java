/*
 * Port-event interface. An implementer that updates views from a reader-thread event has to move
 * that work to the main thread itself.
 */
package app.core;

/**
 * What UsbSerialManager reports about its port. Reader events arrive on the reader thread.
 */
public interface SerialCallback {
    void onOpened();

    void onDetached();

    /** No reply came before the ResponseTimer ran out. */
    void onDataStopped();

    void onError(Exception e);

    /** The robot's generation differs from the stored app version. */
    void onVersionMismatch(int appVersion, int robotVersion);

    void onPduReceived(Pdu pdu);
}
