/*
 * Turns login-related server results into a login-timeout dispatch. Codes 20019, 10012 and 10013,
 * or a missing stored access token, raise LoginRequiredException or TokenExpiredException inside
 * flatMap. The following onErrorResumeNext catches those two types, calls
 * LoginDispatcher.tryDispatchLoginTimeout and ends the stream with no item. Other errors, such as
 * network failures, pass downstream untouched.
 */
package app.network.transform;

import com.kk.thermometer.data.server.result.SResult;

import app.account.LoginDispatcher;
import app.account.SessionHelper;
import app.network.error.LoginRequiredException;
import app.network.error.TokenExpiredException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class LoginRedirectTransformer<T> implements ObservableTransformer<SResult<T>, SResult<T>> {

    @Override
    public ObservableSource<SResult<T>> apply(Observable<SResult<T>> upstream) {
        return upstream
                .flatMap(new Function<SResult<T>, ObservableSource<SResult<T>>>() {
                    @Override
                    public ObservableSource<SResult<T>> apply(SResult<T> result) throws Exception {
                        // 20019: account does not exist
                        if (result.getCode() == 20019) {
                            return Observable.error(new LoginRequiredException());
                        }

                        // In commonResultTransformer, a 10012 or 10013 result reaches this point
                        // only after RetryOnLoginTransformer has used its single retry and passed
                        // the repeated code through.
                        if (result.getCode() == 10012) {
                            return Observable.error(new LoginRequiredException());
                        }
                        if (result.getCode() == 10013) {
                            return Observable.error(new TokenExpiredException());
                        }

                        // no access token stored
                        if (SessionHelper.getAccessToken() == null) {
                            return Observable.error(new LoginRequiredException());
                        }
                        return Observable.just(result);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<SResult<T>>>() {
                    @Override
                    public ObservableSource<SResult<T>> apply(Throwable throwable) {
                        // Catches the exceptions raised above and any of these two types arriving
                        // from upstream.
                        if (throwable instanceof LoginRequiredException
                                || throwable instanceof TokenExpiredException) {
                            LoginDispatcher.tryDispatchLoginTimeout();
                            // The empty source ends the stream without resubscribing, so the
                            // subscriber gets onComplete with no item.
                            return Observable.empty();
                        } else {
                            // Network and HTTP errors are re-emitted so that
                            // ErrorMessageTransformer, later in the chain, can turn them into
                            // messages.
                            return Observable.error(throwable);
                        }
                    }
                });
    }

}
