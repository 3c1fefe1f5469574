/*
 * Builds the int arrays used as the data of device frames. Values are passed through unchecked, so
 * keeping them in range is up to the caller.
 */
package app.core;

/**
 * Builds the data of command-5 (device) frames: a code naming the control, then its values.
 */
public abstract class PacketBuilder {

    /** Button (code 100) and sleep (code 101) frames: the code and one value. */
    public static int[] buildCommand(int code, int value) {
        return new int[]{code, value};
    }

    /**
     * Stick frames (code 102): x and y on the 0..200 scale (100 is the centre), the held button
     * (0 for none) and 1 while tuning, else 0.
     */
    public static int[] buildJoystickCommand(int code, int x, int y, int button, boolean tuning) {
        // The boolean is sent last, as a single entry of 1 or 0.
        return new int[]{code, x, y, button, tuning ? 1 : 0};
    }
}
