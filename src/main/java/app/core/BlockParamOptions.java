/*
 * Holds the choice lists for block-parameter dropdowns. Each list is an array of Option entries
 * that pair an integer code with a label, and many labels are read from localized string resources
 * through a Context. The arrays sit in public static fields split into two groups. buildFirstGroup
 * and buildSecondGroup each fill their whole group in one pass, and the ensure methods call them
 * when a checked field is still null. getOptions ensures both groups and then maps a spinner-type
 * key to one array, while getDefaultValue and getDropdownWidth map the same keys to a preset code
 * and a width resource.
 */
package app.core;

import android.content.Context;

import com.talvono.neobotschool.R;
import com.talvono.neobotschool.editor.DropdownAdapter.Option;

/**
 * 블록 파라미터 선택 옵션 데이터 (언어에 따라 변동되는 텍스트 처리를 위해 빌더가 필요)
 */
abstract public class BlockParamOptions {
    /**
     * Repeat-count list: code 255 comes first with the forever label, then codes 1 to 9 with the
     * time-unit suffix, ten entries in all. getOptions falls back to this array for any key it
     * does not list, so a misspelled key yields these ten entries instead of an error or null.
     * Array position and code differ here: code 255 is at index 0 and code 1 is at index 1.
     */
    public static Option[] timeOptions;
    /**
     * Codes 1 to 9 in whole seconds, each label being the same digit followed by the seconds
     * suffix, so code 4 reads "4" plus a space and the unit text.
     */
    public static Option[] secondOptions;
    /**
     * Codes 1 to 9 stand for tenths of a second. The label is the code divided by ten, so code 7
     * is shown as "0.7" followed by the seconds suffix. The stored code stays a whole number and
     * only the label carries the decimal point.
     */
    public static Option[] tenthSecondOptions;
    /**
     * Input-port choices: codes 1 to 3 are labeled IN1 to IN3, and code 4 is the combined IN1&2
     * choice placed last. This is the array returned for the "2_condition_in_port" key.
     */
    public static Option[] conditionInPortOptions;
    /**
     * Two entries, code 1 with the working label and code 2 with the not-working label, both read
     * from string resources. Its keys get the wide dropdown width.
     */
    public static Option[] conditionWorkSensorOptions;
    /**
     * Comparison operators coded 1 to 5 in the order >, >=, =, <=, <. The labels are fixed symbols
     * rather than resources, so they read the same in every language.
     */
    public static Option[] conditionCompareOptions;
    /**
     * 101 entries with codes 0 to 100, where each label is just the code as text. The second-group
     * counterpart follows the same pattern but runs up to 255.
     */
    public static Option[] conditionValueSensorOptions;
    /**
     * Button numbers: codes 1 to 4, each labeled with the same digit.
     */
    public static Option[] conditionButtonOptions;
    /**
     * Code 1 carries the pressed label and code 2 the normal label, both localized. This list's
     * keys are among those given the wide dropdown width.
     */
    public static Option[] conditionActionButtonOptions;
    /**
     * Output ports coded 1 to 3 as OUT1 to OUT3, plus code 255 for the localized all-ports label,
     * which is placed last.
     */
    public static Option[] ledOutPortOptions;
    /**
     * Brightness percentages: codes 10 to 100 in steps of 10, each label being the code followed
     * by a percent sign. There is no 0 entry here, unlike ledBrightOptions3. getDefaultValue
     * presets 50 for "2_led_bright", which is the fifth entry.
     */
    public static Option[] ledBrightOptions;
    /**
     * Two speed choices: code 1 labeled fast and code 2 labeled low, both from string resources.
     */
    public static Option[] ledSpeedOptions;
    /**
     * Directions coded 1 forward, 2 backward, 3 left and 4 right, with localized labels.
     * getDropdownWidth gives the matching keys the wide width.
     */
    public static Option[] robotDirectionOptions;
    /**
     * Percent speeds 0 to 100 in steps of 10, then codes 101, 102 and 103 labeled IN1 to IN3,
     * fourteen entries in all. Codes above 100 therefore name an input port rather than a speed.
     * getDefaultValue presets 100, which is the eleventh entry.
     */
    public static Option[] robotSpeedOptions;
    /**
     * Code 255 with the forever label comes first, then codes 1 to 9 in whole seconds. This array
     * is returned for "2_robot_duration"; the second-group counterpart counts in tenths of a
     * second instead.
     */
    public static Option[] robotDurationOptions;
    /**
     * Step-distance choices coded 11 to 15, each with its own localized step label. Codes and
     * array positions differ: code 11 sits at index 0 and code 15 at index 4.
     */
    public static Option[] robotMoveUnitOptions;
    /**
     * Turn choices coded 21 left, 22 right and 23 backward. They reuse the left, right and
     * backward label resources that robotDirectionOptions also uses, but with different codes. The
     * matching keys get the wide dropdown width.
     */
    public static Option[] robotMoveRotationOptions;
    /**
     * Motor selection: code 255 with the all-motors label comes first, then code 1 left and code 2
     * right. getDefaultValue presets 255, so the preset is the first entry of the array.
     */
    public static Option[] motorWhichOptions;
    /**
     * The same four direction codes and labels as robotDirectionOptions, built as a separate
     * array, so editing one list leaves the other unchanged. The matching keys are listed as wide
     * in getDropdownWidth.
     */
    public static Option[] motorDirectionOptions;
    /**
     * Percent speeds 10 to 100 in steps of 10 with no 0 entry, then codes 101 to 103 for IN1 to
     * IN3. The preset from getDefaultValue is 50.
     */
    public static Option[] motorSpeedOptions;
    /**
     * Codes 1 to 9 in whole seconds, with no forever entry, unlike robotDurationOptions.
     */
    public static Option[] motorDurationOptions;
    /**
     * OUT1 to OUT3 as codes 1 to 3 and code 255 for the all label, the same layout as
     * ledOutPortOptions.
     */
    public static Option[] servoOutPortOptions;
    /**
     * Percent speeds 10 to 100 in steps of 10 and nothing else. This list has no input-port codes,
     * while servoSpeedOptions3 adds 101 to 103. The preset is 50.
     */
    public static Option[] servoSpeedOptions;
    /**
     * Angles 0 to 180 in steps of 10, nineteen entries, each label equal to the code. The preset
     * from getDefaultValue is 50, which is the sixth entry.
     */
    public static Option[] servoAngleOptions;
    /**
     * Code 1 forward and code 2 backward, reusing the direction label resources.
     */
    public static Option[] servoDirectionOptions;
    /**
     * Input ports IN1 to IN3 as codes 1 to 3, without the combined-port entry that the condition
     * port list has.
     */
    public static Option[] melodyInPortOptions;
    /**
     * Octave numbers 1 to 6 with plain digit labels; getDefaultValue presets 3.
     */
    public static Option[] melodyOctaveOptions;
    /**
     * Twelve entries coded 1 to 12, each label taken from its own melody string resource.
     */
    public static Option[] melodyScaleOptions;
    /**
     * Note lengths: code 1 shows "2", code 2 shows "4" and code 3 shows "8", each followed by the
     * note-length suffix, so the code is not the number that is displayed. getDefaultValue presets
     * code 2, whose label begins with "4".
     */
    public static Option[] melodyNoteOptions;

    /**
     * Code 255 with the forever label, then counts 1 to 99 with the time-unit suffix, 100 entries.
     * Both the "2_repeat_time" and the "3_repeat_time" key return this same array, so changing it
     * affects both prefixes.
     */
    public static Option[] repeatTimeOptions3;
    /**
     * Whole seconds 1 to 99 with the seconds suffix. Both repeat-seconds keys share this array.
     */
    public static Option[] repeatSecOptions3;
    /**
     * Codes 1 to 99 in tenths of a second. The label is the code divided by ten with one decimal
     * place, so code 25 reads "2.5" and code 10 reads "1.0". Both repeat-milli keys share this
     * array.
     */
    public static Option[] repeatMilliOptions3;
    /**
     * The same four codes as conditionInPortOptions, including code 4 for IN1&2. This is the array
     * returned for "3_condition_in_port".
     */
    public static Option[] conditionInPortOptions3;
    /**
     * Only IN1 to IN3 as codes 1 to 3, without the combined entry. This is the list for
     * "3_condition_in_port2".
     */
    public static Option[] conditionInPort2Options;
    /**
     * The same two working and not-working entries as the first-group list, built as a new array.
     */
    public static Option[] conditionWorkSensorOptions3;
    /**
     * Operator symbols coded 1 to 5, identical to conditionCompareOptions.
     */
    public static Option[] conditionCompareOptions3;
    /**
     * 256 entries with codes 0 to 255 inclusive, the values one unsigned byte can hold, and labels
     * equal to the code.
     */
    public static Option[] conditionValueSensorOptions3;
    /**
     * Five colors coded in steps of 40: 40 white, 80 red, 120 yellow, 160 green and 200 blue, with
     * localized labels. Only the "3_condition_color" key returns this array.
     */
    public static Option[] conditionColorOptions;
    /**
     * Button numbers 1 to 4, the same as conditionButtonOptions.
     */
    public static Option[] conditionButtonOptions3;
    /**
     * Code 1 pressed and code 2 normal, as in the first group. The matching key is listed as wide
     * in getDropdownWidth.
     */
    public static Option[] conditionActionButtonOptions3;
    /**
     * OUT1 to OUT3 as codes 1 to 3, plus code 255 for the all label.
     */
    public static Option[] ledOutPortOptions3;
    /**
     * Brightness 0 to 100 in steps of 10, then codes 101 to 103 for IN1 to IN3, fourteen entries.
     * Unlike ledBrightOptions, this list starts at 0, so the preset 50 is the sixth entry here
     * rather than the fifth.
     */
    public static Option[] ledBrightOptions3;
    /**
     * Fast as code 1 and low as code 2, from string resources.
     */
    public static Option[] ledSpeedOptions3;
    /**
     * Directions 1 forward, 2 backward, 3 left and 4 right, as in the first group.
     */
    public static Option[] robotDirectionOptions3;
    /**
     * Speeds 10 to 100 in steps of 10, then IN1 to IN3 as codes 101 to 103. Unlike
     * robotSpeedOptions, there is no 0 entry. getDefaultValue presets 100.
     */
    public static Option[] robotSpeedOptions3;
    /**
     * Code 255 with the forever label comes first, then codes 1 to 99 in tenths of a second; for
     * example, code 15 reads "1.5" with the seconds suffix.
     */
    public static Option[] robotDurationOptions3;
    /**
     * Step codes 11 to 15 with localized step labels, as in robotMoveUnitOptions.
     */
    public static Option[] robotMoveUnitOptions3;
    /**
     * Turn codes 21 left, 22 right and 23 backward. The matching key gets the wide dropdown width.
     */
    public static Option[] robotMoveRotationOptions3;
    /**
     * Speeds 10 to 100 in steps of 10 plus a single port entry, code 103 for IN3. Codes 101 and
     * 102 do not appear in this list. The preset is 100.
     */
    public static Option[] lineTracerSpeedOptions;
    /**
     * Two line-color choices: code 7 white and code 8 black. getDefaultValue presets 8, which is
     * the black entry, second in the array. The key also gets the wide dropdown width.
     */
    public static Option[] robotWhichRoadOptions;
    /**
     * Speeds 0 to 100 in steps of 10, then IN1 to IN3 as codes 101 to 103. Its key
     * "3_robot_lka_speed" has a preset of 80, the ninth entry.
     */
    public static Option[] robotLkaSpeedOptions;
    /**
     * Code 255 for all motors comes first, then 1 left and 2 right. The preset is 255.
     */
    public static Option[] motorWhichOptions3;
    /**
     * Direction codes 1 to 4 with the same labels as motorDirectionOptions.
     */
    public static Option[] motorDirectionOptions3;
    /**
     * Speeds 0 to 100 in steps of 10, then ports 101 to 103. Unlike motorSpeedOptions, this list
     * includes 0. The preset is 50.
     */
    public static Option[] motorSpeedOptions3;
    /**
     * Codes 1 to 99 in tenths of a second with no forever entry, so the smallest choice is code 1,
     * shown as "0.1".
     */
    public static Option[] motorDurationOptions3;
    /**
     * OUT1 to OUT3 as codes 1 to 3, plus 255 for all.
     */
    public static Option[] servoOutPortOptions3;
    /**
     * Speeds 10 to 100 in steps of 10, then ports 101 to 103. The preset is 50.
     */
    public static Option[] servoSpeedOptions3;
    /**
     * Angles 0 to 180 in steps of 10, then input ports coded 201 to 203 instead of the 101 to 103
     * that the speed lists use. A code's meaning therefore depends on the key: 101 is not a valid
     * choice here. The preset is 50.
     */
    public static Option[] servoAngleOptions3;
    /**
     * Forward as code 1 and backward as code 2.
     */
    public static Option[] servoDirectionOptions3;
    /**
     * Ports IN1 to IN3 as codes 1 to 3.
     */
    public static Option[] melodyInPortOptions3;
    /**
     * Octaves 1 to 6; the preset is 3.
     */
    public static Option[] melodyOctaveOptions3;
    /**
     * Scale codes 1 to 12, each with its own melody string resource, matching melodyScaleOptions.
     */
    public static Option[] melodyScaleOptions3;
    /**
     * Note-length codes 1 to 3 showing 2, 4 and 8 with the note-length suffix. The preset is code
     * 2.
     */
    public static Option[] melodyNoteOptions3;

