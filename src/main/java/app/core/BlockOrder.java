/*
 * Static helpers for the block editor: zoom-dependent text and arrow sizes, resource lookup of
 * argument definitions, a position comparator for loose stacks, and a one-pass conversion of
 * protocol-2 block beans. None of them keeps state.
 */
package app.core;

import android.content.Context;

import com.talvono.neobotschool.bean.BlockBean;
import com.talvono.neobotschool.editor.Block;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Block sizes at a zoom level, block argument definitions, the order of loose stacks, and the
 * conversion of protocol-2 blocks into their protocol-3 forms.
 */
public abstract class BlockOrder {
    /** Label text size in sp at zoom 1. */
    private static final float BASE_TEXT_SIZE = 12f;
    /** Lowest speed code of the 3_ robot speed list (10%); the 2_ list also offers 0%. */
    private static final int MIN_SPEED_3 = 10;
    /** The "forever" code of the duration lists, the same in both protocols. */
    private static final int FOREVER = 255;

    /**
     * Label text size in sp; it grows with the zoom, e.g. 12 at 100% and 6 at 50%.
     */
    public static float textScale(float scale) {
        return BASE_TEXT_SIZE * scale;
    }

    /**
     * The dropdown arrow size in block units (the caller multiplies it by the block density, which
     * already holds the zoom), so that the arrow is as tall as the dropdown text of
     * textScale(scale) - 1 sp.
     */
    public static float imageScale(float scale) {
        // At scale 1 this gives 11. At 0.5 it gives (6 - 1) / 0.5 = 10, which the caller's zoomed
        // density halves back to 5.
        return (textScale(scale) - 1f) / scale;
    }

    /**
     * The argument definition of a block, read from the string resource "block_def_" + opCode;
     * an opCode without a definition gives "".
     */
    public static String loadArgs(Context context, String opCode) {
        // getIdentifier returns 0 when no such resource exists, which gives the "" case.
        int id = context.getResources().getIdentifier("block_def_" + opCode, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    /**
     * Orders loose stacks top to bottom, and stacks at the same top left to right.
     */
    public static class BlockComparator implements Comparator<Block> {
        @Override
        public int compare(Block a, Block b) {
            // Integer.compare avoids the overflow that subtracting coordinates could hit.
            int byTop = Integer.compare(a.getTop(), b.getTop());
            if (byTop != 0) {
                return byTop;
            }
            return Integer.compare(a.getLeft(), b.getLeft());
        }
    }

    /**
     * Turns every 2_ block into its 3_ counterpart, keeping ids, links and positions. Values whose
     * codes differ between the two option lists are converted: durations count whole seconds in
     * protocol 2 and tenths in protocol 3 (5 s becomes 50, forever stays 255), and a robot speed
     * of 0%, which the 3_ list lacks, becomes its lowest entry, 10%. Other blocks are copied as
     * they are.
     */
    public static ArrayList<BlockBean> reorder(ArrayList<BlockBean> beans) {
        ArrayList<BlockBean> result = new ArrayList<>();
        for (BlockBean bean : beans) {
            // Every bean, converted or not, is cloned into the result, so the result has one entry
            // per input in the same order.
            BlockBean converted = bean.clone();
            if (bean.opCode != null && bean.opCode.startsWith("2_")) {
                converted.opCode = "3_" + bean.opCode.substring(2);
                ArrayList<Integer> values = converted.values;
                // Switches on the original opCode, because converted.opCode already carries the 3_
                // prefix.
                switch (bean.opCode) {
                    case "2_robot_move":
                        // direction, speed, duration
                        if (values.size() > 2) {
                            // A speed below 10 is raised to 10: 0 becomes 10, and 50 stays 50. The
                            // size check skips beans with too few values.
                            values.set(1, Math.max(values.get(1), MIN_SPEED_3));
                            values.set(2, toTenths(values.get(2)));
                        }
                        break;
                    case "2_motor_arg_duration":
                        if (values.size() > 0) {
                            values.set(0, toTenths(values.get(0)));
                        }
                        break;
                }
            }
            result.add(converted);
        }
        return result;
    }

    private static int toTenths(int seconds) {
        // 255 is tested first, so forever is not multiplied into 2550.
        return seconds == FOREVER ? FOREVER : seconds * 10;
    }
}
