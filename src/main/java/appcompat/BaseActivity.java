/*
 * Base activity that restores the saved-state registry, then calls every registered context
 * listener, and only then runs the platform onCreate. On save it lets the platform write first and
 * then nests each registry provider's bundle into the same output. Listeners have to be added
 * before onCreate runs, or they miss the restore.
 */
package appcompat;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import savedstate.SavedStateRegistryController;

public class BaseActivity extends Activity {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    public final List<ContextAvailableListener> contextAvailableListeners = new ArrayList<>();
    public final ActivityDelegate delegate = new ActivityDelegate(this);

    public final void addOnContextAvailableListener(ContextAvailableListener listener) {
        contextAvailableListeners.add(listener);
    }

    public final ActivityDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restore has to come first because each listener reads its own key from the restored
        // bundle. A null bundle, as on a first start, leaves nothing for the listeners to consume.
        savedStateRegistryController.registry.performRestore(savedInstanceState);
        for (ContextAvailableListener listener : contextAvailableListeners) {
            listener.onContextAvailable();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateRegistryController.registry.performSave(outState);
    }
}
