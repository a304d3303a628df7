/*
 * An inclusive arithmetic progression of ints running from first to last in steps of step.
 */
package ranges;

public final class VersionRange {
    public final int first;
    public final int last;
    public final int step;

    public VersionRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public final boolean contains(int value) {
        // For example, first 1, last 10, step 3 contains 1, 4, 7 and 10 but not 5, because (5-1)%3
        // is 1. A step of 0 throws ArithmeticException here.
        return value >= first && value <= last && (value - first) % step == 0;
    }
}
