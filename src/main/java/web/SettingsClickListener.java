/*
 * Dialog button handler that opens this app's notification settings page, naming the app's package
 * through EXTRA_APP_PACKAGE. The same page opens whichever button index is passed in.
 */
package web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public SettingsClickListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26 onward.
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }
}
