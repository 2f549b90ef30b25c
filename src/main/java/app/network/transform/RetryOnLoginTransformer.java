/*
 * Retries a request once when the server answers with code 10012 or 10013, refreshing the access
 * token in between. The flatMap turns the first such result into a LoginRequiredException or
 * TokenExpiredException. retryWhen reacts to those by waiting for LoginDispatcher's refresh and
 * then resubscribing to the upstream request. Any other error ends the stream.
 */
package app.network.transform;

import com.kk.thermometer.data.server.result.SResult;

import app.network.error.LoginRequiredException;
import app.network.error.TokenExpiredException;
import app.account.LoginDispatcher;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryOnLoginTransformer<T> implements ObservableTransformer<SResult<T>, SResult<T>> {

    public RetryOnLoginTransformer() {
        this(1);
    }

    public RetryOnLoginTransformer(final int maxRetries) {
    }

    @Override
    public ObservableSource<SResult<T>> apply(Observable<SResult<T>> upstream) {
        return upstream.flatMap(new Function<SResult<T>, ObservableSource<SResult<T>>>() {

            // Belongs to the function created once per apply call, so it survives resubscriptions;
            // after one retry, a repeated 10012 or 10013 passes through as a normal result.
            public int retryCount = 0;

            @Override
            public ObservableSource<SResult<T>> apply(SResult<T> result) throws Exception {
                // login expired codes: fail once so that the access token gets refreshed and the request retried
                if (result.getCode() == 10012 && retryCount < 1) {
                    retryCount++;
                    return Observable.error(new LoginRequiredException());
                }
                // Shares the counter with the 10012 branch, so a 10012 followed by a 10013 still
                // gets only one retry.
                if (result.getCode() == 10013 && retryCount < 1) {
                    retryCount++;
                    return Observable.error(new TokenExpiredException());
                }
                return Observable.just(result);
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) {
                return errors
                        .flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) {
                                if (throwable instanceof LoginRequiredException
                                        || throwable instanceof TokenExpiredException) {
                                    // The retry waits until the refresh completes, so it carries
                                    // the new token. The refresh completes with no item, so an
                                    // item is added for retryWhen to resubscribe on.
                                    Observable<Void> refreshObservable = LoginDispatcher.tryRefreshAccessToken();
                                    // If the refresh fails, its error ends the request stream
                                    // instead of retrying.
                                    if (refreshObservable != null) {
                                        return refreshObservable.ignoreElements().andThen(Observable.just(0L));
                                    }
                                    // With no refresh observable, a zero-delay timer still emits
                                    // an item, so the request is retried once with whatever token
                                    // is currently stored.
                                    return Observable.timer(0, TimeUnit.MILLISECONDS);
                                } else {
                                    // Other errors, including network failures, terminate
                                    // retryWhen and travel downstream unchanged.
                                    return Observable.error(throwable);
                                }
                            }
                        });
            }
        });
    }
}
