/*
 * Keeps http and https links inside the WebView and sends every other scheme to whatever app
 * handles it, as a VIEW intent. It also hides the progress bar whenever a page finishes loading.
 */
package web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabebex.MainActivity;
import com.drabebex.R;

public class NavigationClient extends WebViewClient {
    public final MainActivity activity;

    public NavigationClient(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load network URLs itself.
        if (URLUtil.isNetworkUrl(url)) {
            return false;
        }
        // Schemes such as tel: or mailto: go out as ACTION_VIEW. When no app handles one, the link
        // is logged and still consumed, so the WebView never tries to load it.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("NavigationClient", "No app opens " + url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bar is looked up on every call and hidden after each finished page, including later
        // navigations.
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
