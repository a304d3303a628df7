/*
 * Creates the update service only when the com.android.vending package is installed. Otherwise
 * service stays null.
 */
package appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import playcore.PlayCoreService;

public final class UpdateRequester {
    public static final PlayCoreLogger logger = new PlayCoreLogger("AppUpdateService");
    public PlayCoreService service;

    public UpdateRequester(Context context) {
        try {
            // This call is only an existence check. A NameNotFoundException means the package is
            // absent, and flags 0 request no extra package details.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            service = new PlayCoreService(context);
        } catch (PackageManager.NameNotFoundException e) {
            service = null;
        }
    }
}
