/*
 * Starts the app the way the launcher would, with a StandInRobot attached as the USB device, and
 * lets it run on its own for a set time. LinkRig prepares the device before setup, so the first
 * onResume finds it, and LinkRig.run then advances the main looper while replies arrive.
 * Afterwards the decor view, and any dialog still showing, are drawn to PNG files. The link,
 * sensor and battery state is printed before the activity is torn down and the port closed.
 */
package com.talvono.neobotschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.core.UsbSerialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInRobot;

/**
 * The app's host start: NeoApplication and the launcher activity from the manifest, with the
 * stand-in robot plugged in before the first onResume, so the app opens the port and polls by
 * itself. Writes target/app-host.png and prints the link state. Not picked up by the normal test
 * run; start it with
 * mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        // The system properties robot.generation and app.seconds pick the robot's generation and
        // the run length, defaulting to 2 and 5 s.
        StandInRobot robot = LinkRig.attach(Integer.getInteger("robot.generation", 2));
        robot.setInputs(30, 60, 90);
        robot.setBattery(200);
        // The launcher activity as the manifest names it.
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolved from the package's launch intent, so the run starts whatever activity the
        // manifest marks as launcher; the cast below then requires it to be MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, resume and the first layout, so the window has its size
        // before it is drawn.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        MainActivity activity = (MainActivity) controller.get();
        // The default 5 s becomes 5000 ms of looper time, which is 100 steps of 50 ms.
        LinkRig.run(Long.getLong("app.seconds", 5) * 1000);

        View root = activity.getWindow().getDecorView();
        File png = new File("target", "app-host.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        write(root, png);
        System.out.println("PNG: " + png);
        // Only the latest dialog is drawn, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            File dialogPng = new File("target", "app-host-dialog.png").getAbsoluteFile();
            write(dialog.getWindow().getDecorView(), dialogPng);
            System.out.println("Dialog PNG: " + dialogPng);
        }

        UsbSerialManager usb = UsbSerialManager.getInstance(activity.getApplicationContext());
        System.out.println("Port open: " + usb.isPortOpen() + ", robot ready: " + usb.isReady()
                + ", connected icon shown: " + (activity.connectIcon.getVisibility() == View.VISIBLE));
        System.out.println("Sensor inputs: " + text(activity, R.id.tv_input_1) + " " + text(activity, R.id.tv_input_2)
                + " " + text(activity, R.id.tv_input_3) + ", battery level: " + activity.batteryMeter.getLevel());
        // Polls are the frames with command 1 and argument 1.
        System.out.println("Frames the robot got: " + robot.getReceivedFrames().size()
                + ", polls: " + LinkRig.frames(robot, 1, 1).size());
        controller.pause().stop().destroy();
        // Closing the port ends the serial reader thread; the final idle runs whatever the
        // teardown posted to the main looper.
        LinkRig.detach();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void write(View view, File file) throws Exception {
        // Sized from the laid-out view; a view with zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
