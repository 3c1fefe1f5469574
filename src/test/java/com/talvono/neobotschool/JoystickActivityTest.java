/*
 * Checks the joystick screen's outgoing frames end to end. The test opens MainActivity with a
 * generation 2 StandInRobot, waits until the link is ready, taps the joystick button and builds
 * JoystickActivity from the intent the main screen started. Touches go as MotionEvents to the
 * stick and button areas. Each test then reads back, in order, the command 5 frames the robot
 * received through deviceFrame.
 */
package com.talvono.neobotschool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.AppVersionManager;
import app.core.UsbSerialManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInRobot;

/** The joystick screen, opened from the main screen, sends its frames to the robot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class JoystickActivityTest {
    private StandInRobot robot;
    private ActivityController<MainActivity> main;
    private ActivityController<JoystickActivity> controller;
    private JoystickActivity activity;

    @Before
    public void openFromMainScreen() throws Exception {
        robot = LinkRig.attach(2);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 6000 ms of looper time for the robot's replies to make the link ready before
        // opening the joystick.
        assertTrue(LinkRig.runUntil(() -> UsbSerialManager.getInstance(LinkRig.app()).isReady(), 6000));
        main.get().findViewById(R.id.iv_btn_joystick).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(JoystickActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the main screen is paused by hand and
        // the joystick screen is built from that intent.
        main.pause();
        controller = Robolectric.buildActivity(JoystickActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void closeLink() {
        controller.pause().stop().destroy();
        main.stop().destroy();
        LinkRig.detach();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own pixels, with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Data of the device frames (command 5): the bytes between command and checksum. */
    private int[] deviceFrame(int index) {
        List<int[]> frames = LinkRig.frames(robot, 5, -1);
        // A negative index counts from the end, so -1 is the latest frame.
        int[] f = frames.get(index < 0 ? frames.size() + index : index);
        // Drops the three header bytes, the command and the trailing checksum, so a 10-byte frame
        // gives its 5 data bytes from index 4.
        int[] data = new int[f.length - 5];
        System.arraycopy(f, 4, data, 0, data.length);
        return data;
    }

    @Test
    public void stickSendsCentreThenPositionThenCentre() {
        touch(activity.stick, MotionEvent.ACTION_DOWN, 500, 300);
        // Touch down already sends the centre position 100, 100 before the stick moves.
        assertArrayEquals(new int[]{102, 100, 100, 0, 0}, deviceFrame(0));
        // Far to the right: pinned to the edge of the control area.
        touch(activity.stick, MotionEvent.ACTION_MOVE, 2500, 300);
        // x 2500 lies past the control area, so the x byte stops at 200, the right edge, and the
        // right arrow grows to scale 2.
        assertArrayEquals(new int[]{102, 200, 100, 0, 0}, deviceFrame(1));
        assertEquals(2.0f, activity.rightArrow.getScaleX(), 0f);
        touch(activity.stick, MotionEvent.ACTION_UP, 2500, 300);
        // Release sends the centre again. As a full frame its checksum is 5 + 102 + 100 + 100 + 0
        // + 0 = 307, which wraps to 51 (0x33).
        assertArrayEquals(new int[]{102, 100, 100, 0, 0}, deviceFrame(2));
        assertEquals(1.0f, activity.rightArrow.getScaleX(), 0f);
        // The full frame: header, command 5, data, checksum.
        assertArrayEquals(new int[]{0xFF, 0x55, 0x00, 5, 102, 100, 100, 0, 0, 51}, LinkRig.frames(robot, 5, -1).get(2));
    }

    @Test
    public void buttonsSendPressAndRelease() {
        touch(activity.button3Area, MotionEvent.ACTION_DOWN, 10, 10);
        touch(activity.button3Area, MotionEvent.ACTION_UP, 10, 10);
        // The press sends button number 3 and the release sends 0.
        assertArrayEquals(new int[]{100, 3}, deviceFrame(0));
        assertArrayEquals(new int[]{100, 0}, deviceFrame(1));
        // A cancelled touch releases the button too.
        touch(activity.button2Area, MotionEvent.ACTION_DOWN, 10, 10);
        touch(activity.button2Area, MotionEvent.ACTION_CANCEL, 10, 10);
        // Frame 2 is the press of button 2; the cancel gives frame 3 the same release as a normal
        // lift and puts activeButton back to 0.
        assertArrayEquals(new int[]{100, 0}, deviceFrame(3));
        assertEquals(0, activity.activeButton);
    }

    @Test
    public void longPressSleepTogglesSleepFrames() {
        activity.sleepButton.performLongClick();
        activity.sleepButton.performLongClick();
        // Each long press flips the state, so two presses give 6 and then 7.
        assertArrayEquals(new int[]{101, 6}, deviceFrame(0));
        assertArrayEquals(new int[]{101, 7}, deviceFrame(1));
    }

    @Test
    public void twelveLogoTapsInTuneModeSwitchVersion() {
        // The long press on tune enters tuning mode, in which the twelve logo taps switch
        // AppVersionManager to version 3.
        activity.tuneButton.performLongClick();
        assertTrue(activity.tuning);
        for (int i = 0; i < 12; i++)
            activity.logo.performClick();
        assertEquals(3, AppVersionManager.getInstance(activity).getVersion());
        touch(activity.stick, MotionEvent.ACTION_DOWN, 500, 300);
        // After the switch, the same centre touch sends 1 in the last data byte instead of 0.
        assertArrayEquals(new int[]{102, 100, 100, 0, 1}, deviceFrame(-1));
    }

    @Test
    public void errorFrameShowsFailureAndCentresStick() throws Exception {
        touch(activity.stick, MotionEvent.ACTION_DOWN, 500, 300);
        // Moving the stick down first makes the recentring after the error show in both the frame
        // and the view's y.
        touch(activity.stick, MotionEvent.ACTION_MOVE, 500, 2000);
        robot.sendErrorFrame();
        String message = activity.getString(R.string.rs_msg_robot_error);
        // The dialog appears only after the reader thread delivers the error frame, so the looper
        // runs for up to 1000 ms.
        assertTrue(LinkRig.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && LinkRig.showsText(d.getWindow().getDecorView(), message);
        }, 1000));
        assertArrayEquals(new int[]{102, 100, 100, 0, 0}, deviceFrame(-1));
        assertEquals(activity.stickCenterY, activity.stick.getY(), 0f);
    }
}
