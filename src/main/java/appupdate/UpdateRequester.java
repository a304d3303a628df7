package appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.emoji2.text.p_2;

import playcore.PlayCoreService;

public final class UpdateRequester {
    public static final p_2 logger = new p_2("AppUpdateService");
    public PlayCoreService service;

    public UpdateRequester(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            service = new PlayCoreService(context);
        } catch (PackageManager.NameNotFoundException e) {
            service = null;
        }
    }
}
