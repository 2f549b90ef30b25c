/*
 * Factory methods that bundle transformers into reusable chains. ioSchedulers moves subscription
 * to the IO pool and delivery to the main thread. resultMessageTransformer maps codes and errors
 * to a Resource, and commonResultTransformer puts forced-logout handling, one token-refresh retry
 * and login redirect in front of that mapping.
 */
package app.network.transform;

import com.kk.thermometer.data.server.result.SResult;

import app.repository.Resource;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 2 Transformers
 */
public class Transformers {

    public static <T> ObservableTransformer<T, T> ioSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(final Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 解析SResult中的错误消息和Http错误
     *
     * @param <T> The type of source data
     */
    public static <T> ObservableTransformer<SResult<T>, Resource<T>> resultMessageTransformer() {
        return new ObservableTransformer<SResult<T>, Resource<T>>() {
            @Override
            public ObservableSource<Resource<T>> apply(final Observable<SResult<T>> upstream) {
                // subscribeOn only sets where the request is subscribed; results are not moved to
                // the main thread here, so callers add observeOn or ioSchedulers when they need
                // it.
                return upstream
                        .compose(new ResultCodeTransformer())
                        .compose(new ErrorMessageTransformer())
                        .subscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> ObservableTransformer<SResult<T>, Resource<T>> commonResultTransformer() {
        return new ObservableTransformer<SResult<T>, Resource<T>>() {
            @Override
            public ObservableSource<Resource<T>> apply(final Observable<SResult<T>> upstream) {
                // Order matters: the login transformers read raw SResult codes, so they must run
                // before ResultCodeTransformer converts results to Resource, and
                // ErrorMessageTransformer comes last to turn every remaining error, including
                // errors left after the retry, into a failed Resource.
                return upstream
                        .compose(new ForceLogoutTransformer())
                        .compose(new RetryOnLoginTransformer())
                        .compose(new LoginRedirectTransformer())
                        .compose(new ResultCodeTransformer())
                        .compose(new ErrorMessageTransformer())
                        .subscribeOn(Schedulers.io());
            }
        };
    }
}
