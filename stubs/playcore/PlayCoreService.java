/*
 * Stand-in for the app store's update service, which can't be had here: it answers from the
 * installed package's own version code, so no newer build is ever offered.
 */
package playcore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class PlayCoreService {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());

    public PlayCoreService(Context context) {
        this.context = context;
    }

    public Handler getHandler() {
        return handler;
    }

    /** The newest version code the store has for the package. */
    public Bundle requestUpdateInfo(String packageName) throws PackageManager.NameNotFoundException {
        Bundle info = new Bundle();
        info.putLong("version.code", context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode());
        return info;
    }
}
