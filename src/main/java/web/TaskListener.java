/*
 * Serves two kinds of task. A Bundle result is update info, compared against the installed version
 * code; any other result is taken as the push token and stored under tok. Failures are logged with
 * their exception, including the app's own package not being found.
 */
package web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.drabebex.MainActivity;

import tasks.Task;

public final class TaskListener implements Task.OnSuccessListener, Task.OnFailureListener {
    public final MainActivity activity;

    public TaskListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        if (!(result instanceof Bundle)) {
            // apply writes in the background. A later start reads tok back and appends it to the
            // start URL.
            activity.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("tok", (String) result).apply();
            return;
        }
        try {
            long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            // For example, version.code 5 against an installed 4 logs "Update available". An equal
            // or lower code, or a missing key (read as 0), logs "No update available".
            Log.i("AppUpdate", ((Bundle) result).getLong("version.code") > installed ? "Update available" : "No update available");
        } catch (PackageManager.NameNotFoundException e) {
            onFailure(e);
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        Log.e("AppUpdate", "Update check failed", exception);
    }
}
