package appupdate;

import playcore.PlayCoreService;
import tasks.TaskCompletionSource;

/**
 * The call asks the service for a package's update info and completes the source with the
 * answer or the error. The step posted on the service's handler runs a call on that service.
 */
public final class UpdateInfoTask implements Runnable {
    public final PlayCoreService service;
    public final TaskCompletionSource source;
    public final String packageName;

    public UpdateInfoTask(UpdateRequester requester, TaskCompletionSource source, String packageName, TaskCompletionSource listener) {
        service = requester.service;
        this.source = source;
        this.packageName = packageName;
    }

    public UpdateInfoTask(PlayCoreService service, TaskCompletionSource source, TaskCompletionSource listener, UpdateInfoTask call) {
        this.service = service;
        this.source = source;
        packageName = call.packageName;
    }

    @Override
    public final void run() {
        try {
            source.setResult(service.requestUpdateInfo(packageName));
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
