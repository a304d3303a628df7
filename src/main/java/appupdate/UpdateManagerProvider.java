/*
 * Wraps UpdateManagerInitializer in a Lazy, so the manager is not built until the Lazy's getValue
 * asks for it.
 */
package appupdate;

import app.functional.Lazy;
import config.AppUpdateConfig;

public final class UpdateManagerProvider {
    public final Lazy lazy;

    public UpdateManagerProvider(AppUpdateConfig config) {
        lazy = new Lazy(new UpdateManagerInitializer(config));
    }
}
