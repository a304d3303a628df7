/*
 * Holds one shared version value. Ordering, equality and hash depend only on the integer code,
 * while toString always returns the fixed text 1.9.0.
 */
package app.functional;

import intrinsics.Checks;
import ranges.VersionRange;

public final class VersionNumber implements Comparable {
    public static final VersionNumber INSTANCE = new VersionNumber();
    public final int code;

    public VersionNumber() {
        // Checks the components 1, 9 and 0 against a VersionRange built from 0, 255 and 1. If any
        // is rejected, construction fails with a message naming 1.9.0.
        if (!new VersionRange(0, 255, 1).contains(1) || !new VersionRange(0, 255, 1).contains(9) || !new VersionRange(0, 255, 1).contains(0)) {
            throw new IllegalArgumentException("Version components are out of range: 1.9.0");
        }
        this.code = 67840;
    }

    @Override
    public final int compareTo(Object other) {
        VersionNumber other2 = (VersionNumber) other;
        Checks.checkNotNullParameter(other2, "other");
        // The difference of the codes gives the order, so a negative result means this code is
        // smaller. An argument that is not a VersionNumber fails at the cast before the null check
        // runs.
        return this.code - other2.code;
    }

    @Override
    public final boolean equals(Object obj) {
        VersionNumber versionNumber;
        if (this == obj) {
            return true;
        }
        if (obj instanceof VersionNumber) {
            versionNumber = (VersionNumber) obj;
        } else {
            versionNumber = null;
        }
        if (versionNumber == null) {
            return false;
        }
        return this.code == versionNumber.code;
    }

    @Override
    public final int hashCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return "1.9.0";
    }
}
