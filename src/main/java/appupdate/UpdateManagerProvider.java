package appupdate;

import androidx.activity.n_2;

import app.functional.Lazy;
import config.AppUpdateConfig;

public final class UpdateManagerProvider {
    public final Lazy lazy;

    public UpdateManagerProvider(AppUpdateConfig config) {
        lazy = new Lazy(new n_2(config));
    }
}
