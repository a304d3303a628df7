/*
 * Carries the context that the update initializer reads. The test builds one with a null context.
 */
package config;

import android.content.Context;

public final class AppUpdateConfig {
    public final Context context;

    public AppUpdateConfig(Context context, int version, boolean debug) {
        this.context = context;
    }
}
