/*
 * Drops results carrying code 10020, which the code marks as a login on another phone, and
 * notifies LoginDispatcher instead; every other result passes through unchanged.
 */
package app.network.transform;

import com.kk.thermometer.data.server.result.SResult;

import app.account.LoginDispatcher;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ForceLogoutTransformer<T> implements ObservableTransformer<SResult<T>, SResult<T>> {

    @Override
    public ObservableSource<SResult<T>> apply(Observable<SResult<T>> upstream) {
        return upstream.flatMap(new Function<SResult<T>, ObservableSource<? extends SResult<T>>>() {
            @Override
            public ObservableSource<? extends SResult<T>> apply(SResult<T> result) throws Exception {
                // 10020: logged in on another phone
                if (result.getCode() == 10020) {
                    LoginDispatcher.tryDispatchLoginInvalid();
                    // The result is swallowed, so in commonResultTransformer the mapping of 10020
                    // in ResultCodeTransformer is never reached.
                    return Observable.empty();
                }
                return Observable.just(result);
            }
        });
    }
}
