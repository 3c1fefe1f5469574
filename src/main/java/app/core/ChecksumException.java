/*
 * Checked exception for a frame that fails its checksum; it carries an int code with the message.
 */
package app.core;

/**
 * A received frame whose checksum does not match its content.
 */
public class ChecksumException extends Exception {
    private final int code;

    public ChecksumException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
