package app.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * template for base observer
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public Disposable upstream;
    public Disposable disposable;

    public boolean finished = false;

    /**
     * The upstream disposable is wrapped so that disposing it also runs this observer's one-shot
     * dispose and then onWrapperDisposed.
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
        upstream = disposable;
        this.disposable = new Disposable() {

            @Override
            public void dispose() {
                BaseObserver.this.upstream.dispose();

                BaseObserver.this.dispose();
                onWrapperDisposed(this);
            }

            @Override
            public boolean isDisposed() {
                return BaseObserver.this.upstream.isDisposed();
            }
        };
        onWrap(this.disposable);
    }

    @Override
    public void onError(Throwable e) {
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    // called with the wrapping disposable once subscribed
    public void onWrap(Disposable disposable) {
    }

    // called after the wrapping disposable has been disposed
    public void onWrapperDisposed(Disposable disposable) {
    }

    // runs onDispose only the first time the stream finishes
    public final void dispose() {
        // onError, onComplete and an outside dispose can all reach here, and the flag keeps
        // onDispose to a single call.
        if (!finished) {
            finished = true;
            onDispose(disposable);
        }
    }

    public void onDispose(Disposable disposable) {
    }
}
