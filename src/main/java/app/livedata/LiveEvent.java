/*
 * Defines publishing and lifecycle-bound subscribing for a bus event, plus a removal hook.
 */
package app.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface LiveEvent<T> {

    void postValue(T value);

    void observe(LifecycleOwner owner, Observer<? super T> observer);

    interface Removal {

        void onRemoved();
    }
}
