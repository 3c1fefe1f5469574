/*
 * Tokenises a definition in one left-to-right pass. Label characters are buffered until a token
 * starts, then flushed as one trimmed segment. parseLabel later turns each segment into its shown
 * text, and neither method keeps state.
 */
package app.core;

import java.util.ArrayList;

/**
 * Splits a block's argument definition into the segments that become its child views. A token is
 * '%', one kind letter, one separator and a name running to the next white space, e.g.
 * "%m.2_robot_speed"; the text between tokens becomes label segments.
 */
public abstract class ArgParser {

    /**
     * "move %m.dir speed %m.speed" gives ["move", "%m.dir", "speed", "%m.speed"]. Labels are
     * trimmed, and blank text between tokens gives no segment.
     */
    public static ArrayList<String> splitArgs(String definition) {
        ArrayList<String> segments = new ArrayList<>();
        if (definition == null) {
            return segments;
        }
        StringBuilder label = new StringBuilder();
        int i = 0;
        int length = definition.length();
        while (i < length) {
            char c = definition.charAt(i);
            // A token needs '%', a kind letter, a separator and at least one name character.
            if (c == '%' && i + 3 < length && Character.isLetter(definition.charAt(i + 1))
                    && !Character.isWhitespace(definition.charAt(i + 3))) {
                // Flushes the text read before the token, so labels and tokens keep their order.
                addLabel(segments, label);
                int end = i + 3;
                // The name starts at i + 3, and the separator at i + 2 may be any character. For
                // "%m.dir speed", i = 0 gives end = 6 and the segment "%m.dir". A '%' without this
                // shape, as in "50%", stays in the label.
                while (end < length && !Character.isWhitespace(definition.charAt(end))) {
                    end++;
                }
                segments.add(definition.substring(i, end));
                i = end;
            } else {
                label.append(c);
                i++;
            }
        }
        // Flushes the label after the last token; a blank definition gives an empty list.
        addLabel(segments, label);
        return segments;
    }

    private static void addLabel(ArrayList<String> segments, StringBuilder label) {
        String text = label.toString().trim();
        if (!text.isEmpty()) {
            segments.add(text);
        }
        label.setLength(0);
    }

    /**
     * The visible text of a segment: a label as it is, and for a token the name after its kind
     * letter and separator ("%x.name" shows "name"). A bare '%' or a token without a name is shown
     * as written.
     */
    public static String parseLabel(String segment) {
        if (segment == null) {
            return "";
        }
        // Needs more than 3 characters so that the name is not empty: "%m." is shown as written,
        // and "%m.x" shows "x".
        if (segment.length() > 3 && segment.charAt(0) == '%' && Character.isLetter(segment.charAt(1))) {
            return segment.substring(3);
        }
        return segment;
    }
}
