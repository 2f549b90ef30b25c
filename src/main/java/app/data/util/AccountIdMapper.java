package app.data.util;

import app.account.SessionHelper;
import app.repository.Resource;

import io.reactivex.Observable;

/**
 * Stream-level counterpart of LiveDataBridge.mapWithAccountId for callers that still need the flow
 * itself.
 */
public class AccountIdMapper {
  /**
   * 对flow进行映射，映射时带上SessionHelper提供的值
   */
  public static <T, R> Observable<Resource<R>> mapWithAccountId(Observable<Resource<T>> sourceFlow
      , AccountIdFunction<Resource<T>, Resource<R>> mapFunction) {
    // Taken once at call time; later items reuse this value, not a fresh one.
    long sessionKey = SessionHelper.getAccountId();

    // An exception from mapFunction ends the stream with that error; errors from sourceFlow pass
    // through unchanged.
    return sourceFlow.map(sourceResource -> mapFunction.apply(sessionKey, sourceResource));
  }
}
