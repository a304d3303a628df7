/*
 * Applies a night or day uiMode to the activity's resources and records the choice in nightMode.
 * The saved-state provider stores that flag, and the context listener applies it again when the
 * activity is recreated.
 */
package appcompat;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ActivityDelegate {
    public final Activity activity;
    public boolean localNightApplied;
    public boolean nightMode;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public final void setLocalNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Only the night bits are cleared and then set to YES or NO, so the other uiMode flags
        // such as the type bits stay as they were.
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (nightMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
