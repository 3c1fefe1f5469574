/*
 * Maps block names to a pair of colors through two parallel string switches, one for borders and
 * one for fills. Each switch falls back to its own sentinel for names it does not list. Both group
 * names by block kind, and where a kind exists with both the 2_ and 3_ prefix, the two return the
 * same pair. Lookups use exact, case-sensitive string equality, so a name that differs only in
 * case or spacing gets the fallback.
 */
package app.core;

/**
 * Colors of the program blocks, looked up by block name.
 */
public abstract class BlockColors {
    /** Returns the block's border color, or {@link Integer#MIN_VALUE} for an unknown name. */
    public static int borderColorFor(String name) {
        // Every name here must also appear in fillColorFor, or that method returns its fallback. A
        // null name throws NullPointerException from the string switch.
        switch (name) {
            // Only the 3_ condition set has if_else, compare and color variants. The five-name 2_
            // condition set further down returns the same color.
            case "3_if_else_button":
            case "3_if_in_compare":
            case "3_if_else_in_compare":
            case "3_if_in_color":
            case "3_if_in_value":
            case "3_if_button":
            case "3_if_else_in_color":
            case "3_if_else_in_value":
            case "3_if_sensor":
            case "3_wait_in_value":
            case "3_wait_button":
            case "3_wait_in_compare":
                // Condition and wait blocks share this pair with the 2_ set below: 0xFF508A00
                // here, 0xFF67B100 from fillColorFor.
                return 0xFF508A00;
            case "2_led_off":
            case "2_led_blink":
            case "2_led_on":
            case "2_led_arg_port":
            case "2_led_arg_bright":
            case "2_led_arg_speed":
                // For most groups the value here is the less bright of the pair. For example, LED
                // gives 0xFFA86500 here against 0xFFFF9600 from fillColorFor. The bool group is
                // the exception: 0xFF2A702A here, 0xFF215721 there.
                return 0xFFA86500;
            // Motor blocks give 0xFF670BDD here and 0xFF8222FF from fillColorFor. The 3_ motor
            // names below return the same pair.
            case "2_motor_arg_direction":
            case "2_motor_arg_duration":
            case "2_motor_stop":
            case "2_motor_start":
            case "2_motor_arg_speed":
                return 0xFF670BDD;
            // These names exist only with the 2_ prefix, so a name such as 3_bool_in_value falls
            // through to Integer.MIN_VALUE.
            case "2_bool_action_button":
            case "2_bool_in_value":
            case "2_bool_until_button":
            case "2_bool_in_sensor":
                return 0xFF2A702A;
            // The 3_ LED names return 0xFFA86500, the same as the 2_ LED group, so LED blocks
            // share colors across both prefixes.
            case "3_led_arg_port":
            case "3_led_arg_speed":
            case "3_led_arg_bright":
            case "3_led_on":
            case "3_led_off":
            case "3_led_blink":
                return 0xFFA86500;
            // Servo blocks give 0xFF004F00 here and 0xFF007A00 as fill, matched by the 3_servo
            // group below.
            case "2_servo_arg_port":
            case "2_servo_arg_direction":
            case "2_servo_angle":
            case "2_servo_reset":
            case "2_servo_start":
            case "2_servo_arg_angle":
            case "2_servo_arg_speed":
            case "2_servo_stop":
                return 0xFF004F00;
            case "3_motor_arg_direction":
            case "3_motor_arg_speed":
            case "3_motor_stop":
            case "3_motor_start":
            case "3_motor_arg_duration":
                return 0xFF670BDD;
            case "3_servo_arg_angle":
            case "3_servo_arg_speed":
            case "3_servo_angle":
            case "3_servo_reset":
            case "3_servo_start":
            case "3_servo_arg_direction":
            case "3_servo_stop":
            case "3_servo_arg_port":
                return 0xFF004F00;
            // Robot blocks give 0xFF008380 here and 0xFF00B6B1 as fill.
            case "2_robot_rotation":
            case "2_robot_move":
            case "2_robot_stop":
            // 3_robot_lka sits with the 2_ robot names here but with the 3_ robot names in
            // fillColorFor. Both groups return the same colors, so the result is identical.
            case "3_robot_lka":
            case "2_robot_move_unit":
                return 0xFF008380;
            // Color LED blocks exist only with the 3_ prefix: border 0xFF804580, fill 0xFFA040A0.
            case "3_color_led_off":
            case "3_color_led_on":
                return 0xFF804580;
            // Repeat and timed-wait blocks give 0xFF1498C1 here and 0xFF19BAEA as fill. Only the
            // 3_ set adds repeat_stop.
            case "2_repeat":
            case "2_wait_milli":
            case "2_wait_sec":
                return 0xFF1498C1;
            // Melody blocks give 0xFFC72042 here and 0xFFFF3A61 as fill, the same pair as the 3_
            // melody names.
            case "2_melody_set":
            case "2_melody_play":
            case "2_melody_stop":
                return 0xFFC72042;
            // 3_robot_line_tracer has no 2_ counterpart but still gets the robot pair 0xFF008380
            // and 0xFF00B6B1.
            case "3_robot_move_unit":
            case "3_robot_line_tracer":
            case "3_robot_move":
            case "3_robot_stop":
            case "3_robot_rotation":
                return 0xFF008380;
            case "3_repeat_stop":
            case "3_wait_sec":
            case "3_wait_milli":
            case "3_repeat":
                return 0xFF1498C1;
            case "3_melody_set":
            case "3_melody_play":
            case "3_melody_stop":
                return 0xFFC72042;
            // 2_if_in_value and 2_wait_in_value mirror their 3_ names. The 2_ set has no compare,
            // color or if_else variants.
            case "2_if_in_value":
            case "2_wait_in_value":
            case "2_if_button":
            case "2_if_sensor":
            case "2_wait_button":
                return 0xFF508A00;
            // Rect robot blocks exist only with the 2_ prefix. They get their own pair, 0xFF006E6B
            // here and 0xFF007E7B as fill, which differs from the plain robot pair.
            case "2_rect_robot_direction":
            case "2_rect_robot_duration":
            case "2_rect_robot_speed":
                return 0xFF006E6B;
            // when_start carries no prefix. Its pair is 0xFF00A400 as border and 0xFF00B400 as
            // fill.
            case "when_start":
                return 0xFF00A400;
            // Rect melody blocks give 0xFF6F192A here and 0xFF9E233C as fill.
            case "2_rect_melody_scale":
            case "2_rect_melody_note":
            case "2_rect_melody_octave":
                return 0xFF6F192A;
        }
        // Reached only for unlisted names. Every listed color has the alpha byte 0xFF, so none
        // equals Integer.MIN_VALUE (0x80000000), and callers can test for it to detect an unknown
        // name. For example, borderColorFor("3_bool_in_value") returns it.
        return Integer.MIN_VALUE;
    }

