/*
 * Drives MainActivity through its link behaviour with a generation 2 StandInRobot attached before
 * each test. It covers startup, opening the port, polling, download, play, stop, sensor and
 * battery display, the protocol guides, the back key, the debug log and the ways the link drops.
 * Tests set the robot's replies, act on views, then let LinkRig advance the looper until the
 * screen or the robot's received frames show the result. assertDisconnectedAndQuiet is the shared
 * check that polling has stopped.
 */
package com.talvono.neobotschool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppVersionManager;
import app.core.UsbSerialManager;

import com.talvono.neobotschool.bean.BlockBean;
import com.talvono.neobotschool.serial.DebugView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import standin.StandInRobot;

/**
 * MainActivity's start, robot link, download, play, stop, sensors and battery, back, debug log and
 * link errors, with the stand-in robot plugged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class MainActivityTest {
    private StandInRobot robot;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void plugRobot() throws Exception {
        robot = LinkRig.attach(2);
    }

    @After
    public void unplug() {
        // controller is null when the test did not start the activity.
        if (controller != null)
            controller.pause().stop().destroy();
        LinkRig.detach();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void startConnected() throws Exception {
        start();
        // Visible sensor inputs mean a sensor frame got through, so the port is open and the robot
        // is answering.
        assertTrue("no sensor frame", LinkRig.runUntil(() -> activity.sensorInput.getVisibility() == View.VISIBLE, 6000));
    }

    /** One 2_wait_sec block (1 s) under the hat. */
    private void program() {
        BlockBean wait = new BlockBean("1", "c", "2_wait_sec");
        wait.parent = "0";
        wait.values.add(1);
        ArrayList<BlockBean> blocks = new ArrayList<BlockBean>();
        blocks.add(wait);
        activity.logicEditor.setBlocks(blocks);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && LinkRig.showsText(dialog.getWindow().getDecorView(), message);
    }

    @Test
    public void startOpensNewProject() throws Exception {
        start();
        assertEquals(activity.project.getProjectName(activity), activity.projectNameView.getText().toString());
        assertTrue(activity.logicEditor.getBlockBeans().isEmpty());
    }

    @Test
    public void resumeOpensPortAndPollsEvery500ms() throws Exception {
        startConnected();
        assertTrue(UsbSerialManager.getInstance(activity).isPortOpen());
        assertEquals(View.VISIBLE, activity.connectIcon.getVisibility());
        assertTrue(LinkRig.showsText(activity.rootLayout, text(R.string.rs_msg_connected_bot)));
        int polls = LinkRig.frames(robot, 1, 1).size();
        LinkRig.run(2000);
        // At one poll per 500 ms, 2000 ms of looper time adds exactly 4 poll frames.
        assertEquals(polls + 4, LinkRig.frames(robot, 1, 1).size());
        // The poll is command 1, argument 1, with checksum 1 + 1 = 2.
        assertArrayEquals(new int[]{0xFF, 0x55, 0x00, 1, 1, 2}, LinkRig.frames(robot, 1, 1).get(0));
    }

    @Test
    public void connectIconAsksPermissionThenOpensPort() throws Exception {
        UsbManager usbManager = LinkRig.app().getSystemService(UsbManager.class);
        // Removes the device that attach added, so the first click finds nothing to connect to.
        shadowOf(usbManager).removeUsbDevice(usbManager.getDeviceList().values().iterator().next());
        start();
        activity.connectOffIcon.performClick();
        assertEquals(text(R.string.usb_msg_try_connect_usb), ShadowToast.getTextOfLatestToast());
        UsbDevice device = LinkRig.device();
        // false registers the device without permission, so the second click leaves the port
        // closed until the granted broadcast below.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
        activity.connectOffIcon.performClick();
        assertFalse(UsbSerialManager.getInstance(activity).isPortOpen());
        // The system's answer to the permission request.
        Intent granted = new Intent("NEOBOT.USB_PERMISSION").setPackage(activity.getPackageName());
        // The broadcast carries the device and the granted flag that the activity's receiver
        // reads.
        granted.putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
        activity.sendBroadcast(granted);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UsbSerialManager.getInstance(activity).isPortOpen());
        // The connected icon needs the robot's reply, so the looper runs until it shows.
        assertTrue(LinkRig.runUntil(() -> activity.connectIcon.getVisibility() == View.VISIBLE, 6000));
    }

    @Test
    public void downloadSendsOperationAndBlockFramesAndShowsSuccess() throws Exception {
        startConnected();
        program();
        activity.downloadButton.performClick();
        // busy is set at once by the click and cleared only after the robot's replies are handled.
        assertTrue(activity.busy);
        assertTrue(LinkRig.runUntil(() -> LinkRig.showsText(activity.rootLayout, text(R.string.rs_msg_download_success)), 2000));
        assertFalse(activity.busy);
        // The operation frame is command 1, argument 2, data 00 01, checksum 1 + 2 + 0 + 1 = 4.
        // The block frame is the wait block, with 2 + 8 + 1 = 11.
        assertArrayEquals(new int[]{0xFF, 0x55, 0x00, 1, 2, 0, 1, 4}, LinkRig.frames(robot, 1, 2).get(0));
        assertArrayEquals(new int[]{0xFF, 0x55, 0x00, 2, 8, 1, 0, 0, 0, 11}, LinkRig.frames(robot, 2, -1).get(0));
    }

    @Test
    public void playShowsTurnOnWhenRobotAnswersResultZero() throws Exception {
        startConnected();
        program();
        // A batch result of 0 leads to the turn-on dialog, yet the play still sent operation 3 and
        // the single block frame.
        robot.setBatchResult(0);
        click(R.id.iv_btn_play);
        assertTrue(LinkRig.runUntil(() -> dialogShows(text(R.string.rs_msg_check_turn_on)), 2000));
        assertEquals(3, robot.getOperation());
        assertEquals(1, LinkRig.frames(robot, 2, -1).size());
    }

    @Test
    public void stopWritesStopFrame() throws Exception {
        startConnected();
        click(R.id.iv_btn_stop);
        assertEquals(4, robot.getOperation());
        // Stop is operation 4: command 1, argument 4, checksum 1 + 4 = 5.
        assertArrayEquals(new int[]{0xFF, 0x55, 0x00, 1, 4, 5}, LinkRig.frames(robot, 1, 4).get(0));
    }

    @Test
    public void sensorFrameShowsInputsAndBatteryDialog() throws Exception {
        // A raw battery value of 204 is what the dialog later shows as 80 percent.
        robot.setInputs(30, 150, 90);
        robot.setBattery(204);
        startConnected();
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_input_1)).getText().toString());
        // Generation 2 readings are capped at 100.
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_input_2)).getText().toString());
        assertEquals("90", ((TextView) activity.findViewById(R.id.tv_input_3)).getText().toString());
        assertEquals(View.VISIBLE, activity.batteryMeter.getVisibility());
        click(R.id.item_battery_meter);
        assertTrue(dialogShows(activity.getString(R.string.battery_msg_remain, 80)));
    }

    @Test
    public void lowBatteryShowsSnackbar() throws Exception {
        robot.setBattery(20);
        startConnected();
        // A raw 20 gives meter level 10, which brings up the change-battery snackbar.
        assertEquals(10, activity.batteryMeter.getLevel());
        assertTrue(LinkRig.showsText(activity.rootLayout, text(R.string.battery_msg_need_change)));
    }

    @Test
    public void newerRobotGuideSwitchesAppToItsProtocol() throws Exception {
        // Set before start, so the robot's first replies report generation 3 while the app is
        // still on protocol 2.
        robot.setGeneration(3);
        start();
        assertTrue(LinkRig.runUntil(() -> dialogShows(text(R.string.firmware_msg_new_version)), 6000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting moves the app to protocol 3; the version manager, the open project and the
        // menu's examples all change, and the link comes back up.
        assertEquals(3, AppVersionManager.getInstance(activity).getProtocolVersion());
        assertEquals(3, activity.project.protocolVer);
        assertTrue(activity.menuDialog.findViewById(R.id.id_project_example_soco) != null);
        assertTrue(LinkRig.runUntil(() -> activity.sensorInput.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void olderRobotGuideStartsNewProjectOnItsProtocol() throws Exception {
        // This is the opposite case: the app starts on protocol 3 while the robot stays on
        // generation 2.
        AppVersionManager.getInstance(LinkRig.app()).setProtocolVersion(3);
        start();
        assertTrue(LinkRig.runUntil(() -> dialogShows(text(R.string.firmware_msg_old_version)), 6000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button takes the robot's protocol, 2, along with a new project.
        assertEquals(2, AppVersionManager.getInstance(activity).getProtocolVersion());
        assertTrue(activity.menuDialog.findViewById(R.id.id_project_example_d) != null);
        assertTrue(LinkRig.runUntil(() -> activity.sensorInput.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void backClosesMenuThenNeedsSecondPress() throws Exception {
        start();
        click(R.id.iv_btn_menu);
        assertEquals(View.VISIBLE, activity.menuDialog.getVisibility());
        // The first back only hides the menu; the second shows the exit toast, and the third
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.menuDialog.getVisibility());
        activity.onBackPressed();
        assertEquals(text(R.string.common_msg_two_back_exit_application), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void elevenLogoTapsShowSentAndReceivedFrames() throws Exception {
        startConnected();
        // Eleven taps open the debug view here, whereas the joystick screen needs twelve in tune
        // mode.
        for (int i = 0; i < 11; i++)
            activity.findViewById(R.id.iv_logo).performClick();
        DebugView debug = activity.findViewById(R.id.debug_view);
        assertEquals(View.VISIBLE, debug.getVisibility());
        program();
        click(R.id.iv_btn_download);
        RecyclerView log = debug.findViewById(R.id.rv);
        // Expects two log lines, the sent block frame prefixed T and the robot's reply prefixed R;
        // the idle after it lets the list lay them out so showsText can find them.
        assertTrue(LinkRig.runUntil(() -> log.getAdapter().getItemCount() == 2, 2000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LinkRig.showsText(debug, "T FF 55 00 02 08 01 00 00 00 0B"));
        // The reply's checksum is 3 + 1 = 4.
        assertTrue(LinkRig.showsText(debug, "R FF 55 AA 03 01 04"));
    }

    @Test
    public void detachShowsDisconnectedAndStopsPolling() throws Exception {
        startConnected();
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
        detached.setPackage(activity.getPackageName());
        // Limited to this package, so the activity's receiver gets the detach broadcast.
        activity.sendBroadcast(detached);
        shadowOf(Looper.getMainLooper()).idle();
        assertDisconnectedAndQuiet();
        assertEquals(text(R.string.us_msg_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silentRobotTimesOutAndStopsPolling() throws Exception {
        startConnected();
        robot.setSilent(true);
        // 3600 ms covers several unanswered polls, after which the timeout toast shows and the
        // link drops.
        LinkRig.run(3600);
        assertEquals(text(R.string.rs_msg_timeout), ShadowToast.getTextOfLatestToast());
        assertDisconnectedAndQuiet();
    }

    @Test
    public void errorFrameStopsProgram() throws Exception {
        startConnected();
        // The app answers an error frame by sending stop, operation 4.
        robot.sendErrorFrame();
        assertTrue(LinkRig.runUntil(() -> robot.getOperation() == 4, 1000));
    }

    @Test
    public void failedDownloadWriteShowsErrorAndStopsPolling() throws Exception {
        startConnected();
        program();
        robot.setFailWrites(true);
        click(R.id.iv_btn_download);
        // The write fails during the click itself, so the dialog shows without running the looper.
        assertTrue(dialogShows(text(R.string.rs_msg_try_connect_bot)));
        assertFalse(activity.busy);
        // Writes are enabled again, so any later poll would reach the robot and be counted by the
        // quiet check.
        robot.setFailWrites(false);
        assertDisconnectedAndQuiet();
    }

    @Test
    public void failedPollWriteClosesPortAndStopsPolling() throws Exception {
        startConnected();
        robot.setFailWrites(true);
        // 600 ms passes at least one 500 ms poll, whose failed write closes the port.
        LinkRig.run(600);
        assertFalse(UsbSerialManager.getInstance(activity).isPortOpen());
        assertDisconnectedAndQuiet();
    }

    private void assertDisconnectedAndQuiet() throws Exception {
        // 100 ms lets the posted teardown run before the state is checked.
        LinkRig.run(100);
        assertEquals(null, activity.requestTimer);
        assertEquals(View.VISIBLE, activity.connectOffIcon.getVisibility());
        assertEquals(View.INVISIBLE, activity.sensorInput.getVisibility());
        int frames = robot.getReceivedFrames().size();
        // 1500 ms is three poll periods, and no frame may arrive in that time.
        LinkRig.run(1500);
        assertEquals(frames, robot.getReceivedFrames().size());
    }
}
