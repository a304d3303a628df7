/*
 * Key-based saved state. At save time, each provider registered under a key writes one bundle, and
 * all of them are nested under savedstate. After restore, a consumer can read back the bundle for
 * its key.
 */
package savedstate;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class SavedStateRegistry {
    public interface SavedStateProvider {
        Bundle saveState();
    }

    public final Map<String, SavedStateProvider> providers = new HashMap<>();
    /**
     * This stays null until performRestore finds a savedstate bundle, and it is null again after a
     * restore with no saved state.
     */
    public Bundle restoredState;

    public final void registerSavedStateProvider(String key, SavedStateProvider provider) {
        providers.put(key, provider);
    }

    public final Bundle consumeRestoredStateForKey(String key) {
        // Reading does not remove the entry, so a second call for the same key returns the same
        // bundle. An unknown key returns null.
        return restoredState == null ? null : restoredState.getBundle(key);
    }

    public final void performRestore(Bundle savedInstanceState) {
        restoredState = savedInstanceState == null ? null : savedInstanceState.getBundle("savedstate");
    }

    public final void performSave(Bundle outState) {
        Bundle states = new Bundle();
        // Each provider is asked at save time, so the saved bundle holds current values. A key
        // registered twice keeps only the last provider, because the map replaces it.
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            states.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle("savedstate", states);
    }
}
