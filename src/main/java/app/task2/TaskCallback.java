/*
 * Start and finish hooks that Task.run() calls around doWork().
 */
package app.task2;

public interface TaskCallback {

    void onStart(Task task);

    void onFinish(Task task);
}
