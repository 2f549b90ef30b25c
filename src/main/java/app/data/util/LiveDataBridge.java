/*
 * Turns Observable<Resource> flows into LiveData. subscribeToLiveData subscribes at once, posts a
 * loading Resource from onWrap, then posts each emitted Resource. The map variants read the
 * account id from SessionHelper at call time, before subscription, so every emission is mapped
 * with that single id. emptyLiveData and liveDataOf return LiveData that already holds a given
 * Resource.
 */
package app.data.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.account.SessionHelper;
import app.repository.Resource;
import app.network.observer.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 将各种不同的数据类型转换为LiveData
 */
public class LiveDataBridge {
  public static <T> LiveData<Resource<T>> emptyLiveData(int reason) {
    // The MutableLiveData constructor sets the failed Resource immediately, so observers see it on
    // their first delivery.
    return new MutableLiveData<>(Resource.failedWithReason(reason));
  }

  /**
   * 将Observable的流数据转换为LiveData，同时对其进行映射，映射时带上{@link SessionHelper}提供的值
   */
  public static <T> LiveData<Resource<T>> mapWithAccountId(Observable<Resource<T>> sourceFlow
      , AccountIdFunction<Resource<T>, Resource<T>> mapFunction) {
    // Captured once here; if the session changes later, emissions are still mapped with this
    // earlier id.
    long sessionKey = SessionHelper.getAccountId();

    return subscribeToLiveData(sourceFlow.map(sourceResource -> mapFunction.apply(sessionKey, sourceResource)));
  }

  public static <T> LiveData<Resource<T>> liveDataOf(Resource<T> source) {
    return new MutableLiveData<>(source);
  }

  public static <T> LiveData<Resource<T>> toLiveData(Observable<Resource<T>> sourceFlow) {
    return subscribeToLiveData(sourceFlow);
  }

  /**
   * 将Observable的流数据转换为LiveData，同时对其进行映射，映射时带上{@link SessionHelper}提供的值
   */
  public static <T, R> LiveData<Resource<R>> mapWithAccountIdLiveData(Observable<Resource<T>> sourceFlow
      , AccountIdFunction<Resource<T>, Resource<R>> mapFunction) {
    long sessionKey = SessionHelper.getAccountId();

    // Same as mapWithAccountId, except the mapping may change the Resource's type from T to R.
    return subscribeToLiveData(sourceFlow.map(sourceResource -> mapFunction.apply(sessionKey, sourceResource)));
  }

  public static <T> LiveData<Resource<T>> subscribeToLiveData(Observable<Resource<T>> flow) {
    // postValue hands values to the main thread, so several quick emissions posted before it runs
    // may reach observers only as the last one.
    MutableLiveData<Resource<T>> liveData = new MutableLiveData<>();
    flow.subscribe(new BaseObserver<Resource<T>>() {
      @Override
      public void onNext(Resource<T> tResource) {
        liveData.postValue(tResource);
      }

      @Override
      public void onWrap(Disposable disposable) {
        // Posts a loading Resource when BaseObserver calls onWrap with the subscription's
        // Disposable.
        liveData.postValue(Resource.loading());
      }
    });

    return liveData;
  }
}
