/*
 * Computes a value once, on the first getValue call, and caches it, using double-checked locking
 * on a volatile field. A marker object tells "not yet computed" apart from a computed null.
 */
package app.functional;

import java.io.Serializable;

import functions.Initializer;
import intrinsics.Checks;

public final class Lazy implements Serializable {
    public Initializer initializer;
    public volatile Object cachedValue;
    public final Object lock;

    public Lazy(Initializer initializer) {
        this.initializer = initializer;
        this.cachedValue = UninitializedMarker.UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue() {
        Object obj = this.cachedValue;
        if (obj != UninitializedMarker.UNINITIALIZED) {
            return obj;
        }
        synchronized (this.lock) {
            // Read again under the lock, because another thread may have finished initialization
            // while this one waited.
            obj = this.cachedValue;
            if (obj == UninitializedMarker.UNINITIALIZED) {
                Initializer initializer = this.initializer;
                Checks.checkNotNull(initializer);
                obj = initializer.invoke();
                this.cachedValue = obj;
                // The initializer is dropped once the value is stored, and later calls never reach
                // it because cachedValue is no longer the marker.
                this.initializer = null;
            }
        }
        return obj;
    }

    public final String toString() {
        Object obj = this.cachedValue;
        // The value is reported only if it was already computed, so toString never triggers
        // initialization.
        if (obj != UninitializedMarker.UNINITIALIZED) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
