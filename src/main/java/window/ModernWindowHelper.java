package window;

import android.app.Activity;

import windowcompat.WindowHelper;

/**
 * API 31 and up: the system draws the splash from the launch theme itself, so switching to the
 * app theme is all that is left.
 */
public final class ModernWindowHelper extends WindowHelper {
    public ModernWindowHelper(Activity activity) {
        super(activity);
    }
}
