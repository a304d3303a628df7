/*
 * Wraps a Throwable as a failed outcome; equality, hashing and text all go through the wrapped
 * exception.
 */
package app.functional;

import java.io.Serializable;

import intrinsics.Checks;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        // Null is rejected here, so hashCode and toString can use exception without checking it.
        Checks.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    public final boolean equals(Object other) {
        return (other instanceof Failure) && Checks.areEqual(this.exception, ((Failure) other).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
