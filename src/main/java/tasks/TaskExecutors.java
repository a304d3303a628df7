/*
 * The shared main-thread executor that Task uses when a success listener is added without one.
 */
package tasks;

import executors.MainExecutor;

public final class TaskExecutors {
    public static final MainExecutor main = new MainExecutor();
}
