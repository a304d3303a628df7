/*
 * Hands each WebView download to the system DownloadManager, which saves it into the public
 * Downloads folder under a guessed file name, and then shows a long toast naming the file.
 */
package web;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.drabebex.MainActivity;

import snackbar.SnackbarHelper;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The name is taken from Content-Disposition first, then from the URL and MIME type. For
        // example, attachment; filename="report.pdf" gives report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // The WebView's cookies and user agent are copied into the request because DownloadManager
        // fetches the file on its own, outside the WebView session.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimetype)
                .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                .addRequestHeader("User-Agent", userAgent)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The toast is anchored to the WebView's context and shows immediately, whether or not the
        // download succeeds later.
        SnackbarHelper.make(activity.webView, "Downloading " + fileName).show();
    }
}
