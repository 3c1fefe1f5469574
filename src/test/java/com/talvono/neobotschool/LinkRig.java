/*
 * Test helpers that connect the app's USB code to a StandInRobot and advance time. attach resets
 * the link singletons and registers a mocked UsbDevice with permission. run and runUntil step the
 * main looper in 50 ms slices, giving the serial reader thread real time in between, and detach
 * closes the port. frames and showsText read the results from the robot's received frames and from
 * the view tree. attach must run before an activity is built, so its first onResume finds the
 * device.
 */
package com.talvono.neobotschool;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.core.CountDownFlag;
import app.core.UsbSerialManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInRobot;

/**
 * Shared by AppHost and the screen tests: plugs a fresh stand-in robot in as the USB device
 * (VID 4292, PID 60000, permission granted) and runs the main looper while the serial reader
 * thread delivers the robot's replies.
 */
final class LinkRig {
    private LinkRig() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new robot of the given generation, attached; the link singletons start afresh. */
    static StandInRobot attach(int generation) throws Exception {
        Field field = UsbSerialManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new manager;
        // CountDownFlag.running is reset as well, so state from an earlier test does not carry
        // over.
        field.set(null, null);
        CountDownFlag.running = false;
        StandInRobot robot = new StandInRobot();
        robot.setGeneration(generation);
        // Set as the shared instance, which step reads back through getInstance.
        StandInRobot.setInstance(robot);
        // true grants permission, so the port can be opened without a permission request.
        shadowOf(app().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device(), true);
        return robot;
    }

    static UsbDevice device() {
        // Only the vendor id, product id and device name are stubbed; other getters return Mockito
        // defaults.
        UsbDevice device = mock(UsbDevice.class);
        when(device.getVendorId()).thenReturn(StandInRobot.VENDOR_ID);
        when(device.getProductId()).thenReturn(StandInRobot.PRODUCT_ID);
        when(device.getDeviceName()).thenReturn("/dev/bus/usb/001/002");
        return device;
    }

    /** Closes the port so its reader thread ends. */
    static void detach() {
        UsbSerialManager.getInstance(app()).closePort();
    }

    /** Runs ms of main-looper time in 50 ms steps, letting the reader thread deliver between. */
    static void run(long ms) throws InterruptedException {
        // Rounds up to whole steps: 2000 ms is 40 steps and 3600 ms is 72.
        for (long t = 0; t < ms; t += 50)
            step();
    }

    /** Runs the looper until the condition holds, at most maxMs of looper time. */
    static boolean runUntil(BooleanSupplier condition, long maxMs) throws InterruptedException {
        // The check comes before each step, so a condition already true costs no time; for maxMs
        // 1000 that is 21 checks and steps, plus a final check.
        for (long t = 0; t <= maxMs; t += 50) {
            if (condition.getAsBoolean())
                return true;
            step();
        }
        return condition.getAsBoolean();
    }

    /**
     * The reader thread gets real time until the robot has no replies pending, capped at 200
     * sleeps of 10 ms. The cap keeps replies that never drain from hanging the test.
     */
    private static void step() throws InterruptedException {
        // The reader thread gets real time to read every waiting reply, at most 2 s a step.
        for (int i = 0; i < 200 && StandInRobot.getInstance().hasPendingReplies(); i++)
            Thread.sleep(10);
        // A further 10 ms lets the reader hand over the last reply it read.
        Thread.sleep(10);
        // Looper time moves exactly 50 ms per step whatever real time was slept, so timers such as
        // the 500 ms poll run on simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Frames the robot got with this command and argument (byte 3 and 4). */
    static List<int[]> frames(StandInRobot robot, int command, int argument) {
        List<int[]> found = new ArrayList<int[]>();
        for (int[] f : robot.getReceivedFrames()) {
            // An argument below 0 matches any argument; f[4] is the byte after the command, which
            // in the short layout with argument 0 is the first data byte.
            if (f[3] == command && (argument < 0 || f[4] == argument))
                found.add(f);
        }
        return found;
    }

    /** Whether a visible TextView under root shows exactly this text. */
    static boolean showsText(View root, String text) {
        // isShown also requires the view to be attached and every ancestor visible, so hidden text
        // does not count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString()))
            return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text))
                    return true;
            }
        }
        return false;
    }
}
