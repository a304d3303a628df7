/*
 * Robolectric tests that drive MainActivity through its lifecycle and then call its WebView
 * clients, listeners and task helpers directly. Most tests use start, which builds a new activity
 * and runs it through full setup, and then inspect shadows. idle runs the paused main looper so
 * that posted listeners and clicks finish. Within one test, several starts share preferences, the
 * AppSession singleton and UpdateManagerHolder, and some tests rely on that.
 */
package com.drabebex;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.*;

import appupdate.UpdateManagerHolder;
import com.google.firebase.messaging.FirebaseMessaging;
import errors.ApiError;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import taskhelpers.Tasks;
import tasks.Task;
import tasks.TaskCompletionSource;
import web.AppSession;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The token is appended straight after d=, so with no stored token the loaded URL ends in d=.
     */
    static final String START_URL = "https://app.portal.example/inst/1_add.php?page=add&s=app&d=";
    /**
     * Collects whatever callbacks deliver, in call order, so tests can assert on the whole
     * sequence.
     */
    final List<Object> results = new ArrayList<>();

    static MainActivity start() {
        // setup runs create, start, postCreate, resume and visible, so all of onCreate's side
        // effects have happened before the test looks.
        return buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Main-executor listeners and posted dialog clicks run only when the paused main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String message) {
        // endsWith lets a message carry a prefix, such as the "tag : " part that PlayCoreLogger
        // puts in front of the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.endsWith(message));
    }

    // Build, start and lifecycle

    @Test
    @Config(qualifiers = "night")
    public void startLoadsPortalPageWithStoredTokenInDayMode() {
        // commit rather than apply, so the token is written synchronously before the activity
        // reads it.
        getApplication().getSharedPreferences("", 0).edit().putString("tok", "t1").commit();
        MainActivity activity = start();
        assertEquals(START_URL + "t1", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // The night qualifier makes the system configuration night, yet the activity must end on
        // the app theme with local night mode applied and set to day.
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        assertTrue(activity.getDelegate().localNightApplied);
        assertEquals(Configuration.UI_MODE_NIGHT_NO, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void sessionKeepsOnlyTheNewActivityAndLogsItsStart() {
        start();
        // A second start has to replace the first. Because init clears the list, exactly one
        // listener is left, and it belongs to the new activity.
        MainActivity activity = start();
        assertSame(activity, AppSession.getInstance().activity);
        assertEquals(1, AppSession.getInstance().listeners.size());
        assertSame(activity, AppSession.getInstance().listeners.get(0).activity);
        // Nothing was stored and nothing was saved, so the listener logs a fresh start without a
        // token.
        assertTrue(logged("AppSession", "fresh start, no token stored"));
    }

    @Test
    public void backWalksWebHistoryThenFinishes() {
        MainActivity activity = start();
        for (String page : new String[]{"a", "b", "c"}) {
            shadowOf(activity.webView).pushEntryToHistory("https://app.portal.example/" + page);
        }
        // With three history entries the WebView can go back, so both the back press and the back
        // key navigate instead of finishing.
        activity.onBackPressed();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // One goBack comes from onBackPressed and one from the back key.
        assertEquals(2, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After two steps only the first entry is left, so there is nothing to go back to and the
        // activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationRestoresPageAndNightModeWithoutReload() {
        ActivityController<MainActivity> controller = buildActivity(MainActivity.class).setup();
        assertEquals(START_URL, shadowOf(controller.get().webView).getLastLoadedUrl());
        shadowOf(controller.get().webView).pushEntryToHistory("https://app.portal.example/page");
        controller.get().getDelegate().setLocalNightMode(true);
        Bundle savedState = new Bundle();
        // Saving writes the registry bundle with the night flag. The test also expects the WebView
        // history to come back, so the activity has to save that state here too.
        controller.saveInstanceState(savedState);
        ActivityController<MainActivity> recreated = buildActivity(MainActivity.class).create(savedState);
        // An activity created from saved state must not load the start URL again.
        assertNull(shadowOf(recreated.get().webView).getLastLoadedUrl());
        MainActivity activity = recreated.start().restoreInstanceState(savedState).get();
        // The page comes back from the restored back/forward list, not from a new load.
        assertEquals("https://app.portal.example/page", activity.webView.copyBackForwardList().getCurrentItem().getUrl());
        // The context listener read the saved flag during creation and set night mode from it.
        assertTrue(activity.getDelegate().localNightApplied);
        assertTrue(activity.getDelegate().nightMode);
    }

    @Test
    public void destroyBlanksRemovesAndDestroysTheWebView() {
        ActivityController<MainActivity> controller = buildActivity(MainActivity.class).setup();
        WebView webView = controller.get().webView;
        controller.destroy();
        // Destroying blanks the page with empty data, detaches the view from its parent, destroys
        // it and clears the field.
        assertEquals("", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(controller.get().webView);
    }

    // Permissions and the notifications prompt

    @Test
    public void permissionsAreRequestedWholeWhileOneOfFourIsMissingAndNoPromptWhileNotificationsAreOn() {
        String[] four = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        // With three of the four granted, the activity still asks for its whole permission list
        // under request code 1.
        shadowOf(getApplication()).grantPermissions(four[0], four[1], four[2]);
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(MainActivity.PERMISSIONS, request.requestedPermissions);
        shadowOf(getApplication()).grantPermissions(four);
        // With all four granted no request is made, and since notifications are on by default no
        // dialog appears either.
        assertNull(shadowOf(start()).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationsOffPromptOpensNotificationSettingsOrCancels() {
        // Notifications turned off make the next start show the Enable Notifications dialog.
        shadowOf(getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = start();
        assertEquals("Enable Notifications", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Intents started during startup are cleared, so the next one read is the one the button
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is handled through the dialog, so the looper is idled before the started
        // activity is checked.
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The extra names the app's own package, so the settings page opens for this app.
        assertEquals("com.drabebex", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // A second activity gets a dialog of its own. Its negative button only dismisses the
        // dialog and starts nothing.
        activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageIsGrantedCameraMicrophoneAndLocation() {
        WebChromeClient chrome = shadowOf(start().webView).getWebChromeClient();
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // This stub request records whatever grant receives, so the assertion shows that
        // everything asked for was granted unchanged.
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return null; }
            public String[] getResources() { return asked; }
            public void grant(String[] resources) { results.add(resources); }
            public void deny() { }
        });
        // The callback records the origin followed by the allow flag, so the origin ending in true
        // means it was allowed.
        chrome.onGeolocationPermissionsShowPrompt("https://app.portal.example", (origin, allow, retain) -> results.add(origin + allow));
        assertEquals(List.of(asked, "https://app.portal.exampletrue"), results);
    }

    // Push token

    @Test
    public void tokenIsStoredAndSentWithTheNextStart() throws Exception {
        MainActivity activity = start();
        // The test waits on an empty job on the messaging executor, and then idles the main
        // looper, before reading tok, so the fetched token and its posted success listener are in
        // place.
        FirebaseMessaging.getInstance().executor.submit(() -> { }).get();
        idle();
        String token = activity.getSharedPreferences("", 0).getString("tok", "");
        assertEquals(FirebaseMessaging.getInstance().blockingGetToken(), token);
        // A new start reads the stored token and appends it to the start URL.
        assertEquals(START_URL + token, shadowOf(start().webView).getLastLoadedUrl());
    }

    @Test
    public void taskListenersGetTheResultOnceOnTheirExecutor() {
        TaskCompletionSource source = new TaskCompletionSource();
        // No executor is given, so this listener is posted to the main looper.
        source.task.addOnSuccessListener(results::add);
        source.task.addOnFailureListener(Runnable::run, results::add);
        source.setResult("r");
        // Nothing has arrived yet. The main-executor listener waits for the looper, and the
        // failure listener never fires on a success.
        assertTrue(results.isEmpty());
        idle();
        // Added after completion with an inline executor, this listener runs at once.
        source.task.addOnSuccessListener(Runnable::run, results::add);
        // The idled listener comes first, followed by the late inline one.
        assertEquals(List.of("r", "r"), results);
        Exception error = new Exception("failed");
        Task failed = Tasks.forException(error);
        failed.addOnSuccessListener(Runnable::run, results::add);
        // On a failed task only the failure listener runs, so the error is the single new entry.
        failed.addOnFailureListener(Runnable::run, results::add);
        assertEquals(List.of("r", "r", error), results);
    }

    // Update check

    @Test
    public void withoutAppStoreTheUpdateCheckFailsWithApiErrorMinusNine() {
        // Clears the process-wide provider so this start builds a new one and checks for the store
        // package now.
        UpdateManagerHolder.instance = null;
        start();
        // Without the package the service is null, so the update path logs onError(-9) under
        // PlayCore and reports an ApiError to the failure listener.
        assertTrue(logged("PlayCore", "onError(-9)"));
        // The first AppUpdate log is that failure, and it carries the ApiError as its throwable.
        assertEquals(-9, ((ApiError) ShadowLog.getLogsForTag("AppUpdate").get(0).throwable).code);
    }

    @Test
    public void withAppStoreTheUpdateInfoSaysNoUpdateAndOneManagerServesTheProcess() {
        UpdateManagerHolder.instance = null;
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package under this name makes the requester create the service.
        shadowOf(getApplication().getPackageManager()).installPackage(store);
        MainActivity activity = start();
        // The update info must carry no higher version code than the installed app.
        assertTrue(logged("AppUpdate", "No update available"));
        // Two starts in one process get the same manager, because the holder's provider builds it
        // only once.
        assertSame(activity.updateManager, start().updateManager);
    }

    // The portal page

    @Test
    public void webLinksStayOtherSchemesOpenTheirAppAndLoadHidesSpinner() {
        MainActivity activity = start();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Network URLs stay in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://app.portal.example/next"));
        shadowOf(activity).clearNextStartedActivities();
        // tel: goes out as a VIEW intent and is consumed.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:123"), dial.getData());
        // checkActivities(true) makes startActivity throw when nothing resolves, so mailto: goes
        // through the caught ActivityNotFoundException and still returns true.
        shadowOf(getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:a@b.example"));
        client.onPageFinished(activity.webView, "https://app.portal.example/next");
        // A finished page hides the spinner that was visible after start.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Opens the file chooser with an image picker, checks the chooser intent, feeds in the given
     * result and returns the last value the callback received. If the callback got nothing, it
     * returns an earlier entry, so every use relies on each upload answering exactly once.
     */
    Object upload(MainActivity activity, int resultCode, Intent data) {
        ValueCallback<Uri[]> callback = results::add;
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        assertSame(callback, activity.myFilePathCallback);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        // The page's own picker intent travels inside the chooser as EXTRA_INTENT.
        assertEquals("image/*", chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // The camera capture is the one extra initial choice.
        assertEquals("android.media.action.IMAGE_CAPTURE", ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        // Request code 1 sends the result to the stored callback, and the callback is cleared
        // afterwards.
        activity.onActivityResult(1, resultCode, data);
        assertNull(activity.myFilePathCallback);
        return results.get(results.size() - 1);
    }

    @Test
    public void fileUploadAnswersTheChooserOnceWithWhatWasPicked() {
        MainActivity activity = start();
        Uri one = Uri.parse("content://media/1");
        Uri two = Uri.parse("content://media/2");
        // A single data URI becomes a one-element array.
        assertArrayEquals(new Uri[]{one}, (Uri[]) upload(activity, Activity.RESULT_OK, new Intent().setData(one)));
        Intent multiple = new Intent();
        multiple.setClipData(new ClipData("files", new String[]{"image/*"}, new ClipData.Item(one)));
        multiple.getClipData().addItem(new ClipData.Item(two));
        // Clip data with two items gives both URIs, in order.
        assertArrayEquals(new Uri[]{one, two}, (Uri[]) upload(activity, Activity.RESULT_OK, multiple));
        // OK with no data means the camera was used, so the answer is the stored photo path as a
        // URI.
        Uri[] photo = (Uri[]) upload(activity, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.parse(activity.cameraPhotoPath)}, photo);
        assertTrue(activity.cameraPhotoPath.startsWith("file:/"));
        // A cancelled pick answers null.
        assertNull(upload(activity, Activity.RESULT_CANCELED, null));
        // An OK intent with neither data nor clip data also answers null.
        assertNull(upload(activity, Activity.RESULT_OK, new Intent()));
        // A callback left over from an earlier chooser is answered with null before the new one is
        // stored.
        activity.myFilePathCallback = results::add;
        upload(activity, Activity.RESULT_CANCELED, null);
        // Seven values in all: five from the earlier uploads, then the leftover callback's null,
        // then the last upload's cancelled null.
        assertEquals(7, results.size());
    }

    @Test
    public void downloadIsEnqueuedIntoPublicDownloadsWithCookiesAndUserAgent() {
        MainActivity activity = start();
        // The cookie set for the site has to reach the request's Cookie header.
        CookieManager.getInstance().setCookie("https://app.portal.example", "sid=42");
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://app.portal.example/files/report.pdf",
                "agent/1", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        DownloadManager.Request request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", "sid=42")));
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("User-Agent", "agent/1")));
        // The file lands in the public Downloads folder under the name taken from
        // Content-Disposition.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf")),
                shadowOf(request).getDestination());
        // The toast names the guessed file.
        assertEquals("Downloading report.pdf", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnedReferenceIsShownFilledInAndSaved() {
        MainActivity activity = start();
        // Swaps in a WebView whose loadUrl only records the URL, so the JavaScript calls can be
        // compared as strings.
        activity.webView = new WebView(activity) {
            public void loadUrl(String url, Map<String, String> headers) { results.add(url); }
            public void loadUrl(String url) { results.add(url); }
        };
        // Request code 0 with a response extra: the value is shown as a toast, then written into
        // the page's reference field and the save button is clicked, in that order.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("response", "R-1 \"x\""));
        assertEquals("R-1 \"x\"", ShadowToast.getTextOfLatestToast());
        // Inside the JavaScript the value sits in double quotes and each inner quote gets a
        // backslash, so R-1 "x" stays one string literal.
        assertEquals(List.of("javascript:var uselessvar =document.getElementById('value_ref_no_1').value=\"R-1 \\\"x\\\"\";",
                "javascript:(function(){document.getElementById('saveButton1').click();})()"), results);
    }
}
