package snackbar;

import android.view.View;
import android.widget.Toast;

/**
 * A short message to the user, shown over the view's window.
 */
public final class SnackbarHelper {
    public static Toast make(View view, CharSequence text) {
        return Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG);
    }
}
