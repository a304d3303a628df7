/*
 * Completes the source with the token returned by the messaging instance's blockingGetToken, as a
 * Runnable to hand to a worker. If that call throws, the exception leaves run and the task is
 * never completed, because nothing here catches it.
 */
package runners;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskCompletionSource;

public final class FirebaseTaskRunner implements Runnable {
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource source;

    public FirebaseTaskRunner(FirebaseMessaging messaging, int kind, TaskCompletionSource source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public final void run() {
        source.setResult(messaging.blockingGetToken());
    }
}
