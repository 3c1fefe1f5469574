/*
 * Compiles a list of blocks into a flat list of Pdu packets, each sent as CMD_BLOCK with a
 * category number and four integer parameters. compile indexes the blocks by id and passes the
 * first one to buildChain, which follows nextBlock links, recurses into sub-stacks and adds a
 * marker packet after each sub-stack slot. toCommand turns one block into one packet, either by
 * merging its chain of argument blocks into per-opcode defaults with buildArgArray or by using the
 * block's own values. getBlockCategory and getParams then turn the opcode into the category and
 * the parameters.
 */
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
     * Expects a non-null list of BlockBean objects, and treats the element at index 0 as the head
     * of the program. Only blocks reachable from it through nextBlock, subStack1, subStack2 or
     * argBlock ids produce packets. An empty list returns a new empty list before get(0) could
     * throw.
     */
    public static ArrayList compile(ArrayList blocks) {
        if (blocks.size() <= 0) {
            return new ArrayList();
        }
        // Links store ids, so every lookup below goes through this map. If two blocks share an id,
        // the later one in the list replaces the earlier, and every link to that id resolves to
        // it.
        HashMap map = new HashMap();
        Iterator it = blocks.iterator();
        while (it.hasNext()) {
            BlockBean blockBean = (BlockBean) it.next();
            map.put(blockBean.id, blockBean);
        }
        ArrayList packets = buildChain((BlockBean) blocks.get(0), map);
        // print is called once on each packet, in emission order, before the list goes back to the
        // caller.
        Iterator packetIt = packets.iterator();
        while (packetIt.hasNext()) {
            ((Pdu) packetIt.next()).print();
        }
        return packets;
    }

    // Starts from per-block defaults and overrides them with the values of the attached argument blocks.
    private static ArrayList buildArgArray(BlockBean blockBean, ArrayList argBlocks) {
        // Opcodes without a case here start from four zeros, so any slot that no argument block
        // sets is sent as 0. Example: "3_servo_angle" starts as {255, 1, 100, 90}, and an attached
        // "3_servo_arg_angle" holding 45 sets slot 3, giving {255, 1, 100, 45}.
        int[] values = new int[4];
        switch (blockBean.opCode) {
            case "2_led_off":
            case "3_led_off":
                values = new int[]{255, 0, 0, 1};
                break;
            case "2_led_blink":
            case "3_led_blink":
                values = new int[]{255, 100, 2, 1};
                break;
            case "2_led_on":
            case "3_led_on":
                values = new int[]{255, 100, 0, 1};
                break;
            case "3_motor_start":
            case "2_motor_start":
                // Motor start is the only default that reads the block's own values. Its first
                // value fills slot 3, so the block must carry at least one value. Example: own
                // value 3 plus a "2_motor_arg_speed" of 60 gives {1, 60, 255, 3}.
                values = new int[]{1, 100, 255, blockBean.values.get(0).intValue()};
                break;
            case "3_servo_angle":
            case "2_servo_angle":
                values = new int[]{255, 1, 100, 90};
                break;
            case "3_servo_start":
            case "2_servo_start":
                values = new int[]{255, 1, 100, 255};
                break;
            case "3_robot_lka":
                values = new int[]{7, 40, 255, 0};
                break;
            default:
                break;
        }
        // Arguments are applied in chain order, so when two argument blocks set the same slot, the
        // one farther down the chain wins. Opcodes not listed are ignored, and each argument reads
        // only the first entry of its values. The meaning of a slot depends on the parent: slot 0
        // takes direction from motor arguments but port from LED and servo arguments.
        Iterator it = argBlocks.iterator();
        while (it.hasNext()) {
            BlockBean argBlock = (BlockBean) it.next();
            switch (argBlock.opCode) {
                case "2_motor_arg_direction":
                case "3_motor_arg_direction":
                    values[0] = argBlock.values.get(0).intValue();
                    break;
                case "2_motor_arg_duration":
                case "3_motor_arg_duration":
                    values[2] = argBlock.values.get(0).intValue();
                    break;
                case "3_led_arg_port":
                case "2_led_arg_port":
                    values[0] = argBlock.values.get(0).intValue();
                    break;
                case "3_led_arg_speed":
                case "2_led_arg_speed":
                    values[2] = argBlock.values.get(0).intValue();
                    break;
                case "2_servo_arg_port":
                case "3_servo_arg_port":
                    values[0] = argBlock.values.get(0).intValue();
                    break;
                case "3_servo_arg_angle":
                case "2_servo_arg_angle":
                    values[3] = argBlock.values.get(0).intValue();
                    break;
                case "3_servo_arg_speed":
                case "2_servo_arg_speed":
                    values[2] = argBlock.values.get(0).intValue();
                    break;
                case "3_led_arg_bright":
                case "2_led_arg_bright":
                    values[1] = argBlock.values.get(0).intValue();
                    break;
                case "3_motor_arg_speed":
                case "2_motor_arg_speed":
                    values[1] = argBlock.values.get(0).intValue();
                    break;
                case "2_servo_arg_direction":
                case "3_servo_arg_direction":
                    values[1] = argBlock.values.get(0).intValue();
                    break;
                default:
                    break;
            }
        }
        // Boxed as Integer because getParams casts every entry it reads back to Integer.
        ArrayList result = new ArrayList();
        for (int value : values) {
            result.add(Integer.valueOf(value));
        }
        return result;
    }

    /**
     * Produces exactly one packet per block. getParams reads up to four entries of values and
     * casts them to Integer. The list must therefore be long enough for the opcode and, when taken
     * from the block itself, must hold Integer objects. For an opcode unknown to getParams, null
     * is passed as the parameter array.
     */
    private static Pdu toCommand(BlockBean blockBean, HashMap map) {
        ArrayList values;
        if (blockBean.canHaveArg()) {
            ArrayList argBlocks = new ArrayList();
            // Follows argBlock ids from the block down the attached chain and stops at the first
            // id that resolves to nothing in the map. The list stays in nearest-first order, which
            // decides which argument wins in buildArgArray.
            for (BlockBean argBlock = (BlockBean) map.get(blockBean.argBlock); argBlock != null; argBlock = (BlockBean) map.get(argBlock.argBlock)) {
                argBlocks.add(argBlock);
            }
            values = buildArgArray(blockBean, argBlocks);
        } else {
            // A block that takes no argument blocks passes its stored values through as they are.
            values = blockBean.values;
        }
        Pdu pdu = new Pdu();
        pdu.send(PduProtocol.ProtocolConstants.CMD_BLOCK, getBlockCategory(blockBean.opCode), getParams(blockBean.opCode, values));
        return pdu;
    }

    /**
     * Maps an opcode to the category number sent with each packet. The "2_" and "3_" variants of
     * the same kind share a number: for example, "2_repeat" and "3_repeat" both give 1, and every
     * servo opcode gives 7. An unlisted or misspelled opcode gives 0 rather than failing.
     */
    public static int getBlockCategory(String opCode) {
        switch (opCode) {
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
     * Builds the four integers of a packet for one opcode. Each case reads a fixed number of
     * leading entries, from zero to four, and fills the remaining slots with constants; some cases
     * put a fixed leading value (1, 2, 3, 4 or 6) before the values they read. A list that is too
     * short throws IndexOutOfBoundsException, a non-Integer entry throws ClassCastException, and
     * an unlisted opcode returns null.
     */
    public static int[] getParams(String opCode, ArrayList values) {
        int[] params;
        switch (opCode) {
            case "3_if_else_button":
            case "3_if_button":
                params = new int[]{1, (Integer) values.get(0), (Integer) values.get(1), 0};
                break;
            case "2_led_off":
                // With buildArgArray's defaults {255, 0, 0, 1}, this sends {255, 0, 0, 0}, because
                // slot 3 is forced to 0 here while LED on and blink send 1.
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), 0, 0};
                break;
            case "3_if_in_compare":
            case "3_if_else_in_compare":
                params = new int[]{4, (Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2)};
                break;
            case "2_led_blink":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 1};
                break;
            case "2_robot_rotation":
                params = new int[]{(Integer) values.get(0), 0, 0, 0};
                break;
            case "3_color_led_off":
                params = new int[]{(Integer) values.get(0), 0, 0, 0};
                break;
            case "2_led_on":
                // An LED speed argument has no effect here because slot 2 is forced to 0. The
                // defaults {255, 100, 0, 1} are sent as they are.
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), 0, 1};
                break;
            case "2_repeat":
                params = new int[]{1, (Integer) values.get(0), 0, 0};
                break;
            case "2_melody_set":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 0};
                break;
            case "2_wait_milli":
                params = new int[]{0, (Integer) values.get(0), 0, 0};
                break;
            case "3_robot_move_unit":
                params = new int[]{(Integer) values.get(0), 0, 0, 0};
                break;
            case "3_repeat_stop":
                // Reads no values, so it works even with an empty list.
                params = new int[]{254, 0, 0, 0};
                break;
            case "3_wait_sec":
                params = new int[]{(Integer) values.get(0), 0, 0, 0};
                break;
            case "3_melody_set":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 0};
                break;
            case "3_wait_milli":
                params = new int[]{0, (Integer) values.get(0), 0, 0};
                break;
            case "3_if_in_color":
            case "3_if_else_in_color":
                // Slot 2 is the constant 6, so only two values are read: values {1, 3} produce {2,
                // 1, 6, 3}.
                params = new int[]{2, (Integer) values.get(0), 6, (Integer) values.get(1)};
                break;
            case "2_wait_sec":
                params = new int[]{(Integer) values.get(0), 0, 0, 0};
                break;
            case "3_if_in_value":
            case "3_if_else_in_value":
                params = new int[]{2, (Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2)};
                break;
            case "2_motor_stop":
                params = new int[]{0, 0, 0, (Integer) values.get(0)};
                break;
            case "2_if_in_value":
                params = new int[]{2, (Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2)};
                break;
            case "3_motor_stop":
                params = new int[]{0, 0, 0, (Integer) values.get(0)};
                break;
            case "2_wait_in_value":
                params = new int[]{3, (Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2)};
                break;
            case "3_if_sensor":
                params = new int[]{1, (Integer) values.get(0), (Integer) values.get(1), 0};
                break;
            case "3_color_led_on":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), (Integer) values.get(3)};
                break;
            case "3_robot_line_tracer":
                params = new int[]{6, (Integer) values.get(0), (Integer) values.get(1), 1};
                break;
            case "3_led_on":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), 0, 1};
                break;
            case "3_led_off":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), 0, 0};
                break;
            case "3_repeat":
                params = new int[]{1, (Integer) values.get(0), 0, 0};
                break;
            case "3_motor_start":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), (Integer) values.get(3)};
                break;
            case "3_servo_angle":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), (Integer) values.get(3)};
                break;
            case "3_servo_reset":
                // Only the first value is read, and slot 3 is the constant 186, the same as in
                // "2_servo_reset".
                params = new int[]{(Integer) values.get(0), 0, 0, 186};
                break;
            case "3_servo_start":
                // Slot 3 is fixed to 255 and values.get(3) is never read, so a "3_servo_arg_angle"
                // attached to a servo start leaves the packet unchanged.
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 255};
                break;
            case "3_led_blink":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 1};
                break;
            case "2_motor_start":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), (Integer) values.get(3)};
                break;
            case "2_servo_angle":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), (Integer) values.get(3)};
                break;
            case "2_servo_reset":
                params = new int[]{(Integer) values.get(0), 0, 0, 186};
                break;
            case "2_servo_start":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 255};
                break;
            case "3_melody_play":
                params = new int[]{0, 0, 0, (Integer) values.get(0)};
                break;
            case "3_melody_stop":
                params = new int[]{0, 0, 0, 0};
                break;
            case "2_if_button":
                params = new int[]{1, (Integer) values.get(0), (Integer) values.get(1), 0};
                break;
            case "3_wait_in_value":
                params = new int[]{3, (Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2)};
                break;
            case "2_melody_play":
                params = new int[]{0, 0, 0, (Integer) values.get(0)};
                break;
            case "2_melody_stop":
                params = new int[]{0, 0, 0, 0};
                break;
            case "2_robot_move":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 255};
                break;
            case "2_robot_stop":
                params = new int[]{0, 0, 0, 255};
                break;
            case "3_wait_button":
                params = new int[]{3, (Integer) values.get(0), 0, 0};
                break;
            case "3_robot_move":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 255};
                break;
            case "3_robot_stop":
                params = new int[]{0, 0, 0, 255};
                break;
            case "2_if_sensor":
                params = new int[]{1, (Integer) values.get(0), (Integer) values.get(1), 0};
                break;
            case "3_wait_in_compare":
                params = new int[]{6, (Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2)};
                break;
            case "2_servo_stop":
                params = new int[]{(Integer) values.get(0), 0, 0, 254};
                break;
            case "3_robot_lka":
                params = new int[]{(Integer) values.get(0), (Integer) values.get(1), (Integer) values.get(2), 0};
                break;
            case "2_wait_button":
                params = new int[]{3, (Integer) values.get(0), 0, 0};
                break;
            case "2_robot_move_unit":
                params = new int[]{(Integer) values.get(0), 0, 0, 0};
                break;
            case "3_servo_stop":
                params = new int[]{(Integer) values.get(0), 0, 0, 254};
                break;
            case "3_robot_rotation":
                params = new int[]{(Integer) values.get(0), 0, 0, 0};
                break;
            default:
                // toCommand hands this null to Pdu.send as it is.
                params = null;
                break;
        }
        return params;
    }

    // Closes the first sub-stack of an if-else block.
    private static Pdu emptyCommand(BlockBean blockBean) {
        Pdu pdu = new Pdu();
        // The category comes from the owning block, so the marker carries the owner's number.
        pdu.send(PduProtocol.ProtocolConstants.CMD_BLOCK, getBlockCategory(blockBean.opCode), new int[]{0, 0, 0, 0});
        return pdu;
    }

    // Closes a sub-stack of any other block.
    private static Pdu closingCommand(BlockBean blockBean) {
        Pdu pdu = new Pdu();
        pdu.send(PduProtocol.ProtocolConstants.CMD_BLOCK, getBlockCategory(blockBean.opCode), new int[]{255, 0, 0, 0});
        return pdu;
    }

    /**
     * Iterates along nextBlock for sibling blocks and recurses only into sub-stacks, so nesting
     * depth, not chain length, sets the recursion depth. Example: if a "3_repeat" allows only the
     * first sub-stack, is not of type "ie" and holds one "3_wait_sec", this emits the repeat
     * packet (category 1), the wait packet (category 8), then a category-1 {255, 0, 0, 0} marker.
     */
    private static ArrayList buildChain(BlockBean blockBean, HashMap map) {
        Object subStack1;
        BlockBean subStack1Block;
        ArrayList packets = new ArrayList();
        while (blockBean != null) {
            packets.add(toCommand(blockBean, map));
            // The sub-stack's packets come right after the parent's packet and before any marker.
            // A sub-stack id that is null or missing from the map emits nothing, but the marker
            // below is still added.
            if (blockBean.canHaveSubStack1() && (subStack1 = blockBean.subStack1) != null && (subStack1Block = (BlockBean) map.get(subStack1)) != null) {
                packets.addAll(buildChain(subStack1Block, map));
            }
            // This marker is added whenever the block allows a first sub-stack, even an empty one.
            // Type "ie" gets the all-zero marker, and every other type gets the 255 marker.
            if (blockBean.canHaveSubStack1()) {
                if (blockBean.type.equals("ie")) {
                    packets.add(emptyCommand(blockBean));
                } else {
                    packets.add(closingCommand(blockBean));
                }
            }
            // A block that allows a second sub-stack always ends with a 255 marker. An "ie" block
            // that allows both therefore emits: its own packet, the first sub-stack, {0, 0, 0, 0},
            // the second sub-stack, {255, 0, 0, 0}. A block that is not "ie" but allows both gets
            // two 255 markers.
            if (blockBean.canHaveSubStack2()) {
                Object subStack2 = blockBean.subStack2;
                if (subStack2 != null) {
                    BlockBean subStack2Block = (BlockBean) map.get(subStack2);
                    if (subStack2Block != null) {
                        packets.addAll(buildChain(subStack2Block, map));
                    }
                }
                packets.add(closingCommand(blockBean));
            }
            // The loop ends when nextBlock resolves to nothing in the map.
            blockBean = (BlockBean) map.get(blockBean.nextBlock);
        }
        return packets;
    }
}
