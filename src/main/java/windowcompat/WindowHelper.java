package windowcompat;

import android.app.Activity;

import com.drabebex.R;

/**
 * Installs the splash: the activity starts under the launch theme and switches to the app
 * theme before super.onCreate.
 */
public class WindowHelper {
    public final Activity activity;

    public WindowHelper(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        activity.setTheme(R.style.AppTheme);
    }
}
