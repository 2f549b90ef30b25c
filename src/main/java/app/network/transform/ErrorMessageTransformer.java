/*
 * Replaces an error in a Resource stream with a single failed Resource, so subscribers get a
 * message item instead of onError. Network-type exceptions map to a timeout or a disconnected
 * message, depending on current connectivity. Any other exception gets either a formatted message
 * that embeds the exception text or the configured fallback string resource.
 */
package app.network.transform;

import com.kk.android.thermometer.R;

import app.repository.Resource;
import app.context.AppContext;
import app.context.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorMessageTransformer<T> implements ObservableTransformer<Resource<T>, Resource<T>> {

    /**
     * String resource for non-network errors; the default, tip_exception_failed, is handled
     * specially as a format string.
     */
    public final int fallbackMessageRes;


    public ErrorMessageTransformer() {
        this(R.string.tip_exception_failed);
    }

    public ErrorMessageTransformer(int fallbackMessageRes) {
        this.fallbackMessageRes = fallbackMessageRes;
    }

    @Override
    public ObservableSource<Resource<T>> apply(Observable<Resource<T>> upstream) {
        return upstream.onErrorResumeNext(new Function<Throwable, Observable<Resource<T>>>() {

            @Override
            public Observable<Resource<T>> apply(Throwable throwable) {
                Resource<T> result;
                if (throwable instanceof HttpException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof ConnectException
                        || throwable instanceof UnknownHostException) {
                    // An HTTP error or timeout while connected is reported as a timeout; for
                    // example, an UnknownHostException with no connectivity becomes the
                    // disconnected message.
                    if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                        result = Resource.failedWithReason(R.string.tip_network_timeout);
                    } else {
                        result = Resource.failedWithReason(R.string.tip_network_disconnected);
                    }
                } else if (fallbackMessageRes == R.string.tip_exception_failed) {
                    // Only the default resource is formatted with the exception message; a custom
                    // fallback is shown without it.
                    String errorMessage = throwable.getMessage();
                    result = Resource.failedWithMessage(AppContext.getContext().getString(R.string.tip_exception_failed, errorMessage));
                } else {
                    result = Resource.failedWithReason(fallbackMessageRes);
                }
                // The replacement is a one-item stream, so after an error the subscriber receives
                // this item followed by onComplete.
                return Observable.just(result);
            }
        });
    }
}
