// Stand-in for androidx.lifecycle:lifecycle-runtime's LifecycleRegistry (an AAR): keeps the state
// and dispatches each event to its observers (DefaultLifecycleObserver and LifecycleEventObserver).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * Unlike androidx, a new observer is not brought up to the current state.
     */
    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        // Observers are always called in the order they were added; androidx reverses that order
        // for pause, stop and destroy.
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof DefaultLifecycleObserver) {
                dispatch((DefaultLifecycleObserver) observer, event);
            } else if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }

    private void dispatch(DefaultLifecycleObserver observer, Event event) {
        switch (event) {
            case ON_CREATE: observer.onCreate(owner); break;
            case ON_START: observer.onStart(owner); break;
            case ON_RESUME: observer.onResume(owner); break;
            case ON_PAUSE: observer.onPause(owner); break;
            case ON_STOP: observer.onStop(owner); break;
            case ON_DESTROY: observer.onDestroy(owner); break;
            default: break;
        }
    }
}
