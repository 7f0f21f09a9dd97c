/*
 * Stand-in for the main-thread support of EventBus's Android part (see android/AndroidComponentsImpl): an event for
 * a MAIN-thread subscriber posted from another thread is delivered on the main looper.
 */
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class MainLooperSupport implements MainThreadSupport {
    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(final EventBus eventBus) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Poster() {
            @Override
            public void enqueue(final Subscription subscription, final Object event) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (subscription.active) {
                            eventBus.invokeSubscriber(subscription, event);
                        }
                    }
                });
            }
        };
    }
}
