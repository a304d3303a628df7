/*
 * Pairs the context with the requester whose update service may be null. UpdateManagerInitializer
 * builds it.
 */
package appupdate;

import android.content.Context;

public final class UpdateManager {
    public final Context context;
    public final UpdateRequester requester;

    public UpdateManager(Context context, UpdateRequester requester) {
        this.context = context;
        this.requester = requester;
    }
}
