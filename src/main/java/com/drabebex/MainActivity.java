/*
 * Hosts a single WebView screen. onCreate asks for runtime permissions, configures the WebView,
 * starts a Firebase Messaging task, queries the update service, and loads a start page carrying a
 * token read from shared preferences. The webView field is shared by every callback:
 * onActivityResult pushes chooser results and form values into the page, back handling walks
 * WebView history, save and restore forward WebView state, and onDestroy tears the view down and
 * nulls it. myFilePathCallback is answered once in onActivityResult and then cleared.
 */
package com.drabebex;

import compat.NotificationChecker;
import compat.PermissionRequester;

import config.AppUpdateConfig;

import content.ContextCompat;

import runners.FirebaseTaskRunner;

import executors.MainExecutor;

import window.ModernWindowHelper;

import windowcompat.WindowHelper;

import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.firebase.messaging.FirebaseMessaging;

import appcompat.ActivityDelegate;
import appcompat.BaseActivity;
import appcompat.ContextAvailableListener;
import appcompat.SavedStateProvider;

import text.Strings;

import snackbar.SnackbarHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import appupdate.PlayCoreLogger;
import appupdate.UpdateManager;
import appupdate.UpdateManagerHolder;
import appupdate.UpdateManagerProvider;
import appupdate.UpdateInfoTask;
import appupdate.UpdateRequester;

import playcore.PlayCoreService;

import errors.ApiError;

import taskhelpers.Tasks;

import web.AppSession;
import web.AppWebViewClient;
import web.DownloadHandler;
import web.NavigationClient;
import web.SessionListener;
import web.SettingsClickListener;
import web.TaskListener;
import web.WebChromeClientImpl;

public  class MainActivity extends BaseActivity{
    /**
     * Requested together in onCreate with request code 1; every entry must be non-empty, or
     * onCreate throws IllegalArgumentException.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Set in onCreate and nulled in onDestroy; the back, key and state callbacks assume they run
     * between those two.
     */
    public WebView webView;
    /**
     * Pending file-chooser callback, answered in onActivityResult for request code 1 and then set
     * to null.
     */
    public ValueCallback<Uri[]> myFilePathCallback;
    /**
     * Used as the chooser result when a successful request-code-1 result arrives with no Intent.
     */
    public String cameraPhotoPath;

    /**
     * Taken from the process-wide UpdateManagerProvider in onCreate and used for the update-info
     * request.
     */
    public UpdateManager updateManager;

