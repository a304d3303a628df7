/*
 * TaskCompletionSource ends the task through complete. Each listener is wrapped in a dispatch step
 * that waits in pending until then, or runs straight away if the task is already complete.
 * whenComplete and complete share the task's monitor, so no dispatch can slip in between setting
 * the flag and draining the list.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A result that arrives later. Each listener runs once on its executor: at completion, or at
 * once when added after it.
 */
public final class Task {
    public interface OnSuccessListener {
        void onSuccess(Object result);
    }

    public interface OnFailureListener {
        void onFailure(Exception exception);
    }

    public final List<Runnable> pending = new ArrayList<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    public final Task addOnSuccessListener(OnSuccessListener listener) {
        // With no executor given, the listener is posted to the main thread, so it runs only after
        // the main looper handles the post.
        return addOnSuccessListener(TaskExecutors.main, listener);
    }

    public final Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return whenComplete(() -> {
            // The dispatch checks the outcome when it runs. A failed task skips success listeners,
            // and the failure path below skips successful tasks.
            if (exception == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
    }

    public final Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) {
                executor.execute(() -> listener.onFailure(exception));
            }
        });
    }

    final synchronized Task whenComplete(Runnable dispatch) {
        // Because complete holds the same lock, either the flag is already set and the dispatch
        // runs now, or the dispatch is queued before complete goes through pending.
        if (complete) {
            dispatch.run();
        } else {
            pending.add(dispatch);
        }
        return this;
    }

    final synchronized void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        // Dispatches run while the lock is held. With the main executor they only post, so the
        // listener code itself runs later, outside the lock.
        for (Runnable dispatch : pending) {
            dispatch.run();
        }
        pending.clear();
    }
}
