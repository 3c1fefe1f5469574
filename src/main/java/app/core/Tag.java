/*
 * Immutable named tag whose string form wraps the name in angle brackets, so "a" prints as "<a>".
 */
package app.core;

public final class Tag {
    public final String name;

    public Tag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
