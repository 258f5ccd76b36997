/*
 * Ties a screen to its background work. attachView stores the screen. submit runs an Observable on
 * the io thread and delivers it on the main thread to a BaseObserver, which registers its
 * Disposable in the presenter's CompositeDisposable. detachView drops the screen and clears that
 * set, which cancels work still running. Callbacks that arrive later see getView() return null.
 */
package com.belrebex.base.core;

import com.belrebex.base.core.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the view and the subscriptions, which end when the view detaches.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // Cleared rather than disposed, so the same presenter can be attached again and accept new
        // subscriptions.
        view = null;
        disposables.clear();
    }

    public V getView() {
        return view;
    }

    /**
     * Runs a user's action: the source works on the io thread and the result comes on the main
     * thread.
     */
    public <T> void submit(Observable<T> source, BaseObserver<T> observer) {
        // The observer's onSubscribe adds the subscription to disposables, so a later detachView
        // cancels it.
        source.compose(RxSchedulers.applySchedulers()).subscribe(observer);
    }

    /**
     * Loads data as submit does. The page shows its own loading state, so showLoading adds nothing.
     */
    public <T> void subscribe(Observable<T> source, BaseObserver<T> observer, boolean showLoading) {
        submit(source, observer);
    }

    /**
     * Gets each result in onDataSuccess, or null when the source completes without one, and the
     * failure in onException.
     */
    public abstract class BaseObserver<T> implements Observer<T> {

        /**
         * Per observer instance, so each observer should serve one call; a reused one would skip
         * the null delivery in onComplete.
         */
        private boolean received;

        public abstract void onDataSuccess(T data);

        /**
         * Toasts only while a view is attached and the error carries a message; subclasses
         * override this for other handling.
         */
        public void onException(Throwable e) {
            if (view != null && e.getMessage() != null) {
                view.showToast(e.getMessage());
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(T t) {
            received = true;
            onDataSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            onException(e);
        }

        @Override
        public void onComplete() {
            // A source that completes empty still reaches onDataSuccess once, with null, so
            // callers can treat "nothing" as a result.
            if (!received) {
                onDataSuccess(null);
            }
        }
    }
}
