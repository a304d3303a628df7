/*
 * Logs under AppSession whether the activity started fresh or from saved state, and whether the
 * token passed in was non-empty.
 */
package web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public final class SessionListener {
    public final Activity activity;
    public final String token;
    public final Bundle savedInstanceState;

    public SessionListener(Activity activity, String token, Bundle savedInstanceState) {
        this.activity = activity;
        this.token = token;
        this.savedInstanceState = savedInstanceState;
    }

    public final void onSession(AppSession session) {
        // For example, no saved state together with a null or empty token logs "fresh start, no
        // token stored".
        Log.i("AppSession", (savedInstanceState == null ? "fresh start" : "restored start")
                + (TextUtils.isEmpty(token) ? ", no token stored" : ", token stored"));
    }
}
