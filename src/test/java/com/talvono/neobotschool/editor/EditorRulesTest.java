/*
 * Checks the rules the block editor depends on, driving views by clicks rather than touches. A
 * palette walk builds MainActivity for a stored protocol, clicks through every category and
 * collects the palette's blocks. Each block's argument text, dropdown keys and values are then
 * checked against BlockCompiler. Protocol 2 beans go through BlockOrder.reorder to show that
 * converted values stay within the protocol 3 options. HistoryViewModel is pushed past its limit
 * and stepped with undo, redo and duplicate checks.
 */
package com.talvono.neobotschool.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppVersionManager;
import app.core.BlockColors;
import app.core.BlockCompiler;
import app.core.BlockOrder;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules the editor rests on: argument definitions against BlockCompiler, the 2_ to 3_
 * conversion, and the history's limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class EditorRulesTest {
    /**
     * Set by paletteBlocks and then used as the context for BlockOrder, BlockParamOptions and new
     * Block views, so paletteBlocks must run first.
     */
    private MainActivity activity;

    /** Every block the palette offers for the protocol, in category order. */
    private List<Block> paletteBlocks(int version) {
        // The version is stored before the activity is built, since the palette shows the stored
        // protocol's blocks.
        AppVersionManager.getInstance(RuntimeEnvironment.getApplication()).setVersion(version);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup categories = activity.findViewById(R.id.category_list);
        PaletteBlock palette = activity.findViewById(R.id.palette_block);
        List<Block> blocks = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            View item = categories.getChildAt(i);
            // Children without a tag are not categories and are skipped.
            if (item.getTag() == null) {
                continue;
            }
            // The first category is already shown, and clicking it again does nothing.
            if (!item.getTag().equals("CATEGORY_REPEAT")) {
                item.performClick();
            }
            // Runs the main looper's pending tasks so the block list holds the clicked category
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < palette.blockList.getChildCount(); j++) {
                // Only Block children are collected; other views in the list are skipped.
                if (palette.blockList.getChildAt(j) instanceof Block) {
                    blocks.add((Block) palette.blockList.getChildAt(j));
                }
            }
        }
        return blocks;
    }

    /** The dropdowns of a block in value order, nested blocks included. */
    private static List<ArgDropdown> dropdowns(Block block) {
        List<ArgDropdown> list = new ArrayList<>();
        // Goes depth-first over the args, so a nested block's dropdowns are listed at that block's
        // place in its parent's order.
        for (View arg : block.args) {
            if (arg instanceof ArgDropdown) {
                list.add((ArgDropdown) arg);
            } else if (arg instanceof Block) {
                Block nested = (Block) arg;
                // Fails, with the nested opcode as the message, when BlockColors gives
                // Integer.MIN_VALUE as that opcode's border colour.
                assertNotEquals(nested.opCode, Integer.MIN_VALUE, BlockColors.borderColorFor(nested.opCode));
                list.addAll(dropdowns(nested));
            }
        }
        return list;
    }

    private static BlockBean bean(String opCode, String type, List<Integer> values) {
        // Every bean gets id "11". The values are copied into a new ArrayList, so callers may pass
        // fixed-size Arrays.asList lists or subList views.
        BlockBean bean = new BlockBean("11", type, opCode);
        bean.values = new ArrayList<>(values);
        return bean;
    }

    private void checkDefinitions(int version) {
        List<Block> blocks = paletteBlocks(version);
        // Protocol 2 must offer 34 palette blocks and protocol 3 must offer 46.
        assertEquals(version == 2 ? 34 : 46, blocks.size());
        assertEquals("Start", BlockOrder.loadArgs(activity, "when_start"));
        for (Block block : blocks) {
            String op = block.opCode;
            assertFalse(op, BlockOrder.loadArgs(activity, op).isEmpty());
            for (ArgDropdown dropdown : dropdowns(block)) {
                // A misspelt key would fall back to the repeat-count list.
                assertTrue(op + " " + dropdown.argName, dropdown.argName.startsWith(version + "_"));
                assertNotEquals(op + " " + dropdown.argName, BlockParamOptions.timeOptions,
                        BlockParamOptions.getOptions(activity, dropdown.argName));
            }
            List<Integer> values = block.getValues();
            int n = values.size();
            if (block.type.equals("a")) {
                // An argument block gives exactly one value to its command block.
                assertEquals(op, 1, n);
                continue;
            }
            // With the block's values the compiler runs; with one value less it runs out.
            ArrayList<BlockBean> program = new ArrayList<>(Arrays.asList(bean(op, block.type, values)));
            // A lone "p" or "if" block compiles to two entries, "ie" to three and any other type
            // to one; for example 2_repeat, a "p" block, gives its repeat and the end of its slot.
            assertEquals(op, block.type.equals("p") || block.type.equals("if") ? 2 : block.type.equals("ie") ? 3 : 1,
                    BlockCompiler.compile(program).size());
            // "ca" blocks are checked with four zero values instead of their own; every other
            // block is checked with a copy of its values.
            assertNotNull(op, BlockCompiler.getParams(op, block.type.equals("ca") ? new ArrayList<>(Arrays.asList(0, 0, 0, 0)) : new ArrayList<>(values)));
            // Without this guard, a block with no values would call subList(0, -1), and the catch
            // below would take its IndexOutOfBoundsException as a pass.
            if (n > 0) {
                try {
                    BlockCompiler.compile(new ArrayList<>(Arrays.asList(bean(op, block.type, values.subList(0, n - 1)))));
                    // fail throws an AssertionError, which the IndexOutOfBoundsException catch
                    // does not take, so a compiler that accepts n - 1 values fails the test.
                    fail(op + " reads fewer than its " + n + " values");
                } catch (IndexOutOfBoundsException expected) {
                    // the compiler reads every value the block gives
                }
            }
        }
    }

    @Test
    public void argumentDefinitionsGiveTheValuesTheCompilerReads_protocol2() {
        checkDefinitions(2);
    }

    @Test
    public void argumentDefinitionsGiveTheValuesTheCompilerReads_protocol3() {
        checkDefinitions(3);
    }

    @Test
    public void reorderTurnsSecondsIntoTenthsAndKeepsLinksAndPlaces() {
        // Links and position are set only on this bean, to check that reorder carries them to the
        // converted copy.
        BlockBean move = bean("2_robot_move", "c", Arrays.asList(1, 0, 5));
        move.parent = "0";
        move.nextBlock = "12";
        move.left = 30;
        move.top = 40;
        // Its id "12" is the one move names as nextBlock. All three of its values, 255 included,
        // must come through unchanged.
        BlockBean forever = bean("2_robot_move", "c", Arrays.asList(2, 50, 255));
        forever.id = "12";
        BlockBean duration = bean("2_motor_arg_duration", "a", Arrays.asList(3));
        // Already a protocol 3 bean, so reorder must leave its opcode and value alone.
        BlockBean wait = bean("3_wait_sec", "c", Arrays.asList(4));
        ArrayList<BlockBean> beans = new ArrayList<>(Arrays.asList(move, forever, duration, wait));

        // The result is read by index, so reorder keeps the input order. Move's (1, 0, 5) is
        // expected as (1, 10, 50), and duration's 3 as 30.
        ArrayList<BlockBean> result = BlockOrder.reorder(beans);
        assertEquals("3_robot_move", result.get(0).opCode);
        assertEquals(Arrays.asList(1, 10, 50), result.get(0).values);
        assertEquals("0", result.get(0).parent);
        assertEquals("12", result.get(0).nextBlock);
        assertEquals(30, result.get(0).left);
        assertEquals(40, result.get(0).top);
        assertEquals(Arrays.asList(2, 50, 255), result.get(1).values);
        assertEquals("3_motor_arg_duration", result.get(2).opCode);
        assertEquals(Arrays.asList(30), result.get(2).values);
        assertEquals("3_wait_sec", result.get(3).opCode);
        assertEquals(Arrays.asList(4), result.get(3).values);
        // The project's own beans stay as they were.
        assertEquals("2_robot_move", move.opCode);
        assertEquals(Arrays.asList(1, 0, 5), move.values);
    }

    @Test
    public void reorderedValuesAreOptionsOfTheProtocol3Blocks() {
        for (Block block2 : paletteBlocks(2)) {
            List<ArgDropdown> keys2 = dropdowns(block2);
            List<Integer> defaults = block2.getValues();
            // Builds the protocol 3 twin of the palette block by swapping the leading digit, for
            // example "2_repeat" to "3_repeat", keeping the same type.
            Block block3 = new Block(activity, "1", block2.type, "3" + block2.opCode.substring(1), 1f);
            List<ArgDropdown> keys3 = dropdowns(block3);
            // Equal counts let dropdown i of one block be paired with dropdown i of the other.
            assertEquals(block2.opCode, keys2.size(), keys3.size());
            for (int i = 0; i < keys2.size(); i++) {
                List<Integer> allowed = new ArrayList<>();
                for (DropdownAdapter.Option option : BlockParamOptions.getOptions(activity, keys3.get(i).argName)) {
                    allowed.add(option.getValue());
                }
                for (DropdownAdapter.Option option : BlockParamOptions.getOptions(activity, keys2.get(i).argName)) {
                    // Starts from the block's defaults and replaces only value i with each
                    // protocol 2 option, which relies on dropdown i matching value i as
                    // dropdowns() lists them.
                    List<Integer> values = new ArrayList<>(defaults);
                    values.set(i, option.getValue());
                    BlockBean converted = BlockOrder.reorder(new ArrayList<>(Arrays.asList(
                            bean(block2.opCode, block2.type, values)))).get(0);
                    assertEquals(block3.opCode, converted.opCode);
                    assertTrue(block2.opCode + " value " + option.getValue(), allowed.contains(converted.values.get(i)));
                }
            }
        }
    }

    private static ArrayList<BlockBean> state(int n) {
        // A one-bean state whose repeat value n tells which push it came from.
        return new ArrayList<>(Arrays.asList(bean("2_repeat", "p", Arrays.asList(n))));
    }

    @Test
    public void historyKeepsTheNewestStatesAndDropsRedoOnPush() {
        HistoryViewModel history = new HistoryViewModel();
        history.initialize();
        assertTrue(history.isEmpty());
        assertFalse(history.canUndo());
        assertTrue(history.undo().isEmpty());

        // Pushes states 0 to MAX_STATES + 4. Only the newest MAX_STATES are kept, so the first
        // five are dropped.
        for (int i = 0; i < HistoryViewModel.MAX_STATES + 5; i++) {
            history.pushState(state(i));
        }
        int undos = 0;
        ArrayList<BlockBean> oldest = null;
        while (history.canUndo()) {
            oldest = history.undo();
            undos++;
        }
        // MAX_STATES kept states allow MAX_STATES - 1 undos, and the oldest one left holds value
        // 5.
        assertEquals(HistoryViewModel.MAX_STATES - 1, undos);
        assertEquals(Arrays.asList(5), oldest.get(0).values);
        // Undo past the oldest state keeps it.
        assertSame(oldest, history.undo());

        // Redo from the oldest state gives state 6, with newer states still ahead.
        assertEquals(Arrays.asList(6), history.redo().get(0).values);
        // push after that redo drops every state after 6, so the next undo returns 6 and the next
        // redo returns 99.
        history.push(state(99));
        assertFalse(history.canRedo());
        assertEquals(Arrays.asList(6), history.undo().get(0).values);
        assertEquals(Arrays.asList(99), history.redo().get(0).values);

        // The current state is a duplicate whatever the bean order; a changed link is not.
        ArrayList<BlockBean> two = state(1);
        BlockBean next = bean("2_wait_sec", "c", Arrays.asList(2));
        next.id = "12";
        two.add(next);
        history.push(two);
        // The clones let the parent change below leave next itself untouched; the reversed order
        // checks that isDuplicate ignores bean order.
        ArrayList<BlockBean> reversed = new ArrayList<>(Arrays.asList(next.clone(), two.get(0).clone()));
        assertTrue(history.isDuplicate(reversed));
        reversed.get(0).parent = "11";
        assertFalse(history.isDuplicate(reversed));

        // clear empties the history, redo states included.
        history.clear();
        assertTrue(history.isEmpty());
        assertFalse(history.canRedo());
    }
}
