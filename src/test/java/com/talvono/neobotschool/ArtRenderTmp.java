package com.talvono.neobotschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.UsbSerialManager;
import app.core.util.ProjectManager;

import com.talvono.neobotschool.bean.ProjectBean;
import com.talvono.neobotschool.editor.Block;
import com.talvono.neobotschool.editor.BlockPane;
import com.talvono.neobotschool.editor.LogicEditor;
import com.talvono.neobotschool.editor.PaletteBlock;
import com.talvono.neobotschool.project.ExampleActivity;
import com.talvono.neobotschool.project.ProjectListActivity;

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
import java.time.Duration;

/** Throw-away: renders every screen to PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class ArtRenderTmp {
    static final String DIR = System.getProperty("art.dir", "/tmp/art/now");

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void write(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File f = new File(DIR, name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + f);
    }

    static void shot(Activity a, String name) throws Exception {
        write(a.getWindow().getDecorView(), name);
    }

    static void touch(View root, int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void mainDisconnected() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        idle(3000);
        shot(a, "main_disconnected");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) write(d.getWindow().getDecorView(), "main_disconnected_dialog");
        // menu
        a.findViewById(R.id.iv_btn_menu).performClick();
        idle(1000);
        shot(a, "main_menu");
        a.findViewById(R.id.frame_scrim).performClick();
        idle(1000);
        // debug view
        for (int i = 0; i < 11; i++) a.findViewById(R.id.iv_logo).performClick();
        idle(500);
        shot(a, "main_debug");
        a.findViewById(R.id.debug_view).findViewById(R.id.btn_close).performClick();
        idle(200);
        // editor: one drop, one undo -> undo and redo both enabled, Motor category picked
        LogicEditor editor = a.findViewById(R.id.logic_editor);
        BlockPane pane = editor.findViewById(R.id.block_pane);
        View root = a.getWindow().getDecorView();
        Block hat = pane.getRoot();
        int[] hp = new int[2];
        hat.getLocationOnScreen(hp);
        int tx = hp[0] + hat.getNextPos()[0], ty = hp[1] + hat.getNextPos()[1];
        for (String op : new String[]{"2_repeat", "2_wait_sec"}) {
            View b = ((PaletteBlock) editor.findViewById(R.id.palette_block)).blockList.findViewWithTag(op);
            int[] from = new int[2];
            b.getLocationOnScreen(from);
            long down = SystemClock.uptimeMillis();
            touch(root, MotionEvent.ACTION_DOWN, from[0] + 4, from[1] + 4, down);
            idle(200);
            touch(root, MotionEvent.ACTION_MOVE, (from[0] + tx) / 2 + 4, (from[1] + ty) / 2 + 4, down);
            touch(root, MotionEvent.ACTION_MOVE, tx + 4, ty + 4, down);
            touch(root, MotionEvent.ACTION_UP, tx + 4, ty + 4, down);
            idle(50);
            tx += 0; ty += 60;
        }
        editor.findViewById(R.id.img_undo).performClick();
        idle(50);
        View motor = editor.findViewById(R.id.palette_selector).findViewWithTag("CATEGORY_MOTOR");
        int[] mp = new int[2];
        motor.getLocationOnScreen(mp);
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, mp[0] + 10, mp[1] + 10, down);
        touch(root, MotionEvent.ACTION_UP, mp[0] + 10, mp[1] + 10, down);
        idle(500);
        shot(a, "main_editor_undo_redo");
        c.pause().stop().destroy();
        idle(100);
    }

    @Test
    public void joystick() throws Exception {
        LinkRig.attach(2);
        UsbSerialManager.getInstance(LinkRig.app()).openSerialPort(LinkRig.device());
        ActivityController<JoystickActivity> c = Robolectric.buildActivity(JoystickActivity.class).setup();
        JoystickActivity a = c.get();
        idle(500);
        shot(a, "joystick");
        long down = SystemClock.uptimeMillis();
        touch(a.stick, MotionEvent.ACTION_DOWN, 500, 300, down);
        touch(a.stick, MotionEvent.ACTION_MOVE, 2500, 300, down);
        a.button2Area.setPressed(true);
        idle(50);
        shot(a, "joystick_held");
        a.button2Area.setPressed(false);
        touch(a.stick, MotionEvent.ACTION_UP, 2500, 300, down);
        a.tuneButton.performLongClick();
        a.sleepButton.performLongClick();
        idle(50);
        shot(a, "joystick_tuning_sleep");
        c.pause().stop().destroy();
        LinkRig.detach();
        idle(100);
    }

    @Test
    public void projects() throws Exception {
        ActivityController<ProjectListActivity> c = Robolectric.buildActivity(ProjectListActivity.class).setup();
        idle(200);
        shot(c.get(), "projects_empty");
        c.pause().stop().destroy();
        ProjectManager pm = ProjectManager.getInstance();
        for (int id = 1; id <= 2; id++) {
            ProjectBean p = new ProjectBean(RuntimeEnvironment.getApplication(), id);
            p.projectName = id == 1 ? "Square walk" : "Robot dance";
            pm.save(p);
        }
        c = Robolectric.buildActivity(ProjectListActivity.class).setup();
        idle(200);
        shot(c.get(), "projects_two");
        c.pause().stop().destroy();
    }

    @Test
    public void examples() throws Exception {
        for (int t = 0; t <= 3; t++) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class).putExtra("ex_type", t);
            ActivityController<ExampleActivity> c = Robolectric.buildActivity(ExampleActivity.class, i).setup();
            for (int k = 0; k < 20; k++) { Thread.sleep(100); idle(100); }
            shot(c.get(), "example_" + t);
            c.pause().stop().destroy();
        }
    }
}
