package web;

import com.drabebex.MainActivity;

/**
 * The client set first in onCreate; the NavigationClient set later replaces it.
 */
public final class AppWebViewClient extends NavigationClient {
    public AppWebViewClient(MainActivity activity) {
        super(0, activity);
    }
}
