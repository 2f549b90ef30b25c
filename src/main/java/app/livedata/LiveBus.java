/*
 * Keeps one process-wide map from event name to a channel that is created on the first get() and
 * removed once its last observer is gone. get and the removal both lock on the class, so lookup
 * and cleanup cannot interleave.
 */
package app.livedata;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于 {@link androidx.lifecycle.LiveData} 的消息总线，按事件名称分发消息。</p>
 */
public final class LiveBus {

    public final Map<String, EventLiveData<Object>> liveDataMap = new HashMap<>();

    public static class Holder {

        public static final LiveBus instance = new LiveBus();

        public static LiveBus getInstance() {
            return instance;
        }
    }

    public static LiveEvent<Object> get(String name) {
        return get(name, Object.class);
    }

    /**
     * clazz only fixes T and is never checked at runtime, so a type mismatch surfaces as a
     * ClassCastException that PendingObserver catches.
     */
    public static synchronized <T> LiveEvent<T> get(String event, final Class<T> clazz) {
        Map<String, EventLiveData<Object>> liveDataMap = Holder.getInstance().liveDataMap;

        if (!liveDataMap.containsKey(event)) {
            liveDataMap.put(event, new NamedLiveData(event));
        }

        return (LiveEvent<T>) liveDataMap.get(event);
    }

    public static class NamedLiveData<T> extends EventLiveData<T> {

        public NamedLiveData(final String channel) {
            // false means observers receive events only while their owner is started.
            super(false);
            setRemoveCallback(new LiveEvent.Removal() {
                @Override
                public void onRemoved() {
                    // A channel is dropped only when its last observer has gone; a later get then
                    // creates a fresh channel without the old stored value.
                    if (hasObservers()) {
                        return;
                    }
                    // Under the same lock as get, which reads and fills the map.
                    synchronized (LiveBus.class) {
                        getLiveDataMap(Holder.getInstance()).remove(channel);
                    }
                }
            });
        }
    }

    public static Map getLiveDataMap(LiveBus instance) {
        return instance.liveDataMap;
    }

    public LiveBus() {
    }
}
