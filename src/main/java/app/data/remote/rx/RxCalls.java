package app.data.remote.rx;

import com.kk.thermometer.data.server.result.SResult;

import app.model.Resource;
import app.network.transform.Transformers;

import i.a.f_2;
import i.a.i_2;
import i.a.q.e_2;

import java.util.concurrent.Callable;

public class RxCalls {
  /**
   * Each method wraps the call so it is only made when the flow is subscribed; they differ in the
   * result transformer and whether Resource.fromResult is applied.
   */
  public static <T, R> f_2<Resource<R>> callWithMapping(Callable<? extends i_2<? extends SResult<T>>> source) {
    return f_2.a(source)
        .a(Transformers.commonResultTransformer())
        .b(Resource::fromResult)
        ;
  }

  public static <T> f_2<Resource<T>> callWithoutMapping(Callable<? extends i_2<? extends SResult<T>>> source) {
    return f_2.a(source)
        .a(Transformers.commonResultTransformer())
        ;
  }

  /**
   * Same as callWithMapping but using resultMessageTransformer.
   */
  public static <T, R> f_2<Resource<R>> callWithMappingOnMain(Callable<? extends i_2<? extends SResult<T>>> source) {
    return f_2.a(source)
        .a(Transformers.resultMessageTransformer())
        .b(Resource::fromResult)
        ;
  }

  public static <T> f_2<Resource<T>> callOnMain(Callable<? extends i_2<? extends SResult<T>>> source) {
    return f_2.a(source)
        .a(Transformers.resultMessageTransformer())
        ;
  }

  /**
   * resultTransformer runs after resultMessageTransformer, so it sees the already converted
   * Resource.
   */
  public static <T> f_2<Resource<T>> callWithOperator(Callable<? extends i_2<? extends SResult<T>>> source
      , e_2<? super Resource<T>, ? extends Resource<T>> resultTransformer) {
    return f_2.a(source)
        .a(Transformers.resultMessageTransformer())
        .b(resultTransformer)
        ;
  }
}
