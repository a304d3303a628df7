/*
 * Owns the one registry that an activity saves into and restores from.
 */
package savedstate;

public final class SavedStateRegistryController {
    public final SavedStateRegistry registry = new SavedStateRegistry();
}