    /**
     * OUT1 to OUT3 as codes 1 to 3, plus code 255 for all. This is the array returned for
     * "3_color_led_out_port".
     */
    public static Option[] colorLedOutPortOptions;
    /**
     * The port entries IN1 to IN3 come first, then values 0 to 250 in steps of 5, and finally 255,
     * fifty-five entries in all. getDefaultValue presets 100, which sits at index 23 (three port
     * entries plus twenty steps of 5).
     */
    public static Option[] colorOptions;

    /**
     * Tests each first-group field in turn. The first null field triggers buildFirstGroup, which
     * assigns every field of the group, so the later tests find values and skip. The group is
     * therefore built at most once per call. If any field has been set back to null, the whole
     * group is rebuilt with fresh arrays and with labels in the given Context's language.
     */
    static void ensureFirstGroup(Context context) {
        if (timeOptions == null) buildFirstGroup(context);
        if (secondOptions == null) buildFirstGroup(context);
        if (tenthSecondOptions == null) buildFirstGroup(context);
        if (conditionInPortOptions == null) buildFirstGroup(context);
        if (conditionWorkSensorOptions == null) buildFirstGroup(context);
        if (conditionCompareOptions == null) buildFirstGroup(context);
        if (conditionValueSensorOptions == null) buildFirstGroup(context);
        if (conditionButtonOptions == null) buildFirstGroup(context);
        if (conditionActionButtonOptions == null) buildFirstGroup(context);
        if (ledOutPortOptions == null) buildFirstGroup(context);
        if (ledBrightOptions == null) buildFirstGroup(context);
        if (ledSpeedOptions == null) buildFirstGroup(context);
        if (robotDirectionOptions == null) buildFirstGroup(context);
        if (robotSpeedOptions == null) buildFirstGroup(context);
        if (robotDurationOptions == null) buildFirstGroup(context);
        if (robotMoveUnitOptions == null) buildFirstGroup(context);
        if (robotMoveRotationOptions == null) buildFirstGroup(context);
        if (motorWhichOptions == null) buildFirstGroup(context);
        if (motorDirectionOptions == null) buildFirstGroup(context);
        if (motorSpeedOptions == null) buildFirstGroup(context);
        if (motorDurationOptions == null) buildFirstGroup(context);
        if (servoOutPortOptions == null) buildFirstGroup(context);
        if (servoSpeedOptions == null) buildFirstGroup(context);
        if (servoAngleOptions == null) buildFirstGroup(context);
        if (servoDirectionOptions == null) buildFirstGroup(context);
        if (melodyInPortOptions == null) buildFirstGroup(context);
        if (melodyOctaveOptions == null) buildFirstGroup(context);
        if (melodyScaleOptions == null) buildFirstGroup(context);
        if (melodyNoteOptions == null) buildFirstGroup(context);
    }
    /**
     * Uses the same lazy pattern for the second group. The first null among the tested fields runs
     * buildSecondGroup, which fills the group in one pass, so the remaining tests pass without
     * building again.
     */
    static void ensureSecondGroup(Context context) {
        if (repeatTimeOptions3 == null) buildSecondGroup(context);
        if (repeatSecOptions3 == null) buildSecondGroup(context);
        if (repeatMilliOptions3 == null) buildSecondGroup(context);
        if (conditionInPortOptions3 == null) buildSecondGroup(context);
        if (conditionInPort2Options == null) buildSecondGroup(context);
        if (conditionWorkSensorOptions3 == null) buildSecondGroup(context);
        if (conditionCompareOptions3 == null) buildSecondGroup(context);
        if (conditionValueSensorOptions3 == null) buildSecondGroup(context);
        if (conditionColorOptions == null) buildSecondGroup(context);
        if (conditionButtonOptions3 == null) buildSecondGroup(context);
        if (conditionActionButtonOptions3 == null) buildSecondGroup(context);
        if (ledOutPortOptions3 == null) buildSecondGroup(context);
        if (ledBrightOptions3 == null) buildSecondGroup(context);
        if (ledSpeedOptions3 == null) buildSecondGroup(context);
        if (robotDirectionOptions3 == null) buildSecondGroup(context);
        if (robotSpeedOptions3 == null) buildSecondGroup(context);
        if (lineTracerSpeedOptions == null) buildSecondGroup(context);
        if (robotDurationOptions3 == null) buildSecondGroup(context);
        if (robotMoveUnitOptions3 == null) buildSecondGroup(context);
        if (robotMoveRotationOptions3 == null) buildSecondGroup(context);
        if (robotWhichRoadOptions == null) buildSecondGroup(context);
        if (motorWhichOptions3 == null) buildSecondGroup(context);
        if (motorDirectionOptions3 == null) buildSecondGroup(context);
        if (motorSpeedOptions3 == null) buildSecondGroup(context);
        if (motorDurationOptions3 == null) buildSecondGroup(context);
        if (servoOutPortOptions3 == null) buildSecondGroup(context);
        if (servoSpeedOptions3 == null) buildSecondGroup(context);
        if (servoAngleOptions3 == null) buildSecondGroup(context);
        if (servoDirectionOptions3 == null) buildSecondGroup(context);
        if (melodyInPortOptions3 == null) buildSecondGroup(context);
        if (melodyOctaveOptions3 == null) buildSecondGroup(context);
        if (melodyScaleOptions3 == null) buildSecondGroup(context);
        if (melodyNoteOptions3 == null) buildSecondGroup(context);
        if (colorLedOutPortOptions == null) buildSecondGroup(context);
        if (colorOptions == null) buildSecondGroup(context);
    }

