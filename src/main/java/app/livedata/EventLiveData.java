/*
 * Wraps a LiveData as an event channel. Values and subscriptions are both posted to the main
 * looper, where setValue and observe run. Each observer is wrapped in a PendingObserver; if a
 * value was set before it subscribed, the wrapper swallows the replay of that value, so the
 * observer sees only later events. Removing a wrapper drops it from the map and notifies the
 * Removal hook.
 */
package app.livedata;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ExternalLiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class EventLiveData<T> implements LiveEvent<T> {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final VersionedLiveData<T> liveData;
    public final Map<Observer, PendingObserver<? super T>> observers = new HashMap<>();

    public LiveEvent.Removal removeCallback;

    public EventLiveData(boolean alwaysReceived) {
        this.liveData = new VersionedLiveData<>(alwaysReceived);
    }

    public final void dispatchValue(T value) {
        liveData.setValue(value);
    }

    @Override
    public void postValue(final T value) {
        // Each posted value becomes its own setValue on the main thread, so consecutive posts are
        // not merged into one the way LiveData.postValue merges them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchValue(value);
            }
        });
    }

    @Override
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        // LiveData.observe must run on the main thread, so subscribing is deferred as well; the
        // observer is not yet attached when this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                observeInternal(owner, observer, false);
            }
        });
    }

    public boolean hasObservers() {
        return liveData.hasObservers();
    }

    public void setRemoveCallback(LiveEvent.Removal removeCallback) {
        this.removeCallback = removeCallback;
    }

    public final void observeInternal(LifecycleOwner owner, Observer<? super T> observer,
        boolean ignore) {
        liveData.observe(owner, wrapObserver(observer, ignore));
    }

    public final PendingObserver<T> wrapObserver(Observer<? super T> observer, boolean ignore) {
        PendingObserver<T> pending = new PendingObserver<>(observer);

        // LiveData's version starts at -1 and rises with each setValue, so a higher value means a
        // stored value would be replayed; passing ignore as true lets that value through. Example:
        // after one postValue the version is 0, so a new observer's first onChanged is skipped.
        boolean shouldIgnore = !ignore && liveData.getVersion() > -1;

        if (shouldIgnore) {
            pending.setSkipNext(true);
        }

        // Keyed by the caller's observer; observing the same observer twice replaces the earlier
        // wrapper in the map.
        observers.put(observer, pending);

        return pending;
    }

    public static class PendingObserver<T> implements Observer<T> {

        public boolean skipNext = false;
        public Observer<? super T> observer;

        public PendingObserver(Observer<? super T> observer) {
            this.observer = observer;
        }

        public boolean setSkipNext(boolean val) {
            return skipNext = val;
        }

        @Override
        public void onChanged(T t) {
            // The flag is cleared after one skip, so only the value stored at subscription time is
            // dropped.
            if (skipNext) {
                skipNext = false;
                return;
            }

            // 类型转换出错直接降级为打印日志
            try {
                observer.onChanged(t);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    public class VersionedLiveData<T> extends ExternalLiveData<T> {

        public boolean alwaysReceived;

        @Override
        public Lifecycle.State observerActiveLevel() {
            // CREATED keeps observers receiving while their owner is stopped; STARTED is
            // LiveData's usual rule.
            return alwaysReceived ? Lifecycle.State.CREATED : Lifecycle.State.STARTED;
        }

        @Override
        public void removeObserver(Observer<? super T> observer) {
            super.removeObserver(observer);
            // Drops the wrapper's entry too, so a removed observer and its owner are not kept.
            observers.values().remove(observer);
            if (removeCallback != null) {
                removeCallback.onRemoved();
            }
        }

        public VersionedLiveData(boolean alwaysReceived) {
            this.alwaysReceived = alwaysReceived;
        }
    }
}
