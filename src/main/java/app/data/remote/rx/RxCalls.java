/*
 * Turns a factory for a server call into an Observable<Resource> pipeline. Helpers whose names end
 * in OnMain, and callWithOperator, compose resultMessageTransformer; callWithMapping and
 * callWithoutMapping compose commonResultTransformer. Helpers with Mapping in their name add
 * copyWithoutData, which lets the result type R differ from the server type T, for example Void.
 * callWithOperator applies a mapping the caller supplies after the transformer.
 */
package app.data.remote.rx;

import com.kk.thermometer.data.server.result.SResult;

import app.repository.Resource;
import app.network.transform.Transformers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public class RxCalls {
  /**
   * Each method wraps the call so it is only made when the flow is subscribed; they differ in the
   * result transformer and whether Resource.copyWithoutData is applied.
   */
  public static <T, R> Observable<Resource<R>> callWithMapping(Callable<? extends ObservableSource<? extends SResult<T>>> source) {
    // defer invokes source on every subscription, so each subscriber starts its own request and a
    // resubscribe repeats the call.
    return Observable.defer(source)
        .compose(Transformers.commonResultTransformer())
        .map(Resource::copyWithoutData)
        ;
  }

  public static <T> Observable<Resource<T>> callWithoutMapping(Callable<? extends ObservableSource<? extends SResult<T>>> source) {
    return Observable.defer(source)
        .compose(Transformers.commonResultTransformer())
        ;
  }

  public static <T, R> Observable<Resource<R>> callWithMappingOnMain(Callable<? extends ObservableSource<? extends SResult<T>>> source) {
    return Observable.defer(source)
        .compose(Transformers.resultMessageTransformer())
        .map(Resource::copyWithoutData)
        ;
  }

  public static <T> Observable<Resource<T>> callOnMain(Callable<? extends ObservableSource<? extends SResult<T>>> source) {
    return Observable.defer(source)
        .compose(Transformers.resultMessageTransformer())
        ;
  }

  /**
   * resultTransformer runs after resultMessageTransformer and sees every Resource, failures
   * included, so it must return those unchanged to pass them on.
   */
  public static <T> Observable<Resource<T>> callWithOperator(Callable<? extends ObservableSource<? extends SResult<T>>> source
      , Function<? super Resource<T>, ? extends Resource<T>> resultTransformer) {
    return Observable.defer(source)
        .compose(Transformers.resultMessageTransformer())
        .map(resultTransformer)
        ;
  }
}
