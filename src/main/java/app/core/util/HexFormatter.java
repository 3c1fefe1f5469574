/*
 * Turns bytes into space-separated two-digit upper-case hex; null gives an empty string, and
 * format simply calls toHex.
 */
package app.core.util;

/**
 * Writes frame bytes as upper-case hex pairs separated by spaces, e.g. "FF 55 AA 01 01".
 */
public final class HexFormatter {

    private HexFormatter() {
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null)
            return "";
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0)
                sb.append(' ');
            // Masking with 0xFF stops negative bytes from printing as sign-extended ints, so the
            // byte -1 prints as FF.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String format(byte[] bytes) {
        return toHex(bytes);
    }
}
