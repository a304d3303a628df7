/*
 * Process-wide session that holds the current activity and a listener list. init empties the list,
 * and notifyListener calls one listener with this session.
 */
package web;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AppSession {
    static final AppSession instance = new AppSession();
    public Activity activity;
    public final List<SessionListener> listeners = new ArrayList<>();

    public static AppSession getInstance() {
        return instance;
    }

    public final void init() {
        // Clearing here is what leaves only the newest activity's listener after a second start in
        // the same process.
        listeners.clear();
    }

    public final void notifyListener(SessionListener listener) {
        listener.onSession(this);
    }
}
