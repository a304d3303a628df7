/*
 * Gives the registry a bundle that holds the delegate's nightMode flag, read at save time, under
 * the same nightMode key that ContextAvailableListener reads back.
 */
package appcompat;

import android.os.Bundle;

import savedstate.SavedStateRegistry;

public final class SavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final BaseActivity activity;

    public SavedStateProvider(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bundle saveState() {
        Bundle state = new Bundle();
        state.putBoolean("nightMode", activity.getDelegate().nightMode);
        return state;
    }
}
