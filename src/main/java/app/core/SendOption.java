package app.core;

/**
 * Write options of the joystick screen.
 */
public abstract class SendOption {
    /**
     * The retry flag of stick, button and sleep frames: they are sent without waiting for a reply,
     * so a held stick is never blocked by an unanswered frame.
     */
    public static boolean retry = false;
}
