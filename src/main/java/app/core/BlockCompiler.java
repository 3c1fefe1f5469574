package app.core;

import com.talvono.neobotschool.bean.BlockBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a linked list of blocks into the command packets sent to the robot.
 */
public abstract class BlockCompiler {
    /**
     * Only the first block in the list is the root. Other blocks matter only if the root reaches
     * them through id links. An empty list returns an empty result before any map is built.
     */
    public static ArrayList compile(ArrayList arrayList) {
        if (arrayList.size() <= 0) {
            return new ArrayList();
        }
        // Indexing by id lets the chain builder follow nextBlock, argBlock and sub-stack links.
        // When two blocks share an id, the later one in the list wins.
        HashMap hashMap2 = new HashMap();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BlockBean blockBean = (BlockBean) it.next();
            hashMap2.put(blockBean.id, blockBean);
        }
        ArrayList arrayListBuildChain = buildChain((BlockBean) arrayList.get(0), hashMap2);
        Iterator it2 = arrayListBuildChain.iterator();
        // Each packet is printed in list order before the list is returned.
        while (it2.hasNext()) {
            ((Pdu) it2.next()).print();
        }
        return arrayListBuildChain;
    }

    // Starts from per-block defaults and overrides them with the values of the attached argument blocks.
    private static ArrayList buildArgArray(BlockBean blockBean, ArrayList arrayList) {
        // An opcode not listed below keeps four zeros, and its arguments still overwrite their own
        // slots.
        int[] iArr = new int[4];
        String str = blockBean.opCode;
        switch (str) {
            case "2_led_off":
            case "3_led_off":
                iArr = new int[]{255, 0, 0, 1};
                break;
            case "2_led_blink":
            case "3_led_blink":
                iArr = new int[]{255, 100, 2, 1};
                break;
            case "2_led_on":
            case "3_led_on":
                iArr = new int[]{255, 100, 0, 1};
                break;
            case "3_motor_start":
            case "2_motor_start":
                // Slot 3 comes from this block's own first value, so a motor start block must
                // carry at least one value.
                iArr = new int[]{1, 100, 255, blockBean.values.get(0).intValue()};
                break;
            case "3_servo_angle":
            case "2_servo_angle":
                iArr = new int[]{255, 1, 100, 90};
                break;
            case "3_servo_start":
            case "2_servo_start":
                iArr = new int[]{255, 1, 100, 255};
                break;
            case "3_robot_lka":
                iArr = new int[]{7, 40, 255, 0};
                break;
            default:
                break;
        }
        // Arguments are applied in chain order, so if two set the same slot the later one wins.
        // For example, 2_led_on with one bright argument of 50 gives [255, 50, 0, 1].
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BlockBean blockBean2 = (BlockBean) it.next();
            String str2 = blockBean2.opCode;
            switch (str2) {
                case "2_motor_arg_direction":
                case "3_motor_arg_direction":
                    iArr[0] = blockBean2.values.get(0).intValue();
                    break;
                case "2_motor_arg_duration":
                case "3_motor_arg_duration":
                    iArr[2] = blockBean2.values.get(0).intValue();
                    break;
                case "3_led_arg_port":
                case "2_led_arg_port":
                    iArr[0] = blockBean2.values.get(0).intValue();
                    break;
                case "3_led_arg_speed":
                case "2_led_arg_speed":
                    iArr[2] = blockBean2.values.get(0).intValue();
                    break;
                case "2_servo_arg_port":
                case "3_servo_arg_port":
                    iArr[0] = blockBean2.values.get(0).intValue();
                    break;
                case "3_servo_arg_angle":
                case "2_servo_arg_angle":
                    iArr[3] = blockBean2.values.get(0).intValue();
                    break;
                case "3_servo_arg_speed":
                case "2_servo_arg_speed":
                    iArr[2] = blockBean2.values.get(0).intValue();
                    break;
                case "3_led_arg_bright":
                case "2_led_arg_bright":
                    iArr[1] = blockBean2.values.get(0).intValue();
                    break;
                case "3_motor_arg_speed":
                case "2_motor_arg_speed":
                    iArr[1] = blockBean2.values.get(0).intValue();
                    break;
                case "2_servo_arg_direction":
                case "3_servo_arg_direction":
                    iArr[1] = blockBean2.values.get(0).intValue();
                    break;
                default:
                    break;
            }
        }
        // The result always has exactly four Integers, which covers every index getParams reads
        // for these opcodes.
        ArrayList arrayList2 = new ArrayList();
        for (int i2 : iArr) {
            arrayList2.add(Integer.valueOf(i2));
        }
        return arrayList2;
    }

    /**
     * Builds one packet for a block. A block that takes arguments collects them by following
     * argBlock ids until an id maps to no block. Any other block passes its own values straight
     * through.
     */
    private static Pdu toCommand(BlockBean blockBean, HashMap map) {
        ArrayList arrayListAdd;
        ArrayList arrayList = blockBean.values;
        if (blockBean.canHaveArg()) {
            ArrayList arrayList2 = new ArrayList();
            for (BlockBean blockBean2 = (BlockBean) map.get(blockBean.argBlock); blockBean2 != null; blockBean2 = (BlockBean) map.get(blockBean2.argBlock)) {
                arrayList2.add(blockBean2);
            }
            // For example, 3_led_off with no arguments yields [255, 0, 0, 1], and getParams turns
            // that into {255, 0, 0, 0}.
            arrayListAdd = buildArgArray(blockBean, arrayList2);
        } else {
            arrayListAdd = arrayList;
        }
        Pdu pdu = new Pdu();
        // Every packet uses the same first field, 2. Only the category and the four params depend
        // on the opcode.
        pdu.send(2, getBlockCategory(blockBean.opCode), getParams(blockBean.opCode, arrayListAdd));
        return pdu;
    }

    /**
     * The 2_ and 3_ forms of the same block share a category. An unlisted opcode maps to 0.
     */
    public static int getBlockCategory(String str) {
        switch (str) {
            case "3_if_else_button":
            case "3_if_button":
            case "3_wait_button":
                return 3;
            case "2_led_off":
            case "2_led_blink":
            case "2_led_on":
                return 4;
            case "3_if_in_compare":
            case "3_if_else_in_compare":
            case "3_if_in_color":
            case "3_if_in_value":
            case "3_if_else_in_color":
            case "3_if_else_in_value":
            case "3_if_sensor":
            case "3_wait_in_value":
            case "3_wait_in_compare":
                return 2;
            case "2_robot_rotation":
            case "2_motor_stop":
            case "2_motor_start":
            case "2_robot_move":
            case "2_robot_stop":
            case "2_robot_move_unit":
                return 5;
            case "3_color_led_off":
            case "3_color_led_on":
                return 10;
            case "2_repeat":
                return 1;
            case "2_melody_set":
            case "2_melody_play":
            case "2_melody_stop":
                return 9;
            case "2_wait_milli":
            case "2_wait_sec":
                return 8;
            case "3_robot_move_unit":
            case "3_motor_stop":
            case "3_robot_line_tracer":
            case "3_motor_start":
            case "3_robot_move":
            case "3_robot_stop":
            case "3_robot_lka":
            case "3_robot_rotation":
                return 5;
            case "3_repeat_stop":
            case "3_repeat":
                return 1;
            case "3_wait_sec":
            case "3_wait_milli":
                return 8;
            case "3_melody_set":
            case "3_melody_play":
            case "3_melody_stop":
                return 9;
            case "2_if_in_value":
            case "2_wait_in_value":
            case "2_if_sensor":
                return 2;
            case "3_led_on":
            case "3_led_off":
            case "3_led_blink":
                return 4;
            case "3_servo_angle":
            case "3_servo_reset":
            case "3_servo_start":
            case "2_servo_angle":
            case "2_servo_reset":
            case "2_servo_start":
            case "2_servo_stop":
            case "3_servo_stop":
                return 7;
            case "2_if_button":
            case "2_wait_button":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Returns four ints, or null for an unlisted opcode. The list must hold Integers and have as
     * many entries as the case reads, or the cast or get throws.
     */
    public static int[] getParams(String str, ArrayList arrayList) {
        int[] iArr;
        switch (str) {
            case "3_if_else_button":
            case "3_if_button":
                iArr = new int[]{1, (Integer) arrayList.get(0), (Integer) arrayList.get(1), 0};
                break;
            // Some cases ignore an input slot and fix it instead. Here the last slot is always 0,
            // even though the defaults put 1 there.
            case "2_led_off":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), 0, 0};
                break;
            case "3_if_in_compare":
            case "3_if_else_in_compare":
                iArr = new int[]{4, (Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2)};
                break;
            case "2_led_blink":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 1};
                break;
            case "2_robot_rotation":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 0};
                break;
            case "3_color_led_off":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 0};
                break;
            case "2_led_on":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), 0, 1};
                break;
            case "2_repeat":
                iArr = new int[]{1, (Integer) arrayList.get(0), 0, 0};
                break;
            case "2_melody_set":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 0};
                break;
            case "2_wait_milli":
                iArr = new int[]{0, (Integer) arrayList.get(0), 0, 0};
                break;
            case "3_robot_move_unit":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 0};
                break;
            case "3_repeat_stop":
                // This case reads nothing from the list, so the list may be empty. The same holds
                // for the melody stop and robot stop cases.
                iArr = new int[]{254, 0, 0, 0};
                break;
            case "3_wait_sec":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 0};
                break;
            case "3_melody_set":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 0};
                break;
            case "3_wait_milli":
                iArr = new int[]{0, (Integer) arrayList.get(0), 0, 0};
                break;
            case "3_if_in_color":
            case "3_if_else_in_color":
                iArr = new int[]{2, (Integer) arrayList.get(0), 6, (Integer) arrayList.get(1)};
                break;
            case "2_wait_sec":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 0};
                break;
            case "3_if_in_value":
            case "3_if_else_in_value":
                iArr = new int[]{2, (Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2)};
                break;
            case "2_motor_stop":
                iArr = new int[]{0, 0, 0, (Integer) arrayList.get(0)};
                break;
            case "2_if_in_value":
                iArr = new int[]{2, (Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2)};
                break;
            case "3_motor_stop":
                iArr = new int[]{0, 0, 0, (Integer) arrayList.get(0)};
                break;
            case "2_wait_in_value":
                iArr = new int[]{3, (Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2)};
                break;
            case "3_if_sensor":
                iArr = new int[]{1, (Integer) arrayList.get(0), (Integer) arrayList.get(1), 0};
                break;
            case "3_color_led_on":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), (Integer) arrayList.get(3)};
                break;
            case "3_robot_line_tracer":
                iArr = new int[]{6, (Integer) arrayList.get(0), (Integer) arrayList.get(1), 1};
                break;
            case "3_led_on":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), 0, 1};
                break;
            case "3_led_off":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), 0, 0};
                break;
            case "3_repeat":
                iArr = new int[]{1, (Integer) arrayList.get(0), 0, 0};
                break;
            case "3_motor_start":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), (Integer) arrayList.get(3)};
                break;
            case "3_servo_angle":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), (Integer) arrayList.get(3)};
                break;
            case "3_servo_reset":
                // Reset and stop variants read only the first entry, and the rest of the packet is
                // fixed.
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 186};
                break;
            case "3_servo_start":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 255};
                break;
            case "3_led_blink":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 1};
                break;
            case "2_motor_start":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), (Integer) arrayList.get(3)};
                break;
            case "2_servo_angle":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), (Integer) arrayList.get(3)};
                break;
            case "2_servo_reset":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 186};
                break;
            case "2_servo_start":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 255};
                break;
            case "3_melody_play":
                iArr = new int[]{0, 0, 0, (Integer) arrayList.get(0)};
                break;
            case "3_melody_stop":
                iArr = new int[]{0, 0, 0, 0};
                break;
            case "2_if_button":
                iArr = new int[]{1, (Integer) arrayList.get(0), (Integer) arrayList.get(1), 0};
                break;
            case "3_wait_in_value":
                iArr = new int[]{3, (Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2)};
                break;
            case "2_melody_play":
                iArr = new int[]{0, 0, 0, (Integer) arrayList.get(0)};
                break;
            case "2_melody_stop":
                iArr = new int[]{0, 0, 0, 0};
                break;
            case "2_robot_move":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 255};
                break;
            case "2_robot_stop":
                iArr = new int[]{0, 0, 0, 255};
                break;
            case "3_wait_button":
                iArr = new int[]{3, (Integer) arrayList.get(0), 0, 0};
                break;
            case "3_robot_move":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 255};
                break;
            case "3_robot_stop":
                iArr = new int[]{0, 0, 0, 255};
                break;
            case "2_if_sensor":
                iArr = new int[]{1, (Integer) arrayList.get(0), (Integer) arrayList.get(1), 0};
                break;
            case "3_wait_in_compare":
                iArr = new int[]{6, (Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2)};
                break;
            case "2_servo_stop":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 254};
                break;
            case "3_robot_lka":
                iArr = new int[]{(Integer) arrayList.get(0), (Integer) arrayList.get(1), (Integer) arrayList.get(2), 0};
                break;
            case "2_wait_button":
                iArr = new int[]{3, (Integer) arrayList.get(0), 0, 0};
                break;
            case "2_robot_move_unit":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 0};
                break;
            case "3_servo_stop":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 254};
                break;
            case "3_robot_rotation":
                iArr = new int[]{(Integer) arrayList.get(0), 0, 0, 0};
                break;
            default:
                iArr = null;
                break;
        }
        return iArr;
    }

    // Closes the first sub-stack of an if-else block.
    private static Pdu emptyCommand(BlockBean blockBean) {
        Pdu pdu = new Pdu();
        pdu.send(2, getBlockCategory(blockBean.opCode), new int[]{0, 0, 0, 0});
        return pdu;
    }

    // Closes a sub-stack of any other block.
    private static Pdu createBrightCommand(BlockBean blockBean) {
        Pdu pdu = new Pdu();
        pdu.send(2, getBlockCategory(blockBean.opCode), new int[]{255, 0, 0, 0});
        return pdu;
    }

    /**
     * Emits packets depth first, in this order: the block itself, then its first sub-stack, then a
     * closing packet. If the block has a second sub-stack, its contents and another closing packet
     * follow. Then comes the next block. Recursion depth follows how deeply blocks nest.
     */
    private static ArrayList buildChain(BlockBean blockBean, HashMap map) {
        Object subStack1;
        BlockBean blockBean3;
        ArrayList arrayList = new ArrayList();
        while (blockBean != null) {
            arrayList.add(toCommand(blockBean, map));
            // A null or unknown sub-stack id adds nothing here, but the closing packet below is
            // still sent.
            if (blockBean.canHaveSubStack1() && (subStack1 = blockBean.subStack1) != null && (blockBean3 = (BlockBean) map.get(subStack1)) != null) {
                arrayList.addAll(buildChain(blockBean3, map));
            }
            if (blockBean.canHaveSubStack1()) {
                // An "ie" block closes its first sub-stack with all zeros; every other closing
                // packet starts with 255. For example, a repeat holding two blocks gives [repeat,
                // child1, child2, {255, 0, 0, 0}].
                if (blockBean.type.equals("ie")) {
                    arrayList.add(emptyCommand(blockBean));
                } else {
                    arrayList.add(createBrightCommand(blockBean));
                }
            }
            if (blockBean.canHaveSubStack2()) {
                Object subStack2 = blockBean.subStack2;
                if (subStack2 != null) {
                    BlockBean blockBean5 = (BlockBean) map.get(subStack2);
                    if (blockBean5 != null) {
                        arrayList.addAll(buildChain(blockBean5, map));
                    }
                }
                arrayList.add(createBrightCommand(blockBean));
            }
            // The chain ends when nextBlock names no block in the map.
            blockBean = (BlockBean) map.get(blockBean.nextBlock);
        }
        return arrayList;
    }
}
