/*
 * The writing side of a Task. setResult and setException each complete the same task and leave
 * null in the other slot.
 */
package tasks;

public final class TaskCompletionSource {
    public final Task task = new Task();

    public final void setResult(Object result) {
        task.complete(result, null);
    }

    public final void setException(Exception exception) {
        task.complete(null, exception);
    }
}
