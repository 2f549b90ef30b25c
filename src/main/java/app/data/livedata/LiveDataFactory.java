/*
 * Creates a MediatorLiveData and posts its initial value, so the value arrives on the main thread
 * later, not at once.
 */
package app.data.livedata;

import androidx.lifecycle.MediatorLiveData;

public class LiveDataFactory {
  public static <T> MediatorLiveData<T> mediatorOf(T initialValue) {
    MediatorLiveData<T> mediatorLiveData = new MediatorLiveData<>();

    mediatorLiveData.postValue(initialValue);

    return mediatorLiveData;
  }
}
