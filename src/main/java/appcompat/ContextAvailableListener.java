/*
 * Reads the nightMode flag from the registry's restored bundle and sets it through the activity's
 * delegate, marking local night mode as applied.
 */
package appcompat;

import android.os.Bundle;

/**
 * On recreation, gives the saved "androidx:appcompat" state back to the new delegate.
 */
public final class ContextAvailableListener {
    public final BaseActivity activity;

    public ContextAvailableListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onContextAvailable() {
        Bundle state = activity.savedStateRegistryController.registry.consumeRestoredStateForKey("androidx:appcompat");
        // With no restored bundle under the key, for example on a first start, this listener
        // leaves the delegate untouched.
        if (state != null) {
            ActivityDelegate delegate = activity.getDelegate();
            delegate.localNightApplied = true;
            delegate.setLocalNightMode(state.getBoolean("nightMode"));
        }
    }
}
