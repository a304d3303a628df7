/*
 * Answers the page's permission and file-chooser requests on behalf of the activity. Every
 * requested resource and every geolocation origin is granted. A file chooser stores the page's
 * callback on the activity and launches a chooser that also offers a camera capture into a new
 * file, so that the activity's result handling can answer the callback.
 */
package web;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabebex.MainActivity;

import java.io.File;

public final class WebChromeClientImpl extends WebChromeClient {
    public final MainActivity activity;

    public WebChromeClientImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // Grants exactly the resources the page asked for, with no filtering.
        request.grant(request.getResources());
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // true allows the origin, and false means the choice is not retained, so the page is asked
        // again on a later prompt.
        callback.invoke(origin, true, false);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still open is answered first, so its callback gets exactly one value.
        if (activity.myFilePathCallback != null) {
            activity.myFilePathCallback.onReceiveValue(null);
        }
        activity.myFilePathCallback = filePathCallback;
        // The millisecond timestamp gives each capture a new file name inside the app-specific
        // external pictures folder.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The path is stored with a file: prefix, so it can be parsed straight into a URI when the
        // camera result comes back.
        activity.cameraPhotoPath = "file:" + photo.getAbsolutePath();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        // The page's own picker intent is wrapped in a chooser, and the camera capture is offered
        // as an extra initial choice.
        Intent chooser = Intent.createChooser(fileChooserParams.createIntent(), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        // The result comes back to the activity under request code 1, and its result handling has
        // to match that code to reach the stored callback.
        activity.startActivityForResult(chooser, 1);
        // Returning true tells the WebView that the callback will be answered later.
        return true;
    }
}
