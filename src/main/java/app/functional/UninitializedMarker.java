package app.functional;

/**
 * Stands in Lazy's cachedValue until the value is computed, since null may be a value.
 */
public final class UninitializedMarker {
    public static final UninitializedMarker UNINITIALIZED = new UninitializedMarker();
}
