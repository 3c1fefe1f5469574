/*
 * Drives MainActivity's block editor with synthetic touch events under Robolectric on a fixed 1024
 * by 768 landscape screen. Helpers turn views into screen points, send down, move and up events
 * through the window's decor view and idle the main looper between steps, so presses, holds, drags
 * and pinches reach the editor's views. Tests either drag blocks from the palette or load beans
 * straight into the editor. They then check the pane's links and positions, the saved beans, the
 * compiled program and the activity's HistoryViewModel. start sets the fields every helper reads,
 * so it must run first.
 */
package com.talvono.neobotschool.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.core.AppVersionManager;
import app.core.BlockCompiler;
import app.core.BlockParamOptions;
import app.core.util.HistoryViewModel;

import com.talvono.neobotschool.MainActivity;
import com.talvono.neobotschool.R;
import com.talvono.neobotschool.bean.BlockBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The block editor's palette, building, moving and deleting, argument dropdowns, undo/redo and
 * zoom, driven through MainActivity's LogicEditor with touch events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class EditorTest {
    private MainActivity activity;
    private LogicEditor editor;
    private BlockPane pane;
    /**
     * Set on each ACTION_DOWN and reused for the move and up events of that gesture, so every
     * gesture must begin with a down.
     */
    private long downTime;

    private void start(int version) {
        // Storing the version first makes the built activity show that protocol's palette.
        AppVersionManager.getInstance(RuntimeEnvironment.getApplication()).setVersion(version);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        editor = activity.findViewById(R.id.logic_editor);
        pane = editor.findViewById(R.id.block_pane);
        // Lets work posted during setup run before tests read positions.
        idle(50);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // Every event of one gesture carries the same down time, with the current uptime as its
        // event time and metaState 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        // Dispatching from the decor view lets the hierarchy route the event to whichever view
        // lies under the point, the bin included.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool once dispatch has returned.
        event.recycle();
    }

    private static int[] at(View view) {
        int[] pos = new int[2];
        // Screen coordinates let points from the pane, the palette and the bin be compared
        // directly.
        view.getLocationOnScreen(pos);
        return pos;
    }

    /** Holds the view, then drags it so that its top-left corner lands on (x, y) on screen. */
    private void drag(View view, int x, int y) {
        int[] from = at(view);
        // Presses 4 px inside the top-left corner and keeps that offset, so the corner ends on (x,
        // y). For example, from (100, 200) to (300, 400) it presses at (104, 204), moves through
        // (204, 304) and releases at (304, 404).
        touch(MotionEvent.ACTION_DOWN, from[0] + 4, from[1] + 4);
        // The 200 ms pause is the hold before any move.
        idle(200);
        // A midway move comes first, so the editor sees two move events before the release.
        touch(MotionEvent.ACTION_MOVE, (from[0] + x) / 2 + 4, (from[1] + y) / 2 + 4);
        touch(MotionEvent.ACTION_MOVE, x + 4, y + 4);
        touch(MotionEvent.ACTION_UP, x + 4, y + 4);
        // Lets work posted by the drop finish before the caller checks the result.
        idle(50);
    }

    private static int[] plus(int[] pos, int[] offset) {
        return new int[]{pos[0] + offset[0], pos[1] + offset[1]};
    }

    private void tap(View view) {
        // Taps the centre of the view with no idle between down and up, so it is not a hold.
        int[] pos = plus(at(view), new int[]{view.getWidth() / 2, view.getHeight() / 2});
        touch(MotionEvent.ACTION_DOWN, pos[0], pos[1]);
        touch(MotionEvent.ACTION_UP, pos[0], pos[1]);
        idle(50);
    }

    private void category(String key) {
        // Category buttons are found by tag, for example "CATEGORY_LED"; findViewWithTag gives
        // null for a tag the selector lacks.
        tap(editor.findViewById(R.id.palette_selector).findViewWithTag(key));
    }

    private Block palette(String opCode) {
        // Finds the palette block by its opcode tag; this is null unless the current category
        // shows that block.
        return ((PaletteBlock) editor.findViewById(R.id.palette_block)).blockList.findViewWithTag(opCode);
    }

    private List<String> paletteOpCodes() {
        PaletteBlock palette = editor.findViewById(R.id.palette_block);
        List<String> opCodes = new ArrayList<>();
        for (int i = 0; i < palette.blockList.getChildCount(); i++) {
            if (palette.blockList.getChildAt(i) instanceof Block) {
                opCodes.add(((Block) palette.blockList.getChildAt(i)).opCode);
            }
        }
        return opCodes;
    }

    private HistoryViewModel history() {
        // ViewModelProvider returns the instance already in the activity's store, so this is the
        // activity's own history; the factory is used only when none exists yet.
        return new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(HistoryViewModel.class);
    }

    private static BlockBean bean(String id, String type, String opCode, Object parent, Integer... values) {
        BlockBean bean = new BlockBean(id, type, opCode);
        // A parent of "0" puts the block under the hat, as the snap tests show, while null leaves
        // a loose stack.
        bean.parent = parent;
        bean.values = new ArrayList<>(Arrays.asList(values));
        return bean;
    }

    /** Loads blocks the way MainActivity loads a project. */
    private void load(BlockBean... beans) {
        // Order matters: the beans are set and drawn first, then the history is cleared and given
        // them as its only state, so undo cannot go back past the loaded project.
        editor.setBlocks(new ArrayList<>(Arrays.asList(beans)));
        editor.redraw();
        history().clear();
        history().pushState(editor.getBlockBeans());
        // The buttons are refreshed after the history changed under them.
        editor.updateUndoRedoButtons();
        idle(50);
    }

    private Block block(String id) {
        // Returns null once a block is deleted, which the bin tests rely on.
        return pane.findBlockByTag(id);
    }

    @Test
    public void paletteShowsTheChosenCategoryOfTheStoredProtocol() {
        start(2);
        View selector = editor.findViewById(R.id.palette_selector);
        // Protocol 2 has no colour LED category.
        assertNull(selector.findViewWithTag("CATEGORY_COLOR_LED"));
        // The first category is shown on start without a tap.
        assertEquals(Arrays.asList("2_repeat", "2_wait_sec", "2_wait_milli"), paletteOpCodes());
        category("CATEGORY_LED");
        assertEquals(Arrays.asList("2_led_on", "2_led_off", "2_led_blink", "2_led_arg_port", "2_led_arg_bright",
                "2_led_arg_speed"), paletteOpCodes());

        AppVersionManager.getInstance(activity).setVersion(3);
        // Switching the version in place needs refreshPalette, since the activity is not rebuilt.
        editor.refreshPalette();
        idle(50);
        assertEquals(Arrays.asList("3_repeat", "3_repeat_stop", "3_wait_sec", "3_wait_milli"), paletteOpCodes());
        category("CATEGORY_COLOR_LED");
        assertEquals(Arrays.asList("3_color_led_on", "3_color_led_off"), paletteOpCodes());
    }

    /** From the palette: a repeat under the hat, then a wait into its slot. */
    private Block dragRepeatWithWait() {
        Block hat = pane.getRoot();
        // getNextPos is an offset from the block's own corner, so it is added to the block's
        // screen point.
        int[] target = plus(at(hat), hat.getNextPos());
        drag(palette("2_repeat"), target[0], target[1]);
        // The new block's id is not known in advance, so it is found through the hat's nextBlock
        // link.
        Block repeat = pane.findBlockByTag(hat.nextBlock);
        target = plus(at(repeat), repeat.getSubStack1Pos());
        drag(palette("2_wait_sec"), target[0], target[1]);
        return repeat;
    }

    @Test
    public void paletteBlocksSnapUnderTheHatIntoSlotsAndAsArguments() {
        start(2);
        Block repeat = dragRepeatWithWait();
        assertEquals("2_repeat", repeat.opCode);
        // A block dropped under the hat gets "0" as its parent.
        assertEquals("0", repeat.parentBlock);
        Block wait = pane.findBlockByTag(repeat.subStack1);
        assertEquals("2_wait_sec", wait.opCode);

        category("CATEGORY_LED");
        int[] target = plus(at(repeat), repeat.getNextPos());
        drag(palette("2_led_on"), target[0], target[1]);
        Block led = pane.findBlockByTag(repeat.nextBlock);
        assertEquals("2_led_on", led.opCode);
        target = plus(at(led), led.getArgPos());
        drag(palette("2_led_arg_bright"), target[0], target[1]);
        Block bright = pane.findBlockByTag(led.argBlock);
        assertEquals("2_led_arg_bright", bright.opCode);
        // An argument block's parent is the command block it plugs into.
        assertEquals(led.getTag(), bright.parentBlock);

        // The program compiles: repeat, wait, end of repeat, LED on with the bright argument.
        ArrayList<BlockBean> program = editor.getExecutableBlockBeans();
        // Four beans: repeat, wait, LED on and bright.
        assertEquals(4, program.size());
        assertEquals(4, BlockCompiler.compile(program).size());
        // Each drop is one undo step after the new project's empty state.
        int steps = 0;
        while (history().canUndo()) {
            history().undo();
            steps++;
        }
        assertEquals(4, steps);
    }

    @Test
    public void stacksMoveAndTheBinDeletesOrClears() {
        start(2);
        BlockBean repeatBean = bean("11", "p", "2_repeat", "0", 3);
        repeatBean.subStack1 = "12";
        // Bean 13 has no parent, so it starts as a loose stack off the hat's chain.
        load(repeatBean, bean("12", "c", "2_wait_sec", "11", 1), bean("13", "c", "2_wait_milli", null, 5));
        Block repeat = block("11");
        assertEquals("12", repeat.subStack1);

        // Move the wait block out of the repeat to a free spot of the pane.
        int[] free = plus(at(pane), new int[]{400, 300});
        drag(block("12"), free[0], free[1]);
        assertNull(repeat.subStack1);
        assertNull(block("12").parentBlock);
        // A drop on a free spot keeps the exact x it was dragged to.
        assertEquals(free[0], at(block("12"))[0]);
        assertTrue(history().canUndo());

        // Drop the repeat stack on the bin: only it goes.
        View bin = editor.findViewById(R.id.img_delete);
        int[] binPos = plus(at(bin), new int[]{10, 10});
        drag(repeat, binPos[0], binPos[1]);
        assertNull(block("11"));
        // Deleting the first block under the hat clears the hat's nextBlock.
        assertNull(pane.getRoot().nextBlock);
        // The repeat goes alone because its wait was moved out, so beans 12 and 13 remain.
        assertEquals(2, editor.getBlockBeans().size());

        // Holding the bin clears everything.
        int[] center = plus(at(bin), new int[]{bin.getWidth() / 2, bin.getHeight() / 2});
        touch(MotionEvent.ACTION_DOWN, center[0], center[1]);
        // A 1600 ms hold on the bin clears all blocks, and the clear itself is undoable.
        idle(1600);
        touch(MotionEvent.ACTION_UP, center[0], center[1]);
        assertTrue(editor.getBlockBeans().isEmpty());
        assertTrue(history().canUndo());
    }

    @Test
    public void tappingAValueOpensTheDropdownAndPicksAnother() {
        start(2);
        // The if block's three values include those of the condition block nested in its arg 1.
        load(bean("11", "if", "2_if_in_value", "0", 1, 1, 0));
        Block block = block("11");
        // The compare dropdown sits in the nested condition block.
        Block condition = (Block) block.args.get(1);
        ArgDropdown compare = (ArgDropdown) condition.args.get(1);
        int[] pos = plus(at(compare), new int[]{compare.getWidth() / 2, compare.getHeight() / 2});
        touch(MotionEvent.ACTION_DOWN, pos[0], pos[1]);
        touch(MotionEvent.ACTION_UP, pos[0], pos[1]);
        // Robolectric's shadow application keeps the latest ListPopupWindow, here the compare
        // dropdown's list.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        // Picking the fifth entry sets value 5, so the middle value goes from 1 to 5.
        popup.performItemClick(4);
        idle(200);

        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(1, 5, 0), block.getValues());
        BlockBean saved = editor.getBlockBeans().get(0);
        // getParams puts a 2 before the three saved values.
        assertEquals(Arrays.asList(2, 1, 5, 0), toList(BlockCompiler.getParams(saved.opCode, saved.values)));
        assertTrue(history().canUndo());

        // The last colour entry is 255.
        load(bean("12", "c", "3_color_led_on", "0", 1, 0, 0, 0));
        // Arg 3 of this block sets value 1, so positions in args differ from positions in the
        // values.
        tap((ArgDropdown) block("12").args.get(3));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow()
                .performItemClick(BlockParamOptions.colorOptions.length - 1);
        assertEquals(Arrays.asList(1, 255, 0, 0), block("12").getValues());
    }

    private static List<Integer> toList(int[] values) {
        List<Integer> list = new ArrayList<>();
        for (int v : values) {
            list.add(v);
        }
        return list;
    }

    @Test
    public void undoAndRedoStepThroughEveryEdit() {
        start(2);
        Block repeat = dragRepeatWithWait();
        assertEquals(2, editor.getBlockBeans().size());

        View undo = editor.findViewById(R.id.img_undo);
        View redo = editor.findViewById(R.id.img_redo);
        assertFalse(redo.isEnabled());
        tap(undo);
        assertEquals(1, editor.getBlockBeans().size());
        // One undo takes back the wait's drop; the repeat stays with an empty slot.
        assertNull(pane.findBlockByTag(pane.getRoot().nextBlock).subStack1);
        undo.performClick();
        assertTrue(editor.getBlockBeans().isEmpty());
        // Back at the new project's state, there is nothing left to undo.
        assertFalse(undo.isEnabled());

        redo.performClick();
        redo.performClick();
        // Two redos replay both drops and leave nothing to redo.
        assertFalse(redo.isEnabled());
        repeat = pane.findBlockByTag(pane.getRoot().nextBlock);
        assertEquals("2_wait_sec", pane.findBlockByTag(repeat.subStack1).opCode);
    }

    @Test
    public void zoomStepsRestoreTidiesAndPinchZooms() {
        start(2);
        BlockBean milli = bean("12", "c", "2_wait_milli", null, 5);
        milli.left = 300;
        milli.top = 500;
        BlockBean sec = bean("13", "c", "2_wait_sec", null, 1);
        sec.left = 400;
        sec.top = 300;
        load(bean("11", "p", "2_repeat", "0", 3), milli, sec);
        TextView scaleText = editor.findViewById(R.id.tv_scale);

        tap(editor.findViewById(R.id.img_zoom_in));
        assertEquals("110%", scaleText.getText().toString());
        // Zoom scales positions too: a left of 400 at 110% gives 440.
        assertEquals(440, block("13").getLeft());
        editor.findViewById(R.id.img_zoom_out).performClick();
        editor.findViewById(R.id.img_zoom_out).performClick();
        assertEquals("90%", scaleText.getText().toString());
        // From 110%, two steps down give 90%, and 400 becomes 360.
        assertEquals(360, block("13").getLeft());

        // 100% lines the loose stacks up below the hat's stack, upper one first.
        tap(editor.findViewById(R.id.img_zoom_restore));
        assertEquals("100%", scaleText.getText().toString());
        Block hat = pane.getRoot();
        // The tidy column is the x where a block under the hat would start.
        int column = hat.getLeft() + hat.getNextPos()[0];
        assertEquals(column, block("13").getLeft());
        assertEquals(column, block("12").getLeft());
        // Block 13 sits higher than block 12 (top 300 against 500), so it is placed first below
        // the repeat.
        assertTrue(block("13").getTop() > block("11").getBottom());
        assertTrue(block("12").getTop() > block("13").getBottom());

        // The tidy is one undo step; a second tidy that moves nothing adds none.
        View undo = editor.findViewById(R.id.img_undo);
        View redo = editor.findViewById(R.id.img_redo);
        tap(undo);
        assertEquals(400, block("13").getLeft());
        assertEquals(500, block("12").getTop());
        tap(redo);
        assertEquals(column, block("13").getLeft());
        // A second tidy on a layout that is already tidy adds no state. The undo below returns
        // straight to the loaded layout, after which undo is disabled.
        tap(editor.findViewById(R.id.img_zoom_restore));
        assertFalse(redo.isEnabled());
        tap(undo);
        assertEquals(300, block("13").getTop());
        assertFalse(undo.isEnabled());

        // Pinching out zooms in one step per 0.1 of scale factor.
        int[] center = plus(at(pane), new int[]{350, 400});
        // The span widens from 300 to 460 px over the moves, and two 10% steps are expected.
        pinch(center, 300, 340, 400, 460);
        assertEquals("120%", scaleText.getText().toString());

        // A block dropped at 120% gets the text size of one zoomed to it.
        int[] free = plus(at(pane), new int[]{500, 500});
        drag(palette("2_wait_sec"), free[0], free[1]);
        // Block 13 reached 120% through zoom steps; the new block 14 must get the same dropdown
        // text size.
        assertEquals(dropdownTextSize(block("13")), dropdownTextSize(block("14")), 0f);
    }

    private static float dropdownTextSize(Block block) {
        // Reads the text view inside arg 1's dropdown, so it suits only blocks whose arg 1 is an
        // ArgDropdown, such as the wait blocks.
        return ((TextView) ((ViewGroup) ((ArgDropdown) block.args.get(1)).getChildAt(0)).getChildAt(0)).getTextSize();
    }

    private void pinch(int[] center, int... spans) {
        long down = SystemClock.uptimeMillis();
        // Pointer 0 goes down, then pointer 1 joins with its index shifted into the action bits;
        // after the moves they lift in reverse order.
        dispatch(down, MotionEvent.ACTION_DOWN, center, spans[0], 1);
        dispatch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), center, spans[0], 2);
        // One two-pointer move per span, the first repeating the starting span.
        for (int span : spans) {
            dispatch(down, MotionEvent.ACTION_MOVE, center, span, 2);
        }
        dispatch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), center, spans[spans.length - 1], 2);
        dispatch(down, MotionEvent.ACTION_UP, center, spans[spans.length - 1], 1);
    }

    private void dispatch(long down, int action, int[] center, int span, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The pointers sit half a span either side of the centre and level with it, for
            // example 150 px left and right for span 300.
            coords[i].x = center[0] + (i == 0 ? -span / 2f : span / 2f);
            coords[i].y = center[1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The 20 ms idle before each event moves the uptime clock on, so event times increase.
        idle(20);
        // Besides the pointers, obtain takes meta and button state 0, precisions 1, device 0, edge
        // flags 0, the touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords,
                0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static void assertTarget(Block block, int type, Object[] target) {
        // findNearestTarget returns an array whose index 1 holds the target block and index 2 the
        // kind of snap.
        assertSame(block, target[1]);
        assertEquals(type, target[2]);
    }

    @Test
    public void snapTargetsTakeOnlyCompatibleBlocksWithinTheTolerance() {
        start(2);
        load(bean("11", "ca", "2_motor_start", null, 255), bean("12", "ca", "2_led_on", null),
                bean("13", "p", "2_repeat", null, 3));
        block("11").setGridPos(100, 300);
        block("12").setGridPos(100, 450);
        block("13").setGridPos(400, 300);
        editor.redraw();
        idle(50);
        Block motor = block("11");
        Block led = block("12");
        int[] motorArg = plus(at(motor), motor.getArgPos());
        int[] ledArg = plus(at(led), led.getArgPos());

        // Argument blocks join only command blocks of their own device.
        Block speed = new Block(activity, "90", "a", "2_motor_arg_speed", 1f);
        // prepareHitTargets must run for the dragged block before findNearestTarget is asked about
        // it.
        pane.prepareHitTargets(speed);
        // Kind 5 is an argument slot.
        assertTarget(motor, 5, pane.findNearestTarget(speed, motorArg[0], motorArg[1]));
        // The motor speed argument finds no target over the LED's argument slot.
        assertNull(pane.findNearestTarget(speed, ledArg[0], ledArg[1]));
        Block port = new Block(activity, "91", "a", "2_led_arg_port", 1f);
        pane.prepareHitTargets(port);
        // A point 15 px off on both axes still snaps, while one 17 px off on x alone does not, so
        // the reach is not one plain radius.
        assertTarget(led, 5, pane.findNearestTarget(port, ledArg[0] + 15, ledArg[1] - 15));
        assertNull(pane.findNearestTarget(port, ledArg[0] + 17, ledArg[1]));

        // A command block snaps under the hat, into a C slot, or above a loose stack.
        Block wait = new Block(activity, "92", "c", "2_wait_sec", 1f);
        pane.prepareHitTargets(wait);
        Block hat = pane.getRoot();
        int[] hatNext = plus(at(hat), hat.getNextPos());
        // Kinds seen here: 0 under the hat, 2 into a C slot and 1 above a loose stack.
        assertTarget(hat, 0, pane.findNearestTarget(wait, hatNext[0], hatNext[1]));
        int[] slot = plus(at(block("13")), block("13").getSubStack1Pos());
        assertTarget(block("13"), 2, pane.findNearestTarget(wait, slot[0], slot[1]));
        // The wait is placed so its bottom meets the LED's top: the LED's y minus the wait's next
        // offset.
        assertTarget(led, 1, pane.findNearestTarget(wait, at(led)[0], at(led)[1] - wait.getNextPos()[1]));

        // An empty C block can wrap a loose stack.
        Block loop = new Block(activity, "93", "p", "2_repeat", 1f);
        pane.prepareHitTargets(loop);
        // The loop is placed so its slot lines up with the LED, one indent left and one block
        // height up; kind 4 is the wrap.
        assertTarget(led, 4, pane.findNearestTarget(loop, at(led)[0] - loop.substackIndent, at(led)[1] - loop.blockHeight));
    }

    @Test
    public void stackDroppedOnTheBinAfterASnapPreviewLeavesTheTargetStackWhole() {
        start(2);
        BlockBean first = bean("11", "c", "2_wait_sec", "0", 1);
        first.nextBlock = "12";
        load(first, bean("12", "c", "2_wait_milli", "11", 5), bean("13", "c", "2_motor_stop", null, 255));
        block("13").setGridPos(400, 400);
        editor.redraw();
        idle(50);
        Block hat = pane.getRoot();
        int[] from = at(block("13"));
        int[] snap = plus(at(hat), hat.getNextPos());
        View bin = editor.findViewById(R.id.img_delete);
        int[] binPos = plus(at(bin), new int[]{10, 10});

        touch(MotionEvent.ACTION_DOWN, from[0] + 4, from[1] + 4);
        idle(200);
        touch(MotionEvent.ACTION_MOVE, snap[0] + 4, snap[1] + 4);
        // While the dragged block hovers over the snap point, the preview already links it under
        // the hat.
        assertEquals("13", hat.nextBlock);
        touch(MotionEvent.ACTION_MOVE, binPos[0] + 4, binPos[1] + 4);
        touch(MotionEvent.ACTION_UP, binPos[0] + 4, binPos[1] + 4);
        idle(50);

        assertNull(block("13"));
        // Deleting the previewed block restores the hat's old chain, 11 then 12.
        assertEquals("11", hat.nextBlock);
        assertEquals("0", block("11").parentBlock);
        assertEquals("12", block("11").nextBlock);
    }

    @Test
    public void paletteBlockDroppedOutsideThePaneAfterASnapPreviewAddsNothing() {
        start(2);
        load(bean("11", "c", "2_wait_sec", "0", 1));
        Block hat = pane.getRoot();
        int[] from = at(palette("2_wait_milli"));
        int[] snap = plus(at(hat), hat.getNextPos());
        int[] outside = plus(at(editor.findViewById(R.id.palette_selector)), new int[]{10, 10});

        touch(MotionEvent.ACTION_DOWN, from[0] + 4, from[1] + 4);
        idle(200);
        touch(MotionEvent.ACTION_MOVE, snap[0] + 4, snap[1] + 4);
        // During the preview, the new block takes the hat's nextBlock.
        assertNotEquals("11", hat.nextBlock);
        touch(MotionEvent.ACTION_MOVE, outside[0] + 4, outside[1] + 4);
        touch(MotionEvent.ACTION_UP, outside[0] + 4, outside[1] + 4);
        idle(50);

        // Releasing over the palette selector drops the new block and puts 11 back under the hat.
        assertEquals("11", hat.nextBlock);
        assertEquals("0", block("11").parentBlock);
        assertEquals(1, editor.getBlockBeans().size());
    }
}
