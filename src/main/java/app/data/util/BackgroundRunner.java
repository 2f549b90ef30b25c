/*
 * Runs a Runnable once on RxJava's io scheduler and returns at once; the caller gets no handle to
 * wait on or cancel.
 */
package app.data.util;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class BackgroundRunner {
  public static void runInBackground(Runnable runnable) {
    Observable.create((ObservableOnSubscribe<Object>) emitter -> {
      runnable.run();

      emitter.onComplete();
    }).subscribeOn(Schedulers.io()).subscribe();
  }
}
