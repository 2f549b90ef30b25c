/*
 * Delegates to Transformations.switchMap: each new input value chooses a LiveData, and the result
 * then follows that LiveData's values.
 */
package app.data.livedata;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

/**
 * 在liveData之间进行切换
 */
public class LiveDataSwitcher {
  public static <X, Y> LiveData<Y> switchMap(LiveData<X> input
      , Function<X, LiveData<Y>> switchMapFunction) {
    return Transformations.switchMap(input, switchMapFunction);
  }
}