    public MainActivity() {
        // Register the compat state provider and the context-available listener
        savedStateRegistryController.registry.registerSavedStateProvider("androidx:appcompat", new SavedStateProvider(this));
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override

    public final void onCreate(Bundle savedInstanceState) {
        // Pick the window helper by API level
        (Build.VERSION.SDK_INT >= 31 ? new ModernWindowHelper(this) : new WindowHelper(this)).apply();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        int permission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 =ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission3 = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        int permission4 = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // A request is made only when at least one of these four permissions is missing, but the
        // request covers the whole PERMISSIONS array, including the audio entries that are not
        // checked here.
        if (permission != PackageManager.PERMISSION_GRANTED
                ||permission2!=PackageManager.PERMISSION_GRANTED|| permission3 != PackageManager.PERMISSION_GRANTED|| permission4!=PackageManager.PERMISSION_GRANTED) {
            String[] permissionsArray =PERMISSIONS;
            Set<Integer> permissionsRationaleSet = new HashSet<>();
            for (int i = 0; i < permissionsArray.length; i++) {
                // One empty entry aborts onCreate with an exception that prints the whole array.
                if (TextUtils.isEmpty(permissionsArray[i])) {
                    throw new IllegalArgumentException(Strings.concat(new StringBuilder("Permission request for permissions "),
                            Arrays.toString(permissionsArray), " must not contain null or empty values"));
                }
                // Below API 33, the indices of any POST_NOTIFICATIONS entries are collected.
                // PERMISSIONS has no such entry, so the set stays empty and size is 0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(permissionsArray[i], Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionsRationaleSet.add(i);
                }
            }
            int size = permissionsRationaleSet.size();
            String[] permissionsToRequest = size > 0 ? new String[permissionsArray.length - size] : permissionsArray;
            if (size > 0) {
                if (size != permissionsArray.length) {
                    int currentRequestIndex = 0;
                    for (int i2 = 0; i2 < permissionsArray.length; i2++) {
                        if (!permissionsRationaleSet.contains(i2)) {
                            permissionsToRequest[currentRequestIndex] = permissionsArray[i2];
                            currentRequestIndex++;
                        }
                    }
                    PermissionRequester.requestPermissions(this, permissionsArray, 1);
                }
            } else {
                // With nothing filtered, which is always the case for PERMISSIONS, the full array
                // is requested with request code 1.
                PermissionRequester.requestPermissions(this, permissionsArray, 1);
            }

        }
        ActivityDelegate delegate = getDelegate();
        Objects.requireNonNull(delegate);
        // The flag makes setLocalNightMode(false) run at most once for a given delegate.
        if (!delegate.localNightApplied) {
            delegate.localNightApplied = true;
            delegate.setLocalNightMode(false);
        }





        webView=findViewById(R.id.webView);
        UpdateManagerProvider provider;
        // Creates one provider for the whole process under the class lock, so concurrent callers
        // share it. The application context is preferred, and this activity is used only when that
        // context is null.
        synchronized (UpdateManagerHolder.class) {
            if (UpdateManagerHolder.instance == null) {
                Context applicationContext = getApplicationContext();
                AppUpdateConfig config = new AppUpdateConfig(applicationContext == null ? this : applicationContext, 7, false);
                UpdateManagerHolder.instance = new UpdateManagerProvider(config);
            }
            provider = UpdateManagerHolder.instance;
        }
        this.updateManager = (UpdateManager) provider.lazy.getValue();

        WebSettings webSettings=webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // A WebView keeps one client, and NavigationClient replaces this one further down, so only
        // that later client takes effect.
        webView.setWebViewClient(new AppWebViewClient(this));

        ProgressBar spinner;
        spinner = findViewById(R.id.progressBar);
        // The spinner is made visible before any page load is issued.
        spinner.setVisibility(View.VISIBLE);

        NotificationChecker notificationChecker = new NotificationChecker(this);
        if (notificationChecker.isEnabled()) {
            Log.d("NotificationStatus", "Notifications are enabled");
        } else {
            Log.d("NotificationStatus", "Notifications are not enabled");

            // Build an AlertDialog to inform the user that notifications are not enabled
            // and direct them to the device settings.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("Enable Notifications");
            builder.setMessage("Please enable notifications for this app in your device settings to receive updates.");
            builder.setPositiveButton("Go to Settings", new SettingsClickListener(this, 0));
            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The runner gets taskCompletionSource. Success of its task goes to a TaskListener bound
        // to this activity; no failure listener is attached here.
        messaging.executor.execute(new FirebaseTaskRunner(messaging, 10, taskCompletionSource));
        taskCompletionSource.task.addOnSuccessListener(new TaskListener(this));



// get a reference to the shared preferences object
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);

// retrieve the value of the "tok" key with a default value of an empty string
        String token = prefs.getString("tok", "");



        // Set after the token is read, and before the session listener and the start page load.
        webView.setWebChromeClient(new WebChromeClientImpl(this));

        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // With multiple windows enabled, window.open requests go to the chrome client's
        // onCreateWindow instead of loading in place.
        webView.getSettings().setSupportMultipleWindows( true );
        webView.setLayerType( View.LAYER_TYPE_HARDWARE, null );

        AppSession.getInstance().activity = this;
        AppSession.getInstance().init();
        AppSession session = AppSession.getInstance();
        // The token is the "tok" preference, or the empty string when that key was never stored;
        // the listener receives the same value as the start URL.
        SessionListener sessionListener = new SessionListener( this, token,savedInstanceState);
        session.listeners.add(sessionListener);
        session.notifyListener(sessionListener);

        // The start page is loaded only on a fresh start; after recreation, onRestoreInstanceState
        // puts back the saved WebView history instead.
        if( savedInstanceState == null) {
            webView.loadUrl("https://app.portal.example/inst/1_add.php?page=add&s=app&d="+token);

        }

        String packageName = updateManager.context.getPackageName();
        PlayCoreLogger logger = UpdateRequester.logger;
        Task task;
        UpdateRequester requester = updateManager.requester;
        PlayCoreService playCoreService = requester.service;
        // With no bound service, the task fails at once with an ApiError instead of work being
        // posted, so the same listeners below handle both outcomes.
        if (playCoreService == null) {
            // The guard means the message is formatted only when the PlayCore tag is loggable at
            // ERROR.
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "onError(%d)", new Object[]{-9}));
            }

             task=Tasks.forException(new ApiError(-9, 2));

        } else {
            logger.info("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource updateInfoSource = new TaskCompletionSource();
            UpdateInfoTask call = new UpdateInfoTask(requester, updateInfoSource, packageName, updateInfoSource);
            UpdateInfoTask updateInfoTask =new UpdateInfoTask(playCoreService, updateInfoSource, updateInfoSource,call);
            // The work is posted to the service's handler. task comes from updateInfoSource, which
            // both UpdateInfoTask objects receive.
            playCoreService.getHandler().post(updateInfoTask);

            task = updateInfoSource.task;
        }
        TaskListener taskListener=new TaskListener(this);

        MainExecutor taskExecutorWrapper = TaskExecutors.main;
        // Success and failure each go to a separate TaskListener of this activity, dispatched
        // through TaskExecutors.main.
        task.addOnSuccessListener(taskExecutorWrapper, taskListener);
        task.addOnFailureListener(taskExecutorWrapper, new TaskListener(this));


        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B;) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/96.0.4664.104 Mobile Safari/537.36");
        // Replaces the AppWebViewClient set earlier; from here on NavigationClient handles
        // navigation.
        webView.setWebViewClient(new NavigationClient(0,this));
        // Downloads started by the page are routed to DownloadHandler.
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(true);

        // Settings changed after loadUrl still apply to this WebView, because they are set on its
        // shared WebSettings object.
        webSettings.setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setBlockNetworkLoads(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);

    }


    @Override
    public final AssetManager getAssets() {
        // Resolves assets through this activity's Resources instead of the base implementation.
        return MainActivity.this.getResources().getAssets();
    }

    @Override

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For request code 0, the "response" extra is shown in a snackbar, written into the page
        // field value_ref_no_1, and saveButton1 is then clicked. data is read without a check, so
        // a RESULT_OK for code 0 must carry an Intent.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String response = data.getStringExtra("response");
            SnackbarHelper.make(findViewById(R.id.webView), response).show();

            // The response is passed as an escaped string literal
            webView.loadUrl("javascript:var uselessvar =document.getElementById('value_ref_no_1').value=" + JSONObject.quote(String.valueOf(response)) + ";", null);
            // Runs after the value script. A null response still reaches the page as the quoted
            // text "null", because String.valueOf turns null into that word before quoting.
            webView.loadUrl("javascript:(function(){document.getElementById('saveButton1').click();})()");
        }
        // The chooser callback must receive exactly one value. It gets null on cancel or when
        // there is no result or URI, and it is then cleared so it is never answered twice.
        if (requestCode == 1 && myFilePathCallback != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPhotoPath != null) {
                        // If cameraPhotoPath is also null, results stays null and the callback
                        // gets null.
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    // Multiple selection gives one Uri per clip item in item order; for example,
                    // three picked files give an array of length 3.
                    if (data.getClipData() != null) {
                        int count = data.getClipData()
                                .getItemCount();
                        results = new Uri[count];
                        for (int i = 0; i < count; i++) {

                            results[i] = data.getClipData()
                                    .getItemAt(i)
                                    .getUri();

                        }
                        for (int j = 0; j < count; j++) {

                            System.out.println("image" + j + "=" + results[j].toString());
                        }

                    } else {
                        // Single selection falls back to the data URI; a null data string leaves
                        // results null.
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            myFilePathCallback.onReceiveValue(results);
            myFilePathCallback = null;
            // Returning here keeps the chooser result away from the base class.
            return;
        }
        // Every other case reaches the base class, including code 0 after the page update above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override

    public final void onBackPressed() {

        // Back first walks WebView history and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history before the view is detached and destroyed.
            // getParent must still be a ViewGroup here, or the cast fails.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulling the field lets later code see that the WebView is gone.
            webView = null;
        }
        super.onDestroy();
    }


    @Override

    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the base class does not handle it while history
        // remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();

            return true;

        }
        return super.onKeyDown(keyCode, event);

    }
    @Override

    public final void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // WebView state goes into the same Bundle as the activity state. A non-null Bundle later
        // makes onCreate skip the initial load, and onRestoreInstanceState reads the state back.
        webView.saveState(outState);

    }
    @Override

    public final void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Restores the saved history into the new WebView that onCreate created.
        webView.restoreState(savedInstanceState);

    }

}
