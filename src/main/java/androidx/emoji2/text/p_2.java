package androidx.emoji2.text;

import android.util.Log;

import java.util.Locale;

/**
 * The update service's logger: writes under "PlayCore", each message behind its own tag.
 */
public final class p_2 {
    public final String o;

    public p_2(String tag) {
        o = tag;
    }

    public static String j(String tag, String format, Object[] args) {
        return tag + " : " + String.format(Locale.US, format, args);
    }

    public final void i(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", j(o, format, args));
        }
    }
}
