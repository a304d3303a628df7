package androidx.activity;

import appupdate.UpdateManager;
import appupdate.UpdateRequester;
import config.AppUpdateConfig;
import functions.Initializer;

public final class n_2 implements Initializer {
    public final AppUpdateConfig config;

    public n_2(AppUpdateConfig config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        return new UpdateManager(config.context, new UpdateRequester(config.context));
    }
}
