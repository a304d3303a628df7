/*
 * Immutable two-element tuple whose components may be null; equality, hashing and text all accept
 * null components.
 */
package app.functional;

import java.io.Serializable;

import intrinsics.Checks;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        if (!Checks.areEqual(this.first, pair.first)) {
            return false;
        }
        if (!Checks.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int i = 0;
        // A null component hashes as 0, and the first is weighted by 31 before the second is
        // added. For example, hashes 2 and 5 give 2*31+5 = 67, so swapping the components usually
        // changes the hash.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        // Renders as (first, second), with a null component printed as null.
        return "(" + this.first + ", " + this.second + ')';
    }
}
