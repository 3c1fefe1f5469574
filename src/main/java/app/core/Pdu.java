/*
 * Holds one protocol frame as an int array of byte values, either built for sending or set from
 * received data. send writes the transmit header, the command at index 3, the argument at index 4
 * when it is non-zero, then the data and a trailing checksum. setReceivedFrame stores a received
 * array, which isValidHeader and verifyChecksum then check against the receive header and the
 * checksum. getCommand, getFrameType and getArgument read fixed slots without a null check, so a
 * frame must be set before they are called.
 */
package app.core;

import app.core.util.HexFormatter;

public class Pdu {

  private PduProtocol.Direction direction;

  private int[] frame;


  // Sum of the entries from index 3 up to (not including) the checksum slot, kept to 8 bits.
  private int checksum() {
    int sum = 0;
    if (this.frame != null) {
      // Example: for the frame {h, h, h, 200, 100, x} the loop sums 300, which the mask reduces to
      // 44; the last slot is never included.
      for (int i = 3; i < this.frame.length - 1; i++) {
        sum += this.frame[i];
      }
    }
    return sum & 255;
  }

  private void buildCommandFrame(int command, int argument, int[] data) {
    this.frame = new int[data.length + 6];
    int[] header = PduProtocol.ProtocolConstants.txHeader;
    System.arraycopy(header, 0, this.frame, 0, header.length);
    this.frame[3] = command;
    this.frame[4] = argument;
    System.arraycopy(data, 0, this.frame, 5, data.length);
    // The checksum is computed after the data is copied, so it covers the command, the argument
    // and every data entry.
    this.frame[this.frame.length - 1] = checksum();
  }

  private void buildShortFrame(int command, int[] data) {
    this.frame = new int[data.length + 5];
    int[] header = PduProtocol.ProtocolConstants.txHeader;
    System.arraycopy(header, 0, this.frame, 0, header.length);
    this.frame[3] = command;
    // With empty data the frame has five slots, and the last one stays 0 because no checksum is
    // written.
    if (data.length > 0) {
      System.arraycopy(data, 0, this.frame, 4, data.length);
      this.frame[this.frame.length - 1] = checksum();
    }
  }

  public int getCommand() {
    return this.frame[3];
  }

  public int getFrameType() {
    // Index 2 holds the generation marker: it yields 2 or 3 for the two known markers and 0 for
    // anything else.
    if (this.frame[2] == PduProtocol.ProtocolConstants.GENERATION_2) {
      return 2;
    }
    return this.frame[2] == PduProtocol.ProtocolConstants.GENERATION_3 ? 3 : 0;
  }

  public int getArgument() {
    return this.frame[4];
  }

  public boolean isValidHeader() {
    int[] frame = this.frame;
    if (frame == null) {
      return false;
    }
    int[] header = PduProtocol.ProtocolConstants.rxHeader;
    return frame[0] == header[0] && frame[1] == header[1];
  }

  public void print() {
    new StringBuilder().append("PDU : ").append(HexFormatter.format(toBytes()));
  }

  public void send(int command, int argument) {
    send(command, argument, new int[0]);
  }

  public void send(int command, int argument, int value) {
    send(command, argument, new int[]{value});
  }

  public void send(int command, int argument, int[] data) {
    this.direction = PduProtocol.Direction.TX;
    // An argument of 0 selects the short layout, which has no argument slot: send(5, 0, {7}) puts
    // 5 at index 3, 7 at index 4 and the checksum 12 at index 5.
    if (argument != 0) {
      buildCommandFrame(command, argument, data);
    } else {
      buildShortFrame(command, data);
    }
  }

  public void setReceivedFrame(int[] received) {
    this.direction = PduProtocol.Direction.RX;
    this.frame = received;
  }

  public byte[] toBytes() {
    byte[] bytes = new byte[this.frame.length];
    int i = 0;
    while (true) {
      int[] frame = this.frame;
      if (i < frame.length) {
        // Masking keeps the low 8 bits: 200 becomes the byte -56 and 300 becomes 44.
        bytes[i] = (byte) (frame[i] & 255);
        i++;
      } else {
        return bytes;
      }
    }
  }

  public boolean isHeaderMatch() {
    int[] frame = this.frame;
    int first = frame[0];
    // Checks only the first two entries, and against the transmit header, while isValidHeader uses
    // the receive header and returns false for a null frame.
    int[] header = PduProtocol.ProtocolConstants.txHeader;
    if (first == header[0]) {
      return frame[1] == header[1];
    }
    return false;
  }

  public void verifyChecksum() throws ChecksumException {
    int computed = checksum();
    int[] frame = this.frame;
    if (computed != frame[frame.length - 1]) {
      // Clears the frame on a mismatch, so isValidHeader then returns false and the fixed-slot
      // getters throw NullPointerException.
      this.frame = null;
      throw new ChecksumException(33, "check sum error");
    }
  }
}
