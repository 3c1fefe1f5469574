/*
 * Carries a numeric code alongside the message, so callers can branch on the code and show the
 * text.
 */
package app.core.util;

/**
 * A link failure whose message is shown to the user.
 */
public class ProtocolException extends Exception {
    private final int code;

    public ProtocolException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