    /**
     * Looks up the array for a spinner-type key. Both groups are ensured first whatever the key,
     * so the first call builds every list. The value returned is the shared static array itself,
     * not a copy, so a caller that writes into it changes what every later caller sees. A null key
     * makes the String switch throw NullPointerException.
     */
    public static Option[] getOptions(Context context, String spinnerType) {
        // The Context is used only when a group still has to be built; once both groups exist,
        // later calls do not use the Context they pass.
        ensureFirstGroup(context);
        // The second group is ensured even for 2_ keys, because the 2_ repeat cases return
        // second-group arrays.
        ensureSecondGroup(context);
        // Keys carry a 2_ or a 3_ prefix. Most 2_ keys map to first-group fields and 3_ keys to
        // second-group fields; the repeat keys are the exception, as noted on their fields.
        switch (spinnerType) {
            case "2_repeat_time": return repeatTimeOptions3;
            case "3_repeat_time": return repeatTimeOptions3;
            case "2_repeat_sec": return repeatSecOptions3;
            case "3_repeat_sec": return repeatSecOptions3;
            case "2_repeat_milli": return repeatMilliOptions3;
            case "3_repeat_milli": return repeatMilliOptions3;
            // From here on, most parameters have both a 2_ and a 3_ case. Keys that exist only
            // with the 3_ prefix, such as 3_condition_in_port2 or 3_condition_color, have no 2_
            // twin, so their 2_ spelling falls through to the default.
            case "2_condition_in_port": return conditionInPortOptions;
            case "3_condition_in_port": return conditionInPortOptions3;
            // This is the only key that returns conditionInPort2Options, the port list without the
            // combined IN1&2 entry.
            case "3_condition_in_port2": return conditionInPort2Options;
            case "2_condition_work_sensor": return conditionWorkSensorOptions;
            case "3_condition_work_sensor": return conditionWorkSensorOptions3;
            case "2_condition_compare": return conditionCompareOptions;
            case "3_condition_compare": return conditionCompareOptions3;
            case "2_condition_value_sensor": return conditionValueSensorOptions;
            case "3_condition_value_sensor": return conditionValueSensorOptions3;
            // Color-condition codes run from 40 to 200 in steps of 40, unlike the 0 to 255 value
            // list above.
            case "3_condition_color": return conditionColorOptions;
            case "2_condition_button": return conditionButtonOptions;
            case "3_condition_button": return conditionButtonOptions3;
            case "2_condition_action_button": return conditionActionButtonOptions;
            case "3_condition_action_button": return conditionActionButtonOptions3;
            case "2_led_out_port": return ledOutPortOptions;
            case "3_led_out_port": return ledOutPortOptions3;
            case "2_led_bright": return ledBrightOptions;
            case "3_led_bright": return ledBrightOptions3;
            case "2_led_speed": return ledSpeedOptions;
            case "3_led_speed": return ledSpeedOptions3;
            case "2_robot_direction": return robotDirectionOptions;
            case "3_robot_direction": return robotDirectionOptions3;
            case "2_robot_speed": return robotSpeedOptions;
            case "3_robot_speed": return robotSpeedOptions3;
            case "2_robot_duration": return robotDurationOptions;
            case "3_robot_duration": return robotDurationOptions3;
            case "2_robot_move_unit": return robotMoveUnitOptions;
            case "3_robot_move_unit": return robotMoveUnitOptions3;
            case "2_robot_move_rotation": return robotMoveRotationOptions;
            case "3_robot_move_rotation": return robotMoveRotationOptions3;
            // These three keys have no 2_ form: line-tracer speed, road choice and LKA speed all
            // read second-group arrays.
            case "3_line_tracer_speed": return lineTracerSpeedOptions;
            case "3_robot_which_road": return robotWhichRoadOptions;
            case "3_robot_lka_speed": return robotLkaSpeedOptions;
            case "2_motor_which": return motorWhichOptions;
            case "3_motor_which": return motorWhichOptions3;
            case "2_motor_direction": return motorDirectionOptions;
            case "3_motor_direction": return motorDirectionOptions3;
            case "2_motor_speed": return motorSpeedOptions;
            case "3_motor_speed": return motorSpeedOptions3;
            case "2_motor_duration": return motorDurationOptions;
            case "3_motor_duration": return motorDurationOptions3;
            case "2_servo_out_port": return servoOutPortOptions;
            case "3_servo_out_port": return servoOutPortOptions3;
            case "2_servo_speed": return servoSpeedOptions;
            case "3_servo_speed": return servoSpeedOptions3;
            // The two angle lists differ in their port codes: only the 3_ list offers IN1 to IN3,
            // coded 201 to 203.
            case "2_servo_angle": return servoAngleOptions;
            case "3_servo_angle": return servoAngleOptions3;
            case "2_servo_direction": return servoDirectionOptions;
            case "3_servo_direction": return servoDirectionOptions3;
            case "2_melody_in_port": return melodyInPortOptions;
            case "3_melody_in_port": return melodyInPortOptions3;
            case "2_melody_octave": return melodyOctaveOptions;
            case "3_melody_octave": return melodyOctaveOptions3;
            case "2_melody_scale": return melodyScaleOptions;
            case "3_melody_scale": return melodyScaleOptions3;
            case "2_melody_note": return melodyNoteOptions;
            case "3_melody_note": return melodyNoteOptions3;
            // The color keys exist only with the 3_ prefix.
            case "3_color_led_out_port": return colorLedOutPortOptions;
            case "3_color": return colorOptions;
            // Unlisted keys get timeOptions rather than null, so an unknown key still receives a
            // first-group array.
            default: return timeOptions;
        }
    }

    /**
     * Gives the code that a dropdown's preset points to for a key, with no Context needed because
     * every answer is a constant. Each listed value is a code present in the array that getOptions
     * returns for that key; for example, 8 for "3_robot_which_road" is the black-line entry. Keys
     * not listed return -1, which matches no code in any list here.
     */
    public static int getDefaultValue(String spinnerType) {
        // Cases are grouped by value, and most list a key's 2_ and 3_ forms together, so both
        // prefixes share one preset.
        switch (spinnerType) {
            // 255 is the all-motors entry, first in both motor-which lists.
            case "2_motor_which": case "3_motor_which":
                return 255;
            // 8 selects the black-line entry; 7 would be the white one.
            case "3_robot_which_road":
                return 8;
            // 80 is the ninth entry of robotLkaSpeedOptions, counting 0, 10, and so on up to 80.
            case "3_robot_lka_speed":
                return 80;
            // 50 is present in all eight of these lists, whether a list starts at 0 or at 10, so
            // one preset works for both list shapes.
            case "2_servo_angle": case "3_servo_angle": case "2_motor_speed": case "3_motor_speed":
            case "2_servo_speed": case "3_servo_speed": case "2_led_bright": case "3_led_bright":
                return 50;
            // Octave 3 of the 1 to 6 range.
            case "2_melody_octave": case "3_melody_octave":
                return 3;
            // Code 2 is the entry whose label starts with "4", not the one that shows "2".
            case "2_melody_note": case "3_melody_note":
                return 2;
            // 100 is the top percentage in the speed lists. For "3_color" it is the plain value
            // 100, not one of the port codes 251 to 253.
            case "2_robot_speed": case "3_robot_speed": case "3_line_tracer_speed":
            case "3_color":
                return 100;
            // -1 covers every other key, such as the port, duration, direction and repeat keys.
            default:
                return -1;
        }
    }

    /**
     * Picks one of two integer resources as the dropdown width for a key. The listed keys get the
     * wide value, and any other key, known or not, gets the basic value. The widths are read from
     * resources on each call, so nothing is cached here.
     */
    public static int getDropdownWidth(Context context, String spinnerType) {
        // Grouped keys share one return, so adding a key to the wide set only needs a new case
        // label.
        switch (spinnerType) {
            case "2_robot_direction": case "3_robot_direction":
            case "2_motor_direction": case "3_motor_direction":
            case "2_melody_note": case "3_melody_note":
            case "3_robot_which_road":
            case "2_condition_work_sensor": case "3_condition_work_sensor":
            case "2_condition_action_button": case "3_condition_action_button":
            case "2_robot_move_rotation": case "3_robot_move_rotation":
                // wide sizes
                return context.getResources().getInteger(R.integer.block_dropdown_width_wide);
            // Unknown keys also land here, so only a null key makes this switch throw.
            default:
                return context.getResources().getInteger(R.integer.block_dropdown_width_basic);
        }
    }

