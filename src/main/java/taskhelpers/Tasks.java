/*
 * Returns a task that has already failed with the given exception, so failure listeners added
 * later fire at once on their executors.
 */
package taskhelpers;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class Tasks {
    public static Task forException(Exception exception) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(exception);
        return source.task;
    }
}
