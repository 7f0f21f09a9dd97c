/*
 * Runnable base class that brackets doWork() with optional start and finish callbacks; if doWork()
 * throws, onFinish is not reached.
 */
package app.task2;

public abstract class Task implements Runnable {

    public int priority = 0;
    public TaskCallback callback;

    public abstract void doWork();

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart(this);
        }
        doWork();
        if (callback != null) {
            callback.onFinish(this);
        }
    }
}
