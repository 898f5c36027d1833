/*
 * An inclusive pair of ints with no check that first is at most last; toString gives 3..7 for
 * first 3 and last 7.
 */
package app.range;

// The ints from first to last.
public final class NumberRange {
    public final int first;
    public final int last;

    public NumberRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