    /**
     * Rebuilds every first-group array from scratch, replacing the previous instances, and reads
     * each localized label through the given Context at this moment. Because the ensure methods
     * rebuild only when a field is null, calling this public method directly is how labels get
     * refreshed for a new language.
     */
    public static void buildFirstGroup(Context context) {
        // Each unit suffix is fetched once and starts with a space, so "5" + secUnit gives the
        // digit, a space, then the unit text. Labels built from these suffixes all use the same
        // resource lookup.
        final String timeUnit =  " " + context.getString(R.string.bl_param_time_unit);
        final String secUnit = " " + context.getString(R.string.bl_param_sec_unit);
        final String melodyLenUnit = " " + context.getString(R.string.bl_param_melody_len_unit);

        // 횟수
        timeOptions = new Option[]{
                new Option(255, context.getString(R.string.bl_param_time_forever)),
                new Option(1, "1" + timeUnit),
                new Option(2, "2" + timeUnit),
                new Option(3, "3" + timeUnit),
                new Option(4, "4" + timeUnit),
                new Option(5, "5" + timeUnit),
                new Option(6, "6" + timeUnit),
                new Option(7, "7" + timeUnit),
                new Option(8, "8" + timeUnit),
                new Option(9, "9" + timeUnit),
        };
        // 시간(초)
        secondOptions = new Option[]{
                new Option(1, "1" + secUnit),
                new Option(2, "2" + secUnit),
                new Option(3, "3" + secUnit),
                new Option(4, "4" + secUnit),
                new Option(5, "5" + secUnit),
                new Option(6, "6" + secUnit),
                new Option(7, "7" + secUnit),
                new Option(8, "8" + secUnit),
                new Option(9, "9" + secUnit),
        };
        //시간(0.1초)
        tenthSecondOptions = new Option[] {
                new Option(1, "0.1" + secUnit),
                new Option(2, "0.2" + secUnit),
                new Option(3, "0.3" + secUnit),
                new Option(4, "0.4" + secUnit),
                new Option(5, "0.5" + secUnit),
                new Option(6, "0.6" + secUnit),
                new Option(7, "0.7" + secUnit),
                new Option(8, "0.8" + secUnit),
                new Option(9, "0.9" + secUnit),
        };

        // 조건 - 입력 포트 번호
        conditionInPortOptions = new Option[]{
                new Option(1, "IN1"),
                new Option(2, "IN2"),
                new Option(3, "IN3"),
                // 조건 - 입력 포트 번호 - 1, 2번
                new Option(4, "IN1&2"),
        };
        // 조건 - 일하는 센서 (Busy)
        conditionWorkSensorOptions = new Option[]{
                new Option(1, context.getString(R.string.bl_param_sensor_work)),
                new Option(2, context.getString(R.string.bl_param_sensor_work_not)),
        };
        // 조건 - 비교
        conditionCompareOptions = new Option[]{
                new Option(1, ">"),
                new Option(2, ">="),
                new Option(3, "="),
                new Option(4, "<="),
                new Option(5, "<"),
        };
        // 조건 - 값(value) 센서
        conditionValueSensorOptions = new Option[]{
                new Option(0, "0"),
                new Option(1, "1"),
                new Option(2, "2"),
                new Option(3, "3"),
                new Option(4, "4"),
                new Option(5, "5"),
                new Option(6, "6"),
                new Option(7, "7"),
                new Option(8, "8"),
                new Option(9, "9"),
                new Option(10, "10"),
                new Option(11, "11"),
                new Option(12, "12"),
                new Option(13, "13"),
                new Option(14, "14"),
                new Option(15, "15"),
                new Option(16, "16"),
                new Option(17, "17"),
                new Option(18, "18"),
                new Option(19, "19"),
                new Option(20, "20"),
                new Option(21, "21"),
                new Option(22, "22"),
                new Option(23, "23"),
                new Option(24, "24"),
                new Option(25, "25"),
                new Option(26, "26"),
                new Option(27, "27"),
                new Option(28, "28"),
                new Option(29, "29"),
                new Option(30, "30"),
                new Option(31, "31"),
                new Option(32, "32"),
                new Option(33, "33"),
                new Option(34, "34"),
                new Option(35, "35"),
                new Option(36, "36"),
                new Option(37, "37"),
                new Option(38, "38"),
                new Option(39, "39"),
                new Option(40, "40"),
                new Option(41, "41"),
                new Option(42, "42"),
                new Option(43, "43"),
                new Option(44, "44"),
                new Option(45, "45"),
                new Option(46, "46"),
                new Option(47, "47"),
                new Option(48, "48"),
                new Option(49, "49"),
                new Option(50, "50"),
                new Option(51, "51"),
                new Option(52, "52"),
                new Option(53, "53"),
                new Option(54, "54"),
                new Option(55, "55"),
                new Option(56, "56"),
                new Option(57, "57"),
                new Option(58, "58"),
                new Option(59, "59"),
                new Option(60, "60"),
                new Option(61, "61"),
                new Option(62, "62"),
                new Option(63, "63"),
                new Option(64, "64"),
                new Option(65, "65"),
                new Option(66, "66"),
                new Option(67, "67"),
                new Option(68, "68"),
                new Option(69, "69"),
                new Option(70, "70"),
                new Option(71, "71"),
                new Option(72, "72"),
                new Option(73, "73"),
                new Option(74, "74"),
                new Option(75, "75"),
                new Option(76, "76"),
                new Option(77, "77"),
                new Option(78, "78"),
                new Option(79, "79"),
                new Option(80, "80"),
                new Option(81, "81"),
                new Option(82, "82"),
                new Option(83, "83"),
                new Option(84, "84"),
                new Option(85, "85"),
                new Option(86, "86"),
                new Option(87, "87"),
                new Option(88, "88"),
                new Option(89, "89"),
                new Option(90, "90"),
                new Option(91, "91"),
                new Option(92, "92"),
                new Option(93, "93"),
                new Option(94, "94"),
                new Option(95, "95"),
                new Option(96, "96"),
                new Option(97, "97"),
                new Option(98, "98"),
                new Option(99, "99"),
                new Option(100, "100"),
        };
        // 조건 - 버튼
        conditionButtonOptions = new Option[]{
                new Option(1, "1"),
                new Option(2, "2"),
                new Option(3, "3"),
                new Option(4, "4"),
        };
        // 조건 - 눌려진 버튼
        conditionActionButtonOptions = new Option[]{
                new Option(1, context.getString(R.string.bl_param_button_pressed)),
                new Option(2, context.getString(R.string.bl_param_button_normal)),
        };
        // LED - OUT 포트 번호
        ledOutPortOptions = new Option[]{
                new Option(1, "OUT1"),
                new Option(2, "OUT2"),
                new Option(3, "OUT3"),
                new Option(255, context.getString(R.string.bl_param_all)),
        };
        // LED - OUT 포트 밝기
        ledBrightOptions = new Option[]{
                new Option(10, "10%"),
                new Option(20, "20%"),
                new Option(30, "30%"),
                new Option(40, "40%"),
                new Option(50, "50%"),
                new Option(60, "60%"),
                new Option(70, "70%"),
                new Option(80, "80%"),
                new Option(90, "90%"),
                new Option(100, "100%"),
        };
        // LED - 속도
        ledSpeedOptions = new Option[]{
                new Option(1, context.getString(R.string.bl_param_speed_fast)),
                new Option(2, context.getString(R.string.bl_param_speed_low)),
        };
        // 로봇 - 방향
        robotDirectionOptions = new Option[]{
                new Option(1, context.getString(R.string.bl_param_direction_forward)),
                new Option(2, context.getString(R.string.bl_param_direction_backward)),
                new Option(3, context.getString(R.string.bl_param_direction_left)),
                new Option(4, context.getString(R.string.bl_param_direction_right)),
        };
        // 로봇 - 이동 속도
        robotSpeedOptions = new Option[]{
            new Option(0, "0%"),
            new Option(10, "10%"),
            new Option(20, "20%"),
            new Option(30, "30%"),
            new Option(40, "40%"),
            new Option(50, "50%"),
            new Option(60, "60%"),
            new Option(70, "70%"),
            new Option(80, "80%"),
            new Option(90, "90%"),
            new Option(100, "100%"),
            // 입력 포트에서 이동 파워 결정
            new Option(101, "IN1"),
            new Option(102, "IN2"),
            new Option(103, "IN3"),
        };
        // 로봇 - 이동 거리
        robotMoveUnitOptions = new Option[]{
                new Option(11, context.getString(R.string.bl_param_step_1)), // 1스텝
                new Option(12, context.getString(R.string.bl_param_step_2)), // 2스텝
                new Option(13, context.getString(R.string.bl_param_step_3)), // 3스텝
                new Option(14, context.getString(R.string.bl_param_step_4)), // 4스텝
                new Option(15, context.getString(R.string.bl_param_step_5)), // 5스텝
        };
        // 로봇 - 회전 방향
        robotMoveRotationOptions = new Option[]{
                new Option(21, context.getString(R.string.bl_param_direction_left)),
                new Option(22, context.getString(R.string.bl_param_direction_right)),
                new Option(23, context.getString(R.string.bl_param_direction_backward)),
        };
        // 로봇 - 이동 지속 시간
        robotDurationOptions = new Option[]{
                new Option(255, context.getString(R.string.bl_param_time_forever)),
                new Option(1, "1" + secUnit),
                new Option(2, "2" + secUnit),
                new Option(3, "3" + secUnit),
                new Option(4, "4" + secUnit),
                new Option(5, "5" + secUnit),
                new Option(6, "6" + secUnit),
                new Option(7, "7" + secUnit),
                new Option(8, "8" + secUnit),
                new Option(9, "9" + secUnit),
        };

        // 모터 - 모터 선택
        motorWhichOptions = new Option[]{
                new Option(255, context.getString(R.string.bl_param_motor_all)),
                new Option(1, context.getString(R.string.bl_param_motor_left)),
                new Option(2, context.getString(R.string.bl_param_motor_right)),
        };
        // 모터 - 모터 방향
        motorDirectionOptions = new Option[]{
                new Option(1, context.getString(R.string.bl_param_direction_forward)),
                new Option(2, context.getString(R.string.bl_param_direction_backward)),
                new Option(3, context.getString(R.string.bl_param_direction_left)),
                new Option(4, context.getString(R.string.bl_param_direction_right)),
        };
        // 모터 - 모터 속도
        motorSpeedOptions = new Option[]{
            new Option(10, "10%"),
            new Option(20, "20%"),
            new Option(30, "30%"),
            new Option(40, "40%"),
            new Option(50, "50%"),
            new Option(60, "60%"),
            new Option(70, "70%"),
            new Option(80, "80%"),
            new Option(90, "90%"),
            new Option(100, "100%"),
            // 입력 포트에서 이동 파워 결정
            new Option(101, "IN1"),
            new Option(102, "IN2"),
            new Option(103, "IN3"),
        };
        // 모터 - 모터 움직임 지속 시간
        motorDurationOptions = new Option[]{
                new Option(1, "1" + secUnit),
                new Option(2, "2" + secUnit),
                new Option(3, "3" + secUnit),
                new Option(4, "4" + secUnit),
                new Option(5, "5" + secUnit),
                new Option(6, "6" + secUnit),
                new Option(7, "7" + secUnit),
                new Option(8, "8" + secUnit),
                new Option(9, "9" + secUnit),
        };

        // 서보 - 선택 포트
        servoOutPortOptions = new Option[]{
                new Option(1, "OUT1"),
                new Option(2, "OUT2"),
                new Option(3, "OUT3"),
                new Option(255, context.getString(R.string.bl_param_all)),
        };
        // 서보 - 모터 속도
        servoSpeedOptions = new Option[]{
            new Option(10, "10%"),
            new Option(20, "20%"),
            new Option(30, "30%"),
            new Option(40, "40%"),
            new Option(50, "50%"),
            new Option(60, "60%"),
            new Option(70, "70%"),
            new Option(80, "80%"),
            new Option(90, "90%"),
            new Option(100, "100%"),
        };
        // 서보 - 모터 각도
        servoAngleOptions = new Option[]{
                new Option(0, "0"),
                new Option(10, "10"),
                new Option(20, "20"),
                new Option(30, "30"),
                new Option(40, "40"),
                new Option(50, "50"),
                new Option(60, "60"),
                new Option(70, "70"),
                new Option(80, "80"),
                new Option(90, "90"),
                new Option(100, "100"),
                new Option(110, "110"),
                new Option(120, "120"),
                new Option(130, "130"),
                new Option(140, "140"),
                new Option(150, "150"),
                new Option(160, "160"),
                new Option(170, "170"),
                new Option(180, "180"),
        };
        // 서보 - 회전 방향
        servoDirectionOptions = new Option[]{
                new Option(1, context.getString(R.string.bl_param_direction_forward)),
                new Option(2, context.getString(R.string.bl_param_direction_backward)),
        };

        // 멜로디 - 포트
        melodyInPortOptions = new Option[]{
                new Option(1, "IN1"),
                new Option(2, "IN2"),
                new Option(3, "IN3"),
        };
        // 멜로디 - 옥타브
        melodyOctaveOptions = new Option[]{
                new Option(1, "1"),
                new Option(2, "2"),
                new Option(3, "3"),
                new Option(4, "4"),
                new Option(5, "5"),
                new Option(6, "6"),
        };
        // 멜로디 - 음계
        melodyScaleOptions = new Option[]{
                new Option(1, context.getString(R.string.bl_param_melody_00)),
                new Option(2, context.getString(R.string.bl_param_melody_01)),
                new Option(3, context.getString(R.string.bl_param_melody_10)),
                new Option(4, context.getString(R.string.bl_param_melody_11)),
                new Option(5, context.getString(R.string.bl_param_melody_20)),
                new Option(6, context.getString(R.string.bl_param_melody_30)),
                new Option(7, context.getString(R.string.bl_param_melody_31)),
                new Option(8, context.getString(R.string.bl_param_melody_40)),
                new Option(9, context.getString(R.string.bl_param_melody_41)),
                new Option(10, context.getString(R.string.bl_param_melody_50)),
                new Option(11, context.getString(R.string.bl_param_melody_51)),
                new Option(12, context.getString(R.string.bl_param_melody_60)),
        };
        // 멜로디 - 음표 길이
        melodyNoteOptions = new Option[]{
                new Option(1, "2" + melodyLenUnit), // 1/2분음표
                new Option(2, "4" + melodyLenUnit), // 1/4분음표
                new Option(3, "8" + melodyLenUnit), // 1/8분음표
        };
    }
    /**
     * Rebuilds every second-group array, repeating the suffix setup of buildFirstGroup because
     * those suffixes are local to each method. Most second-group lists reach further than their
     * first-group counterparts; for example, repeat counts go up to 99 instead of 9, and sensor
     * values up to 255 instead of 100.
     */
    public static void buildSecondGroup(Context context) {
        // timeUnit feeds the repeat counts, secUnit the whole-second and tenth-second lists, and
        // melodyLenUnit the note lengths.
        final String timeUnit =  " " + context.getString(R.string.bl_param_time_unit);
        final String secUnit = " " + context.getString(R.string.bl_param_sec_unit);
        final String melodyLenUnit = " " + context.getString(R.string.bl_param_melody_len_unit);

        // 반복 - 횟수
        repeatTimeOptions3 = new Option[]{
                new Option(255, context.getString(R.string.bl_param_time_forever)),
                new Option(1, "1" + timeUnit),
                new Option(2, "2" + timeUnit),
                new Option(3, "3" + timeUnit),
                new Option(4, "4" + timeUnit),
                new Option(5, "5" + timeUnit),
                new Option(6, "6" + timeUnit),
                new Option(7, "7" + timeUnit),
                new Option(8, "8" + timeUnit),
                new Option(9, "9" + timeUnit),
                new Option(10, "10" + timeUnit),
                new Option(11, "11" + timeUnit),
                new Option(12, "12" + timeUnit),
                new Option(13, "13" + timeUnit),
                new Option(14, "14" + timeUnit),
                new Option(15, "15" + timeUnit),
                new Option(16, "16" + timeUnit),
                new Option(17, "17" + timeUnit),
                new Option(18, "18" + timeUnit),
                new Option(19, "19" + timeUnit),
                new Option(20, "20" + timeUnit),
                new Option(21, "21" + timeUnit),
                new Option(22, "22" + timeUnit),
                new Option(23, "23" + timeUnit),
                new Option(24, "24" + timeUnit),
                new Option(25, "25" + timeUnit),
                new Option(26, "26" + timeUnit),
                new Option(27, "27" + timeUnit),
                new Option(28, "28" + timeUnit),
                new Option(29, "29" + timeUnit),
                new Option(30, "30" + timeUnit),
                new Option(31, "31" + timeUnit),
                new Option(32, "32" + timeUnit),
                new Option(33, "33" + timeUnit),
                new Option(34, "34" + timeUnit),
                new Option(35, "35" + timeUnit),
                new Option(36, "36" + timeUnit),
                new Option(37, "37" + timeUnit),
                new Option(38, "38" + timeUnit),
                new Option(39, "39" + timeUnit),
                new Option(40, "40" + timeUnit),
                new Option(41, "41" + timeUnit),
                new Option(42, "42" + timeUnit),
                new Option(43, "43" + timeUnit),
                new Option(44, "44" + timeUnit),
                new Option(45, "45" + timeUnit),
                new Option(46, "46" + timeUnit),
                new Option(47, "47" + timeUnit),
                new Option(48, "48" + timeUnit),
                new Option(49, "49" + timeUnit),
                new Option(50, "50" + timeUnit),
                new Option(51, "51" + timeUnit),
                new Option(52, "52" + timeUnit),
                new Option(53, "53" + timeUnit),
                new Option(54, "54" + timeUnit),
                new Option(55, "55" + timeUnit),
                new Option(56, "56" + timeUnit),
                new Option(57, "57" + timeUnit),
                new Option(58, "58" + timeUnit),
                new Option(59, "59" + timeUnit),
                new Option(60, "60" + timeUnit),
                new Option(61, "61" + timeUnit),
                new Option(62, "62" + timeUnit),
                new Option(63, "63" + timeUnit),
                new Option(64, "64" + timeUnit),
                new Option(65, "65" + timeUnit),
                new Option(66, "66" + timeUnit),
                new Option(67, "67" + timeUnit),
                new Option(68, "68" + timeUnit),
                new Option(69, "69" + timeUnit),
                new Option(70, "70" + timeUnit),
                new Option(71, "71" + timeUnit),
                new Option(72, "72" + timeUnit),
                new Option(73, "73" + timeUnit),
                new Option(74, "74" + timeUnit),
                new Option(75, "75" + timeUnit),
                new Option(76, "76" + timeUnit),
                new Option(77, "77" + timeUnit),
                new Option(78, "78" + timeUnit),
                new Option(79, "79" + timeUnit),
                new Option(80, "80" + timeUnit),
                new Option(81, "81" + timeUnit),
                new Option(82, "82" + timeUnit),
                new Option(83, "83" + timeUnit),
                new Option(84, "84" + timeUnit),
                new Option(85, "85" + timeUnit),
                new Option(86, "86" + timeUnit),
                new Option(87, "87" + timeUnit),
                new Option(88, "88" + timeUnit),
                new Option(89, "89" + timeUnit),
                new Option(90, "90" + timeUnit),
                new Option(91, "91" + timeUnit),
                new Option(92, "92" + timeUnit),
                new Option(93, "93" + timeUnit),
                new Option(94, "94" + timeUnit),
                new Option(95, "95" + timeUnit),
                new Option(96, "96" + timeUnit),
                new Option(97, "97" + timeUnit),
                new Option(98, "98" + timeUnit),
                new Option(99, "99" + timeUnit),
        };
        // 반복 - 시간(초)
        repeatSecOptions3 = new Option[]{
                new Option(1, "1" + secUnit),
                new Option(2, "2" + secUnit),
                new Option(3, "3" + secUnit),
                new Option(4, "4" + secUnit),
                new Option(5, "5" + secUnit),
                new Option(6, "6" + secUnit),
                new Option(7, "7" + secUnit),
                new Option(8, "8" + secUnit),
                new Option(9, "9" + secUnit),
                new Option(10, "10" + secUnit),
                new Option(11, "11" + secUnit),
                new Option(12, "12" + secUnit),
                new Option(13, "13" + secUnit),
                new Option(14, "14" + secUnit),
                new Option(15, "15" + secUnit),
                new Option(16, "16" + secUnit),
                new Option(17, "17" + secUnit),
                new Option(18, "18" + secUnit),
                new Option(19, "19" + secUnit),
                new Option(20, "20" + secUnit),
                new Option(21, "21" + secUnit),
                new Option(22, "22" + secUnit),
                new Option(23, "23" + secUnit),
                new Option(24, "24" + secUnit),
                new Option(25, "25" + secUnit),
                new Option(26, "26" + secUnit),
                new Option(27, "27" + secUnit),
                new Option(28, "28" + secUnit),
                new Option(29, "29" + secUnit),
                new Option(30, "30" + secUnit),
                new Option(31, "31" + secUnit),
                new Option(32, "32" + secUnit),
                new Option(33, "33" + secUnit),
                new Option(34, "34" + secUnit),
                new Option(35, "35" + secUnit),
                new Option(36, "36" + secUnit),
                new Option(37, "37" + secUnit),
                new Option(38, "38" + secUnit),
                new Option(39, "39" + secUnit),
                new Option(40, "40" + secUnit),
                new Option(41, "41" + secUnit),
                new Option(42, "42" + secUnit),
                new Option(43, "43" + secUnit),
                new Option(44, "44" + secUnit),
                new Option(45, "45" + secUnit),
                new Option(46, "46" + secUnit),
                new Option(47, "47" + secUnit),
                new Option(48, "48" + secUnit),
                new Option(49, "49" + secUnit),
                new Option(50, "50" + secUnit),
                new Option(51, "51" + secUnit),
                new Option(52, "52" + secUnit),
                new Option(53, "53" + secUnit),
                new Option(54, "54" + secUnit),
                new Option(55, "55" + secUnit),
                new Option(56, "56" + secUnit),
                new Option(57, "57" + secUnit),
                new Option(58, "58" + secUnit),
                new Option(59, "59" + secUnit),
                new Option(60, "60" + secUnit),
                new Option(61, "61" + secUnit),
                new Option(62, "62" + secUnit),
                new Option(63, "63" + secUnit),
                new Option(64, "64" + secUnit),
                new Option(65, "65" + secUnit),
                new Option(66, "66" + secUnit),
                new Option(67, "67" + secUnit),
                new Option(68, "68" + secUnit),
                new Option(69, "69" + secUnit),
                new Option(70, "70" + secUnit),
                new Option(71, "71" + secUnit),
                new Option(72, "72" + secUnit),
                new Option(73, "73" + secUnit),
                new Option(74, "74" + secUnit),
                new Option(75, "75" + secUnit),
                new Option(76, "76" + secUnit),
                new Option(77, "77" + secUnit),
                new Option(78, "78" + secUnit),
                new Option(79, "79" + secUnit),
                new Option(80, "80" + secUnit),
                new Option(81, "81" + secUnit),
                new Option(82, "82" + secUnit),
                new Option(83, "83" + secUnit),
                new Option(84, "84" + secUnit),
                new Option(85, "85" + secUnit),
                new Option(86, "86" + secUnit),
                new Option(87, "87" + secUnit),
                new Option(88, "88" + secUnit),
                new Option(89, "89" + secUnit),
                new Option(90, "90" + secUnit),
                new Option(91, "91" + secUnit),
                new Option(92, "92" + secUnit),
                new Option(93, "93" + secUnit),
                new Option(94, "94" + secUnit),
                new Option(95, "95" + secUnit),
                new Option(96, "96" + secUnit),
                new Option(97, "97" + secUnit),
                new Option(98, "98" + secUnit),
                new Option(99, "99" + secUnit),
        };
        // 반복 - 시간(0.1초)
        repeatMilliOptions3 = new Option[]{
                new Option(1, "0.1" + secUnit),
                new Option(2, "0.2" + secUnit),
                new Option(3, "0.3" + secUnit),
                new Option(4, "0.4" + secUnit),
                new Option(5, "0.5" + secUnit),
                new Option(6, "0.6" + secUnit),
                new Option(7, "0.7" + secUnit),
                new Option(8, "0.8" + secUnit),
                new Option(9, "0.9" + secUnit),
                new Option(10, "1.0" + secUnit),
                new Option(11, "1.1" + secUnit),
                new Option(12, "1.2" + secUnit),
                new Option(13, "1.3" + secUnit),
                new Option(14, "1.4" + secUnit),
                new Option(15, "1.5" + secUnit),
                new Option(16, "1.6" + secUnit),
                new Option(17, "1.7" + secUnit),
                new Option(18, "1.8" + secUnit),
                new Option(19, "1.9" + secUnit),
                new Option(20, "2.0" + secUnit),
                new Option(21, "2.1" + secUnit),
                new Option(22, "2.2" + secUnit),
                new Option(23, "2.3" + secUnit),
                new Option(24, "2.4" + secUnit),
                new Option(25, "2.5" + secUnit),
                new Option(26, "2.6" + secUnit),
                new Option(27, "2.7" + secUnit),
                new Option(28, "2.8" + secUnit),
                new Option(29, "2.9" + secUnit),
                new Option(30, "3.0" + secUnit),
                new Option(31, "3.1" + secUnit),
                new Option(32, "3.2" + secUnit),
                new Option(33, "3.3" + secUnit),
                new Option(34, "3.4" + secUnit),
                new Option(35, "3.5" + secUnit),
                new Option(36, "3.6" + secUnit),
                new Option(37, "3.7" + secUnit),
                new Option(38, "3.8" + secUnit),
                new Option(39, "3.9" + secUnit),
                new Option(40, "4.0" + secUnit),
                new Option(41, "4.1" + secUnit),
                new Option(42, "4.2" + secUnit),
                new Option(43, "4.3" + secUnit),
                new Option(44, "4.4" + secUnit),
                new Option(45, "4.5" + secUnit),
                new Option(46, "4.6" + secUnit),
                new Option(47, "4.7" + secUnit),
                new Option(48, "4.8" + secUnit),
                new Option(49, "4.9" + secUnit),
                new Option(50, "5.0" + secUnit),
                new Option(51, "5.1" + secUnit),
                new Option(52, "5.2" + secUnit),
                new Option(53, "5.3" + secUnit),
                new Option(54, "5.4" + secUnit),
                new Option(55, "5.5" + secUnit),
                new Option(56, "5.6" + secUnit),
                new Option(57, "5.7" + secUnit),
                new Option(58, "5.8" + secUnit),
                new Option(59, "5.9" + secUnit),
                new Option(60, "6.0" + secUnit),
                new Option(61, "6.1" + secUnit),
                new Option(62, "6.2" + secUnit),
                new Option(63, "6.3" + secUnit),
                new Option(64, "6.4" + secUnit),
                new Option(65, "6.5" + secUnit),
                new Option(66, "6.6" + secUnit),
                new Option(67, "6.7" + secUnit),
                new Option(68, "6.8" + secUnit),
                new Option(69, "6.9" + secUnit),
                new Option(70, "7.0" + secUnit),
                new Option(71, "7.1" + secUnit),
                new Option(72, "7.2" + secUnit),
                new Option(73, "7.3" + secUnit),
                new Option(74, "7.4" + secUnit),
                new Option(75, "7.5" + secUnit),
                new Option(76, "7.6" + secUnit),
                new Option(77, "7.7" + secUnit),
                new Option(78, "7.8" + secUnit),
                new Option(79, "7.9" + secUnit),
                new Option(80, "8.0" + secUnit),
                new Option(81, "8.1" + secUnit),
                new Option(82, "8.2" + secUnit),
                new Option(83, "8.3" + secUnit),
                new Option(84, "8.4" + secUnit),
                new Option(85, "8.5" + secUnit),
                new Option(86, "8.6" + secUnit),
                new Option(87, "8.7" + secUnit),
                new Option(88, "8.8" + secUnit),
                new Option(89, "8.9" + secUnit),
                new Option(90, "9.0" + secUnit),
                new Option(91, "9.1" + secUnit),
                new Option(92, "9.2" + secUnit),
                new Option(93, "9.3" + secUnit),
                new Option(94, "9.4" + secUnit),
                new Option(95, "9.5" + secUnit),
                new Option(96, "9.6" + secUnit),
                new Option(97, "9.7" + secUnit),
                new Option(98, "9.8" + secUnit),
                new Option(99, "9.9" + secUnit),
        };

        // 조건 - 입력 포트 번호
        conditionInPortOptions3 = new Option[]{
                new Option(1, "IN1"),
                new Option(2, "IN2"),
                new Option(3, "IN3"),
                // 조건 - 입력 포트 번호 - 1, 2번
                new Option(4, "IN1&2"),
        };
        // 조건 - 입력 포트 번호
        conditionInPort2Options = new Option[]{
                new Option(1, "IN1"),
                new Option(2, "IN2"),
                new Option(3, "IN3"),
        };
        // 조건 - 일하는 센서(Busy)
        conditionWorkSensorOptions3 = new Option[]{
                new Option(1, context.getString(R.string.bl_param_sensor_work)),
                new Option(2, context.getString(R.string.bl_param_sensor_work_not)),
        };
        // 조건 - 비교
        conditionCompareOptions3 = new Option[]{
                new Option(1, ">"),
                new Option(2, ">="),
                new Option(3, "="),
                new Option(4, "<="),
                new Option(5, "<"),
        };
        // 조건 - 값(value) 센서
        conditionValueSensorOptions3 = new Option[]{
                new Option(0, "0"),
                new Option(1, "1"),
                new Option(2, "2"),
                new Option(3, "3"),
                new Option(4, "4"),
                new Option(5, "5"),
                new Option(6, "6"),
                new Option(7, "7"),
                new Option(8, "8"),
                new Option(9, "9"),
                new Option(10, "10"),
                new Option(11, "11"),
                new Option(12, "12"),
                new Option(13, "13"),
                new Option(14, "14"),
                new Option(15, "15"),
                new Option(16, "16"),
                new Option(17, "17"),
                new Option(18, "18"),
                new Option(19, "19"),
                new Option(20, "20"),
                new Option(21, "21"),
                new Option(22, "22"),
                new Option(23, "23"),
                new Option(24, "24"),
                new Option(25, "25"),
                new Option(26, "26"),
                new Option(27, "27"),
                new Option(28, "28"),
                new Option(29, "29"),
                new Option(30, "30"),
                new Option(31, "31"),
                new Option(32, "32"),
                new Option(33, "33"),
                new Option(34, "34"),
                new Option(35, "35"),
                new Option(36, "36"),
                new Option(37, "37"),
                new Option(38, "38"),
                new Option(39, "39"),
                new Option(40, "40"),
                new Option(41, "41"),
                new Option(42, "42"),
                new Option(43, "43"),
                new Option(44, "44"),
                new Option(45, "45"),
                new Option(46, "46"),
                new Option(47, "47"),
                new Option(48, "48"),
                new Option(49, "49"),
                new Option(50, "50"),
                new Option(51, "51"),
                new Option(52, "52"),
                new Option(53, "53"),
                new Option(54, "54"),
                new Option(55, "55"),
                new Option(56, "56"),
                new Option(57, "57"),
                new Option(58, "58"),
                new Option(59, "59"),
                new Option(60, "60"),
                new Option(61, "61"),
                new Option(62, "62"),
                new Option(63, "63"),
                new Option(64, "64"),
                new Option(65, "65"),
                new Option(66, "66"),
                new Option(67, "67"),
                new Option(68, "68"),
                new Option(69, "69"),
                new Option(70, "70"),
                new Option(71, "71"),
                new Option(72, "72"),
                new Option(73, "73"),
                new Option(74, "74"),
                new Option(75, "75"),
                new Option(76, "76"),
                new Option(77, "77"),
                new Option(78, "78"),
                new Option(79, "79"),
                new Option(80, "80"),
                new Option(81, "81"),
                new Option(82, "82"),
                new Option(83, "83"),
                new Option(84, "84"),
                new Option(85, "85"),
                new Option(86, "86"),
                new Option(87, "87"),
                new Option(88, "88"),
                new Option(89, "89"),
                new Option(90, "90"),
                new Option(91, "91"),
                new Option(92, "92"),
                new Option(93, "93"),
                new Option(94, "94"),
                new Option(95, "95"),
                new Option(96, "96"),
                new Option(97, "97"),
                new Option(98, "98"),
                new Option(99, "99"),
                new Option(100, "100"),
                new Option(101, "101"),
                new Option(102, "102"),
                new Option(103, "103"),
                new Option(104, "104"),
                new Option(105, "105"),
                new Option(106, "106"),
                new Option(107, "107"),
                new Option(108, "108"),
                new Option(109, "109"),
                new Option(110, "110"),
                new Option(111, "111"),
                new Option(112, "112"),
                new Option(113, "113"),
                new Option(114, "114"),
                new Option(115, "115"),
                new Option(116, "116"),
                new Option(117, "117"),
                new Option(118, "118"),
                new Option(119, "119"),
                new Option(120, "120"),
                new Option(121, "121"),
                new Option(122, "122"),
                new Option(123, "123"),
                new Option(124, "124"),
                new Option(125, "125"),
                new Option(126, "126"),
                new Option(127, "127"),
                new Option(128, "128"),
                new Option(129, "129"),
                new Option(130, "130"),
                new Option(131, "131"),
                new Option(132, "132"),
                new Option(133, "133"),
                new Option(134, "134"),
                new Option(135, "135"),
                new Option(136, "136"),
                new Option(137, "137"),
                new Option(138, "138"),
                new Option(139, "139"),
                new Option(140, "140"),
                new Option(141, "141"),
                new Option(142, "142"),
                new Option(143, "143"),
                new Option(144, "144"),
                new Option(145, "145"),
                new Option(146, "146"),
                new Option(147, "147"),
                new Option(148, "148"),
                new Option(149, "149"),
                new Option(150, "150"),
                new Option(151, "151"),
                new Option(152, "152"),
                new Option(153, "153"),
                new Option(154, "154"),
                new Option(155, "155"),
                new Option(156, "156"),
                new Option(157, "157"),
                new Option(158, "158"),
                new Option(159, "159"),
                new Option(160, "160"),
                new Option(161, "161"),
                new Option(162, "162"),
                new Option(163, "163"),
                new Option(164, "164"),
                new Option(165, "165"),
                new Option(166, "166"),
                new Option(167, "167"),
                new Option(168, "168"),
                new Option(169, "169"),
                new Option(170, "170"),
                new Option(171, "171"),
                new Option(172, "172"),
                new Option(173, "173"),
                new Option(174, "174"),
                new Option(175, "175"),
                new Option(176, "176"),
                new Option(177, "177"),
                new Option(178, "178"),
                new Option(179, "179"),
                new Option(180, "180"),
                new Option(181, "181"),
                new Option(182, "182"),
                new Option(183, "183"),
                new Option(184, "184"),
                new Option(185, "185"),
                new Option(186, "186"),
                new Option(187, "187"),
                new Option(188, "188"),
                new Option(189, "189"),
                new Option(190, "190"),
                new Option(191, "191"),
                new Option(192, "192"),
                new Option(193, "193"),
                new Option(194, "194"),
                new Option(195, "195"),
                new Option(196, "196"),
                new Option(197, "197"),
                new Option(198, "198"),
                new Option(199, "199"),
                new Option(200, "200"),
                new Option(201, "201"),
                new Option(202, "202"),
                new Option(203, "203"),
                new Option(204, "204"),
                new Option(205, "205"),
                new Option(206, "206"),
                new Option(207, "207"),
                new Option(208, "208"),
                new Option(209, "209"),
                new Option(210, "210"),
                new Option(211, "211"),
                new Option(212, "212"),
                new Option(213, "213"),
                new Option(214, "214"),
                new Option(215, "215"),
                new Option(216, "216"),
                new Option(217, "217"),
                new Option(218, "218"),
                new Option(219, "219"),
                new Option(220, "220"),
                new Option(221, "221"),
                new Option(222, "222"),
                new Option(223, "223"),
                new Option(224, "224"),
                new Option(225, "225"),
                new Option(226, "226"),
                new Option(227, "227"),
                new Option(228, "228"),
                new Option(229, "229"),
                new Option(230, "230"),
                new Option(231, "231"),
                new Option(232, "232"),
                new Option(233, "233"),
                new Option(234, "234"),
                new Option(235, "235"),
                new Option(236, "236"),
                new Option(237, "237"),
                new Option(238, "238"),
                new Option(239, "239"),
                new Option(240, "240"),
                new Option(241, "241"),
                new Option(242, "242"),
                new Option(243, "243"),
                new Option(244, "244"),
                new Option(245, "245"),
                new Option(246, "246"),
                new Option(247, "247"),
                new Option(248, "248"),
                new Option(249, "249"),
                new Option(250, "250"),
                new Option(251, "251"),
                new Option(252, "252"),
                new Option(253, "253"),
                new Option(254, "254"),
                new Option(255, "255"),
        };
        // 조건 - 색상
        conditionColorOptions = new Option[]{
                new Option(40, context.getString(R.string.bl_param_color_white)),
                new Option(80, context.getString(R.string.bl_param_color_red)),
                new Option(120, context.getString(R.string.bl_param_color_yellow)),
                new Option(160, context.getString(R.string.bl_param_color_green)),
                new Option(200, context.getString(R.string.bl_param_color_blue)),
        };
        // 조건 - 버튼
        conditionButtonOptions3 = new Option[]{
                new Option(1, "1"),
                new Option(2, "2"),
                new Option(3, "3"),
                new Option(4, "4"),
        };
        // 조건 - 눌려진 버튼
        conditionActionButtonOptions3 = new Option[]{
                new Option(1, context.getString(R.string.bl_param_button_pressed)),
                new Option(2, context.getString(R.string.bl_param_button_normal)),
        };
        // LED - OUT 포트 번호
        ledOutPortOptions3 = new Option[]{
                new Option(1, "OUT1"),
                new Option(2, "OUT2"),
                new Option(3, "OUT3"),
                new Option(255, context.getString(R.string.bl_param_all)),
        };
        // LED - OUT 포트 밝기
        ledBrightOptions3 = new Option[]{
                new Option(0, "0%"),
                new Option(10, "10%"),
                new Option(20, "20%"),
                new Option(30, "30%"),
                new Option(40, "40%"),
                new Option(50, "50%"),
                new Option(60, "60%"),
                new Option(70, "70%"),
                new Option(80, "80%"),
                new Option(90, "90%"),
                new Option(100, "100%"),
                // 입력 포트에서 전등 세기 결정
                new Option(101, "IN1"),
                new Option(102, "IN2"),
                new Option(103, "IN3"),
        };
        // LED - 속도
        ledSpeedOptions3 = new Option[]{
                new Option(1, context.getString(R.string.bl_param_speed_fast)),
                new Option(2, context.getString(R.string.bl_param_speed_low)),
        };
        // 로봇 - 방향
        robotDirectionOptions3 = new Option[]{
                new Option(1, context.getString(R.string.bl_param_direction_forward)),
                new Option(2, context.getString(R.string.bl_param_direction_backward)),
                new Option(3, context.getString(R.string.bl_param_direction_left)),
                new Option(4, context.getString(R.string.bl_param_direction_right)),
        };
        // 로봇 - 이동 속도
        robotSpeedOptions3 = new Option[]{
                new Option(10, "10%"),
                new Option(20, "20%"),
                new Option(30, "30%"),
                new Option(40, "40%"),
                new Option(50, "50%"),
                new Option(60, "60%"),
                new Option(70, "70%"),
                new Option(80, "80%"),
                new Option(90, "90%"),
                new Option(100, "100%"),
                // 입력 포트에서 이동 파워 결정
                new Option(101, "IN1"),
                new Option(102, "IN2"),
                new Option(103, "IN3"),
        };
        // 라인트레이서 - 속도
        lineTracerSpeedOptions = new Option[]{
                new Option(10, "10%"),
                new Option(20, "20%"),
                new Option(30, "30%"),
                new Option(40, "40%"),
                new Option(50, "50%"),
                new Option(60, "60%"),
                new Option(70, "70%"),
                new Option(80, "80%"),
                new Option(90, "90%"),
                new Option(100, "100%"),
                // 입력 포트에서 이동 파워 결정
                new Option(103, "IN3"),
        };
        // 로봇 - 이동 지속 시간
        robotDurationOptions3 = new Option[] {
                new Option(255, context.getString(R.string.bl_param_time_forever)),
                new Option(1, "0.1" + secUnit),
                new Option(2, "0.2" + secUnit),
                new Option(3, "0.3" + secUnit),
                new Option(4, "0.4" + secUnit),
                new Option(5, "0.5" + secUnit),
                new Option(6, "0.6" + secUnit),
                new Option(7, "0.7" + secUnit),
                new Option(8, "0.8" + secUnit),
                new Option(9, "0.9" + secUnit),
                new Option(10, "1.0" + secUnit),
                new Option(11, "1.1" + secUnit),
                new Option(12, "1.2" + secUnit),
                new Option(13, "1.3" + secUnit),
                new Option(14, "1.4" + secUnit),
                new Option(15, "1.5" + secUnit),
                new Option(16, "1.6" + secUnit),
                new Option(17, "1.7" + secUnit),
                new Option(18, "1.8" + secUnit),
                new Option(19, "1.9" + secUnit),
                new Option(20, "2.0" + secUnit),
                new Option(21, "2.1" + secUnit),
                new Option(22, "2.2" + secUnit),
                new Option(23, "2.3" + secUnit),
                new Option(24, "2.4" + secUnit),
                new Option(25, "2.5" + secUnit),
                new Option(26, "2.6" + secUnit),
                new Option(27, "2.7" + secUnit),
                new Option(28, "2.8" + secUnit),
                new Option(29, "2.9" + secUnit),
                new Option(30, "3.0" + secUnit),
                new Option(31, "3.1" + secUnit),
                new Option(32, "3.2" + secUnit),
                new Option(33, "3.3" + secUnit),
                new Option(34, "3.4" + secUnit),
                new Option(35, "3.5" + secUnit),
                new Option(36, "3.6" + secUnit),
                new Option(37, "3.7" + secUnit),
                new Option(38, "3.8" + secUnit),
                new Option(39, "3.9" + secUnit),
                new Option(40, "4.0" + secUnit),
                new Option(41, "4.1" + secUnit),
                new Option(42, "4.2" + secUnit),
                new Option(43, "4.3" + secUnit),
                new Option(44, "4.4" + secUnit),
                new Option(45, "4.5" + secUnit),
                new Option(46, "4.6" + secUnit),
                new Option(47, "4.7" + secUnit),
                new Option(48, "4.8" + secUnit),
                new Option(49, "4.9" + secUnit),
                new Option(50, "5.0" + secUnit),
                new Option(51, "5.1" + secUnit),
                new Option(52, "5.2" + secUnit),
                new Option(53, "5.3" + secUnit),
                new Option(54, "5.4" + secUnit),
                new Option(55, "5.5" + secUnit),
                new Option(56, "5.6" + secUnit),
                new Option(57, "5.7" + secUnit),
                new Option(58, "5.8" + secUnit),
                new Option(59, "5.9" + secUnit),
                new Option(60, "6.0" + secUnit),
                new Option(61, "6.1" + secUnit),
                new Option(62, "6.2" + secUnit),
                new Option(63, "6.3" + secUnit),
                new Option(64, "6.4" + secUnit),
                new Option(65, "6.5" + secUnit),
                new Option(66, "6.6" + secUnit),
                new Option(67, "6.7" + secUnit),
                new Option(68, "6.8" + secUnit),
                new Option(69, "6.9" + secUnit),
                new Option(70, "7.0" + secUnit),
                new Option(71, "7.1" + secUnit),
                new Option(72, "7.2" + secUnit),
                new Option(73, "7.3" + secUnit),
                new Option(74, "7.4" + secUnit),
                new Option(75, "7.5" + secUnit),
                new Option(76, "7.6" + secUnit),
                new Option(77, "7.7" + secUnit),
                new Option(78, "7.8" + secUnit),
                new Option(79, "7.9" + secUnit),
                new Option(80, "8.0" + secUnit),
                new Option(81, "8.1" + secUnit),
                new Option(82, "8.2" + secUnit),
                new Option(83, "8.3" + secUnit),
                new Option(84, "8.4" + secUnit),
                new Option(85, "8.5" + secUnit),
                new Option(86, "8.6" + secUnit),
                new Option(87, "8.7" + secUnit),
                new Option(88, "8.8" + secUnit),
                new Option(89, "8.9" + secUnit),
                new Option(90, "9.0" + secUnit),
                new Option(91, "9.1" + secUnit),
                new Option(92, "9.2" + secUnit),
                new Option(93, "9.3" + secUnit),
                new Option(94, "9.4" + secUnit),
                new Option(95, "9.5" + secUnit),
                new Option(96, "9.6" + secUnit),
                new Option(97, "9.7" + secUnit),
                new Option(98, "9.8" + secUnit),
                new Option(99, "9.9" + secUnit),
        };
        // 로봇 - 이동 거리
        robotMoveUnitOptions3 = new Option[]{
                new Option(11, context.getString(R.string.bl_param_step_1)), // 1스텝
                new Option(12, context.getString(R.string.bl_param_step_2)), // 2스텝
                new Option(13, context.getString(R.string.bl_param_step_3)), // 3스텝
                new Option(14, context.getString(R.string.bl_param_step_4)), // 4스텝
                new Option(15, context.getString(R.string.bl_param_step_5)), // 5스텝
        };
        // 로봇 - 회전 방향
        robotMoveRotationOptions3 = new Option[]{
                new Option(21, context.getString(R.string.bl_param_direction_left)),
                new Option(22, context.getString(R.string.bl_param_direction_right)),
                new Option(23, context.getString(R.string.bl_param_direction_backward)),
        };

        // 로봇 - 따라갈 선 색
        robotWhichRoadOptions = new Option[]{
                new Option(7, context.getString(R.string.bl_param_road_white)), // 흰색선
                new Option(8, context.getString(R.string.bl_param_road_black)), // 검은색선
        };
        // 로봇 - LKA 속도
        robotLkaSpeedOptions = new Option[]{
                new Option(0, "0%"),
                new Option(10, "10%"),
                new Option(20, "20%"),
                new Option(30, "30%"),
                new Option(40, "40%"),
                new Option(50, "50%"),
                new Option(60, "60%"),
                new Option(70, "70%"),
                new Option(80, "80%"),
                new Option(90, "90%"),
                new Option(100, "100%"),
                // 입력 포트에서 이동 파워 결정
                new Option(101, "IN1"),
                new Option(102, "IN2"),
                new Option(103, "IN3"),
        };

        // 모터 - 모터 선택
        motorWhichOptions3 = new Option[]{
                new Option(255, context.getString(R.string.bl_param_motor_all)),
                new Option(1, context.getString(R.string.bl_param_motor_left)),
                new Option(2, context.getString(R.string.bl_param_motor_right)),
        };
        // 모터 - 모터 방향
        motorDirectionOptions3 = new Option[]{
                new Option(1, context.getString(R.string.bl_param_direction_forward)),
                new Option(2, context.getString(R.string.bl_param_direction_backward)),
                new Option(3, context.getString(R.string.bl_param_direction_left)),
                new Option(4, context.getString(R.string.bl_param_direction_right)),
        };
        // 모터 - 모터 속도
        motorSpeedOptions3 = new Option[]{
            new Option(0, "0%"),
            new Option(10, "10%"),
            new Option(20, "20%"),
            new Option(30, "30%"),
            new Option(40, "40%"),
            new Option(50, "50%"),
            new Option(60, "60%"),
            new Option(70, "70%"),
            new Option(80, "80%"),
            new Option(90, "90%"),
            new Option(100, "100%"),
            // 입력 포트에서 이동 파워 결정
            new Option(101, "IN1"),
            new Option(102, "IN2"),
            new Option(103, "IN3"),
        };
        // 모터 - 모터 움직임 지속 시간 (0.1 ~ 9.9s)
        motorDurationOptions3 = new Option[]{
                new Option(1, "0.1" + secUnit),
                new Option(2, "0.2" + secUnit),
                new Option(3, "0.3" + secUnit),
                new Option(4, "0.4" + secUnit),
                new Option(5, "0.5" + secUnit),
                new Option(6, "0.6" + secUnit),
                new Option(7, "0.7" + secUnit),
                new Option(8, "0.8" + secUnit),
                new Option(9, "0.9" + secUnit),
                new Option(10, "1.0" + secUnit),
                new Option(11, "1.1" + secUnit),
                new Option(12, "1.2" + secUnit),
                new Option(13, "1.3" + secUnit),
                new Option(14, "1.4" + secUnit),
                new Option(15, "1.5" + secUnit),
                new Option(16, "1.6" + secUnit),
                new Option(17, "1.7" + secUnit),
                new Option(18, "1.8" + secUnit),
                new Option(19, "1.9" + secUnit),
                new Option(20, "2.0" + secUnit),
                new Option(21, "2.1" + secUnit),
                new Option(22, "2.2" + secUnit),
                new Option(23, "2.3" + secUnit),
                new Option(24, "2.4" + secUnit),
                new Option(25, "2.5" + secUnit),
                new Option(26, "2.6" + secUnit),
                new Option(27, "2.7" + secUnit),
                new Option(28, "2.8" + secUnit),
                new Option(29, "2.9" + secUnit),
                new Option(30, "3.0" + secUnit),
                new Option(31, "3.1" + secUnit),
                new Option(32, "3.2" + secUnit),
                new Option(33, "3.3" + secUnit),
                new Option(34, "3.4" + secUnit),
                new Option(35, "3.5" + secUnit),
                new Option(36, "3.6" + secUnit),
                new Option(37, "3.7" + secUnit),
                new Option(38, "3.8" + secUnit),
                new Option(39, "3.9" + secUnit),
                new Option(40, "4.0" + secUnit),
                new Option(41, "4.1" + secUnit),
                new Option(42, "4.2" + secUnit),
                new Option(43, "4.3" + secUnit),
                new Option(44, "4.4" + secUnit),
                new Option(45, "4.5" + secUnit),
                new Option(46, "4.6" + secUnit),
                new Option(47, "4.7" + secUnit),
                new Option(48, "4.8" + secUnit),
                new Option(49, "4.9" + secUnit),
                new Option(50, "5.0" + secUnit),
                new Option(51, "5.1" + secUnit),
                new Option(52, "5.2" + secUnit),
                new Option(53, "5.3" + secUnit),
                new Option(54, "5.4" + secUnit),
                new Option(55, "5.5" + secUnit),
                new Option(56, "5.6" + secUnit),
                new Option(57, "5.7" + secUnit),
                new Option(58, "5.8" + secUnit),
                new Option(59, "5.9" + secUnit),
                new Option(60, "6.0" + secUnit),
                new Option(61, "6.1" + secUnit),
                new Option(62, "6.2" + secUnit),
                new Option(63, "6.3" + secUnit),
                new Option(64, "6.4" + secUnit),
                new Option(65, "6.5" + secUnit),
                new Option(66, "6.6" + secUnit),
                new Option(67, "6.7" + secUnit),
                new Option(68, "6.8" + secUnit),
                new Option(69, "6.9" + secUnit),
                new Option(70, "7.0" + secUnit),
                new Option(71, "7.1" + secUnit),
                new Option(72, "7.2" + secUnit),
                new Option(73, "7.3" + secUnit),
                new Option(74, "7.4" + secUnit),
                new Option(75, "7.5" + secUnit),
                new Option(76, "7.6" + secUnit),
                new Option(77, "7.7" + secUnit),
                new Option(78, "7.8" + secUnit),
                new Option(79, "7.9" + secUnit),
                new Option(80, "8.0" + secUnit),
                new Option(81, "8.1" + secUnit),
                new Option(82, "8.2" + secUnit),
                new Option(83, "8.3" + secUnit),
                new Option(84, "8.4" + secUnit),
                new Option(85, "8.5" + secUnit),
                new Option(86, "8.6" + secUnit),
                new Option(87, "8.7" + secUnit),
                new Option(88, "8.8" + secUnit),
                new Option(89, "8.9" + secUnit),
                new Option(90, "9.0" + secUnit),
                new Option(91, "9.1" + secUnit),
                new Option(92, "9.2" + secUnit),
                new Option(93, "9.3" + secUnit),
                new Option(94, "9.4" + secUnit),
                new Option(95, "9.5" + secUnit),
                new Option(96, "9.6" + secUnit),
                new Option(97, "9.7" + secUnit),
                new Option(98, "9.8" + secUnit),
                new Option(99, "9.9" + secUnit),
        };

        // 서보 - 선택 포트
        servoOutPortOptions3 = new Option[]{
                new Option(1, "OUT1"),
                new Option(2, "OUT2"),
                new Option(3, "OUT3"),
                new Option(255, context.getString(R.string.bl_param_all)),
        };
        // 서보 - 모터 속도
        servoSpeedOptions3 = new Option[]{
                new Option(10, "10%"),
                new Option(20, "20%"),
                new Option(30, "30%"),
                new Option(40, "40%"),
                new Option(50, "50%"),
                new Option(60, "60%"),
                new Option(70, "70%"),
                new Option(80, "80%"),
                new Option(90, "90%"),
                new Option(100, "100%"),
                // 입력 포트에서 이동 파워 결정
                new Option(101, "IN1"),
                new Option(102, "IN2"),
                new Option(103, "IN3"),
        };
        // 서보 - 모터 각도
        servoAngleOptions3 = new Option[]{
                new Option(0, "0"),
                new Option(10, "10"),
                new Option(20, "20"),
                new Option(30, "30"),
                new Option(40, "40"),
                new Option(50, "50"),
                new Option(60, "60"),
                new Option(70, "70"),
                new Option(80, "80"),
                new Option(90, "90"),
                new Option(100, "100"),
                new Option(110, "110"),
                new Option(120, "120"),
                new Option(130, "130"),
                new Option(140, "140"),
                new Option(150, "150"),
                new Option(160, "160"),
                new Option(170, "170"),
                new Option(180, "180"),
                new Option(201, "IN1"),
                new Option(202, "IN2"),
                new Option(203, "IN3"),
        };
        // 서보 - 회전 방향
        servoDirectionOptions3 = new Option[]{
                new Option(1, context.getString(R.string.bl_param_direction_forward)),
                new Option(2, context.getString(R.string.bl_param_direction_backward)),
        };

        // 멜로디 - 포트
        melodyInPortOptions3 = new Option[]{
                new Option(1, "IN1"),
                new Option(2, "IN2"),
                new Option(3, "IN3"),
        };
        // 멜로디 - 옥타브
        melodyOctaveOptions3 = new Option[]{
                new Option(1, "1"),
                new Option(2, "2"),
                new Option(3, "3"),
                new Option(4, "4"),
                new Option(5, "5"),
                new Option(6, "6"),
        };
        // 멜로디 - 음계
        melodyScaleOptions3 = new Option[]{
                new Option(1, context.getString(R.string.bl_param_melody_00)),
                new Option(2, context.getString(R.string.bl_param_melody_01)),
                new Option(3, context.getString(R.string.bl_param_melody_10)),
                new Option(4, context.getString(R.string.bl_param_melody_11)),
                new Option(5, context.getString(R.string.bl_param_melody_20)),
                new Option(6, context.getString(R.string.bl_param_melody_30)),
                new Option(7, context.getString(R.string.bl_param_melody_31)),
                new Option(8, context.getString(R.string.bl_param_melody_40)),
                new Option(9, context.getString(R.string.bl_param_melody_41)),
                new Option(10, context.getString(R.string.bl_param_melody_50)),
                new Option(11, context.getString(R.string.bl_param_melody_51)),
                new Option(12, context.getString(R.string.bl_param_melody_60)),
        };
        // 멜로디 - 음표 길이
        melodyNoteOptions3 = new Option[]{
                new Option(1, "2" + melodyLenUnit), // 1/2분음표
                new Option(2, "4" + melodyLenUnit), // 1/4분음표
                new Option(3, "8" + melodyLenUnit), // 1/8분음표
        };

        // Uses the same OUT1 to OUT3 and 255 layout as the LED and servo port lists, kept as its
        // own array for the color-LED key.
        colorLedOutPortOptions = new Option[]{
                new Option(1, "OUT1"),
                new Option(2, "OUT2"),
                new Option(3, "OUT3"),
                new Option(255, context.getString(R.string.bl_param_all)),
        };
        // 색상 값: 입력 포트(251~253) 또는 0~250, 255 직접 지정
        colorOptions = new Option[]{
                new Option(251, "IN1"),
                new Option(252, "IN2"),
                new Option(253, "IN3"),
                new Option(0, "0"),
                new Option(5, "5"),
                new Option(10, "10"),
                new Option(15, "15"),
                new Option(20, "20"),
                new Option(25, "25"),
                new Option(30, "30"),
                new Option(35, "35"),
                new Option(40, "40"),
                new Option(45, "45"),
                new Option(50, "50"),
                new Option(55, "55"),
                new Option(60, "60"),
                new Option(65, "65"),
                new Option(70, "70"),
                new Option(75, "75"),
                new Option(80, "80"),
                new Option(85, "85"),
                new Option(90, "90"),
                new Option(95, "95"),
                new Option(100, "100"),
                new Option(105, "105"),
                new Option(110, "110"),
                new Option(115, "115"),
                new Option(120, "120"),
                new Option(125, "125"),
                new Option(130, "130"),
                new Option(135, "135"),
                new Option(140, "140"),
                new Option(145, "145"),
                new Option(150, "150"),
                new Option(155, "155"),
                new Option(160, "160"),
                new Option(165, "165"),
                new Option(170, "170"),
                new Option(175, "175"),
                new Option(180, "180"),
                new Option(185, "185"),
                new Option(190, "190"),
                new Option(195, "195"),
                new Option(200, "200"),
                new Option(205, "205"),
                new Option(210, "210"),
                new Option(215, "215"),
                new Option(220, "220"),
                new Option(225, "225"),
                new Option(230, "230"),
                new Option(235, "235"),
                new Option(240, "240"),
                new Option(245, "245"),
                new Option(250, "250"),
                new Option(255, "255"),
        };
    }
}