    /** Returns the block's fill color, or 0x70000000 for an unknown name. */
    public static int fillColorFor(String name) {
        // Holds the same names as borderColorFor; a name added to one method needs an entry in
        // both. A null name throws NullPointerException.
        switch (name) {
            // The grouping is the same as in borderColorFor. The condition blocks here return
            // 0xFF67B100, which the 2_ condition group further down also returns.
            case "3_if_else_button":
            case "3_if_in_compare":
            case "3_if_else_in_compare":
            case "3_if_in_color":
            case "3_if_in_value":
            case "3_if_button":
            case "3_if_else_in_color":
            case "3_if_else_in_value":
            case "3_if_sensor":
            case "3_wait_in_value":
            case "3_wait_button":
            case "3_wait_in_compare":
                return 0xFF67B100;
            case "2_led_off":
            case "2_led_blink":
            case "2_led_on":
            case "2_led_arg_port":
            case "2_led_arg_bright":
            case "2_led_arg_speed":
                return 0xFFFF9600;
            case "2_motor_arg_direction":
            case "2_motor_arg_duration":
            case "2_motor_stop":
            case "2_motor_start":
            case "2_motor_arg_speed":
                return 0xFF8222FF;
            case "2_bool_action_button":
            case "2_bool_in_value":
            case "2_bool_until_button":
            case "2_bool_in_sensor":
                return 0xFF215721;
            case "3_led_arg_port":
            case "3_led_arg_speed":
            case "3_led_arg_bright":
            case "3_led_on":
            case "3_led_off":
            case "3_led_blink":
                return 0xFFFF9600;
            case "2_servo_arg_port":
            case "2_servo_arg_direction":
            case "2_servo_angle":
            case "2_servo_reset":
            case "2_servo_start":
            case "2_servo_arg_angle":
            case "2_servo_arg_speed":
            case "2_servo_stop":
                return 0xFF007A00;
            case "3_motor_arg_direction":
            case "3_motor_arg_speed":
            case "3_motor_stop":
            case "3_motor_start":
            case "3_motor_arg_duration":
                return 0xFF8222FF;
            case "3_servo_arg_angle":
            case "3_servo_arg_speed":
            case "3_servo_angle":
            case "3_servo_reset":
            case "3_servo_start":
            case "3_servo_arg_direction":
            case "3_servo_stop":
            case "3_servo_arg_port":
                return 0xFF007A00;
            case "2_robot_rotation":
            case "2_robot_move":
            case "2_robot_stop":
            case "2_robot_move_unit":
                return 0xFF00B6B1;
            case "3_color_led_off":
            case "3_color_led_on":
                return 0xFFA040A0;
            case "2_repeat":
            case "2_wait_milli":
            case "2_wait_sec":
                return 0xFF19BAEA;
            case "2_melody_set":
            case "2_melody_play":
            case "2_melody_stop":
                return 0xFFFF3A61;
            case "3_robot_move_unit":
            case "3_robot_line_tracer":
            case "3_robot_move":
            case "3_robot_stop":
            case "3_robot_lka":
            case "3_robot_rotation":
                return 0xFF00B6B1;
            case "3_repeat_stop":
            case "3_wait_sec":
            case "3_wait_milli":
            case "3_repeat":
                return 0xFF19BAEA;
            case "3_melody_set":
            case "3_melody_play":
            case "3_melody_stop":
                return 0xFFFF3A61;
            // This is the same fill as the 3_ condition set, so 2_ and 3_ condition blocks cannot
            // be told apart by color.
            case "2_if_in_value":
            case "2_wait_in_value":
            case "2_if_button":
            case "2_if_sensor":
            case "2_wait_button":
                return 0xFF67B100;
            case "2_rect_robot_direction":
            case "2_rect_robot_duration":
            case "2_rect_robot_speed":
                return 0xFF007E7B;
            // A name such as "When_Start" misses this case, because the string switch compares
            // with equals, and gets the fallback.
            case "when_start":
                return 0xFF00B400;
            case "2_rect_melody_scale":
            case "2_rect_melody_note":
            case "2_rect_melody_octave":
                return 0xFF9E233C;
        }

        // The fallback 0x70000000 is black at alpha 112 of 255, about 44% opacity. It differs from
        // borderColorFor's Integer.MIN_VALUE fallback.
        return 0x70000000;
    }
}
