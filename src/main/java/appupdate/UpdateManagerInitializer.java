/*
 * Builds an UpdateManager from the config's context with a new requester. Each invoke makes a new
 * manager, so keeping a single one depends on the Lazy that holds this initializer.
 */
package appupdate;

import config.AppUpdateConfig;
import functions.Initializer;

public final class UpdateManagerInitializer implements Initializer {
    public final AppUpdateConfig config;

    public UpdateManagerInitializer(AppUpdateConfig config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        return new UpdateManager(config.context, new UpdateRequester(config.context));
    }
}
